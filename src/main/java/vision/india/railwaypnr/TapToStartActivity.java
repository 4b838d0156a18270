/*
 * Runs the launch screen: a start button, a native ad and, when the ad server returns entries, a
 * three-column grid of promoted apps. onCreate starts push notifications, wires the requester's
 * result callback when ads are enabled, asks for storage, camera and phone-state permissions on
 * newer platforms, loads the native ad and then calls setupStart. setupStart starts three
 * background fetches that fill the shared lists and the serverStatus field. Each fetch ends by
 * calling showPromoAds on the main thread, which builds the grid the first time its conditions
 * hold. Tapping a grid entry posts a click count and opens the store page; back opens an exit
 * screen, and an ACTION_CLOSE broadcast finishes this activity.
 */
package vision.india.railwaypnr;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adlib.core.FareRequester;
import com.adlib.core.ResultHelper;
import com.adlib.core.TrainInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vision.com.railwaypnr.R;

public class TapToStartActivity extends Activity {

    /**
     * The same activity is kept both as a Context and as an Activity. Inner classes and tasks use
     * activityContext for intents, preferences and the package name, while the application context
     * serves the permission checks.
     */
    private Context activityContext;
    private Context applicationContext;
    private Activity hostActivity;

    private static int delayMillis = 1000;

    /**
     * Preference key whose true value means this install's download has already been reported, so
     * the count is posted only once.
     */
    private static String installPrefKey = "install_pref_infius";

    /**
     * Filled on worker threads by the fetch methods and read on the main thread by showPromoAds
     * and the grid click listener. Each list is also handed to the matching AdItem static so code
     * outside this activity can reach it.
     */
    ArrayList<AdItem> promoAds = new ArrayList<AdItem>();
    ArrayList<AdItem> exitAds = new ArrayList<AdItem>();
    ArrayList<AdItem> interstitialAds = new ArrayList<AdItem>();
    /**
     * Holds the last "success" value parsed by any of the three fetches, where 1 means data came
     * back. All three fetches write it, so showPromoAds sees the value from whichever fetch parsed
     * most recently.
     */
    int serverStatus = 0;
    String lastResponse = "";
    TextView privacyText;


    /**
     * Stays null until the promo grid is built; showPromoAds treats null as "grid not built yet".
     */
    RecyclerView adRecycler;
    LinearLayout startButton,seeAllButton;

    FareRequester requester;
    private ResultHelper helper;

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adUnitView;


    //fb_native_custom_ads
    private void loadNativeAd(){
        // The placement id comes from AdConfig; the ad fills the screen only through the listener
        // set below.
        nativeAd = new NativeAd(this, AdConfig.adPlacementId2);

        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops any earlier view registration before this ad is bound to freshly inflated
                // views further down.
                if (nativeAd.isAdLoaded()) {
                    nativeAd.unregisterView();
                }

                // Inflate Native Ad into Container
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(TapToStartActivity.this);
                // Inflated with attachToRoot false and then added explicitly, so the unit gets the
                // container's layout params. Each onAdLoaded call adds another unit to the
                // container.
                adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit_rpi, nativeAdContainer, false);
                nativeAdContainer.addView(adUnitView);

                // Adding the Ad to the view
                ImageView nativeAdIcon = (ImageView) adUnitView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
                MediaView nativeMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adUnitView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
                // The icon is fetched by the ad library itself, while the media view is given the
                // whole ad so it can render its main image or video.
                nativeMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(TapToStartActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the call-to-action button respond to clicks; the icon, body
                // and media are shown but are not in the list.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading is asynchronous, so the listener runs later. onError is empty, so a failed load
        // simply leaves the container empty.
        nativeAd.loadAd();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView; the platform refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.taptostartactivity_rpi);
        OneSignal.startInit(this).init();
        activityContext = this;
        hostActivity = this;
        applicationContext = getApplicationContext();


        initialized = false;

        requester = new FareRequester(getApplicationContext());
        helper = new ResultHelper(this);

