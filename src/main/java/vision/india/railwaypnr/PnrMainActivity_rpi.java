/*
 * Takes a 10-character PNR, lists PNRs saved under the PNR shared preferences, and opens
 * PnrResultActivity_rpi with the chosen number in the mess extra. When ads are enabled, a Facebook
 * banner is added to adViewContainer and an AdMob interstitial is loaded. funGetPNR shows the
 * interstitial if it is loaded, and otherwise checks the input itself. This screen only reads the
 * saved history; funClear wipes it and closes the screen.
 */
package vision.india.railwaypnr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import vision.com.railwaypnr.R;

/**
 * PNR entry with saved history. A search may first show an interstitial, and its listener's onAdClosed() then
 * runs the same input check.
 */
public class PnrMainActivity_rpi extends AppCompatActivity {

    private Context appContext;
    private com.facebook.ads.AdView bannerAd;
    /**
     * Always constructed, even with ads off, so funGetPNR can call isLoaded() without a null
     * check. With ads off requestAd is never called, so the ad stays unloaded.
     */
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private Context context;
    private ListView pnrList;
    private Activity activity;
    private Toolbar toolbar;

    private void requestAd() {

        AdRequest adRequest1 = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        // Each call starts a new load on the same InterstitialAd instance.
        interstitialAd.loadAd(adRequest1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_main_rpi);
        context = this;
        activity = this;
        appContext = getApplicationContext();


        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        if (AdConfig.adsEnabled) {
            try {

                RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
                bannerAd = new com.facebook.ads.AdView(this, AdConfig.adPlacementId3, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(bannerAd);
                bannerAd.loadAd();

                // Replaces the instance made above, so the ad unit id and listener are set on this
                // new one.
                interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

                interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        ClearableEditText etxtPnr = (ClearableEditText) findViewById(R.id.txtPNRno);
                        if (etxtPnr.getText().toString().length() != 10) {
                            etxtPnr.setError("Enter Valid 10 digit PNR no");

                        } else {
                            showPnrResult(etxtPnr.getText().toString());
                        }

                        // A new request follows every onAdClosed() callback, as well as the first one
                        // below.
                        requestAd();
                    }

                });

                requestAd();
            } catch (Exception e) {
            }

        }


        // Runs whether or not ad setup threw, because the catch above ignores every exception.
        loadPnrHistory();
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PNR Inquiry");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }




    public void funGetPNR(View view) {


        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            ClearableEditText etxtPnr = (ClearableEditText) findViewById(R.id.txtPNRno);
            // Only the length is checked: "1234567890" passes and "12345" gets the error.
            // Non-digit characters are not rejected here.
            if (etxtPnr.getText().toString().length() != 10) {
                etxtPnr.setError("Enter Valid 10 digit PNR no");

            } else {
                showPnrResult(etxtPnr.getText().toString());
            }

        }
    }

    public void loadPnrHistory() {

        SharedPreferences pref = getSharedPreferences("PNR", MODE_PRIVATE);
        // Saved PNRs are one string joined by ^. For example "1111111111^2222222222" becomes two
        // rows. The caret is escaped because split takes a regular expression.
        String saved = pref.getString("id", null);
        Button btnClear = (Button) findViewById(R.id.btnClear);
        TextView fHead = (TextView) findViewById(R.id.fHead);
        // With no saved value, the Clear button is hidden and the heading is emptied.
        if (saved != null) {
            String s[] = saved.split("\\^");
            btnClear.setVisibility(View.VISIBLE);
            fHead.setText("PNR History");
            ArrayAdapter<String> arr = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, s);
            pnrList = (ListView) findViewById(R.id.Pnr_list);
            pnrList.setAdapter(arr);
            pnrList.setOnItemClickListener(new PnrItemClickListener());

        } else {
            btnClear.setVisibility(View.INVISIBLE);
            fHead.setText("");

        }
    }

    class PnrItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
            // A history row opens the result directly, without the ad or the length check.
            showPnrResult((String) pnrList.getItemAtPosition(index));
        }
    }

    public void showPnrResult(String message) {

        Intent in = new Intent(this, PnrResultActivity_rpi.class);

        in.putExtra("mess", message);
        startActivity(in);


    }

    public void funClear(View view) {

        SharedPreferences pref = getSharedPreferences("PNR", MODE_PRIVATE);
        // commit() writes synchronously before finish(), so the history is already empty when this
        // screen is next opened.
        pref.edit().clear().commit();
        finish();
    }
}
