/*
 * Posts a seat availability query in a background task and turns the returned HTML into screen
 * content. Each ResultFetchTask shows a progress dialog and fetches through the shared
 * HttpFetcher. Back on the main thread, it either shows an error dialog for known error texts,
 * parses the page with jsoup into header views and a list of SeatRow items, or offers a retry.
 * Parsing also builds nextQuery and prevQuery from the date inputs found in the page. Cancelling
 * the progress dialog stops the task, disconnects the fetcher and closes the screen.
 */
package vision.india.railwaypnr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import vision.com.railwaypnr.R;

/**
 * Shows availability for the query in "mess". currentQuery holds a form body, and is
 * posted again for refresh, quota changes and next/previous day.
 */
public class SeatResultActivity_rpi extends AppCompatActivity {

    /**
     * Shared by every task and by FetchCancelListener, which disconnects it when loading is
     * cancelled.
     */
    HttpFetcher http = new HttpFetcher();
    /**
     * Replaced on each request; the cancel listener cancels whichever task is stored here at that
     * moment.
     */
    ResultFetchTask fetchTask;

    String currentQuery = "";
    private List<SeatRow> seatList = new ArrayList<>();
    /**
     * "no" means the page offered no neighbouring day in that direction. Both stay empty until a
     * page with a "Class -" header has been parsed.
     */
    String prevQuery = "", nextQuery = "";
    /**
     * Stays 0 until the first parsed result re-inflates the layout, then becomes 1.
     */
    int contentState = 0;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_result_rpi);

        Intent in = getIntent();
        currentQuery = in.getStringExtra("mess");

        fetchTask = new ResultFetchTask();
        // onPostExecute runs on the main thread, so it cannot run before onCreate returns; the
        // toolbar below is therefore set up before any result arrives.
        fetchTask.execute(currentQuery);

        setupToolbar();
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
     * A new adapter over seatList is attached each time a result is parsed, after seatList has
     * been refilled.
     */
    private void setupResultList() {
        ListView listView = (ListView) findViewById(R.id.AVL_list);
        SeatListAdapter adapter = new SeatListAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Re-posts nextQuery unless the last parsed page produced none.
     */
    public void getNext(View view)
    {
        if(nextQuery.equals("no")){
            Toast.makeText(this, "Not Available", Toast.LENGTH_LONG).show();
        }
        else{
            // currentQuery is updated before fetching, so refresh and quota changes then apply to
            // the neighbouring day.
            currentQuery = nextQuery;
            fetchTask = new ResultFetchTask();
            fetchTask.execute(currentQuery);
        }
    }

    public void getPre(View view)
    {
        if(prevQuery.equals("no")){
            Toast.makeText(this, "Not Available", Toast.LENGTH_LONG).show();
        }
        else{
            currentQuery = prevQuery;
            fetchTask = new ResultFetchTask();
            fetchTask.execute(currentQuery);
        }
    }

    /**
     * Shown when a page has neither a known error text nor a "Class -" header. Retry re-posts
     * currentQuery and Cancel closes the screen.
     */
    public void showServerBusy() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Attention")
                .setMessage("Server Busy. Please retry after some time")
                .setIcon(R.drawable.fare)
                .setPositiveButton("Retry", new RetryClickListener())
                .setNegativeButton("Cancel", new ExitClickListener()).show();
    }

    /**
     * Closing this dialog finishes the activity, so every recognised error ends this screen.
     */
    public void showError(String text) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Attention")
                .setMessage(text)
                .setIcon(R.drawable.fare)
                .setPositiveButton("Close", new FinishClickListener())
                .show();
    }

    /**
     * Each entry ends with "-" and its quota code, which QuotaSelectListener splits off.
     */
    public void getQuota(View view)
    {
        List<String> classquota = new ArrayList<>();
        classquota.add("General Quota-GN");
        classquota.add("Tatkal Quota-TQ");
        classquota.add("Premium Tatkal Quota-PT");
        classquota.add("Ladies Quota-LD");
        classquota.add("Defence Quota-DF");
        classquota.add("Foreign Tourist Quota-FT");
        classquota.add("Lower Berth Quota-SS");
        classquota.add("Yuva Quota-YU");
        classquota.add("Duty Pass Quota-DP");
        classquota.add("Handicaped Quota-HP");
        classquota.add("Parliament House-PH");
        CharSequence[] cls = classquota.toArray(new CharSequence[classquota.size()]);
        AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
        alertDialog2.setTitle("Select Quota");

        alertDialog2.setItems(cls, new QuotaSelectListener(cls));

        final AlertDialog alert2 = alertDialog2.create();

        alert2.show();
    }

    /**
     * Re-posts currentQuery unchanged through a new task, because an AsyncTask instance can be
     * executed only once.
     */
    public void getRefresh(View view) {
        fetchTask = new ResultFetchTask();
        fetchTask.execute(currentQuery);
    }

    public class ResultFetchTask extends AsyncTask<String, Void, String> {
        public ProgressDialog progressDialog;

        public ResultFetchTask() {
            // Each task owns its own ProgressDialog on this activity; onPreExecute shows it and
            // showResult dismisses it first.
            progressDialog = new ProgressDialog(SeatResultActivity_rpi.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setOnCancelListener(new FetchCancelListener());
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread, and the returned HTML is delivered to onPostExecute.
            return fetchPage(params);
        }

        protected String fetchPage(String... part) {
            String from = "http://www.indianrail.gov.in/cgi_bin/inet_accavl_cgi_10251.cgi";
            String param = part[0];
            String Referer = "http://www.indianrail.gov.in";
            // The query from currentQuery goes to http.postForm together with the endpoint and a
            // referer, and the text it returns is treated as the page.
            String html =  http.postForm(from, param, Referer);
            return html;
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        protected void showResult(String html)
        {
            progressDialog.dismiss();
            // The progress dialog is dismissed before any branch runs, so the error and retry
            // dialogs appear on their own.
            if (!isCancelled()) {

                // The known error texts are tested before "Class -", so a page that contains one
                // shows that error instead of being parsed. Any other page without "Class -" leads
                // to showServerBusy.
                if (html.contains("Class does not exist for the dstn on this date")) {
                    showError("Class does not exist for the dstn on this date");
                } else if (html.contains("Train does not run on the given day")) {
                    showError("Train does not run on the given day");
                } else if (html.contains("Invalid Train Number")) {
                    showError("Invalid Train Number");
                } else if (html.contains("Station is not in ISL Of the Train")) {
                    showError("Invalid Form/To Sataion");
                } else if (html.contains("The Station Code is Invalid")) {
                    showError("Invalid Form/To Sataion");
                } else if (html.contains("The CONC is not valid for this date")) {
                    showError("The CONC is not valid for this date");
                } else if (html.contains("Train Does Not Touch This Station")) {
                    showError("Train Does Not Touch This Station");
                } else if (html.contains("The Dates given were outside ARP")) {
                    showError("The Dates given were outside ARP");
                } else if (html.contains("Date Outside Advance Reservation Period")) {
                    showError("Date Outside Advance Reservation Period");
                } else if (html.contains("The Train Is Cancelled")) {
                    showError("The Train Is Cancelled");
                } else if (html.contains("Class -")) {
                    org.jsoup.nodes.Document doc = Jsoup.parse(html);

                    org.jsoup.select.Elements links = doc.select("td.table_border_both");
                    org.jsoup.select.Elements category = doc.select("th");

                    // The page's date inputs hold the neighbouring days used for next/previous queries
                    org.jsoup.select.Elements inputs = doc.select("input");
                    List<String> months = new ArrayList<>();
                    List<String> days = new ArrayList<>();
                    List<String> years = new ArrayList<>();
                    for (org.jsoup.nodes.Element input : inputs) {
                        if (input.attr("name").equals("lccp_month")) {
                            months.add(input.val());
                        } else if (input.attr("name").equals("lccp_day")) {
                            days.add(input.val());
                        } else if (input.attr("name").equals("lccp_year")) {
                            years.add(input.val());
                        }
                    }
                    // currentQuery keeps the field order that SeatMainActivity_rpi builds.
                    // Splitting on "=" therefore gives info[2] as "<day>&lccp_month", info[3] as
                    // "<month>&lccp_year" and info[4] as "<year>&lccp_srccode"; the text before
                    // each first "&" is the current value.
                    String[] info = currentQuery.split("=");

                    nextQuery = "no";
                    prevQuery = "no";

                    // With three or more month inputs, next takes day, month and year from the
                    // first entry of each list, and previous takes day and month from the third
                    // entry and year from the second. With two or fewer, only nextQuery is built
                    // and prevQuery stays "no".
                    if (months.size() >= 3) {
                        nextQuery = currentQuery.replace("lccp_day=" + info[2].split("&")[0], "lccp_day=" + days.get(0)).replace("lccp_month=" + info[3].split("&")[0], "lccp_month=" + months.get(0)).replace("lccp_year=" + info[4].split("&")[0], "lccp_year=" + years.get(0));
                        prevQuery = currentQuery.replace("lccp_day=" + info[2].split("&")[0], "lccp_day=" + days.get(2)).replace("lccp_month=" + info[3].split("&")[0], "lccp_month=" + months.get(2)).replace("lccp_year=" + info[4].split("&")[0], "lccp_year=" + years.get(1));
                    } else if (months.size() <= 2) {
                        nextQuery = currentQuery.replace("lccp_day=" + info[2].split("&")[0], "lccp_day=" + days.get(0)).replace("lccp_month=" + info[3].split("&")[0], "lccp_month=" + months.get(0)).replace("lccp_year=" + info[4].split("&")[0], "lccp_year=" + years.get(0));
                    }

                    // The second setContentView gives fresh views, so it runs only once and later
                    // results fill the same views. Its new toolbar is set up again.
                    if (contentState == 0) {
                        setContentView(R.layout.activity_seat_result_rpi);
                        setupToolbar();
                        contentState = 1;
                    }

                    ListView listView = (ListView) findViewById(R.id.AVL_list);
                    // The list is cleared and the adapter detached before refilling, so a page
                    // with a single class header leaves the list empty.
                    seatList.clear();
                    listView.setAdapter(null);

                    int m = 0;
                    boolean twoClasses = false;

                    TextView tv;
                    for (int i = 0; i < category.size(); i++) {
                        // The first "Class -" header fills tvCL1. A second one fills tvCL2 and
                        // sets twoClasses, and only then are rows added.
                        if (category.get(i).toString().contains("Class -")) {
                            if (m != 0) {
                                tv = (TextView) findViewById(R.id.tvCL2);
                                tv.setText(category.get(i).text());
                                twoClasses = true;
                                break;
                            } else {
                                tv = (TextView) findViewById(R.id.tvCL1);
                                tv.setText(category.get(i).text());
                                m++;
                            }
                        }
                    }

                    tv = (TextView) findViewById(R.id.tClass);
                    int q;
                    // When cell 6 holds "1", cell 5 is the quota and rows start at 6. Otherwise
                    // rows start at 5 and the quota label is fixed as Tatkal.
                    if (links.get(6).text().equals("1")) {
                        q = 6;
                        tv.setText("Quota - " + links.get(q - 1).text());
                    } else {
                        q = 5;
                        tv.setText("Quota - Tatkal");
                    }

                    // Each row spans four cells when two classes are shown, otherwise rows are skipped
                    for (int i = q; i < links.size(); i++) {

                        // Four consecutive cells make one SeatRow; with q = 6 and 14 cells, cells
                        // 6–9 and 10–13 give two rows. In the other branch, the two increments
                        // plus the loop's own step skip three cells per pass.
                        if (twoClasses) {
                            seatList.add(new SeatRow(links.get(i++).text(), links.get(i++).text(), links.get(i++).text(), links.get(i).text()));
                        } else {
                            i++;
                            i++;
                        }
                    }

                    // Cells 0 to 4 fill the header views in the order tnu, tna, tdate, tsrc,
                    // tdstn.
                    tv = (TextView) findViewById(R.id.tnu);
                    tv.setText(links.get(0).text());
                    tv = (TextView) findViewById(R.id.tna);
                    tv.setText(links.get(1).text());
                    tv = (TextView) findViewById(R.id.tsrc);
                    tv.setText(links.get(3).text());
                    tv = (TextView) findViewById(R.id.tdstn);
                    tv.setText(links.get(4).text());
                    tv = (TextView) findViewById(R.id.tdate);
                    tv.setText(links.get(2).text());
                    tv = (TextView) findViewById(R.id.txtAVLH);
                    tv.setText("Seat Availability Enquiry");

                    setupResultList();

                } else {
                    showServerBusy();
                }
            }
        }

        class FetchCancelListener implements DialogInterface.OnCancelListener {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs when the progress dialog is cancelled: the current task is cancelled, the
                // fetcher disconnected and the screen closed.
                fetchTask.cancel(true);
                http.disconnect();
                SeatResultActivity_rpi.this.finish();
            }
        }

    }

    private class SeatListAdapter extends ArrayAdapter<SeatRow> {

        public SeatListAdapter () {
            super(SeatResultActivity_rpi.this, R.layout.seat, seatList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Row views are recycled: one is inflated only when none is passed in, so every text
            // and background below is set on each call.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.seat, parent, false);
            }

            SeatRow currentRow = seatList.get(position);

            TextView textView;

            textView = (TextView) convertView.findViewById(R.id.tvSr);
            textView.setText(currentRow.getSerialNo());

            textView = (TextView) convertView.findViewById(R.id.tvDate);
            textView.setText(currentRow.getDate());

            textView = (TextView) convertView.findViewById(R.id.tvCL1);
            textView.setText(currentRow.getClass1Status());

            // A status counts as available when it contains "AVAILABLE" but not "NOT", so "NOT
            // AVAILABLE" is not highlighted. The else branch resets the colour on recycled views.
            if(currentRow.getClass1Status().contains("AVAILABLE") && !currentRow.getClass1Status().contains("NOT"))
            {
                textView.setBackgroundColor(Color.parseColor("#03F858"));
            }
            else
            {
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            textView = (TextView) convertView.findViewById(R.id.tvCL2);
            textView.setText(currentRow.getClass2Status());

            if(currentRow.getClass2Status().contains("AVAILABLE") && !currentRow.getClass2Status().contains("NOT"))
            {
                textView.setBackgroundColor(Color.parseColor("#03F858"));
            }
            else
            {
                textView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            return convertView;
        }

    }

    class QuotaSelectListener implements DialogInterface.OnClickListener {
        final CharSequence[] items;

        QuotaSelectListener(CharSequence[] items) {
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            TextView tv = (TextView) findViewById(R.id.tvQu);

            String prev = tv.getText().toString();
            // Keeps the code after the dash; for example, "Tatkal Quota-TQ" gives "TQ".
            tv.setText(items[arg1].toString().split("-")[1]);
            if (!prev.equals(tv.getText().toString())) {
                // The replace needs tvQu's previous text to equal the lccp_quota value in
                // currentQuery, which starts as GN. Choosing the same quota again sends no request.
                currentQuery = currentQuery.replace("lccp_quota=" + prev, "lccp_quota=" + tv.getText().toString());
                fetchTask = new ResultFetchTask();
                fetchTask.execute(currentQuery);
            }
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
            // Retries the same currentQuery, and its new progress dialog can again be cancelled.
            fetchTask = new ResultFetchTask();
            fetchTask.execute(currentQuery);
        }
    }

    class ExitClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            // The outer activity is the toast's context because this code runs in a listener; the
            // screen then closes.
            Toast.makeText(SeatResultActivity_rpi.this,
                    "Try again after some time :(", Toast.LENGTH_LONG)
                    .show();

            finish();
        }
    }

}
