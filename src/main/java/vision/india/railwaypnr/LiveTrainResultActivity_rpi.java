/*
 * Shows the live running status for the query passed in the "mess" extra. onCreate starts
 * StatusTask, which posts the query to the status page using the prefix saved in the "liveURL"
 * preferences, or "q?opt" when none is saved. showStatus then fills the screen's text views from
 * the two-cell rows of the ResTab table, picking each view by the row's label text. getRefresh and
 * the Retry button of the server-busy dialog both rerun the same query, and any failure while
 * parsing opens that dialog.
 */
package vision.india.railwaypnr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;

import vision.com.railwaypnr.R;

public class LiveTrainResultActivity_rpi extends AppCompatActivity {
    /**
     * Holds the latest task so that its cancel listener can cancel it.
     */
    StatusTask statusTask;
    HttpFetcher webClient = new HttpFetcher();
    /**
     * Set once from the intent and reused unchanged by every retry and refresh.
     */
    String trainQuery = "";
    int retries=0;


    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_train_result_rpi);

        setupToolbar();

        // The query built by submitSearch already holds the station, dates and day name, and is
        // posted as it is.
        trainQuery =  getIntent().getStringExtra("mess");
        statusTask = new StatusTask();
        statusTask.execute(new String[]{trainQuery});
    }

    /**
     * Looks up the toolbar by id, so it has to run again after every setContentView.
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
     * Retry starts a new StatusTask, and Cancel shows a toast and finishes the screen.
     */
    public void showRetryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare);
        builder.setPositiveButton("Retry",new RetryListener()).setNegativeButton("Cancel", new CloseListener()).show();
    }

    class RetryListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            statusTask= new StatusTask();
            statusTask.execute(new String[]{trainQuery});

        }
    }

    class CloseListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Toast.makeText(LiveTrainResultActivity_rpi.this,"Try again after some time :(", Toast.LENGTH_SHORT).show();
            finish();

        }
    }
    /**
     * Each call starts a new StatusTask with its own progress dialog, and tasks already running
     * are not cancelled.
     */
    public void getRefresh(View view) {
        statusTask= new StatusTask();
        statusTask.execute(new String[]{trainQuery});
    }


    public class StatusTask extends AsyncTask {
        public ProgressDialog progressDialog = new ProgressDialog(LiveTrainResultActivity_rpi.this);
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStatus((String[])params);
        }

        @Override
        protected void onPostExecute(Object o) {
            showStatus((String) o);
        }


        /**
         * Backing out of the progress dialog cancels the task in statusTask, disconnects the
         * fetcher and closes the screen.
         */
        class CancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
                statusTask.cancel(true);
                webClient.disconnect();
                finish();
            }
        }
        /**
         * The target address uses the saved prefix, while the third argument is a fixed
         * station-list address.
         */
        protected String fetchStatus(String... params) {

            SharedPreferences shf = getSharedPreferences("liveURL", MODE_PRIVATE);
            String url = shf.getString("url", null);
            if ( url== null)
                url = "q?opt";
            return webClient.postForm("http://enquiry.indianrail.gov.in/mntes/"+url+"=TrainRunning&subOpt=ShowRunC",
                    params[0],
                    "http://enquiry.indianrail.gov.in/mntes/enquiry?opt=TrainRunning&subOpt=FindStationList");
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading Live Status...");
            progressDialog.setOnCancelListener(new CancelListener());
            progressDialog.show();
        }


        /**
         * Any exception, such as a missing ResTab table or no ask4 input, leads to the retry
         * dialog. The layout is re-inflated only after ResTab has been found, so a failed parse
         * leaves the previous values on screen.
         */
        protected void showStatus(String html) {

            progressDialog.dismiss();

            try{
                org.jsoup.nodes.Document doc =  Jsoup.parse(html);
                org.jsoup.select.Elements trs = doc.getElementById("ResTab").select("tr");
                org.jsoup.select.Elements lbls = doc.select("input.ask4");



                String trName="Train Name";
                String trStn="Journey Station";
                String trDate="Journey Date";
                String trdel="Delay Arrival";
                String trsar="Scheduled Arrival";
                String trear="Expected Arrival";
                String trsde="Scheduled Departure";
                String tredep= "Expected Departure";
                String trddel= "Delay Departure";
                String trtrpf="Exp. Platform No.";
                String trdep = "Actual Departure";
                String trarr ="Actual Arrival";
                String trupdt ="Last Location";

                String[] data = new String[trs.size()];
                // Re-inflating the layout clears values and colours left by an earlier refresh, so
                // fields absent from this response stay blank. The new toolbar is set up again.
                setContentView(R.layout.activity_live_train_result_rpi);
                setupToolbar();
                // Rows that do not have exactly two cells are skipped; otherwise the first cell's
                // exact text chooses which view gets the second cell's text, so a label that does
                // not match leaves its field blank.
                for(int i = 0; i < trs.size();i++) {
                    org.jsoup.select.Elements tds = trs.get(i).select("td");
                    if(tds.size() !=2)
                        continue;
                    data[i] = tds.get(1).text();

                    // Arrival delay turns red when its text contains "Delayed" and green
                    // otherwise.
                    if(tds.get(0).text().equals(trdel)){
                        TextView txttda = (TextView) findViewById(R.id.tadel);
                        txttda.setText(tds.get(1).text());
                        if(tds.get(1).text().contains("Delayed"))
                            txttda.setBackgroundColor(Color.parseColor("#FF0000"));
                        else
                            txttda.setBackgroundColor(Color.parseColor("#088a08"));
                    }
                    else if(tds.get(0).text().equals(trsde)){
                        TextView tsdep = (TextView) findViewById(R.id.tsdep);
                        tsdep.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trdep)){
                        // Actual Departure and Expected Departure both write tedep, and Actual
                        // Arrival and Expected Arrival both write tearr, so in each pair the later
                        // row in the table wins.
                        TextView tedep = (TextView) findViewById(R.id.tedep);
                        tedep.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trddel)){
                        TextView tddel = (TextView) findViewById(R.id.tddel);
                        tddel.setText(tds.get(1).text());
                        if(tds.get(1).text().contains("Delayed"))
                            tddel.setBackgroundColor(Color.parseColor("#ffff0000"));
                        else
                            tddel.setBackgroundColor(Color.parseColor("#E57373"));
                    }
                    else if(tds.get(0).text().equals(trtrpf)){
                        TextView txttpf = (TextView) findViewById(R.id.txttpf);
                        txttpf.setText("PF. "+tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trupdt)){
                        // The Last Location row ends the loop, so any rows after it are not read.
                        TextView updt = (TextView) findViewById(R.id.tupdt);
                        updt.setText(tds.get(1).text());
                        break;
                    }
                    else if(tds.get(0).text().equals(trName)){
                        TextView txttna = (TextView) findViewById(R.id.tna);
                        txttna.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trStn)){
                        TextView txttstn = (TextView) findViewById(R.id.tstn);
                        txttstn.setText("Journey Station- "+tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trDate)){
                        TextView txttdt = (TextView) findViewById(R.id.tdt);
                        txttdt.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trsar)){
                        TextView txttsarr = (TextView) findViewById(R.id.tsarr);
                        txttsarr.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trear)){
                        TextView txttearr = (TextView) findViewById(R.id.tearr);
                        txttearr.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(tredep)){
                        TextView tedep = (TextView) findViewById(R.id.tedep);
                        tedep.setText(tds.get(1).text());
                    }
                    else if(tds.get(0).text().equals(trarr)){
                        TextView tearr = (TextView) findViewById(R.id.tearr);
                        tearr.setText(tds.get(1).text());
                    }
                }
                // The title comes from the first ask4 input's value; for example, "12345" gives
                // "12345- Running Status".
                TextView txttnu = (TextView) findViewById(R.id.tnu);
                txttnu.setText(lbls.get(0).val()+"- Running Status");

            }
            catch(Exception e){
                showRetryDialog();


            }

        }

    }

}
