/*
 * Collects a fare enquiry (train number, from and to stations, travel date, class, age group and
 * quota), checks it, and builds a form-encoded query that it passes to FareResultActivity_rpi in
 * the "mess" extra. onCreate creates the library requester and helper and attaches their callbacks
 * only when AdConfig.adsEnabled is set. It then sets up the toolbar, spinners, date and station
 * suggestions, and pre-fills the form when started with a "mess" extra. The date text view also
 * holds state: setupDate and the picker write it as day/month/year, and getFare later splits it on
 * "/" to read the day and month.
 */
package vision.india.railwaypnr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import com.adlib.core.FareRequester;
import com.adlib.core.ResultHelper;
import com.adlib.core.TrainInfo;

import vision.com.railwaypnr.R;

public class FareMainActivity_rpi extends AppCompatActivity {
    /**
     * Replaced by a new dialog on each tap of the date view.
     */
    DatePickerDialog datePickerDialog;
    TextView dateView;
    private Context context;
    private Activity activity;
    private Context appContext;
    private Toolbar toolbar;
    private boolean loading;
    private ResultHelper helper;
    FareRequester requester;
    /**
     * setupDate runs before the pre-fill block, so a "date" extra overwrites today's date rather
     * than the other way round.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_main_rpi);
        context = this;
        activity = this;
        appContext = getApplicationContext();
        loading = false;
        requester = new FareRequester(getApplicationContext());
        helper=new ResultHelper(this);
        // When ads are disabled, no callbacks are attached to the requester or the helper here.
        if (AdConfig.adsEnabled){
            requester.setCallback(new FareRequester.RequestCallback() {
                @Override
                public void onResults(ArrayList<TrainInfo> arrayList) {
                    // A non-empty result resets the helper and opens the result screen with
                    // CLEAR_TOP and no extras, so that screen gets no "mess" query on this path.
                    if(!arrayList.isEmpty()){
                        helper.reset();
                        Intent intent=new Intent(context,FareResultActivity_rpi.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }

                @Override
                public void onError(String s) {

                }

                @Override
                public void onMessage(String s) {

                }
            });
            helper.setErrorCallback(new ResultHelper.ErrorCallback() {
                @Override
                public void onError(String s) {

                }
            });
        }
        setupToolbar();
        setupSpinners();
        setupDate();
        Intent intent = getIntent();
        String query = intent.getStringExtra("mess");
        // A non-null "mess" means the screen was opened with a train to pre-fill; the stations and
        // date come from separate extras.
        if (query != null) {
            ClearableEditText STNC_F = (ClearableEditText) findViewById(R.id.stnCodeF);
            ClearableEditText STNC_T = (ClearableEditText) findViewById(R.id.stnCodeT);
            TextView date = (TextView) findViewById(R.id.tvDate);
            Spinner spinner = (Spinner) findViewById(R.id.ddlClass);
            ClearableEditText trainNo = (ClearableEditText) findViewById(R.id.tvTrno);
            trainNo.setText(query);
            STNC_F.setText(intent.getStringExtra("fST"));
            STNC_T.setText(intent.getStringExtra("tST"));
            date.setText(intent.getStringExtra("date"));
            Toast.makeText(this, "Select Traval Class & Get Fare", Toast.LENGTH_LONG).show();
        }

        fillStationAdapters();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Get Fair");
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
     * Both station fields share one adapter built from the station_codes string array.
     */
    public void fillStationAdapters() {
        ClearableEditText STNC_F = (ClearableEditText) findViewById(R.id.stnCodeF);
        ClearableEditText STNC_T = (ClearableEditText) findViewById(R.id.stnCodeT);
        ArrayAdapter<String> adp = new ArrayAdapter<>(this, R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.station_codes));
        STNC_F.setAdapter(adp);
        STNC_T.setAdapter(adp);
    }

    /**
     * getFare and the result screen split the selected class and quota entries on "-" and read
     * index 1, so every entry in those two arrays needs a dash.
     */
    public void setupSpinners() {
        Spinner classes = (Spinner) findViewById(R.id.ddlClass);
        Spinner age = (Spinner) findViewById(R.id.ddlAge);
        Spinner quota = (Spinner) findViewById(R.id.ddlQuta);
        ArrayAdapter<CharSequence> adp1 = ArrayAdapter.createFromResource(this, R.array.entries_list_preference_travel_class, R.layout.spinner);
        adp1.setDropDownViewResource(R.layout.spinner_dropdown_item);
        classes.setAdapter(adp1);

        ArrayAdapter<CharSequence> adp2 = ArrayAdapter.createFromResource(this, R.array.entries_list_preference_age, R.layout.spinner);
        adp2.setDropDownViewResource(R.layout.spinner_dropdown_item);
        age.setAdapter(adp2);

        ArrayAdapter<CharSequence> adp3 = ArrayAdapter.createFromResource(this, R.array.entries_list_preference_Quota, R.layout.spinner);
        adp3.setDropDownViewResource(R.layout.spinner_dropdown_item);
        quota.setAdapter(adp3);
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1, and there is no zero padding, so the fifth of
     * March shows as 5/3/ followed by the year.
     */
    public void setupDate() {
        Calendar calendar = Calendar.getInstance();
        dateView = (TextView) findViewById(R.id.tvDate);
        dateView.setText(calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
        // The listener keeps this same Calendar, so the picker always opens on today's date, not
        // on the last date picked.
        dateView.setOnClickListener(new DateClickListener(calendar));
    }

    /**
     * Takes a View so it can serve as a click handler. Checks run in order: the train number must
     * be exactly 5 characters, then each station at least 2. The first failing field gets an error
     * and nothing is sent.
     */
    public void getFare(View view) {
        final ClearableEditText trainNoView = (ClearableEditText) findViewById(R.id.tvTrno);
        ClearableEditText STNC_F = (ClearableEditText) findViewById(R.id.stnCodeF);
        ClearableEditText STNC_T = (ClearableEditText) findViewById(R.id.stnCodeT);
        Spinner classSpinner = (Spinner) findViewById(R.id.ddlClass);
        Spinner quota = (Spinner) findViewById(R.id.ddlQuta);
        String age = ((Spinner) findViewById(R.id.ddlAge)).getSelectedItem().toString();
        String enquiryQuery = null;
        String argClass;
        String argAge;
        if (trainNoView.getText().toString().length() != 5) {
            trainNoView.setError("Invalid Train no");
        } else if (STNC_F.getText().toString().length() < 2) {
            STNC_F.setError("Enter valid Station");
        } else if (STNC_T.getText().toString().length() < 2) {
            STNC_T.setError("Enter valid Station");
        } else {
            // Station entries may be "Name - CODE"; keep only the code part
            String stnF;
            String stnT;
            // Example: "New Delhi - NDLS" splits into two parts, giving "NDLS", while "NDLS" alone
            // gives one part. Text with two or more dashes falls to index 0, the text before the
            // first dash.
            if (STNC_F.getText().toString().split("-").length == 2)
                stnF = STNC_F.getText().toString().split("-")[1].trim();
            else
                stnF = STNC_F.getText().toString().split("-")[0].trim();
            if (STNC_T.getText().toString().split("-").length == 2)
                stnT = STNC_T.getText().toString().split("-")[1].trim();
            else
                stnT = STNC_T.getText().toString().split("-")[0].trim();
            // The part after the first dash is sent without trimming; an entry with no dash throws
            // ArrayIndexOutOfBoundsException.
            argClass = classSpinner.getSelectedItem().toString().split("-")[1];

            // Map the selected age group to the age value sent with the enquiry
            if (age.equals("ADULT (12 and above)")) {
                argAge = "30";
            } else if (age.equals("CHILD (5 to 11)")) {
                argAge = "8";
            } else if (age.equals("SR CITIZEN(F)(58 and above)")) {
                argAge = "61";
            } else if (age.equals("SR CITIZEN(M)(60 and above)")) {
                argAge = "60";
            } else {
                // Any other label is sent exactly as shown in the spinner.
                argAge = age;
            }
            // Only the day and month are read from dateView; the year is never sent. Values are
            // joined into the query as they are, with no URL encoding. The quota code goes in
            // lccp_frclass1, which the result screen later rewrites when the quota changes.
            enquiryQuery = "lccp_trnno=" + trainNoView.getText() + "&lccp_day=" + dateView.getText().toString().split("/")[0] + "&lccp_month=" + dateView.getText().toString().split("/")[1] + "&lccp_srccode=" + stnF + "&lccp_dstncode=" + stnT + "&lccp_classopt=" + argClass + "&lccp_age=" + argAge + "&lccp_frclass1=" + quota.getSelectedItem().toString().split("-")[1] + "&lccp_conc=ZZZZZZ&lccp_enrtcode=NONE&lccp_viacode=NONE&lccp_frclass2=ZZ&lccp_frclass3=ZZ&lccp_frclass4=ZZ&lccp_frclass5=ZZ&lccp_frclass6=ZZ&lccp_frclass7=ZZ&lccp_disp_avl_flg=1&getIt=Please+Wait...";
            Intent intent = new Intent(this, FareResultActivity_rpi.class);
            intent.putExtra("mess", enquiryQuery);
            startActivity(intent);
        }
    }

    /**
     * Opens a DatePickerDialog set to the stored calendar and writes the chosen date back to
     * dateView.
     */
    class DateClickListener implements View.OnClickListener {
        final Calendar calendar;

        DateClickListener(Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public void onClick(View v) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int date = calendar.get(Calendar.DATE);
            datePickerDialog = new DatePickerDialog(FareMainActivity_rpi.this, new DateSetListener(), year, month, date);
            datePickerDialog.show();
        }

        class DateSetListener implements DatePickerDialog.OnDateSetListener {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Uses the same unpadded d/m/yyyy format as setupDate, so getFare's split on "/"
                // still finds the day at index 0 and the month at index 1.
                dateView.setText("" + day + "/" + (month + 1) + "/" + year);
            }
        }
    }
}
