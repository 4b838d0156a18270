/*
 * Shows the trains found between two stations and lets the user act on one of them. The list comes
 * from a caret- and tilde-delimited reply passed in the launching intent. onCreate splits the
 * reply into a header segment and one TrainRecord per later segment, sorts them, and binds them to
 * the list through TbsAdapter, which reads the same results list. A row tap stores the chosen
 * train number, stations, first running date and class in fields, then opens a choice dialog whose
 * listener passes those fields on to the schedule, seat, live or fare screen. formatDays and
 * formatClasses turn flag strings into the labels used for display and for picking the date and
 * class.
 */
package vision.india.railwaypnr;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import vision.com.railwaypnr.R;

public class TbsResultActivity_rpi extends AppCompatActivity {
	private Toolbar toolbar;
	String fromStation="";
	/**
	 * Backing list for TbsAdapter. It is filled and sorted in onCreate before the adapter exists,
	 * and the click handler indexes it by list position.
	 */
	private List<TrainRecord> results = new ArrayList<TrainRecord>();
	/**
	 * baseDate is the search date from the intent. travelDate is recomputed from it on each row
	 * tap and sent to the seat and fare screens.
	 */
	Date travelDate,baseDate;
	/**
	 * Selection state written by ItemClickListener and read by the open methods, so a row must be
	 * tapped before any dialog option runs.
	 */
	String toStation="",selectedTrainNo,travelClass;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseDate=null;
		travelDate=baseDate;
		travelClass="";
		selectedTrainNo="";
		setContentView(R.layout.activity_tbs_result_rpi);
		setupToolbar();
		Intent intent=getIntent();
		// Matches the d/M/yyyy text sent by the search screen. If parsing fails, the exception is
		// swallowed and baseDate stays null.
		SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
		String messg=intent.getStringExtra("mess");
		try {
			baseDate = sdf.parse(intent.getStringExtra("date"));

		}catch(Exception ex){}
		// Segments are separated by '^' and fields within a segment by '~'. A reply with no '^' is
		// handled as an error in the else branch below.
		String[] trains=messg.split("\\^");
		if(trains.length>1){
		for(int i=0;i<trains.length;i++){
			// Each train segment needs at least 33 fields, since index 32 is read.
			String[] train=trains[i].split("~");
			// The first segment is a header: fields 1 to 4 fill the title line, and it adds no
			// train.
			if(i==0) 	((TextView) findViewById(R.id.header)).setText("Trains Between Station "+train[2]+"- "+train[1]+" to "+train[4]+"- "+train[3]);
		else
			results.add(
					new TrainRecord(train[0],
							train[1],
							train[32],
							train[13],
							train[6],
							train[7],
							train[10],
							train[8],
							train[9],
							train[11],
							train[12],
							train[2]+"- "+train[3],
							train[4]+"- "+train[5],
							train[21]
					));


		}
			// Orders rows by comparing the getFare() strings as text, so for example "9" sorts
			// after "10".
			Collections.sort(results, new ScheduleComparator());
		// The adapter shows results in list order, so it is attached only after sorting.
		setupAdapter();
		setupListView();
			Toast.makeText(this, "Click on Train to get more details", Toast.LENGTH_LONG).show();

		}else {
			Toast.makeText(this, "Error- plz try after some time", Toast.LENGTH_LONG).show();
			// Closes the screen when the reply held no train segments.
			finish();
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

	private void setupListView(){
		ListView lv = (ListView) findViewById(R.id.TBS_list);
		lv.setOnItemClickListener(new ItemClickListener());

	}

	class DialogOptionListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Maps the tapped position to a screen: 0 schedule, 1 seat, 2 live, 3 fare. Any other
			// index only dismisses the dialog.
			if (which == 0)

				openScheduleActivity(selectedTrainNo);
			else if (which == 1)

				openSeatActivity();
			else if (which == 2)

				openLiveTrainActivity();
			else if (which == 3)

				openFareActivity();

			dialog.dismiss();
		}

	}
	public void showSearchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Search For");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_dropdown_item, getResources().getStringArray(R.array.entries_list_preference_Search));
		// Item 0 starts checked, but nothing opens until the user taps an item, which fires
		// DialogOptionListener.
		builder.setSingleChoiceItems(adapter, 0, new DialogOptionListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
			TrainRecord result = results.get(i);
			selectedTrainNo=result.getTrainNo();
			// These take the second part of the row's from and to texts, and go to the seat and
			// fare screens as fST and tST.
			fromStation=result.getClassCode();
			toStation=result.getBoardingPoint();
			String days=formatDays(result.getDate());
			 // Starts again from baseDate on every tap, so day shifts from an earlier tap don't
			 // add up.
			 travelDate=baseDate;
			// "EEE" in English is matched against the English abbreviations from formatDays.
			String dd = new SimpleDateFormat("EEE", Locale.ENGLISH).format(travelDate);
			// Move forward up to six days until the train runs on that weekday
			for(int a=0;a<6;a++){
			// Example: the base date is a Wednesday and days is "Fri Sun". Wed and Thu miss, so
			// travelDate ends two days later on the Friday. If days is empty, six steps leave it
			// at the base date plus six days.
			if(!days.contains(dd)){
				// Adds 24 hours.
				travelDate=new Date(travelDate.getTime() + DateUtils.DAY_IN_MILLIS);
				 dd = new SimpleDateFormat("EEE", Locale.ENGLISH).format(travelDate);

			}else break;}

			// Keeps the first of SL, 3A, CC, 2S, 3E that the train offers, so "2A 3A SL " gives
			// "SL". If none match, travelClass stays the whole list, such as "1A 2A ".
			travelClass=formatClasses(result.getStatus());
			if(travelClass.contains("SL"))
				travelClass="SL";
			else if(travelClass.contains("3A"))
				travelClass="3A";
			else if(travelClass.contains("CC"))
				travelClass="CC";
			else if(travelClass.contains("2S"))
				travelClass="2S";
			else if(travelClass.contains("3E"))
				travelClass="3E";
			showSearchDialog();

		}
	}
	/**
	 * Needs a prior row tap so that travelDate is set. The date goes out in the same d/M/yyyy form
	 * as the incoming one.
	 */
	public void openSeatActivity() {
		Intent intent1 = new Intent(this, SeatMainActivity_rpi.class);
		intent1.putExtra("mess", selectedTrainNo);
		intent1.putExtra("fST", fromStation);
		intent1.putExtra("tST", toStation);
		SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
		String strDate = sdf.format(travelDate);
		intent1.putExtra("date", strDate);
		intent1.putExtra("cl", travelClass);
		startActivity(intent1);
	}
	/**
	 * Sends the same extras as openSeatActivity, to the fare screen.
	 */
	public void openFareActivity() {
		Intent intent1 = new Intent(this, FareMainActivity_rpi.class);
		intent1.putExtra("mess", selectedTrainNo);
		intent1.putExtra("fST", fromStation);
		intent1.putExtra("tST", toStation);
		SimpleDateFormat sdf = new SimpleDateFormat("d/M/yyyy");
		String strDate = sdf.format(travelDate);
		intent1.putExtra("date", strDate);
		intent1.putExtra("cl", travelClass);
		startActivity(intent1);
	}
	 /**
	  * Only the train number is passed, under the same "mess" key the other screens use.
	  */
	 public void openScheduleActivity(String messg) {
		 Intent intent1 = new Intent(this, TrainSchaduleActivity_rpi.class);
		 intent1.putExtra("mess", messg);
		 startActivity(intent1);
	 }
	public void openLiveTrainActivity() {
		Intent intent1 = new Intent(this, LiveTrainMainActivity_rpi.class);
		intent1.putExtra("mess", selectedTrainNo);
		startActivity(intent1);
	}

	/**
	 * Raw Comparator, so compare casts both objects to TrainRecord; any other element type would
	 * throw ClassCastException.
	 */
	class ScheduleComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			return compareByDepartureTime((TrainRecord) lhs, (TrainRecord) rhs);
		}

		public int compareByDepartureTime(TrainRecord lhs, TrainRecord rhs) {
			return lhs.getFare().compareTo(rhs.getFare());
		}
	}
	private void setupAdapter() {
		ListView lv = (ListView) findViewById(R.id.TBS_list);
		lv.setAdapter(new TbsAdapter());
	}

	private class TbsAdapter extends ArrayAdapter<TrainRecord> {
		public TbsAdapter() {
			super(TbsResultActivity_rpi.this, R.layout.tbs_result_rpi, results);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tbs_result_rpi,parent, false);
				
			}
			// Odd rows get a tint and even rows are reset to transparent. The reset is needed
			// because convertView may be a recycled row that was tinted.
			if (position % 2 != 0) {
				convertView.setBackgroundColor(Color.rgb(243, 234, 243));
				// #f3eaf3
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			// Reads from results, the same list given to the super constructor, so the position
			// matches the adapter's item.
			TrainRecord tData = results.get(position);
			TextView trainNo = (TextView) convertView.findViewById(R.id.tvtnum);
			trainNo.setText(tData.getTrainNo());
			TextView trainName = (TextView) convertView.findViewById(R.id.tvtname);
			trainName.setText(tData.getFromCode()+"- "+formatClasses(tData.getStatus()));
			TextView frm = (TextView) convertView.findViewById(R.id.tvttype);
			frm.setText(tData.getToCode());
			TextView dor = (TextView) convertView.findViewById(R.id.tvtdor);
			String days = formatDays(tData.getDate());
			// Only an all-seven flag string yields this exact text, because "Sun" is the last
			// label and carries no trailing space.
			if(days.equals("Mon Tue Wed Thu Fri Sat Sun"))	days = "Run Daily";
			dor.setText(days);

			TextView froms = (TextView) convertView.findViewById(R.id.tvtfrm);
			froms.setText(tData.getTime()+"- "+tData.getClassCode());

			TextView depf = (TextView) convertView.findViewById(R.id.tvtdepf);
			depf.setText(tData.getFare());
			TextView to = (TextView) convertView.findViewById(R.id.tvtto);
			to.setText(tData.getQuota()+"- "+tData.getBoardingPoint());

			TextView arrv = (TextView) convertView.findViewById(R.id.tvtarrt);
			arrv.setText(tData.getPassengerName());
			TextView jtime = (TextView) convertView.findViewById(R.id.tvtjtime);
			jtime.setText(tData.getCoach());
			TextView src = (TextView) convertView.findViewById(R.id.tvtsrc);
			src.setText(tData.getBookingStatus());
			TextView dstn = (TextView) convertView.findViewById(R.id.tvtdstn);
			dstn.setText(tData.getCurrentStatus());
			return convertView;
		}

		
	};
	// Turns a string of '1'/'0' flags (Monday first) into day names
	private String formatDays(String dayStr) {
		// Index 1 is read as Monday and index 7 as Sunday. split("") gives no leading empty
		// string, so a placeholder goes before the flags.
		String[] day = (" " + dayStr).split("");

		// Example: "1010100" gives "Mon Wed Fri ". dayStr needs at least seven characters, or
		// day[7] is out of range.
		String s = "";
		if (day[1].equals("1"))
			s = s + "Mon ";
		if (day[2].equals("1"))
			s = s + "Tue ";
		if (day[3].equals("1"))
			s = s + "Wed ";
		if (day[4].equals("1"))
			s = s + "Thu ";
		if (day[5].equals("1"))
			s = s + "Fri ";
		if (day[6].equals("1"))
			s = s + "Sat ";
		if (day[7].equals("1"))
			s = s + "Sun";

		return s;
	}
	// Turns a string of '1'/'0' flags into class codes
	private String formatClasses(String classesStr){
		// Reads indices 1 to 8, after a placeholder as in formatDays; index 5 (FC) is never read.
		String[] cls = (" " + classesStr).split("");
		// Example: "01100010" gives "2A 3A 2S ". classesStr needs at least eight characters, or
		// cls[8] is out of range.
		String s="";
		if(cls[1].equals("1"))
			s = s + "1A ";
		if(cls[2].equals("1"))
			s = s + "2A ";
		if(cls[3].equals("1"))
			s = s + "3A ";
		if(cls[4].equals("1"))
			s = s + "CC ";
		if(cls[6].equals("1"))
			s = s + "SL ";
		if(cls[7].equals("1"))
			s = s + "2S ";
		if(cls[8].equals("1"))
			s = s + "3E";
		return s;
	}

}
