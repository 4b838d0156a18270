package vision.india.railwaypnr;

/**
 * Shared mutable statics. A change to adsEnabled or any id at runtime is seen by every reader in
 * the app.
 */
public class AdConfig {
    //Ad placement id's
    public static String adPlacementId1 = "YOUR_AD_PLACEMENT_ID_1", adPlacementId2 = "YOUR_AD_PLACEMENT_ID_2", adPlacementId3 = "YOUR_AD_PLACEMENT_ID_3";

    //Developer Url
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Apps";
    //Ad attribution link
    public static String adLinkHtml = "<a href='http://policy.example/p/privacy-policy.html'>Ads by Example Apps</a>";
    //Terms Url
    public static String privacyPolicyUrl = "http://policy.example/p/privacy-policy.html";
    //Display Ads or not
    public static boolean adsEnabled = true;
}
