/*
 * Collects a from station, a to station and a travel date, fetches the trains between them over
 * HTTP, and hands the raw reply to TbsResultActivity_rpi. searchTrains checks the two fields,
 * reduces each to a code, builds trainsUrl and runs a FetchTrainsTask. The task's showResult picks
 * an error dialog, a retry dialog or the result screen from the reply text. When ads are on and an
 * interstitial is loaded, searchTrains shows the ad instead, and the same search runs from
 * onAdClosed, which then loads the next ad. An intent with auto set to "1" fills both fields and
 * searches at once.
 */
package vision.india.railwaypnr;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.URLEncoder;
import java.util.Calendar;

import vision.com.railwaypnr.R;

public class TrainBtwStationActivity_rpi extends AppCompatActivity {
	private Context context, appContext;
	private Activity activity;
	DatePickerDialog datePicker;
	TextView dateView;
	/**
	 * One fetcher is shared by every task, so cancelling through the progress dialog disconnects
	 * whichever fetch is running.
	 */
	HttpFetcher fetcher = new HttpFetcher();

	private InterstitialAd interstitialAd;
	private AdView adView;
	/**
	 * The latest task. RetryClickListener replaces it and CancelListener cancels it.
	 */
	FetchTrainsTask fetchTask;
	/**
	 * Last query URL built, reused by the Retry button.
	 */
	String trainsUrl = "";
	private void loadAdRequest() {
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

		interstitialAd.loadAd(adRequest);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_train_btw_station_rpi);
		context = this;
		activity = this;
		appContext = this.getApplicationContext();

		// Created even when ads are off so that searchTrains can call isLoaded. Without an ad unit
		// and a load it never reports loaded, so searches then run directly.
		interstitialAd = new InterstitialAd(this);
		if (AdConfig.adsEnabled) {
			try {

				adView = (AdView) findViewById(R.id.adView);

				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				// Replaces the instance above with one that gets the ad unit id and the close
				// listener.
				interstitialAd = new InterstitialAd(this);
				interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						ClearableEditText StnCodeF = (ClearableEditText) findViewById(R.id.stnCodeF);
						ClearableEditText StnCodeT = (ClearableEditText) findViewById(R.id.stnCodeT);
						// Repeats the checks and URL building of searchTrains, because showing the
						// ad there skipped the search. The two copies must stay in step.
						if (StnCodeF.getText().toString().length() < 2)
							StnCodeF.setError("Enter valid Station");
						else if (StnCodeT.getText().toString().length() < 2)
							StnCodeT.setError("Enter valid Station");
						else {
							// A text like "ABC - XYZ" splits in two, and the part after the dash,
							// "XYZ", is used. Text with no dash, or with more than one, falls back
							// to the first part trimmed.
							String[] ss = StnCodeF.getText().toString().split("-");
							String[] tt = StnCodeT.getText().toString().split("-");
							String from = "";
							if (ss.length == 2)
								from = ss[1].trim();
							else
								from = ss[0].trim();
							String to = "";
							if (tt.length == 2)
								to = tt[1].trim();
							else
								to = tt[0].trim();
							trainsUrl = "http://erail.in/rail/getTrains.aspx?Station_From="
									+ URLEncoder.encode(from) + "&Station_To=" + URLEncoder.encode(to)
									+ "&DataSource=0&Language=0&Cache=true";
							fetchTask = new FetchTrainsTask();
							fetchTask.execute(new String[] { trainsUrl });
						}
						// Loads the next interstitial after each close, so a later search may show
						// an ad again.
						loadAdRequest();
					}
				});
				// Any failure during ad setup is caught, so the form still works without ads.
				loadAdRequest();
			} catch (Exception ex) {

			}
		}


		populateStationSpinners();
		setupDatePicker();
		setupToolbar();
		Intent intent = getIntent();
