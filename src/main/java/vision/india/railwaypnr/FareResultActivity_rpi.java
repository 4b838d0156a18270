/*
 * Sends the fare query from the "mess" extra to the railway enquiry CGI on a background AsyncTask
 * and shows the result. FareTask.fetchFares posts the query through HttpFetcher off the main
 * thread. showResult then does one of three things: turns a known error phrase into a dialog that
 * closes the screen, parses a page containing "Class -" with Jsoup into header text views and a
 * FareItem list, or offers Retry and Cancel. After a parsed result, setupQuotaSpinner selects the
 * page's quota and stores its code. Choosing another quota rewrites lccp_frclass1 in trainQuery
 * and runs a new task. The fields trainQuery, quota, items and task are shared by the task, the
 * listeners and the adapter.
 */
package vision.india.railwaypnr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import vision.com.railwaypnr.R;

public class FareResultActivity_rpi extends AppCompatActivity {
    /**
     * The quota code that was last matched to a parsed page, or empty before the first one;
     * QuotaSelectedListener compares the spinner against it.
     */
    String quota = "";
    HttpFetcher fetcher = new HttpFetcher();
    /**
     * Changed by the quota listener, so a later refresh or retry sends the most recently chosen
     * quota. It is null when the screen is opened without a "mess" extra, as
     * FareMainActivity_rpi's results callback does.
     */
    String trainQuery = "";
    /**
     * Backing list for FareAdapter; showResult clears and refills it on each parsed page.
     */
    private List<FareItem> items = new ArrayList<>();
    /**
     * Becomes 1 after the first parsed page, so the layout is re-inflated only once.
     */
    int layoutState = 0;
    private Toolbar toolbar;
    /**
     * The most recent task; refresh, retry and a quota change each replace it, and CancelListener
     * cancels whichever is current.
     */
    FareTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fare_result_rpi);
        setupToolbar();
        trainQuery = this.getIntent().getStringExtra("mess");
        task = new FareTask();
        task.execute(new String[]{trainQuery});
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Gen Fair");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void bindQuotaListener() {
        Spinner quota = (Spinner) findViewById(R.id.ddlQuta);
        quota.setOnItemSelectedListener(new QuotaSelectedListener());
    }

    /**
     * Each call makes a new adapter over the shared items list.
     */
    private void bindFareList() {
        ListView fareList = (ListView) findViewById(R.id.Fare_list);
        fareList.setAdapter(new FareAdapter());
    }

    /**
     * Any label other than the three matched leaves the spinner on whatever it selected after
     * setAdapter.
     */
    public void setupQuotaSpinner() {
        Spinner quota = (Spinner) findViewById(R.id.ddlQuta);
        // Robolectric calls the listener at once from setSelection, before this.quota is set
        // below, so the listener is detached while the page's quota is selected.
        quota.setOnItemSelectedListener(null);
        ArrayAdapter<CharSequence> adp3 = ArrayAdapter.createFromResource(this, R.array.entries_list_preference_Quota, R.layout.spinner);
        adp3.setDropDownViewResource(R.layout.spinner_dropdown_item);
        quota.setAdapter(adp3);
        TextView quotaLabel = (TextView) findViewById(R.id.tClass);
        if (quotaLabel.getText().equals("Quota - GENERAL")) {
            quota.setSelection(0);
        } else if (quotaLabel.getText().equals("Quota - TATKAL")) {
            quota.setSelection(1);
        } else if (quotaLabel.getText().equals("Quota - PREMIUM TATKAL")) {
            quota.setSelection(2);
        }
        // The code is stored before the listener is reattached, so the listener compares later
        // picks against the page's own quota and does not request the page again just for this
        // selection.
        this.quota = quota.getSelectedItem().toString().split("-")[1];
        bindQuotaListener();
    }

    /**
     * Shown when the page contains no known error phrase and no "Class -". Retry sends the
     * unchanged trainQuery again.
     */
    public void showBusyDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare).setPositiveButton("Retry", new RetryListener())
                .setNegativeButton("Cancel", new CancelDialogListener())
                .show();
    }

    /**
     * The dialog cannot be dismissed without Close, and Close finishes the activity.
     */
    public void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setTitle("Attention")
                .setMessage(message).setIcon(R.drawable.fare).setCancelable(false).setPositiveButton("Close", new CloseListener())
                .show();
    }

    /**
     * Makes a new FareTask because an AsyncTask instance can be executed only once.
     */
    public void getRefresh(View view) {
        task = new FareTask();
        task.execute(new String[]{trainQuery});
    }

    /**
     * A raw AsyncTask: the parameters arrive as Object[] and are cast to String[]. Every caller
     * passes a one-element array holding trainQuery.
     */
    public class FareTask extends AsyncTask {
        public ProgressDialog progress = new ProgressDialog(FareResultActivity_rpi.this);

        @Override
        protected Object doInBackground(Object[] urls) {
            return fetchFares((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        /**
         * Posts queries[0] as the form body; only the first query is used.
         */
        protected String fetchFares(String... queries) {
            String sidEnquiryAction = "http://www.indianrail.gov.in/cgi_bin/inet_frenq_cgi.cgi";
            String baseUrl = "http://www.indianrail.gov.in";
            return fetcher.postForm(sidEnquiryAction, queries[0], baseUrl);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Loading ...");
            progress.setOnCancelListener(new CancelListener());
            progress.show();
        }

        /**
         * The error phrases are tested before "Class -" and the first match wins, so a page
         * containing both is shown as an error.
         */
        protected void showResult(String page) {
            progress.dismiss();
            if (page.contains("Class does not exist for the dstn on this date")) {
                showMessage("Class does not exist for the dstn on this date");
            } else if (page.contains("Train does not run on the given day")) {
                showMessage("Train does not run on the given day");
            } else if (page.contains("Invalid Train Number")) {
                showMessage("Invalid Train Number");
            } else if (page.contains("Station is not in ISL Of the Train")) {
                showMessage("Invalid Form/To Sataion");
            } else if (page.contains("The Station Code is Invalid")) {
                showMessage("Invalid Form/To Sataion");
            } else if (page.contains("The CONC is not valid for this date")) {
                showMessage("The CONC is not valid for this date");
            } else if (page.contains("Train Does Not Touch This Station")) {
                showMessage("Train Does Not Touch This Station");
            } else if (page.contains("Invalid destination")) {
                showMessage("Invalid destination");
            } else if (page.contains("Class -")) {
                Document doc = Jsoup.parse(page);
                Elements cells = doc.select("td.table_border_both");
                Elements header = doc.select("tr.heading_table_top").select("td");
                // setContentView replaces every view, so the toolbar has to be set up again after
                // it.
                if (layoutState == 0) {
                    setContentView(R.layout.activity_fare_result_rpi);
                    setupToolbar();
                    layoutState = 1;
                    bindQuotaListener();
                }
                ListView fareList = (ListView) findViewById(R.id.Fare_list);
                // The list is cleared and the adapter removed before the refill, so the old rows
                // are not shown against changing data.
                items.clear();
                fareList.setAdapter(null);
                // The first header cell containing "Class --" is shown in txtClass; if there is
                // none, the label keeps its previous text.
                for (int i = 0; i < header.size(); i++) {
                    if (header.get(i).text().contains("Class --")) {
                        TextView classText = (TextView) findViewById(R.id.txtClass);
                        classText.setText(header.get(i).text());
                        break;
                    }
                }
                // Fare cells follow the first eight summary cells
                // The first eight cells are skipped. After that, cells come in label and amount
                // pairs, at indices 8 and 9, 10 and 11 and so on, one row each. A last cell
                // without its pair is left out.
                for (int i = 8; i < cells.size() - 1; i += 2) {
                    // Example: with 13 cells the loop stops at i < 12, so i is 8 and then 10,
                    // which gives two rows and leaves cell 12 unused.
                    items.add(new FareItem(cells.get(i).text(), cells.get(i + 1).text()));
                }
                // Summary cells 0 to 5 fill the train number, train name, date, source,
                // destination and quota labels, so a parsed page needs at least six cells.
                TextView num = (TextView) findViewById(R.id.tnu);
                num.setText(cells.get(0).text());
                num = (TextView) findViewById(R.id.tna);
                num.setText(cells.get(1).text());
                num = (TextView) findViewById(R.id.tsrc);
                num.setText(cells.get(3).text());
                num = (TextView) findViewById(R.id.tdstn);
                num.setText(cells.get(4).text());
                num = (TextView) findViewById(R.id.tdate);
                num.setText(cells.get(2).text());
                num = (TextView) findViewById(R.id.tClass);
                // The "Quota - " prefix must match the exact strings that setupQuotaSpinner
                // compares against.
                num.setText("Quota - " + cells.get(5).text());
                num = (TextView) findViewById(R.id.txtAVLH);
                num.setText("Fare Inquiry");
                bindFareList();
                // Runs after tClass is written because it reads that label to choose the spinner
                // position.
                setupQuotaSpinner();
            } else {
                showBusyDialog();
            }
        }

        /**
         * Back on the progress dialog cancels the running task, disconnects the fetcher and closes
         * the screen.
         */
        class CancelListener implements DialogInterface.OnCancelListener {

            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
                fetcher.disconnect();
                finish();
            }
        }
    }

    class QuotaSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Spinner quotaSpinner = (Spinner) findViewById(R.id.ddlQuta);
            String currentQuota = quotaSpinner.getSelectedItem().toString().split("-")[1];
            // Example: if quota holds X and the spinner now gives Y, "&lccp_frclass1=X" becomes
            // "&lccp_frclass1=Y" and a new task is run. The quota field itself is updated only
            // when the next page is parsed.
            if (!quota.equals(currentQuota)) {
                String qReplace = "&lccp_frclass1=" + quota;
                trainQuery = trainQuery.replace(qReplace, "&lccp_frclass1=" + quotaSpinner.getSelectedItem().toString().split("-")[1]);
                task = new FareTask();
                task.execute(new String[]{trainQuery});
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class CloseListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            finish();
        }
    }

    class RetryListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            task = new FareTask();
            task.execute(new String[]{trainQuery});
        }
    }

    /**
     * Shows a toast and then closes the screen.
     */
    class CancelDialogListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(FareResultActivity_rpi.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Rows come from the shared items list; getView inflates R.layout.seat itself for each new
     * row.
     */
    private class FareAdapter extends ArrayAdapter<FareItem> {
        public FareAdapter() {
            super(FareResultActivity_rpi.this, R.layout.fare, items);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.seat, parent, false);
            }
            // Both branches set a colour, because a recycled view still carries the background
            // from its previous position.
            if (position % 2 != 0) {
                view.setBackgroundColor(Color.rgb(243, 234, 243));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            FareItem currentItem = items.get(position);
            TextView text = (TextView) view.findViewById(R.id.tvCL1);
            text.setText(currentItem.getFirstColumn());
            text = (TextView) view.findViewById(R.id.tvCL2);
            text.setText(currentItem.getSecondColumn());
            return view;
        }
    }
}
