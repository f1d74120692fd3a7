/*
 * Shows deep-sleep time, total sleep time, a quality text and a deep-sleep ratio image, starting
 * from placeholder strings and the first image. onCreate posts mQuery, which broadcasts one sleep
 * query only if the screen is on and this is the top activity; it does not repost. Results arrive
 * through the static setSleepDate, which parses JSON and updates the static views. It therefore
 * depends on onCreate having set those views and instance. back() removes any pending query before
 * finishing.
 */
package com.alpha.app.sleep;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtk.main.Utils;
import com.ztesmart.D1.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SleepActivity extends Activity{
    public static final String TAG = "SleepActivity";
    public static SleepActivity instance=null;
    private TextView mBack;
    static TextView sleep_deeptime;
    static TextView sleep_totaltime;
    static TextView sleep_quality;
    private static ImageView sleepView;
	private Handler mHandler;
	private PowerManager mPowerManager;
	private ActivityManager activityManager;
	private SharedPreferences.Editor mEditor;
	private static SharedPreferences mSharedPreferences;
    /**
     * Index 0 is for an all-zero record; indexes 1 to 10 stand for deep-to-total ratios 0 to 9.
     */
    private static int[] sleep_img={R.drawable.pedo_view,R.drawable.calory_00,R.drawable.calory_02,
    								R.drawable.calory_03,R.drawable.calory_04,R.drawable.calory_05,
    								R.drawable.calory_06,R.drawable.calory_07,R.drawable.calory_08,
    								R.drawable.calory_09,R.drawable.calory_10};
    static ImageView sleep_image;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    instance = this;
	    setContentView(R.layout.sleep);
	    sleep_deeptime =(TextView)findViewById(R.id.sleep_deeptime);
	    sleep_totaltime = (TextView)findViewById(R.id.sleep_totaltime);
	    sleep_quality = (TextView)findViewById(R.id.sleep_quality);
	    sleepView = (ImageView)findViewById(R.id.sleepView);
	    sleep_image=(ImageView)findViewById(R.id.sleep_immage);
	    setOnListener(); 
	    mSharedPreferences = getSharedPreferences("sleep_target", Activity.MODE_PRIVATE);
	    mEditor = mSharedPreferences.edit();
	    mHandler = new Handler();
	    mHandler.post(mQuery);    
	    // Placeholder texts stay until setSleepDate gets parsable data.
	    sleep_quality.setText(instance.getString(R.string.sleep_code_6));
	    sleep_deeptime.setText(instance.getString(R.string.sleep_code_5));
	    sleep_totaltime.setText(instance.getString(R.string.sleep_code_4));
	    sleep_image.setVisibility(View.VISIBLE);
	    sleepView.setBackgroundResource(sleep_img[0]);
	   
	    mPowerManager = (PowerManager)getSystemService(POWER_SERVICE);
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		// Records the top activity's class in the shared Utils field that isMyActivity matches;
		// PedoActivity writes the same field.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Utils.currenClassname = cn.getClassName();
		
	}
	// Asks the watch once for its sleep data
	Runnable mQuery = new Runnable(){
	public void run(){
		Log.e(TAG,"mQuery");
		if(mPowerManager.isScreenOn()&&isMyActivity()){
			try {
				String data = "type22 type22 0 0 %d %s";
				String excmd = "sleep";
				// Gives "type22 type22 0 0 5 sleep", sent as its bytes in EXTRA_DATA.
				data = String.format(data,excmd.length(),excmd);
				Intent it1 = new Intent("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
				it1.putExtra("EXTRA_DATA", data.getBytes());
				sendBroadcast(it1);			
		} catch (Exception  e) {
			e.printStackTrace();
		}
		}
	}
	};
	public void setOnListener() {
	    mBack = (TextView)findViewById(R.id.sleepBack);
	    mBack.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	back();
	        }
	    });

	}
/**
 * Static so it can be called without the activity object, but onCreate must have run. Expects JSON
 * with DeepTime and TotalTime as integer strings of minutes. If parsing fails, the screen is left
 * as it was.
 */
