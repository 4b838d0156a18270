/*
 * Reads a PNR from the launching intent and posts it to the railway enquiry form on a background
 * task. It scrapes the reply's bordered table cells into the header views and a passenger list. A
 * progress dialog covers each request; cancelling it stops the task, disconnects the shared
 * fetcher and closes the screen. A flushed-PNR reply shows an error that closes the screen, and
 * too few cells show a retry-or-cancel dialog whose Retry starts a fresh task. Only a fully parsed
 * reply records the PNR in the history.
 */
package vision.india.railwaypnr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import vision.com.railwaypnr.R;

/**
 * Shows the booking for the PNR in "mess" and saves the PNR to the history that
 * PnrMainActivity_rpi lists.
 */
public class PnrResultActivity_rpi extends AppCompatActivity {

    /**
     * One fetcher is shared by every task this screen starts, so the cancel listener can
     * disconnect whichever request is currently running.
     */
    HttpFetcher http = new HttpFetcher();
    /**
     * Holds the newest task; RetryClickListener replaces it, and FetchCancelListener cancels
     * whatever it holds at that moment.
     */
    PnrFetchTask fetchTask;
    /**
     * Set from the intent in onCreate and reused by retries and by savePnr; it becomes null if the
     * intent carries no "mess" extra.
     */
    String pnr = "";
    /**
     * Backing list of PassengerAdapter; it is cleared before each successful parse, so a retry
     * does not duplicate rows.
     */
    private List<TrainRecord> passengers = new ArrayList<>();
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnr_result_rpi);

        Intent in = getIntent();
        pnr = in.getStringExtra("mess");

        fetchTask = new PnrFetchTask();
        // The task starts before the toolbar is set up. Its results touch the views only in
        // onPostExecute, which runs on the main thread after onCreate has returned.
        fetchTask.execute(pnr);

        setupToolbar();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("PNR Status");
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
     * Puts the PNR first in the "PNR" history, the '^'-joined list under "id", unless it is
     * already there.
     */
    public void savePnr(String id) {
        SharedPreferences pref = getSharedPreferences("PNR", MODE_PRIVATE);
        String allIds = pref.getString("id", null);
        // Example: an empty history stores "1111111111"; saving "2222222222" next gives
        // "2222222222^1111111111", so the newest PNR comes first.
        if (allIds == null)
            allIds = id;
        else if (!allIds.contains(id))
            allIds = id + "^" + allIds;
        // commit writes synchronously, so the updated history is stored before this method
        // returns.
        pref.edit().putString("id", allIds).commit();
    }

    /**
     * Retry starts a new task for the same PNR on this screen; Cancel shows a toast and closes it.
     */
    public void showServerBusy() {
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare)
                .setPositiveButton("Retry", new RetryClickListener())
                .setNegativeButton("Cancel", new ExitClickListener()).show();
    }

    /**
     * The only button closes the screen, so the user must start again from the previous screen.
     */
    public void showError(String text) {
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage(text).setIcon(R.drawable.fare)
                .setPositiveButton("Close", new FinishClickListener()).show();
    }

    public class PnrFetchTask extends AsyncTask<String, Void, String> {
        /**
         * Each task builds its own progress dialog when it is constructed, so a retry shows a
         * fresh dialog rather than reusing the old one.
         */
        public ProgressDialog progressDialog = new ProgressDialog(PnrResultActivity_rpi.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            // Cancelling the dialog, for example with Back, runs FetchCancelListener, which is the
            // only path here that cancels the task.
            progressDialog.setOnCancelListener(new FetchCancelListener());
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the PNR as the form field lccp_pnrno1 to the enquiry CGI; whatever string
            // postForm returns is handed to onPostExecute.
            return http.postForm("http://www.indianrail.gov.in/cgi_bin/inet_pnstat_cgi.cgi",
                    "lccp_pnrno1=" + params[0], "http://www.indianrail.gov.in");
        }

        @Override
        protected void onPostExecute(String html) {
            // The dialog is dismissed before any other check, so it is gone on every outcome.
            progressDialog.dismiss();
            // Stops here if the cancel listener has already cancelled the task, so a closing
            // screen gets no dialogs or history entry.
            if (isCancelled())
                return;
            // Cells 0 to 7 are train number, name, boarding date, from, to, reserved upto,
            // boarding point and class; then three per passenger; the last is the chart status.
            Elements cells = Jsoup.parse(html).select("td.table_border_both");
            // The flushed-PNR text is checked before the cell count, so such a page shows this
            // message even if it contains table cells.
            if (html.contains("FLUSHED PNR / PNR NOT YET GENERATED")) {
                showError("FLUSHED PNR / PNR NOT YET GENERATED");
            } else if (cells.size() >= 12) {
                // Twelve cells are the minimum: 8 header cells, one passenger triple and the final
                // chart cell. Fewer cells fall through to the busy dialog.
                String chart = cells.get(cells.size() - 1).text();
                passengers.clear();
                // Triples start at cell 8 and stop before the last cell. With 15 cells, i = 8
                // reads cells 8 to 10 and i = 11 reads cells 11 to 13, and cell 14 is the chart.
                // With 12 cells only i = 8 runs. Leftover cells that do not form a full triple are
                // skipped.
                for (int i = 8; i + 2 < cells.size() - 1; i += 3) {
                    // Header cells 0, 3, 4, 2, 7 and 6 and the chart text are copied into every
                    // record, and blank strings fill the slots this page has no cell for.
                    passengers.add(new TrainRecord(cells.get(0).text(), cells.get(3).text(), cells.get(4).text(),
                            cells.get(2).text(), "", cells.get(7).text(), "", "", cells.get(6).text(),
                            cells.get(i).text(), "", cells.get(i + 1).text(), cells.get(i + 2).text(), chart));
                }
                TextView tv = (TextView) findViewById(R.id.tnu);
                tv.setText(cells.get(0).text());
                tv = (TextView) findViewById(R.id.tna);
                tv.setText(cells.get(1).text());
                tv = (TextView) findViewById(R.id.tdate);
                tv.setText(cells.get(2).text());
                tv = (TextView) findViewById(R.id.tsrc);
                tv.setText("From- " + cells.get(3).text());
                tv = (TextView) findViewById(R.id.tdstn);
                tv.setText("To- " + cells.get(4).text());
                tv = (TextView) findViewById(R.id.tvUpto);
                tv.setText("Reserved Upto- " + cells.get(5).text());
                tv = (TextView) findViewById(R.id.tvBoard);
                tv.setText("Boarding- " + cells.get(6).text());
                tv = (TextView) findViewById(R.id.tClass);
                tv.setText("Class- " + cells.get(7).text());
                tv = (TextView) findViewById(R.id.tvChart);
                tv.setText(chart);
                ((ListView) findViewById(R.id.Pnr_list)).setAdapter(new PassengerAdapter());
                // History changes only after a full parse; error and busy pages leave it
                // untouched.
                savePnr(pnr);
            } else {
                // Any page that is neither flagged nor long enough ends here, including an empty
                // reply.
                showServerBusy();
            }
        }

        class FetchCancelListener implements DialogInterface.OnCancelListener {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Both the task and the shared fetcher's connection are stopped before the screen
                // closes.
                fetchTask.cancel(true);
                http.disconnect();
                finish();
            }
        }
    }

    /**
     * Backed by the same passengers list the parser fills; each row shows a record's name, booking
     * status and current status in the seat layout.
     */
    private class PassengerAdapter extends ArrayAdapter<TrainRecord> {
        public PassengerAdapter() {
            super(PnrResultActivity_rpi.this, R.layout.seat, passengers);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is; a new seat layout is inflated only when
            // convertView is null.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.seat, parent, false);
            }
            TrainRecord passenger = passengers.get(position);
            TextView textView = (TextView) convertView.findViewById(R.id.tvSr);
            textView.setText(passenger.getPassengerName());
            textView = (TextView) convertView.findViewById(R.id.tvCL1);
            textView.setText(passenger.getBookingStatus());
            textView = (TextView) convertView.findViewById(R.id.tvCL2);
            textView.setText(passenger.getCurrentStatus());
            return convertView;
        }
    }

    class FinishClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    class RetryClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // An AsyncTask can run only once, so a retry needs a new instance. Overwriting
            // fetchTask makes the cancel listener target the new task.
            fetchTask = new PnrFetchTask();
            fetchTask.execute(pnr);
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(PnrResultActivity_rpi.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
