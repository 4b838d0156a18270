/*
 * Collects a seat availability query (train number, source and destination stations, date and
 * travel class) and opens the next screen. onCreate sets up the toolbar, the date field and the
 * station suggestions. When the activity is started with a "mess" extra, it then fills the form
 * from the extras and runs searchSeats at once. searchSeats checks the fields and either opens
 * TrainBtwStationActivity_rpi with the station texts, or builds a form-encoded query and passes it
 * as "mess" to SeatResultActivity_rpi. The date and class come from dialogs whose listeners write
 * into tvDate and tvCl, and searchSeats reads those views later.
 */
package vision.india.railwaypnr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.adlib.core.FareRequester;
import com.adlib.core.ResultHelper;
import com.adlib.core.TrainInfo;

import vision.com.railwaypnr.R;

public class SeatMainActivity_rpi extends AppCompatActivity {

    private Context context;
    private Activity activity;
    private Context appContext;

    private boolean busy;

    FareRequester requester;
    private ResultHelper helper;

    TextView dateView;
    DatePickerDialog datePickerDialog;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_main_rpi);

        this.context = this;
        this.activity = this;
        this.appContext = getApplicationContext();

        this.busy = false;

        // requester and helper are created in every case; the flag below decides only whether they
        // get callbacks.
        requester = new FareRequester(getApplicationContext());
        helper = new ResultHelper(this);

        // The callbacks are registered only when AdConfig.adsEnabled is set, so otherwise
        // requester and helper have none.
        if(AdConfig.adsEnabled) {

            requester.setCallback(new FareRequester.RequestCallback() {
                @Override
                public void onMessage(String message) {

                }

                @Override
                public void onError(String message) {

                }

                @Override
                public void onResults(ArrayList<TrainInfo> trainInfos) {

                    // An empty train list does nothing; only a non-empty one resets helper
                    // and opens the result screen.
                    if (!trainInfos.isEmpty()) {
                        // helper is reset before the result screen opens. FLAG_ACTIVITY_CLEAR_TOP
                        // closes any activities above an existing SeatResultActivity_rpi in the
                        // task, and this intent carries no "mess" extra.
                        helper.reset();
                        Intent intent = new Intent(context, SeatResultActivity_rpi.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }

            });

            helper.setErrorCallback(new ResultHelper.ErrorCallback() {
                @Override
                public void onError(String message) {

                }
            });
        }

        // These calls must come before the prefill below: setupDateField assigns dateView, which
        // searchSeats reads, and the prefilled date then replaces the default text of today's
        // date.
        setupToolbar();
        setupDateField();
        setupStationFields();

        // Prefill the form when started with a train number and search right away
        Intent intent = getIntent();
        String mess = intent.getStringExtra("mess");
        if(mess!=null)
        {
            ClearableEditText from = (ClearableEditText) findViewById(R.id.stnCodeF);
            ClearableEditText to = (ClearableEditText) findViewById(R.id.stnCodeT);
            TextView date = (TextView) findViewById(R.id.tvDate);
            TextView classs = (TextView) findViewById(R.id.tvCl);
            AutoCompleteTextView trainno =(AutoCompleteTextView) findViewById(R.id.trNo);
            trainno.setText(mess);
            from.setText(intent.getStringExtra("fST"));
            to.setText(intent.getStringExtra("tST"));
            // This is the same view as dateView, so the "date" extra must be in day/month/year
            // form, because searchSeats splits it on slashes and reads three parts.
            date.setText(intent.getStringExtra("date"));
            classs.setText(intent.getStringExtra("cl"));
            searchSeats();
        }

    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle("Seat Availability");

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
     * Both station fields share one adapter over the station_codes array, so they suggest the same
     * entries.
     */
    public void setupStationFields() {
        ClearableEditText sourceField = (ClearableEditText) findViewById(R.id.stnCodeF);
        ClearableEditText destinationField = (ClearableEditText) findViewById(R.id.stnCodeT);
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(this,
                R.layout.spinner_dropdown_item,
                getResources().getStringArray(R.array.station_codes));
        sourceField.setAdapter(adapter);
        destinationField.setAdapter(adapter);
    }

    public void setupDateField() {
        Calendar cal = Calendar.getInstance();

        dateView = (TextView) findViewById(R.id.tvDate);
        // Today's date is written as day/month/year with no zero padding; Calendar months start at
        // zero, so month index 2 is shown as 3.
        dateView.setText(cal.get(Calendar.DATE) + "/" +
                (cal.get(Calendar.MONTH) + 1) + "/" +
                cal.get(Calendar.YEAR));

        // The listener keeps this Calendar, so the picker always opens at the setup date; a date
        // picked in the dialog changes only dateView's text.
        dateView.setOnClickListener(new DateClickListener(cal));
    }

    /**
     * Offers a fixed list of class codes and writes the pick into tvCl unchanged, so choosing "All
     * Class" makes searchSeats send that label as lccp_class1.
     */
    public void getClass(View view)
    {
        List<String> classList = new ArrayList<>();
        classList.add("All Class");
        classList.add("1A");
        classList.add("2A");
        classList.add("3A");
        classList.add("3E");
        classList.add("CC");
        classList.add("FC");
        classList.add("SL");
        classList.add("2S");
        CharSequence[] classItems = classList.toArray(new CharSequence[classList.size()]);
        AlertDialog.Builder classDialog = new AlertDialog.Builder(this);
        classDialog.setTitle("Select Travel Class");

        classDialog.setItems(classItems, new TravelClassListener(classItems));

        final AlertDialog dialog = classDialog.create();

        dialog.show();
    }

    public void getAVL(View view) {
        searchSeats();
    }

    private void searchSeats(){
        AutoCompleteTextView trno = (AutoCompleteTextView) findViewById(R.id.trNo);
        ClearableEditText from= (ClearableEditText) findViewById(R.id.stnCodeF);
        ClearableEditText to= (ClearableEditText) findViewById(R.id.stnCodeT);
        TextView Class = (TextView) findViewById(R.id.tvCl);

        // The checks run in order and stop at the first failure: each station needs at least two
        // characters, and then the train number's length picks one of the two screens.
        if(from.getText().toString().length()<2)
            from.setError("Enter valid Station");
        else
        if(to.getText().toString().length()<2)
            to.setError("Enter valid Station");
        else
        if(trno.getText().toString().length()!=5) {
            // Without a full train number, list the trains between the stations instead
            Intent intent = new Intent(this, TrainBtwStationActivity_rpi.class);
            intent.putExtra("F", from.getText().toString());
            intent.putExtra("T", to.getText().toString());
            intent.putExtra("auto","1");
            startActivity(intent);
        }
        else{
            // Station fields may hold "Name - CODE"; keep only the code part
            String f = from.getText().toString().split("-").length==2?from.getText().toString().split("-")[1].trim():from.getText().toString().split("-")[0].trim();
            // For example, "Some Town - ABC" splits into two parts and gives "ABC"; text with no
            // dash gives itself, trimmed; text with two or more dashes keeps only the part before
            // the first dash.
            String t = to.getText().toString().split("-").length==2?to.getText().toString().split("-")[1].trim():to.getText().toString().split("-")[0].trim();

            // SeatResultActivity_rpi splits this string on "=" and reads day, month and year from
            // the third, fourth and fifth pieces, so the fields up to lccp_year must stay in this
            // order. The quota always starts as GN, which the result screen's quota switch relies
            // on.
            String message = "lccp_trnno="+trno.getText()+"&"
                    +"lccp_day="+dateView.getText().toString().split("/")[0]+"&"
                    +"lccp_month="+dateView.getText().toString().split("/")[1]+"&"
                    +"lccp_year="+dateView.getText().toString().split("/")[2]+"&"
                    +"lccp_srccode="+f+"&"
                    +"lccp_dstncode="+t+"&"
                    +"lccp_class1="+Class.getText()+"&"
                    +"lccp_quota=GN&submit=Please+Wait...&lccp_classopt=ZZ&lccp_class2=ZZ&lccp_class3=ZZ&lccp_class4=ZZ&lccp_class5=ZZ&lccp_class6=ZZ&lccp_class7=ZZ&lccp_class6=ZZ&lccp_class7=ZZ";

            Intent intent = new Intent(this, SeatResultActivity_rpi.class);
            intent.putExtra("mess", message);
            startActivity(intent);
        }
    }

    public void getDate(View view) {

    }

    /**
     * Opens a DatePickerDialog preset from the Calendar it holds and keeps the dialog in
     * datePickerDialog.
     */
    class DateClickListener implements View.OnClickListener  {
        final Calendar calendar;

        DateClickListener(Calendar calendar) {
            this.calendar = calendar;
        }

        @Override
        public void onClick(View v) {
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(SeatMainActivity_rpi.this, new DateSetListener(), year, month, day);
            datePickerDialog.show();
        }

        class DateSetListener implements DatePickerDialog.OnDateSetListener {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker reports a zero-based month, so one is added to match the format that
                // setupDateField writes and searchSeats splits.
                dateView.setText(day + "/" + (month+1) + "/" + year);
            }
        }
    }

    class TravelClassListener implements DialogInterface.OnClickListener {
        final CharSequence[] classItems;
        TravelClassListener(CharSequence[] classItems)
        {
            this.classItems=classItems;
        }
        @Override
        public void onClick(DialogInterface dialog, int which) {
            TextView classs = (TextView) findViewById(R.id.tvCl);
            // which is the index of the tapped item in the same array the dialog was built from.
            classs.setText(classItems[which].toString());
        }
    }

}