        // Avoid calling the requester if ads are disabled
        if(AdConfig.adsEnabled){
            requester.setCallback(new FareRequester.RequestCallback() {
                @Override
                public void onMessage(String errString) {

                }

                @Override
                public void onError(String errString) {

                }

                @Override
                public void onResults(ArrayList<TrainInfo> resultObj) {
                    // An empty result list does nothing. A non-empty one sends the user to the
                    // main screen with CLEAR_TOP and resets the helper.
                    if(!resultObj.isEmpty()){
                        Intent mainIntent = new Intent(activityContext, MainActivity_rpi.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mainIntent);
                        helper.reset();
                    }
                }
            });

            helper.setErrorCallback(new ResultHelper.ErrorCallback() {
                @Override
                public void onError(String errString) {

                }
            });
        }
        // The comparison is strictly greater than LOLLIPOP, so API 21 devices skip the check.
        // Request code 1 is matched in onRequestPermissionsResult.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && !hasPermissions()){
            askPermissions();
        }

        //calling native ad method only when ads are enabled
        if (AdConfig.adsEnabled)
        loadNativeAd();

        // Runs last because it looks up views in the layout set above and starts the network work.
        setupStart();


    }

    private void setupStart() {
        startButton = (LinearLayout) findViewById(R.id.lin_start);
        // The start button always opens the main screen, whether or not any ads loaded.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mainIntent = new Intent(activityContext, MainActivity_rpi.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
            }
        });


        // Registered once per onCreate and unregistered in onDestroy, so the pair stays balanced.
        // Any sender of an ACTION_CLOSE broadcast finishes this screen.
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        closeReceiver = new CloseReceiver();
        registerReceiver(closeReceiver, filter);

        // checkFirstRun returns false only when the flag is unset. On first launch the prefs are
        // empty, so it stores true and returns false, and the download count is posted. On every
        // later launch it returns true and the post is skipped.
        if (!checkFirstRun()) {
            new DownloadCountTask().execute();
        }

        // AsyncTask.execute queues the three tasks on the default serial executor, so the promo,
        // exit and interstitial fetches run one after another in this order. Each task's
        // onPostExecute runs on the main thread.
        new PromoAdTask().execute();
        new ExitAdTask().execute();
        new InterstitialTask().execute();

        Analytics.track(activityContext);

    }

    private boolean checkFirstRun() {
        SharedPreferences prefs = activityContext.getSharedPreferences(
                activityContext.getPackageName(),
                Context.MODE_PRIVATE);

        // A missing key reads as false, which is how a fresh install is detected.
        boolean installed = prefs.getBoolean(installPrefKey, false);

        if (!installed) {
            // commit writes synchronously, so the flag is stored before the method returns.
            prefs.edit().putBoolean(installPrefKey, true).commit();
        }
        return installed;
    }

    private void showFallback(){
    }
    private void showPromoAds(){
        // All three ad tasks end here; the panel is added only once (adRecycler is set below).
        if(serverStatus == 1 && promoAds.size() > 0 && adRecycler == null){
            RelativeLayout adView = (RelativeLayout) findViewById(R.id.adView);

            LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's layout attributes are not applied and
            // addView supplies default params.
            View promoView = inflater.inflate(R.layout.adview_layout_rpi, null);
            adView.addView(promoView);

            privacyText=(TextView)promoView.findViewById(R.id.txt_start_privacy);

            // The HTML from AdConfig is rendered as styled text, and a tap anywhere on the view
            // opens the privacy screen.
            Spanned adText = Html.fromHtml(AdConfig.adLinkHtml);
            privacyText.setText(adText);
            privacyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent privacyIntent = new Intent(activityContext, Privacy_Policy_activity_rpi.class);
                    privacyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(privacyIntent);
                }
            });

            seeAllButton = (LinearLayout)promoView.findViewById(R.id.lin_see_all);
            seeAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activityContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AdConfig.developerUrl)));
                }
            });

            adRecycler = (RecyclerView) promoView.findViewById(R.id.ad_recycle_view);

            adRecycler.setHasFixedSize(true);
            // A frozen RecyclerView ignores layout and scroll requests, so the grid stays as first
            // laid out. The fixed-size hint fits a list that never changes after this point.
            adRecycler.setLayoutFrozen(true);

            // Three columns filled row by row; for example seven entries give rows of 3, 3 and 1.
            GridLayoutManager gm = new GridLayoutManager(this, 3);
            gm.setOrientation(LinearLayoutManager.VERTICAL);
            adRecycler.setLayoutManager(gm);

            // The adapter holds the same promoAds list object, so positions in the click listener
            // index the same entries the grid shows.
            AdItemAdapter adapter = new AdItemAdapter(activityContext, promoAds);
            adRecycler.setAdapter(adapter);

            ItemClickSupport.attach(adRecycler).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View v) {
                    openAppPage(promoAds.get(position).getName(), promoAds.get(position).getPackageName());
                }
            });
        }
        else {
            showFallback();
        }
    }

    /**
     * Runs on a worker thread inside PromoAdTask, since network calls on the main thread are
     * refused. It posts this app's package name and expects JSON with "success" and a "data" array
     * of objects holding app_name, package_name and app_icon. Every listed exception is swallowed:
     * entries parsed before a failure stay in promoAds, and a failure before "success" is read
     * leaves serverStatus unchanged.
     */
    private void fetchPromoAds() {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost("http://ads.example/prank_adservice/getad.php");

        try {
            List<NameValuePair> paramas = new ArrayList<NameValuePair>(3);

            paramas.add(new BasicNameValuePair("packagename", activityContext.getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(paramas));

            HttpResponse response = client.execute(post);

            String str = "";
            HttpEntity entity = response.getEntity();
            str = EntityUtils.toString(entity);

            Log.i("Response : ", "" + str);

            JSONObject jObj = new JSONObject(str);
            // getInt throws JSONException when the key is missing or not numeric; the catch below
            // ends the fetch silently.
            serverStatus = jObj.getInt("success");

            if (serverStatus == 1) {

                JSONArray data = jObj.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonobj = data.getJSONObject(i);

                    String name = jsonobj.getString("app_name");
                    String pack = jsonobj.getString("package_name");
                    String iconurl = jsonobj.getString("app_icon");

                    AdItem temp = new AdItem();
                    temp.setName(name);
                    temp.setPackageName(pack);
                    temp.setIconUrl(iconurl);

                    promoAds.add(temp);
                    // Called on every iteration with the same list object, so the outcome equals
                    // one call after the loop. With an empty data array the static is never
                    // touched and keeps its previous list.
                    AdItem.setPromoAds(promoAds);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e1) {
        } catch (JSONException e) {
        }
    }

    /**
     * Same request-and-parse path as fetchPromoAds against the exit endpoint. It fills exitAds and
     * publishes them through AdItem.setExitAds, and it also overwrites serverStatus.
     */
    private void fetchExitAds() {
        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost(
                "http://ads.example/prank_adservice/getadexitnew.php");

        try {
            List<NameValuePair> paramas =

                    new ArrayList<NameValuePair>(3);

            paramas.add(new BasicNameValuePair("packagename",
                    activityContext.getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(paramas));

            HttpResponse response = client.execute(post);

            String str = "";

            HttpEntity entity = response.getEntity();

            str = EntityUtils.toString(entity);

            Log.i("Response : ", "" + str);

            JSONObject jObj = new JSONObject(str);
            // Overwrites the status that showPromoAds checks, even though this fetch fills exitAds
            // rather than promoAds.
            serverStatus=jObj.getInt("success");

            if (serverStatus == 1) {

                JSONArray data = jObj.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonobj = data.getJSONObject(i);

                    String name = jsonobj.getString("app_name");
                    String pack = jsonobj.getString("package_name");
                    String iconurl = jsonobj.getString("app_icon");

                    AdItem temp = new AdItem();
                    temp.setName(name);
                    temp.setPackageName(pack);
                    temp.setIconUrl(iconurl);

                    exitAds.add(temp);
                    AdItem.setExitAds(exitAds);
                }

            }
        } catch (ClientProtocolException e) {
        } catch (IOException e1) {
        } catch (JSONException e) {
        }
    }

    /**
     * Same path as the other two fetches for the interstitial endpoint, filling interstitialAds
     * and AdItem.interstitialAds.
     */
    private void fetchInterstitialAds() {
        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost(
                "http://ads.example/prank_adservice/getadinterstitial.php");

        try {
            List<NameValuePair> paramas =

                    new ArrayList<NameValuePair>(11);

            paramas.add(new BasicNameValuePair("packagename",
                    activityContext.getPackageName()));
            post.setEntity(new UrlEncodedFormEntity(paramas));

            HttpResponse response = client.execute(post);
            String str = "";

            HttpEntity entity = response.getEntity();

            str = EntityUtils.toString(entity);

            Log.i("Response : ", "" + str);

            JSONObject jObj = new JSONObject(str);
            serverStatus=jObj.getInt("success");

            if (serverStatus == 1) {

                JSONArray data = jObj.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonobj = data.getJSONObject(i);

                    String name = jsonobj.getString("app_name");
                    String pack = jsonobj.getString("package_name");
                    String iconurl = jsonobj.getString("app_icon");

                    AdItem temp = new AdItem();
                    temp.setName(name);
                    temp.setPackageName(pack);
                    temp.setIconUrl(iconurl);

                    interstitialAds.add(temp);
                    AdItem.setInterstitialAds(interstitialAds);
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e1) {
        } catch (JSONException e) {
        }
    }

    /**
     * Reports a tap on a promoted app, sending this app's package, the tapped package and ad type
     * "1". The reply is only stored in lastResponse and logged, never parsed. Network errors are
     * dropped.
     */
    private void postClickCount(String packName) {
        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost("http://ads.example/prank_adservice/updatecount.php");

        try {
            List<NameValuePair> paramas = new ArrayList<NameValuePair>();

            paramas.add(new BasicNameValuePair("frompackagename", activityContext.getPackageName()));
            paramas.add(new BasicNameValuePair("clickedpackagename", packName));
            paramas.add(new BasicNameValuePair("adtype", "1"));

            post.setEntity(new UrlEncodedFormEntity(paramas));
            HttpResponse response = client.execute(post);
            String str = "";

            HttpEntity entity = response.getEntity();

            str = EntityUtils.toString(entity);
            lastResponse = str;
            Log.i("Response : ", "" + str);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    /**
     * Reports this install once, as gated by checkFirstRun in setupStart. The reply is kept in
     * lastResponse and logged; failures are dropped silently, so the install is still marked as
     * counted.
     */
    private void postDownloadCount() {
        HttpClient client = new DefaultHttpClient();

        HttpPost post = new HttpPost(
                "http://ads.example/prank_adservice/updatedownloadcount.php");

        try {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("packagename", activityContext.getPackageName()));

            post.setEntity(new UrlEncodedFormEntity(params));

            HttpResponse response = client.execute(post);
            String str = "";

            HttpEntity entity = response.getEntity();

            str = EntityUtils.toString(entity);
            lastResponse = str;
            Log.i("Response : ", "" + str);
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    /**
     * The click count is sent on a background task and is not awaited, so the store opens at once
     * even if the post later fails.
     */
    private void openAppPage(String appName, String packageName) {

        new ClickCountTask().execute(packageName);

        try {
            // The market scheme needs a store app that handles it. When none does, startActivity
            // throws ActivityNotFoundException and the catch opens the web page for the same
            // package id.
            activityContext.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id="
                    + packageName)));

        } catch (ActivityNotFoundException anfe) {
            // No store app: open the Play Store web page instead

            activityContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }


    /**
     * doInBackground does the network fetch off the main thread; onPostExecute then runs on the
     * main thread, so showPromoAds can touch views.
     */
    private class PromoAdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            fetchPromoAds();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showPromoAds();
        }
    }

    /**
     * Ends with showPromoAds too, which lets the promo grid appear after whichever task finishes
     * with the right conditions.
     */
    private class ExitAdTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            fetchExitAds();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showPromoAds();
        }
    }

    /**
     * Same pattern as the other fetch tasks; the interstitial results are only published through
     * AdItem, and this activity never draws them.
     */
    private class InterstitialTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            fetchInterstitialAds();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showPromoAds();
        }
    }

    /**
     * strings[0] is the package name passed to execute in openAppPage. There is no onPostExecute,
     * so nothing on screen changes when the post finishes.
     */
    private class ClickCountTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... strings) {

            postClickCount(strings[0]);

            return null;
        }

    }

    private class DownloadCountTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            postDownloadCount();

            return null;
        }

    }

    /**
     * The static lists are shared by the whole process. The setters store the activity's list
     * objects themselves, so later additions on the activity side show through these fields. Until
     * a fetch returns data, each static holds an empty list.
     */
    public static class AdItem {
        public static ArrayList<AdItem> promoAds = new ArrayList<AdItem>();
        public static ArrayList<AdItem> exitAds = new ArrayList<AdItem>();
        public static ArrayList<AdItem> interstitialAds = new ArrayList<AdItem>();

        /**
         * Default to empty strings, so an item that is never filled shows blank text instead of
         * null.
         */
        String name = "";
        String packageName = "";
        String iconUrl = "";


        public static void setExitAds(ArrayList<AdItem> exitAds) {
            AdItem.exitAds = exitAds;
        }

        public static void setPromoAds(ArrayList<AdItem> promoAds) {
            AdItem.promoAds = promoAds;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }


        public static ArrayList<AdItem> getInterstitialAds() {
            return interstitialAds;
        }

        public static void setInterstitialAds(ArrayList<AdItem> interstitialAds) {
            AdItem.interstitialAds = interstitialAds;
        }
    }

    /**
     * Non-static inner class, so it can reach the activity's fields. It loads icons through
     * activityContext rather than its own context field.
     */
    public class AdItemAdapter extends RecyclerView.Adapter {
        ArrayList<AdItem> items = new ArrayList<AdItem>();

        Context context;


        public AdItemAdapter(Context ctx, ArrayList<AdItem> arrayList) {
            items = arrayList;
            context = ctx;
        }

        public AppViewHolder inflateHolder(ViewGroup viewGroup, int i) {
            View v= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adview_listitem_rpi,viewGroup,false);
            AppViewHolder vh=new AppViewHolder(v);
            return vh;
        }

        public void bindHolder(AppViewHolder vh, int i) {
            AdItem ai=items.get(i);
            // Picasso loads the icon asynchronously into the view, so a recycled holder briefly
            // shows its previous icon until the new one arrives.
            Picasso.with(activityContext).load(ai.getIconUrl()).into(vh.icon);
            vh.name.setText(ai.getName());
            // setTextSize with a bare float uses scaled pixels, so this is 12sp.
            vh.name.setTextSize(12);

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((AppViewHolder)holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // There is only one row layout, so viewType is passed along but never used to choose
            // one.
            return inflateHolder(parent,viewType);
        }
    }

    /**
     * super is not called, so back never closes this screen directly; it opens the exit screen
     * instead. This activity closes when ACTION_CLOSE arrives.
     */
    @Override
    public void onBackPressed() {
        Intent exitAdIntent = new Intent(activityContext, AdViewExitActivity.class);
        startActivity(exitAdIntent);
    }

    private boolean initialized;
    private CloseReceiver closeReceiver;
    class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs at error level on every broadcast received, whatever its action.
            Log.e("Receiver","Receiver");
            String action = intent.getAction();
            // The filter already admits only ACTION_CLOSE, so this check repeats it. A null action
            // would throw here.
            if(action.equals("ACTION_CLOSE")){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupStart. A configuration change destroys and recreates
        // the activity, so it unregisters here and registers again in the next onCreate.
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)){
        }
    }


    private boolean hasPermissions(){
        int res1 = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int res2 = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA);
        int res3 = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_PHONE_STATE);
        // Returns true only when all three are granted; if any one is missing, askPermissions
        // requests all three again.
        return (res1 == PackageManager.PERMISSION_GRANTED) && (res2 == PackageManager.PERMISSION_GRANTED) && (res3 == PackageManager.PERMISSION_GRANTED);
    }
    private void askPermissions(){
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
        };

        // Request code 1 is the value onRequestPermissionsResult switches on.
        ActivityCompat.requestPermissions(hostActivity, permissions,1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED) && (grantResults[2] == PackageManager.PERMISSION_GRANTED)){
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate and on returning from other
        // screens. The package string is passed as a literal rather than read from the context.
        // Navigation on results happens only when the ads-enabled callback was set in onCreate.
        requester.request(getApplicationContext(),"vision.india.railwaypnr");
    }

}