// Errors while pre-filling are ignored, leaving the form for manual entry.
try{
		// Auto mode fills F and T from the intent and searches immediately, which may show an ad
		// first.
		if (intent.getStringExtra("auto") != null
				&& intent.getStringExtra("auto").equals("1")) {
	
			ClearableEditText StnT = (ClearableEditText) findViewById(R.id.stnCodeT);
			ClearableEditText StnF = (ClearableEditText) findViewById(R.id.stnCodeF);
			StnF.setText(intent.getStringExtra("F"));
			StnT
			.setText(intent.getStringExtra("T"));

			searchTrains();


		}}catch(Exception ex){}
		

	}
	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Train Availability");
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void setupDatePicker() {
		final Calendar c = Calendar.getInstance();
		dateView = (TextView) findViewById(R.id.tvDate);
		// Calendar.MONTH is zero-based, hence the +1. The d/M/yyyy text matches the pattern
		// TbsResultActivity_rpi parses.
		dateView.setText(c.get(Calendar.DAY_OF_MONTH) + "/"
				+ (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
		dateView.setOnClickListener(new DateClickListener(c));
	}

	class DateClickListener implements View.OnClickListener {
		/**
		 * Captured once in setupDatePicker and never updated, so the picker always opens at that
		 * day, not at the last picked date.
		 */
		final Calendar cal;

		DateClickListener(Calendar c) {
			cal = c;
		}

		class DateSetListener implements DatePickerDialog.OnDateSetListener {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				dateView.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/"
						+ year);
			}
		}

		@Override
		public void onClick(View v) {
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH);
			int d = cal.get(Calendar.DAY_OF_MONTH);
			datePicker = new DatePickerDialog(TrainBtwStationActivity_rpi.this,
					new DateSetListener(), y, m, d);
			datePicker.show();
		}
	}

	public void openResultActivity(String messg) {
		Intent intent1 = new Intent(this, TbsResultActivity_rpi.class);
		intent1.putExtra("mess", messg);
		dateView = (TextView) findViewById(R.id.tvDate);
		// Passes the displayed date text as is. The result screen reads this extra and parses it
		// as d/M/yyyy.
		intent1.putExtra("date", dateView.getText());
		
		startActivity(intent1);
	}

	public void populateStationSpinners() {
		ClearableEditText acTextView1 = (ClearableEditText) findViewById(R.id.stnCodeF);
		ClearableEditText acTextView2 = (ClearableEditText) findViewById(R.id.stnCodeT);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.spinner_dropdown_item,
				getResources().getStringArray(R.array.station_codes));
		// Both fields share one adapter over the station_codes array.
		acTextView1.setAdapter(adapter);

		acTextView2.setAdapter(adapter);
	}

	public void getTrainsBtwStn(View v) {
		searchTrains();
	}
	private Toolbar toolbar;
	public void searchTrains() {

		if( interstitialAd.isLoaded()) {

			interstitialAd.show();

		} else {
			ClearableEditText StnCodeF = (ClearableEditText) findViewById(R.id.stnCodeF);
			ClearableEditText StnCodeT = (ClearableEditText) findViewById(R.id.stnCodeT);
			// Fewer than two characters marks the first failing field with an error and skips the
			// search.
			if (StnCodeF.getText().toString().length() < 2)
				StnCodeF.setError("Enter valid Station");
			else if (StnCodeT.getText().toString().length() < 2)
				StnCodeT.setError("Enter valid Station");
			else {
				String[] ss = StnCodeF.getText().toString().split("-");
				String[] tt = StnCodeT.getText().toString().split("-");
				String from = "";
				if(ss.length==2)
					from = ss[1].trim();
				else
					from = ss[0].trim();
				String to = "";
				if(tt.length==2)
					to = tt[1].trim();
				else
					to= tt[0].trim();
				trainsUrl = "http://erail.in/rail/getTrains.aspx?Station_From="
						+ URLEncoder.encode(from) + "&Station_To="
						+ URLEncoder.encode(to) + "&DataSource=0&Language=0&Cache=true";
				fetchTask = new FetchTrainsTask();
				fetchTask.execute(new String[] { trainsUrl });

			}

		}

	}
	class RetryClickListener implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// An AsyncTask instance can run only once, so retry builds a new task for the saved
			// trainsUrl.
			fetchTask = new FetchTrainsTask();
			fetchTask.execute(new String[] {trainsUrl });

		}

	}
	public void showServerBusyDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Attention").setMessage("Server Busy. Please retry after some time");
                  
		
		builder.setIcon(R.drawable.fare).setPositiveButton("Retry", new RetryClickListener()).show();
	}
	public void showErrorDialog(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Attention").setMessage(message)

		.setIcon(R.drawable.fare).setPositiveButton("Close", new ErrorDialogListener()).show();

	}
	class ErrorDialogListener implements DialogInterface.OnClickListener {

		/**
		 * Nothing to do here; the dialog closes itself when its button is pressed.
		 */
		@Override
		public void onClick(DialogInterface dialog, int which)

		{

		}

	}
	public class FetchTrainsTask extends AsyncTask<String, Void, String> {
		/**
		 * Built along with the task on the UI thread, so each task has its own progress dialog.
		 */
		public ProgressDialog progressDialog = new ProgressDialog(
				TrainBtwStationActivity_rpi.this);

		@Override
		protected String doInBackground(String... params) {
			return fetchTrains(params);
		}

		@Override
		protected void onPostExecute(String xml) {
			showResult(xml);
		}

		/**
		 * Runs on the background thread. The reply string is handed to onPostExecute unchanged.
		 */
		protected String fetchTrains(String... params) {
			String result = fetcher.fetch(params[0], "http://erail.in");
			return result;
		}

		class CancelListener implements DialogInterface.OnCancelListener {

			@Override
			public void onCancel(DialogInterface dialog) {

				// Drops the connection and cancels the task held in fetchTask, so onPostExecute
				// does not run for it.
				fetcher.disconnect();
				fetchTask.cancel(true);

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog.setMessage("Loading ...");
			progressDialog.setOnCancelListener(new CancelListener());
			progressDialog.show();

		}

		protected void showResult(String fetchResult) {
			// Stops before touching the dialog or the reply if the user cancelled.
			if (isCancelled())
				return;

			progressDialog.dismiss();

			// Checks run in order: first the no-trains text, then "station not found", shown with
			// '~' removed. A reply with a '^' then goes to the result screen, and anything else is
			// treated as a busy server with a Retry button.
			if (fetchResult.contains("No direct trains found")) {
				showErrorDialog("No direct trains found");
			} else if (fetchResult.contains("station not found")) {
				showErrorDialog(fetchResult.replace("~", ""));
			} else if (fetchResult.split("\\^").length>1){
				openResultActivity(fetchResult);
			}  else {
				showServerBusyDialog();
			}
		}

	}

}
