/*
 * Lets the user choose a train number, a station on its route and a day (today, yesterday or
 * tomorrow), then passes a form query to the result screen. When the fifth character is typed, or
 * the screen opens with a "mess" extra, fetchTrainInfo starts StationTask. StationTask posts the
 * number to the enquiry site, fills the station spinner and records each option's running days in
 * runningDays. If that response contains a FileNotFoundException, PrefixTask reads a link prefix
 * from the enquiry home page and saves it in the "liveURL" preferences, which both StationTask and
 * the result screen use to build their request addresses. submitSearch checks the chosen day
 * against runningDays, then builds trainQuery and opens LiveTrainResultActivity_rpi, while banner
 * and native ads load only when AdConfig.adsEnabled is set.
 */
package vision.india.railwaypnr;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adlib.core.FareRequester;
import com.adlib.core.ResultHelper;
import com.adlib.core.TrainInfo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vision.com.railwaypnr.R;

public class LiveTrainMainActivity_rpi extends AppCompatActivity implements View.OnClickListener{
    /**
     * Latest station-list task; its CancelListener cancels whatever task this field holds at that
     * moment.
     */
    StationTask stationTask;
    /**
     * Latest prefix lookup task, cancelled the same way through this field.
     */
    PrefixTask prefixTask;
    AutoCompleteTextView trainNoField;
    private Spinner dateSpinner;
    /**
     * Shared by both tasks; their cancel listeners call disconnect on this one instance.
     */
    HttpFetcher webClient = new HttpFetcher();
    /**
     * Last built form query: fetchTrainInfo sets it with an empty station, submitSearch with one,
     * and RetryListener reruns StationTask with whichever was set last.
     */
    String trainQuery = "";
    /**
     * Title attribute of each option in the fetched station list, in page order, including the
     * leading "Select" entry that the spinner leaves out, so index n + 1 here matches spinner
     * position n.
     */
    ArrayList<String> runningDays = new ArrayList<String>();
    private Toolbar toolbar;
    private Button statusButton;

    private boolean bannerLoaded;
    private Context appContext, activityContext;
    private Activity activity;
    private ResultHelper helper;
    private AdView bannerAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adUnitView;
    /**
     * Created only inside the ads branch of onCreate; its results callback is what opens the
     * result screen from the ad flow.
     */
    FareRequester requester;

    /**
     * Requests a native ad for AdConfig.adPlacementId2; the layout is built only in onAdLoaded, so
     * a failed load leaves the container untouched.
     */
    private void loadNativeAd() {


        nativeAd = new NativeAd(this, AdConfig.adPlacementId2);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load

            }

