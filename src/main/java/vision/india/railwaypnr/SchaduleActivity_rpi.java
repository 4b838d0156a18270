/*
 * Checks that the train number typed in a clearable field has five characters, then opens the
 * schedule screen with it as the "mess" extra. When created, the screen lists the keys saved in
 * the TSA preferences, and tapping one opens the schedule screen with that key instead. The clear
 * button wipes the TSA store and closes this screen. When nothing is stored, the button is hidden
 * and the heading is blanked.
 */
package vision.india.railwaypnr;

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
import android.widget.TextView;

import vision.com.railwaypnr.R;

/**
 * Train number entry for the schedule, with the history of trains cached by
 * TrainSchaduleActivity_rpi.
 */
public class SchaduleActivity_rpi extends AppCompatActivity {
    private ListView scheduleList;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schadule_rpi);
        loadScheduleHistory();
        setupToolbar();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Train Schedule");
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void funGetSchedule(View view) {
        ClearableEditText etxtTrain = (ClearableEditText) findViewById(R.id.tvTrno);
        // Only the length is checked, so any five characters pass. For example, "12616" opens the
        // schedule, while "1261" sets the error on the field and starts nothing.
        if (etxtTrain.getText().toString().length() != 5) {
            etxtTrain.setError("Enter Valid 5 digit Train No");
        } else {
            showSchedule(etxtTrain.getText().toString());
        }
    }

    public void loadScheduleHistory() {
        // Key "id" of "TSA" holds every cached key, "<trainno>- <trainname>", joined by '^'.
        SharedPreferences pref = getSharedPreferences("TSA", MODE_PRIVATE);
        String saved = pref.getString("id", null);
        Button btnClear = (Button) findViewById(R.id.btnClear);
        TextView fHead = (TextView) findViewById(R.id.fHead);
        if (saved != null) {
            // The separator is escaped because split takes a regular expression, in which a bare ^
            // is an anchor. A single saved key gives a one-item list.
            String s[] = saved.split("\\^");
            btnClear.setVisibility(View.VISIBLE);
            fHead.setText("Schedule History");
            ArrayAdapter<String> arr = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, s);
            // The list and its click listener are set up only when history exists; with no
            // history, scheduleList stays null and the list has no items to tap.
            scheduleList = (ListView) findViewById(R.id.Tsa_list);
            scheduleList.setAdapter(arr);
            scheduleList.setOnItemClickListener(new ScheduleItemClickListener());
        } else {
            btnClear.setVisibility(View.INVISIBLE);
            fHead.setText("");
        }
    }

    class ScheduleItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
            // The cache key holds a dash, so the schedule screen reads it from the cache.
            showSchedule((String) scheduleList.getItemAtPosition(index));
        }
    }

    public void showSchedule(String message) {
        Intent in = new Intent(this, TrainSchaduleActivity_rpi.class);
        in.putExtra("mess", message);
        startActivity(in);
    }

    public void funClear(View view) {
        SharedPreferences pref = getSharedPreferences("TSA", MODE_PRIVATE);
        // clear() removes every key in the TSA store, not just the id list. Finishing afterwards
        // avoids leaving the stale list on screen.
        pref.edit().clear().commit();
        finish();
    }
}