public static void setSleepDate(String json_data){
	String DeepTime="";	
	String TotalTime="";
	try {
	JSONObject jsonObject = getJSON(json_data);
	  DeepTime=jsonObject.getString("DeepTime");
	TotalTime=jsonObject.getString("TotalTime");
	} catch (Exception e){
	 e.printStackTrace();
	 return;
	}
	// Values that are not integer strings make Integer.valueOf throw NumberFormatException here,
	// outside the try.
	double DeepTimeimg=Integer.valueOf(DeepTime).intValue(); 
	double TotalTimeimg=Integer.valueOf(TotalTime).intValue();
	int DeepTimedate=Integer.valueOf(DeepTime);
	 int TotalTimedate=Integer.valueOf(TotalTime);
	// Computed in doubles, then truncated: 90 deep of 300 total gives 3, so image index 4. A total
	// of 0 with nonzero deep gives infinity, cast to Integer.MAX_VALUE, which the next line limits
	// to 9.
	int ratio = (int)(DeepTimeimg / TotalTimeimg * 10);
	// keep the deep-sleep ratio image inside the table
	ratio = Math.min(ratio, sleep_img.length - 2);
	// Both zero gives NaN, cast to 0, but this branch shows image 0 instead of index 1.
	if(TotalTimeimg==0.0&&DeepTimeimg==0.0){
		sleepView.setBackgroundResource(sleep_img[0]);
	}else{
		sleepView.setBackgroundResource(sleep_img[ratio+1]);
	}	
	// Quality bands by total minutes: up to 120, over 120 up to 240, over 240; for example, 300
	// selects sleep_code_3.
	if(TotalTimeimg<=120.0){
		  sleep_quality.setText(instance.getString(R.string.sleep_code_1));	
		}else if((TotalTimeimg>120.0)&&(TotalTimeimg<=240.0)){
			sleep_quality.setText(instance.getString(R.string.sleep_code_2));	
		}else if(TotalTimeimg>240.0){
			sleep_quality.setText(instance.getString(R.string.sleep_code_3));	
		}	
	     // Shown as label:hh:mm, so 90 deep minutes appear as 01:30.
	     sleep_deeptime.setText(instance.getString(R.string.sleep_code_5)+":"+MinTransformation(DeepTimedate));
	     sleep_totaltime.setText(instance.getString(R.string.sleep_code_4)+":"+MinTransformation(TotalTimedate));
	     sleep_image.setVisibility(View.VISIBLE);
	
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back routes through back(); false is returned for every key.
	if(keyCode == KeyEvent.KEYCODE_BACK){
		back();
	}
	return false;
}
public void back(){
	mHandler.removeCallbacks(mQuery);
	instance.finish();
}
	/**
	 * True when the top activity's class name is contained in the stored name; gates mQuery's
	 * broadcast.
	 */
	public boolean isMyActivity(){
		if(activityManager==null)
			activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List <ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
		return Utils.currenClassname.contains(rti.get(0).topActivity.getClassName());
}
/**
 * Throws JSONException for text that is not a JSON object; setSleepDate catches it and returns.
 */
public  static JSONObject getJSON(String json) throws JSONException{
	 
	return new JSONObject(json);
}

 // Formats a minute count as hh:mm
 static String MinTransformation(int i){
 	 // 135 gives 02:15 and 605 gives 10:05; hours of 100 or more print in full, such as 100:00 for
 	 // 6000.
 	 int minutes = i%60; 
 	 int hours = i/60;
 	String hoursText; 
 	 if(hours>=10) {
         hoursText = String.valueOf(hours);}  
 	 	else{
 	 	hoursText = "0" + String.valueOf(hours);
 	} 
 	 	 String minutesText; 
 	 	if(minutes>=10){
 	 	minutesText = String.valueOf(minutes); 
 	 }else{ 
 	 	minutesText = "0" + String.valueOf(minutes); 
 	 } 
 	 return hoursText+":"+minutesText;
 	}

}