            // On load, inflates ad_unit_rpi into native_ad_container, copies the ad's text, icon
            // and media into it and appends a choices view to ad_choices_container.
            @Override
            public void onAdLoaded(Ad ad) {
                // Render native ad onto UI
                if (nativeAd.isAdLoaded())
                    nativeAd.unregisterView();

                // Inflate Native Ad into Container
                nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

                LayoutInflater inflater = LayoutInflater.from(LiveTrainMainActivity_rpi.this);

                // Add the Ad view into the ad container.
                adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit_rpi, nativeAdContainer, false);
                nativeAdContainer.addView(adUnitView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = (ImageView) adUnitView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) adUnitView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) adUnitView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = (TextView) adUnitView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = (TextView) adUnitView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = (Button) adUnitView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());

                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                // Set the Icon Image.

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Set the Media View.
                nativeAdMedia.setNativeAd(nativeAd);

                // Create a AdOptionsView
                LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(LiveTrainMainActivity_rpi.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Title and call to action are the clickable areas.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);

                clickableViews.add(nativeAdCallToAction);
                // Registering the container with this list makes only the title and the
                // call-to-action button respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Loading is asynchronous; the listener above runs when it completes.
        nativeAd.loadAd();

    }


    /**
     * Only the status button is given this listener, so any other id falls through the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetLiveTR1: {
                submitSearch();
            }
            break;
        }

    }
    /**
     * Sets up ads first, then the day spinner, status button, keyboard mode, train number field
     * and toolbar. setupTrainNoField has to run before the "mess" extra is handled, because
     * fetchTrainInfo reads trainNoField.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_train_main_rpi);
        activityContext =  this;
        appContext = getApplicationContext();
        activity = this;



        // An exception while creating the banner, requester or helper is caught and dropped, so
        // the rest of onCreate still runs with requester possibly left null.
        if(AdConfig.adsEnabled) {
            try {
                bannerAd = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
                bannerLoaded = false;

                requester = new FareRequester(getApplicationContext());
                helper = new ResultHelper(this);



                if(AdConfig.adsEnabled) {
                    requester.setCallback(new FareRequester.RequestCallback() {
                        @Override
                        public void onMessage(String m) {}
                        @Override
                        public void onError(String m) {}

                        @Override
                        public void onResults(ArrayList<TrainInfo> results) {
                            // Only a non-empty result list resets the helper and opens the result
                            // screen, clearing any activities above an existing instance of it.
                            if (!results.isEmpty()) {
                                helper.reset();
                                Intent trainStatus = new Intent(activityContext, LiveTrainResultActivity_rpi.class);
                                trainStatus.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(trainStatus);
                            }
                        }
                    });

                    helper.setErrorCallback(new ResultHelper.ErrorCallback() {
                        @Override
                        public void onError(String m) {
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
        if(AdConfig.adsEnabled) {
            loadNativeAd();
        }




        setupDateSpinner();

        statusButton = (Button)findViewById(R.id.btnGetLiveTR1);
        statusButton.setOnClickListener(this);


        configureWindow();
        setupTrainNoField();
        setupToolbar();

        // A train number passed in as the "mess" extra is put into the field and its stations are
        // fetched straight away.
        String str = getIntent().getStringExtra("mess");

        if (str != null) {
            AutoCompleteTextView tt = (AutoCompleteTextView) findViewById(R.id.tvTrno);
            tt.setText(str);

            fetchTrainInfo();
        }



    }



    /**
     * The navigation arrow finishes this screen instead of navigating up.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Train Running Status");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * The labels must stay exactly "Yesterday" and "Tomorrow" because submitSearch compares the
     * selected text with them; any other label is treated as today.
     */
    public void setupDateSpinner() {
        String[] daySpinnerItems ={"Today","Yesterday","Tomorrow"};
        dateSpinner = (Spinner)findViewById(R.id.ddlDate);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,R.layout.spinner,daySpinnerItems);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        dateSpinner.setAdapter(spinnerArrayAdapter);
    }
    /**
     * Keeps the soft keyboard hidden when the window gets focus; fetchTrainInfo calls this again.
     */
    public void configureWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    /**
     * Checks in order that the train number has five characters, that a station is selected (the
     * spinner has no selection until StationTask fills it), and that the train runs on the chosen
     * day. Each failure stops the method, and showDialog's Close button finishes the screen. For
     * example, a station titled "Mon Wed" with a date that formats as "Tue" fails the contains
     * check and shows that title.
     */
    public void submitSearch() {
        Spinner stationSpinner=(Spinner) findViewById(R.id.ddlST);
        SimpleDateFormat dateFormat;
        SimpleDateFormat  dayFormat;
        Date date = new Date();
        String jDate,jDateDay;

        // Only the length is tested here.
        if (trainNoField.getText().toString().length()!=5)
            trainNoField.setError("Enter Valid 5 digit Train No");
        else if(stationSpinner.getSelectedItem()==null)
            showDialog("Invalid Train No");
        else
        {
            // Yesterday and Tomorrow shift the current time by 24 hours rather than by calendar
            // day.
            if (dateSpinner.getSelectedItem().toString().equals("Yesterday"))
                date=new Date(date.getTime()-DateUtils.DAY_IN_MILLIS);
            else if(dateSpinner.getSelectedItem().toString().equals("Tomorrow"))
                date=new Date(date.getTime()+DateUtils.DAY_IN_MILLIS);

            // The English three-letter day name from "EEE" is matched against the station's running
            // days. A station marked "Daily" always passes.
            dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
            jDateDay=dayFormat.format(date);

            // runningDays still holds the "Select" option at index 0, so station items are shifted by one
            if (!runningDays.get(stationSpinner.getSelectedItemPosition()+1).equals("Daily")&&!runningDays.get(stationSpinner.getSelectedItemPosition()+1).contains(jDateDay))
                showDialog("Train touches given station on : "+runningDays.get(stationSpinner.getSelectedItemPosition()+1));

            else
            {


                dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                jDate = dateFormat.format(date);
                // Station items read "NAME -CODE", so the text after the last hyphen is the code,
                // e.g. "DELHI -NDLS" gives "NDLS". "%23" is the URL-encoded "#". jDate is day,
                // English three-letter month and four-digit year.
                String station = stationSpinner.getSelectedItem().toString();
                // Example: train 12345 and station "DELHI -NDLS" give
                // trainNo=12345&jStation=NDLS%23false&arrDepFlag=A, followed by jDate, jDateMap
                // (the same value) and jDateDay.
                trainQuery = "trainNo="+trainNoField.getText().toString()+"&jStation="+station.substring(station.lastIndexOf("-")+1)+"%23false&arrDepFlag=A&jDate="+jDate+"&jDateMap="+jDate+"&jDateDay="+jDateDay;

                // The result screen reads this query from the "mess" extra and posts it itself.
                Intent trainStatus = new Intent(this, LiveTrainResultActivity_rpi.class);
                trainStatus.putExtra("mess",  trainQuery);
                startActivity(trainStatus);


            }
        }


    }
    /**
     * Builds a query with an empty jStation and the current date, whatever the day spinner shows,
     * then loads the station list for the typed number. Example: "12345" gives a query beginning
     * trainNo=12345&jStation=&jDate=.
     */
    public void fetchTrainInfo() {
        configureWindow();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        Date date = new Date();
        String jDate = dateFormat.format(date);
        String jDateDay = dayFormat.format(date);
        trainQuery = "trainNo="+trainNoField.getText().toString()+"&jStation=&jDate="+jDate+"&jDateMap="+jDate+"&jDateDay="+jDateDay;

        stationTask = new StationTask();
        stationTask.execute(new String[]{trainQuery});
    }


    /**
     * trainNoField is assigned only here, so submitSearch and fetchTrainInfo depend on this having
     * run.
     */
    public void setupTrainNoField() {
        trainNoField = (AutoCompleteTextView) findViewById(R.id.tvTrno);

        trainNoField.addTextChangedListener(new TrainNoWatcher());

    }
    /**
     * Replaces the station spinner's adapter. An empty list leaves no selection, which
     * submitSearch reports as an invalid number.
     */
    public void showStations(ArrayList listValues) {
        Spinner spinner = (Spinner) findViewById(R.id.ddlST);
        ArrayAdapter myAdapter = new ArrayAdapter<>(this,R.layout.spinner, listValues);
        myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(myAdapter);
    }
    /**
     * Retry reruns StationTask with the saved trainQuery, and Cancel only shows a toast and keeps
     * the screen open.
     */
    public void showServerBusyDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare);
        builder.setPositiveButton("Retry",new RetryListener()).setNegativeButton("Cancel", new ToastListener()).show();
    }
    /**
     * Close finishes the activity, so every message shown through this dialog ends the screen.
     */
    public void showDialog(String m) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention").setMessage(m).setIcon(R.drawable.fare);
        builder.setPositiveButton("Close",new ExitListener()).show();
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the first one after onCreate.
        super.onResume();
        // requester is null when ads are off or their setup failed.
        if (requester != null)
            requester.request(getApplicationContext(), "com.example.devuser.devuserinter");
    }

    class TrainNoWatcher implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count){
            // Fires whenever the text becomes exactly five characters long, by typing, by setText,
            // or by deleting from six.
            if(sequence.length()==5)
                fetchTrainInfo();
        }
        @Override
        public void afterTextChanged(Editable editable){

        }
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after){

        }

    }
    class RetryListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog,int id){
            stationTask = new StationTask();
            stationTask.execute(new String[]{trainQuery});
        }
    }
    class ExitListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog,int id){
            finish();
        }
    }
    class ToastListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int i) {
            Toast.makeText(LiveTrainMainActivity_rpi.this,"Try again after some time :(", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the enquiry home page in the background and looks for the first link whose text is
     * "Hindi". The part of its href before the first "=" is saved under "url" in the "liveURL"
     * preferences, and that prefix replaces the default "q?opt" in the addresses built by
     * StationTask and by the result screen's StatusTask.
     */
    public class PrefixTask extends AsyncTask{
        /**
         * Each task instance creates its own progress dialog.
         */
        public ProgressDialog progressDialog = new ProgressDialog(LiveTrainMainActivity_rpi.this);
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchEnquiryHome((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onEnquiryHomeFetched((String) o);
        }

        /**
         * Backing out of the dialog cancels the task held in prefixTask, disconnects the shared
         * fetcher and closes the screen.
         */
        class CancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
                prefixTask.cancel(true);
                webClient.disconnect();
                finish();
            }
        }
        /**
         * The params are not used; the page is fetched with fixed addresses.
         */
        protected String fetchEnquiryHome(String... params) {
            return webClient.fetch("http://enquiry.indianrail.gov.in/mntes/","http://www.indianrail.gov.in");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading Station Detail...");
            progressDialog.setOnCancelListener(new CancelListener());
            progressDialog.show();
        }


        /**
         * Example: an href of "abc=xyz" stores "abc". After saving, the server-busy dialog offers
         * Retry, which reruns StationTask with the new prefix. If no matching link is found,
         * nothing is saved and no dialog is shown, and any exception shows the closing error
         * dialog.
         */
        protected void onEnquiryHomeFetched(String html) {
            progressDialog.dismiss();
            String url=null;
            try{
                org.jsoup.nodes.Document outside=  Jsoup.parse(html);
                Elements links = outside.getElementsByTag("A");
                for(int i=0;i<links.size();i++) {

                    if (links.get(i).text().equals("Hindi")) {
                        url = links.get(i).attr("href").split("=")[0];

                        SharedPreferences prefs = getSharedPreferences("liveURL", MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("url", url);
                        // commit writes synchronously, so the prefix is stored before Retry can
                        // read it.
                        editor.commit();
                        showServerBusyDialog();
                        break;
                    }
                }
            }
            catch(Exception e){
                showDialog("Error- Please try aftre some time !!");
            }

        }
    }

    /**
     * Posts trainQuery to the station-list page in the background and passes the returned HTML to
     * onStationsFetched on the UI thread.
     */
    public class StationTask extends AsyncTask {
        public ProgressDialog progressDialog = new ProgressDialog(LiveTrainMainActivity_rpi.this);
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStations((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onStationsFetched((String) o);
        }


        class CancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
                stationTask.cancel(true);
                webClient.disconnect();
                finish();
            }
        }
        /**
         * Uses the saved prefix, or "q?opt" when none has been stored, in both addresses passed to
         * postForm, with params[0] as the form body.
         */
        protected String fetchStations(String... params) {
            SharedPreferences shf = getSharedPreferences("liveURL", MODE_PRIVATE);
            String url = shf.getString("url", null);
            if ( url== null)
                url = "q?opt";
            return webClient.postForm("http://enquiry.indianrail.gov.in/mntes/"+url+"=TrainRunning&subOpt=FindStationList",
                    params[0],
                    "http://enquiry.indianrail.gov.in/mntes/"+url+"=MainMenu&subOpt=spotTrain&excpType=");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading Station Detail...");
            progressDialog.setOnCancelListener(new CancelListener());
            progressDialog.show();
        }


        protected void onStationsFetched(String html) {
            progressDialog.dismiss();
            // The response is classified by text markers, in this order: an invalid-number page, a
            // page containing FileNotFoundException (which starts PrefixTask to look up a new
            // prefix), or the station list.
            if(html.contains("Invalid Train No"))
                showDialog("Invalid Train No !!");
            else if (html.contains("java.io.FileNotFoundException:")){
                prefixTask = new PrefixTask();
                prefixTask.execute(new String[]{trainQuery});
            }

            else{
                try{
                    ArrayList returnTrainValues = new ArrayList();
                    Document doc = Jsoup.parse(html);
                    // A page without a jStation element throws here and leads to the server-busy
                    // dialog.
                    Elements results = doc.getElementById("jStation").select("select > option");
                    // Cleared before refilling so its indices belong to this list only.
                    runningDays.clear();
                    for (Element result:results){

                        // Options whose text contains "Select" are left out of the spinner but
                        // their titles are still recorded. Example: text "DELHI" with value
                        // "NDLS#1" becomes "DELHI -NDLS".
                        if (!result.text().contains("Select"))
                            returnTrainValues.add(result.text()+" -"+result.val().split("#")[0]);
                        runningDays.add(result.attr("title"));
                    }
                    showStations(returnTrainValues);
                }
                catch(Exception e){
                    showServerBusyDialog();
                }

            }


        }

    }
}
