/*
 * Shows the last ten heart-rate readings as a table of time/value text views and a line chart, and
 * keeps them across restarts. onCreate binds the views, restores the stored comma-separated lists
 * through HeartrateXmlTools, and posts a single request broadcast asking for a new reading.
 * Readings arrive as JSON through the static setHeartRateData, which formats the time and hands
 * off to load. load fills the next free slot or, once ten are held, shifts the window left, then
 * redraws and saves. The slot arrays, views, count and chart are static and shared with the live
 * instance, so onCreate must run before any reading is loaded.
 */
package com.alpha.app.heartrate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.mtk.main.Utils;
import com.ztesmart.D1.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat") public class HeartrateActivity extends Activity {
	public static final String TAG = "HeartrateActivity";
	/**
	 * Set in onCreate; the static chart code reads strings through it, and back() finishes it.
	 */
	public static HeartrateActivity instance = null;
	private static LineChart mChart;
	private static HeartrateXmlTools tools;

	/**
	 * Window size; the ten table rows, ten chart points and the ten view id pairs below must all
	 * agree with it.
	 */
	private static final int NUM_HEARTRATE_DATA = 10;

	private PowerManager mPowerManager;
	private ActivityManager activityManager;
	
	/**
	 * Readings in arrival order, index 0 oldest; slots at or past count keep their defaults.
	 */
	static int[] chartHr = new int[NUM_HEARTRATE_DATA];
	static String[] chartTime = new String[NUM_HEARTRATE_DATA];
	/** onCreate fills the slots by index with the table's views. */
	static TextView[] timeTextViews = new TextView[NUM_HEARTRATE_DATA];
	static TextView[] heartrateTextViews = new TextView[NUM_HEARTRATE_DATA];
	private int[] timeViewIds = { R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6, R.id.t7, R.id.t8, R.id.t9, R.id.t10 };
	private int[] heartrateViewIds = { R.id.h1, R.id.h2, R.id.h3, R.id.h4, R.id.h5, R.id.h6, R.id.h7, R.id.h8, R.id.h9, R.id.h10 };
	private TextView mBack;
	private Handler mHandler;
	/**
	 * Scratch buffers for saveHeartrateData, emptied after each save.
	 */
	static String heartrate = "";
	static String time = "";
	/**
	 * Number of filled slots, from 0 up to NUM_HEARTRATE_DATA.
	 */
	static int count = 0;
	private static SharedPreferences mSharedPreferences;
	static ContentResolver contentResolver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.heartrate);

		tools = new HeartrateXmlTools(this);
		for (int i = 0; i < NUM_HEARTRATE_DATA; i++) {
			timeTextViews[i] = (TextView) findViewById(timeViewIds[i]);
			heartrateTextViews[i] = (TextView) findViewById(heartrateViewIds[i]);
		}
		setOnListener();
		mSharedPreferences = getSharedPreferences("heartrate_target", Activity.MODE_PRIVATE);
		mSharedPreferences.edit();
		mChart = (LineChart) findViewById(R.id.chart);
		mHandler = new Handler();
		mHandler.post(mQuery);

		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		contentResolver = getContentResolver();

		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Records the top task's activity class name so that isMyActivity can later compare
		// against it.
		ActivityManager.RunningTaskInfo cinfo = am.getRunningTasks(1).get(0);
		ComponentName comp = cinfo.topActivity;
		Utils.currenClassname = comp.getClassName();
		// Type "0" means nothing has been stored yet. Otherwise the stored comma-separated lists
		// are restored into the chart arrays, table and chart, and both lists need at least count
		// items.
		if (!tools.getType().equals("0")){
			String[] Time = tools.getTime().split(",");
			String[] heartRate = tools.getHeartrate().split(",");
			count = tools.getRecordCount();
			// Logs each restored pair; an index past either list's length throws here first.
			for (int i = 0; i < count; i++){
				System.out.println("baoshan heartRate "+"hrArr.length "+heartRate.length);
				System.out.println("baoshan heartRate "+ heartRate[i]+ " time " + Time[i]);
			}
			for (int i = 0; i < count; i++){
				chartTime[i] = Time[i];
				// Integer.valueOf throws on a non-numeric stored entry, which aborts onCreate.
				chartHr[i] = Integer.valueOf(heartRate[i]);
				timeTextViews[i].setText(String.valueOf(Time[i]));
				heartrateTextViews[i].setText(String.valueOf(heartRate[i]));
			}
			tableDisplay();
		}else{
			count = 0;
		}
	}
	
	public void setOnListener(){
		mBack = (TextView) findViewById(R.id.HrBack);
		mBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	/**
	 * Expects JSON with "HeartRate" and "Time", where Time is in epoch seconds. If parsing fails,
	 * the reading is dropped.
	 */
	public static void setHeartRateData(String json_data) {
		String HeartRate = "";
		String Time = "";
		try {
			JSONObject jsonObject = getJSON(json_data);
			HeartRate = jsonObject.getString("HeartRate");
			Time = jsonObject.getString("Time");
		}catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// shift the timestamp back by eight hours (28800 s) before formatting
		int shiftedTime = Integer.valueOf(Time) - 28800;
		// timeConvert formats the shifted seconds as a clock time.
		load(timeConvert(String.valueOf(shiftedTime)), Integer.valueOf(HeartRate));
	}

	/**
	 * The back key stops the pending query and finishes the activity; false is returned for every
	 * key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}
	
	public void back(){
		// Removing mQuery before finishing keeps a still-queued request from running after the
		// activity is gone.
		mHandler.removeCallbacks(mQuery);
		instance.finish();
	}
	
	public boolean isMyActivity() {
		if(activityManager == null){
			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		}
		List<ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
		// True when the class name recorded in onCreate contains the current top activity's class
		// name.
		return Utils.currenClassname.contains(rti.get(0).topActivity.getClassName());
	}
	
	public static JSONObject getJSON(String json) throws JSONException {
		return new JSONObject(json);
	}

	/**
	 * Plots range[0..count) as points whose x labels run from 1 to count; mChart and instance must
	 * already be set.
	 */
	private static void setData(int count, int[] range) {
		ArrayList<String> xVals = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xVals.add((i + 1) + "");
		}
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		for (int i = 0; i < count; i++) {
			yVals.add(new Entry(range[i], i));
		}

		LineDataSet set1 = new LineDataSet(yVals, instance.getString(R.string.heartrate_code_3));
		set1.enableDashedLine(0f, 0f, 0f); 
		set1.setColor(Color.BLUE);
		set1.setValueTextSize(0f); 
		set1.setCircleColor(Color.BLUE); 
		set1.setLineWidth(1f); 
		set1.setCircleSize(4f); 
		set1.setFillAlpha(65); 
		set1.setFillColor(Color.BLUE); 
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1); 
		LineData data = new LineData(xVals, dataSets);
		mChart.setData(data);
	}
	
	static String timeConvert(String beginDate){
		SimpleDateFormat sdf;
		// Uses 24-hour HH:mm only when the system 12/24 setting is exactly "24"; null or "12" give
		// hh:mm with AM/PM.
		String strTimeFormat = Settings.System.getString(contentResolver, Settings.System.TIME_12_24);
		TimeZone tz = TimeZone.getDefault();
		if("24".equals(strTimeFormat)){
			sdf = new SimpleDateFormat("HH:mm");
		} else{
			sdf = new SimpleDateFormat("hh:mm a");
		}
		sdf.setTimeZone(tz);
		// Appending "000" turns epoch seconds into milliseconds, e.g. "1700" becomes 1700000 ms.
		return sdf.format(new Date(Long.parseLong(beginDate+"000")));
	}
	
	/**
	 * Posted once from onCreate and never reposted; it asks for a reading only while the screen is
	 * on and the recorded activity is on top.
	 */
	Runnable mQuery = new Runnable() {
		public void run() {
			Log.e(TAG,"mQuery");
			if(mPowerManager.isScreenOn()){
				if (isMyActivity()){
					try{
						// Builds "type23 type23 0 0 9 heartrate", where 9 is the length of
						// "heartrate", and broadcasts it as bytes.
						String str = String.format("type23 type23 %d %d %d %s", 0, 0, "heartrate".length(), "heartrate");
						Intent intent = new Intent("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
						intent.putExtra("EXTRA_DATA", str.getBytes());
						sendBroadcast(intent);
					}catch (Exception e){
						e.printStackTrace();
					}
					mChart.invalidate();
				}
			}
		}		
	};
	
	/**
	 * Shifts the values one place toward index 0, dropping index 0 and putting heartRate last. For
	 * example, [a,b,...,j] plus k gives [b,...,j,k].
	 */
	public static void tableUpdateHr(int heartRate) {
		int[] brr = new int[NUM_HEARTRATE_DATA];
		// Each pass copies slot i into i-1; slot 9 is rewritten with the new value on every pass,
		// so it ends up holding it.
		for (int i = NUM_HEARTRATE_DATA - 1; i >= 1; i--) {
			brr[NUM_HEARTRATE_DATA - 1] = heartRate;
			brr[i - 1] = chartHr[i];
		}
		chartHr = brr;
	}

	/**
	 * Same left shift as tableUpdateHr, applied to the time labels.
	 */
	public static void tableUpdateTime(String time) {
		String[] brr = new String[NUM_HEARTRATE_DATA];
		for (int i = NUM_HEARTRATE_DATA - 1; i >= 1; i--) {
			brr[NUM_HEARTRATE_DATA - 1] = time;
			brr[i - 1] = chartTime[i];
		}
		chartTime = brr;
	}

	/**
	 * Joins the first count slots with commas and drops the trailing comma, e.g. count 2 with 72
	 * and 80 stores "72,80". count must be at least 1, or substring(0, -1) throws.
	 */
	static void saveHeartrateData(){
		for (int i = 0; i < count; i++) {
			heartrate += chartHr[i] + ",";
		}
		for (int i = 0; i < count; i++) {
			time += chartTime[i] + ",";
		}
		tools.setHeartrate(heartrate.substring(0, heartrate.length() - 1));
		tools.setTime(time.substring(0, time.length() - 1));
		tools.setRecordCount(count);		
		heartrate = "";
		time = "";
	}
	/**
	 * Adds one reading. The first stored reading (type "0") goes in slot 0 and sets type to "1".
	 * Later readings go in at index count, or shift the whole window left once ten are held. Each
	 * path redraws the chart and saves both lists.
	 */
	static void load(String Time,int HeartRate) {
		if(tools.getType().equals("0")){
			chartTime[0] = Time;
			chartHr[0] = HeartRate;
			timeTextViews[0].setText(String.valueOf(chartTime[0]));
			heartrateTextViews[0].setText(String.valueOf(chartHr[0]));
			tableDisplay();
			count = 1;
			tools.setType("1");
			saveHeartrateData();
		}else{
			if (count >= NUM_HEARTRATE_DATA){
				tableUpdateHr(HeartRate);
				tableUpdateTime(Time);
				for (int i = 0; i < NUM_HEARTRATE_DATA; i++) {
					timeTextViews[i].setText(String.valueOf(chartTime[i]));
					heartrateTextViews[i].setText(String.valueOf(chartHr[i]));
				}
				// Once the window is full, count stays at ten.
				count = NUM_HEARTRATE_DATA;
			}else{
				chartTime[count] = Time;
				chartHr[count] = HeartRate;
				timeTextViews[count].setText(String.valueOf(chartTime[count]));
				heartrateTextViews[count].setText(String.valueOf(chartHr[count]));
				count++;
			}
			tableDisplay();
			saveHeartrateData();
		}
	}
	
	static void tableDisplay() {
		mChart.setDrawGridBackground(false);
		mChart.setNoDataText(instance.getString(R.string.heartrate_code_2));
		mChart.setDescription(instance.getString(R.string.heartrate_code_1));
		mChart.setHighlightEnabled(true);
		mChart.setTouchEnabled(true);
		mChart.setPinchZoom(true);
		mChart.setBackgroundColor(Color.TRANSPARENT);
		mChart.setHighlightIndicatorEnabled(false);
		// Always plots all ten slots, so unfilled slots appear as zero-valued points.
		setData(chartHr.length, chartHr);
		// Animates the x axis over 3000 ms.
		mChart.animateX(3000);
	}
}
