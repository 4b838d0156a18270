/*
 * Home screen that sends each menu button to one feature screen, sometimes showing a Facebook
 * interstitial first. When AdConfig.adsEnabled is set, onCreate loads a Google banner into adView,
 * creates and loads the interstitial, and attaches a listener whose dismissal callback starts the
 * activity matching selectedScreen. Each button handler first stores its number in selectedScreen.
 * It then shows the loaded interstitial or, with no ad ready, starts its target screen itself. The
 * shared selectedScreen field is the only link between a button press and the later dismissal
 * callback.
 */
package vision.india.railwaypnr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import vision.com.railwaypnr.R;

public class MainActivity_rpi extends AppCompatActivity
{
    /**
     * Created only when ads are enabled and otherwise left null, which is why every button handler
     * checks for null before calling isAdLoaded().
     */
    private com.facebook.ads.InterstitialAd interstitialAd;

    private com.google.android.gms.ads.AdView adView;
    /**
     * Number of the screen last asked for: 1 schedule, 2 seat availability, 3 trains between
     * stations, 4 PNR, 5 fare, 6 live train, 7 news. onInterstitialDismissed reads it, and any
     * value other than 1 to 6, including the initial 0, opens news.
     */
    int selectedScreen;
    /**
     * Kept so the anonymous ad listener can build intents. It is assigned before the listener is
     * created, so it is set by the time any dismissal callback runs.
     */
    private Context context;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_rpi);
        trackScreen("Home");
        setupToolbar();
        context=this;
        if (AdConfig.adsEnabled) {
            adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adView.loadAd(adRequest);
            // The placement id comes from AdConfig. The ad is loaded at once so it may already be
            // ready when the first button is pressed.
            interstitialAd = new com.facebook.ads.InterstitialAd(this, AdConfig.adPlacementId1);

            if (AdConfig.adsEnabled) {

                interstitialAd.loadAd();
                try {
                    // Only the dismissal callback acts. The other callbacks are empty, so a failed
                    // load leaves isAdLoaded() false and the buttons then open their screens
                    // directly.
                    interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad,
                                      com.facebook.ads.AdError error) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Opens the screen picked before the ad was shown

                            if (selectedScreen == 1) {
                                Intent inSch = new Intent(context, SchaduleActivity_rpi.class);
                                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the
                                // target back to the top of the stack instead of adding a second
                                // one. The direct path in the button handlers starts screens
                                // without this flag.
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                // A new load is started right after navigating, so an ad can be
                                // ready for the next button press.
                                interstitialAd.loadAd();
                            } else if (selectedScreen == 2) {
                                Intent inSch = new Intent(context, SeatMainActivity_rpi.class);
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                interstitialAd.loadAd();

                            } else if (selectedScreen == 3) {
                                Intent inSch = new Intent(context, TrainBtwStationActivity_rpi.class);
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                interstitialAd.loadAd();

                            } else if (selectedScreen == 4) {
                                Intent inSch = new Intent(context, PnrMainActivity_rpi.class);
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                interstitialAd.loadAd();

                            } else if (selectedScreen == 5) {
                                Intent inSch = new Intent(context, FareMainActivity_rpi.class);
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                interstitialAd.loadAd();

                            } else if (selectedScreen == 6) {
                                Intent inSch = new Intent(context, LiveTrainMainActivity_rpi.class);
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                interstitialAd.loadAd();

                            } else {
                                // Fallback branch: it serves 7 from the news button and also any
                                // other value.
                                Intent inSch = new Intent(context, NewsMainActivity_rpi.class);
                                inSch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(inSch);
                                interstitialAd.loadAd();

                            }
                        }
                    });
                } catch (Exception ex) {

                }
            }

        }


    }




    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Indian Train Inquiry");
        setSupportActionBar(toolbar);

        // The navigation arrow finishes this activity, so on the home screen it closes the screen
        // rather than going up.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * onCreate and every direct-navigation branch call this with a screen name. Its body is empty,
     * so those calls do nothing.
     */
    public void trackScreen(String screenName) {


    }


    /**
     * Takes the clicked View, the signature Android uses for layout onClick handlers. The view
     * itself is not read.
     */
    public void btnTrainSchadule(View view) {
        // This must be set before interstitialAd.show(), because the listener reads it afterwards to
        // pick the screen.
        selectedScreen=1;
        // The screen opens directly when there is no interstitial or none is loaded.
        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("Schadule");
            Intent inSch = new Intent(MainActivity_rpi.this, SchaduleActivity_rpi.class);
            startActivity(inSch);
        }


    }


    /**
     * Same pattern as btnTrainSchadule, with screen 2 for seat availability.
     */
    public void funAVL(View view) {
        selectedScreen=2;
        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("AVL");
            Intent inSch = new Intent(MainActivity_rpi.this, SeatMainActivity_rpi.class);
            startActivity(inSch);

        }

    }

    /**
     * Same pattern, with screen 3 for trains between stations.
     */
    public void btnbtnfndTrain(View view) {
        selectedScreen=3;
        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("TBS");
            Intent inSch = new Intent(MainActivity_rpi.this, TrainBtwStationActivity_rpi.class);
            startActivity(inSch);

        }

    }

    /**
     * Same pattern, with screen 4 for the PNR screen.
     */
    public void funPNR(View view) {
        selectedScreen=4;
        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("PNR");
            Intent inSch = new Intent(MainActivity_rpi.this, PnrMainActivity_rpi.class);
            startActivity(inSch);

        }

    }

    /**
     * Same pattern, with screen 5 for the fare screen.
     */
    public void funFare(View view) {
        selectedScreen=5;
        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("Fare");
            Intent inSch = new Intent(MainActivity_rpi.this, FareMainActivity_rpi.class);
            startActivity(inSch);

        }

    }

    /**
     * Same pattern, with screen 6 for live train status.
     */
    public void funLive(View view) {
        selectedScreen=6;
        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("Live");
            Intent inSch = new Intent(MainActivity_rpi.this, LiveTrainMainActivity_rpi.class);
            startActivity(inSch);

        }

    }

    /**
     * Uses 7. The dismissal listener handles that value in its final else branch and opens the
     * news screen.
     */
    public void test(View view) {
        selectedScreen=7;

        if (interstitialAd != null&&interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            trackScreen("News");
            Intent inSch = new Intent(MainActivity_rpi.this, NewsMainActivity_rpi.class);
            startActivity(inSch);

        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();

    }



}
