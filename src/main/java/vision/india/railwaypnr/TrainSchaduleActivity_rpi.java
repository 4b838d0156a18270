/*
 * Shows one train's route as a header plus a scrolling list of stops, taking either a train number
 * to download or a cache key to replay. A train number runs RouteLoadTask, which fetches the route
 * JSON on a worker thread and hands it to showSchedule on the UI thread; a key containing "-"
 * reads the JSON saved earlier in the "TSA" preferences. showSchedule fills the shared stations
 * list that StationAdapter reads, fills the header, and then caches the JSON under the train's
 * number and name. Any parse or lookup failure, including a network error returned as text, ends
 * in the retry dialog.
 */
package vision.india.railwaypnr;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vision.com.railwaypnr.R;

public class TrainSchaduleActivity_rpi extends AppCompatActivity {
    RouteLoadTask routeTask;
    HttpFetcher httpFetcher = new HttpFetcher();
    private List<StationStop> stations = new ArrayList<>();
    private String trainQuery = "";
    private Toolbar toolbar;

    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.activity_train_schadule_rpi);
        Intent i = getIntent();
        String trainSchedule = i.getStringExtra("mess");
        setupToolbar();

        trainQuery = trainSchedule; //saved for retry
        // Cache keys have the form built in showSchedule, e.g. "12345- Sample Exp", while a bare
        // train number such as "12345" has no hyphen and goes to the network. If nothing is stored
        // under the key, only the empty layout is shown.
        if (trainSchedule.contains("-")) //read from cache
        {
            trainQuery = getSharedPreferences("TSA", MODE_PRIVATE).getString(trainSchedule + "_data", null);
            if (trainQuery != null)
                showSchedule(trainQuery);

        } else {
            routeTask = new RouteLoadTask();
            routeTask.execute(new String[]{trainSchedule});
        }


    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Train Schedule");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupStationList() {
        ListView lst = (ListView) findViewById(R.id.stn_list);
        lst.setAdapter(new StationAdapter());
    }

    /**
     * The "id" preference holds every cached key joined by "^", newest first, e.g. "222- B^111-
     * A". If the id is already one of those keys, the list is left as is. The route
     * JSON is always rewritten under "<id>_data".
     */
    public void cacheTrainData(String data, String id) {
        String allIds = getSharedPreferences("TSA", MODE_PRIVATE).getString("id", null);
        if (allIds != null) {
            // The caret is escaped because split takes a regex; the match is on the exact key, so
            // "111- A" and "111- AB" are separate entries.
            if (!Arrays.asList(allIds.split("\\^")).contains(id))
                allIds = id + "^" + allIds;

        } else
            allIds = id;
        SharedPreferences.Editor editor = getSharedPreferences("TSA", MODE_PRIVATE).edit();
        editor.putString("id", allIds);
        editor.putString(id + "_data", data);
        // commit writes synchronously on the calling thread, here the UI thread.
        editor.commit();
    }

    public void showSchedule(String s) {

        JSONObject route = null;
        TextView tv;
        try {
            // If the fetcher returned exception text instead of JSON, this constructor throws and
            // the retry dialog appears.
            route = new JSONObject(s);
            try {
                JSONArray stnList = route.getJSONArray("stations");


                // The shared list the adapter reads is refilled, before any header field is
                // checked.
                stations.clear();
                for (int i = 0; i < stnList.length(); i++) {
                    JSONObject o = stnList.getJSONObject(i);
                    // A missing key, or a dayno or distance that is not an integer, stops the loop
                    // midway; the stops already added stay in the list.
                    stations.add(new StationStop(o.get("stcode").toString(), o.get("stname").toString(), o.get("arrival").toString(), o.get("departure").toString(), Integer.parseInt(o.get("dayno").toString()), Integer.parseInt(o.get("distance").toString())));
                }
            } catch (Exception e) {
                showRetryDialog();
                return;
            }
        } catch (Exception e) {
            showRetryDialog();
            return;
        }

        try {
            // Inflating the layout again replaces every view, so the toolbar and the list adapter
            // must be set up afresh; the adapter is built here, after stations holds the new
            // stops.
            setContentView(R.layout.activity_train_schadule_rpi);
            setupToolbar();
            setupStationList();

            tv = (TextView) findViewById(R.id.tvtnum);
            tv.setText(route.get("trainno").toString());
            tv = (TextView) findViewById(R.id.tvtname);
            tv.setText(route.get("trainname").toString());

            // This is the cache key: trainno "12345" and trainname "Sample Exp" give "12345-
            // Sample Exp", which onCreate recognises by its hyphen.
            String data = route.get("trainno").toString() + "- " + route.get("trainname").toString();
            tv = (TextView) findViewById(R.id.tvtsrc);
            tv.setText(route.get("fromname").toString() + "- " + route.get("fromcode"));
            tv = (TextView) findViewById(R.id.tvtdstn);
            tv.setText(route.get("toname").toString() + "- " + route.get("tocode"));

            JSONObject o = route.getJSONObject("traininfo");
            tv = (TextView) findViewById(R.id.tvttype);
            tv.setText(o.get("traintype").toString().toUpperCase());
            String runDays = "";
            // Each day flagged "1" appends its abbreviation and a space; with mon, wed and sun
            // set, the result is "Mon Wen Sun".
            if (o.get("mon").toString().equals("1"))
                runDays += "Mon ";
            if (o.get("tue").toString().equals("1"))
                runDays += "Tu ";
            if (o.get("wed").toString().equals("1"))
                runDays += "Wen ";
            if (o.get("thr").toString().equals("1"))
                runDays += "Th ";
            if (o.get("fri").toString().equals("1"))
                runDays += "Fri ";
            if (o.get("sat").toString().equals("1"))
                runDays += "Sat ";
            if (o.get("sun").toString().equals("1"))
                runDays += "Sun";
            tv = (TextView) findViewById(R.id.tvtdor);
            tv.setText(runDays);

            // Caching happens only after every header field was read, so a route whose header
            // fails is never stored.
            cacheTrainData(s, data);

        } catch (Exception e) {
            showRetryDialog();
        }

    }

    public void showRetryDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        // Retry reruns the download for trainQuery; Cancel closes the activity with a toast.
        ad.setTitle("Attention").setMessage("Server Busy. Please retry after some time").setIcon(R.drawable.fare).setPositiveButton("Retry", new RetryListener())
                .setNegativeButton("Cancel", new GiveUpListener())
                .show();
    }

    class GiveUpListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Toast.makeText(TrainSchaduleActivity_rpi.this, "Try again after some time :(", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    class RetryListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            routeTask = new RouteLoadTask();
            routeTask.execute(new String[]{trainQuery});
        }
    }

    /**
     * Raw AsyncTask: doInBackground runs on a worker thread, and onPreExecute and onPostExecute on
     * the UI thread. An instance can execute only once, hence a new task for each retry.
     */
    public class RouteLoadTask extends AsyncTask {
        /**
         * Built when the task is constructed, which happens on the UI thread in onCreate or in the
         * retry listener.
         */
        public ProgressDialog progressDialog = new ProgressDialog(TrainSchaduleActivity_rpi.this);

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchRoute((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        protected String fetchRoute(String... traininfo) {
            // Whatever fetch returns, body or exception text, becomes the result passed to
            // onPostExecute.
            return httpFetcher.fetch("http://railenquiry.in/enquiry/route.php?trainno=" + traininfo[0], "http://railenquiry.in");
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading ...");
            progressDialog.setOnCancelListener(new CancelListener());
            progressDialog.show();
        }

        protected void showResult(String s) {
            progressDialog.dismiss();
            showSchedule(s);

        }

        class CancelListener implements DialogInterface.OnCancelListener {
            public void onCancel(DialogInterface dialog) {
                // After cancel, AsyncTask delivers onCancelled instead of onPostExecute, so
                // showSchedule does not run for this task.
                routeTask.cancel(true);
                httpFetcher.disconnect();
                finish();
            }
        }
    }

    private class StationAdapter extends ArrayAdapter<StationStop> {
        public StationAdapter() {
            // The adapter wraps the activity's stations list itself, so refilling that list
            // changes what it shows.
            super(TrainSchaduleActivity_rpi.this, R.layout.tsd_rpi, stations);
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.tsd_rpi, parent, false);
            }
            // Odd positions get a light tint and even ones are reset to transparent; the reset is
            // needed because recycled views keep the colour of their last row.
            if (position % 2 != 0) {
                view.setBackgroundColor(Color.rgb(243, 234, 243));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            StationStop src = stations.get(position);
            TextView tv = (TextView) view.findViewById(R.id.tvSr);
            // Serial numbers start at 1, so position 0 shows "1".
            tv.setText(((position + 1) + ""));
            tv = (TextView) view.findViewById(R.id.tvStnName);
            tv.setText(src.getStationName());
            tv = (TextView) view.findViewById(R.id.tvStnCode);
            tv.setText(src.getStationCode());
            tv = (TextView) view.findViewById(R.id.tvArr);
            tv.setText(src.getArrival());
            tv = (TextView) view.findViewById(R.id.tvDep);
            tv.setText(src.getDeparture());
            tv = (TextView) view.findViewById(R.id.tvDay);
            tv.setText((src.getDayNo()).toString());
            tv = (TextView) view.findViewById(R.id.tvDistance);
            tv.setText((src.getDistance()).toString());
            return view;

        }

    }
}
