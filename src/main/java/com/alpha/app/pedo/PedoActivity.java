/*
 * Shows step count, distance and calorie figures with looping animations. While the screen is on
 * and this is the top activity, mQuery broadcasts a pedometer query every 3 seconds. Incoming
 * counts reach the screen through the static setSteps. It reads the static views, the preferences
 * and the instance set in onCreate, so it works only after onCreate has run. Distance and calories
 * come from the step count plus the step length and weight that PedoSet writes to the same
 * "pedo_target" preferences. Utils.currenClassname, set at the end of onCreate, is what
 * isMyActivity later compares the top activity against.
 */
package com.alpha.app.pedo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtk.main.Utils;
import com.ztesmart.D1.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class PedoActivity extends Activity{
    public static final String TAG = "PedoActivity";
    public static PedoActivity instance=null;
    private TextView mBack;
    private TextView mSet;
	private static TextView mStep;
	private static TextView mCalory;
	private static TextView mDistance;
	private static TextView mDistanceUnit;
	private ImageView mStepIV;
	private ImageView mCaloryIV;
	private ImageView mDistanceIV;
	private AnimationDrawable mStepsDrawable;
	private AnimationDrawable mDistanceDrawable;
	private AnimationDrawable mCaloryDrawable;
	
	private Handler mHandler;
	private static SharedPreferences mSharedPreferences;
	private PowerManager mPowerManager;
	private ActivityManager activityManager;
	private SharedPreferences.Editor mEditor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Set before anything else so the static setSteps can reach resources through it.
	    instance = this;
	    setContentView(R.layout.pedo);
	    
	    mStep =(TextView)findViewById(R.id.steps);
	    mCalory = (TextView)findViewById(R.id.calory);
	    mDistance = (TextView)findViewById(R.id.distances);
	    mDistanceUnit = (TextView)findViewById(R.id.dUnit);
	    mStepIV = (ImageView)findViewById(R.id.stepView);
	    mCaloryIV = (ImageView)findViewById(R.id.cView);
	    mDistanceIV = (ImageView)findViewById(R.id.dView);
	    
	    setOnListener();
	    
	    mSharedPreferences = getSharedPreferences("pedo_target", Activity.MODE_PRIVATE);
	    mEditor = mSharedPreferences.edit();
	    
	    mHandler = new Handler();
	    // Posted before mPowerManager is assigned below, but it runs only after onCreate returns
	    // on this thread, by which time the field is set.
	    mHandler.post(mQuery);
		
		// Each icon's drawable must be an AnimationDrawable in the layout, or these casts throw
		// ClassCastException.
		mStepsDrawable = (AnimationDrawable) mStepIV.getDrawable();
		mStepsDrawable.start();
		mDistanceDrawable = (AnimationDrawable) mDistanceIV.getDrawable();
		mDistanceDrawable.start();
		mCaloryDrawable = (AnimationDrawable) mCaloryIV.getDrawable();
		mCaloryDrawable.start();
	    
		mPowerManager = (PowerManager)getSystemService(POWER_SERVICE);
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		// Records the class name of the top task's activity for isMyActivity to match against;
		// SleepActivity overwrites the same shared field.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		Utils.currenClassname = cn.getClassName();
		
	}
	// Polls the watch for pedometer data every 3 seconds while this screen is visible
	Runnable mQuery = new Runnable(){
	public void run(){
		Log.e(TAG,"mQuery");
		if(mPowerManager.isScreenOn()&&isMyActivity()){
			try {
				String data = "type21 type21 0 0 %d %s";
				String excmd = "pedometer";
				// With the 9-letter command this yields "type21 type21 0 0 9 pedometer", sent as
				// its bytes in EXTRA_DATA.
				data = String.format(data,excmd.length(),excmd);
				Intent it1 = new Intent("com.mtk.ACTION_BLUETOOTH_SEND_EXCD_CMD");
				it1.putExtra("EXTRA_DATA", data.getBytes());
				sendBroadcast(it1);
				mStep.invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		// Reschedules whether or not a request went out, so polling continues until back() or
		// onDestroy removes this callback.
		mHandler.postDelayed(mQuery,3000);
	}
	};
	public void setOnListener() {
	    mBack = (TextView)findViewById(R.id.pedoBack);
	    mBack.setOnClickListener(new View.OnClickListener() {
	        
	        @Override
	        public void onClick(View v) {
	        	back();
	        }
	    });
	    mSet = (TextView)findViewById(R.id.pedoSet);
        mSet.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The dialog edits the same preferences and editor that setSteps reads, so saved
                // values affect the next count shown.
                PedoSet pedoSet = new PedoSet(PedoActivity.this,mSharedPreferences,mEditor);
                pedoSet.show();
                pedoSet.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                
            }
        });
	}
/**
 * Precondition: step is a plain decimal integer, or Integer.valueOf throws NumberFormatException.
 * Distance is stored step length (default 175) × 0.45 × steps / 100000. Below 1 it is shown ×1000
 * with the metre unit, otherwise with the km unit. Example: 175 and 2000 steps give 1.575, shown
 * as 1.6 km; 1000 steps give 0.7875, shown as 787.5 m.
 */
public static void setSteps(String step){
	DecimalFormat df = new DecimalFormat("#0.0");
	df.setRoundingMode(RoundingMode.HALF_UP);
	DecimalFormat cf = new DecimalFormat("#0.0");
	cf.setRoundingMode(RoundingMode.HALF_UP);
	int num = Integer.valueOf(step);
	mStep.setText(num+"");
	double distance = mSharedPreferences.getFloat("StepLengthValue", 175)*0.45*num/100000;
	if(distance<1){
		mDistanceUnit.setText(instance.getResources().getString(R.string.pedo_m_unit));
		mDistance.setText(df.format(distance*1000));
	}else{
		mDistanceUnit.setText(instance.getResources().getString(R.string.pedo_km_unit));
		mDistance.setText(df.format(distance));
	}
	// Calories use the unscaled distance, so 1.575 with weight 50 gives 1.575 × 50 × 1.036 =
	// 81.585, shown as 81.6.
	double calory = distance*mSharedPreferences.getFloat("WeigthValue", 50)*1.036;
	mCalory.setText(cf.format(calory));
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back goes through back() so polling stops; false is returned for every key.
	if(keyCode == KeyEvent.KEYCODE_BACK){
		back();
	}
	return false;
}
public void back(){
	// Stops mQuery, which keeps reposting itself, before finish.
	mHandler.removeCallbacks(mQuery);
	instance.finish();
}
@Override
protected void onDestroy() {
	// Covers exits that skip back(), so the self-reposting query does not outlive the activity.
	mHandler.removeCallbacks(mQuery);
	super.onDestroy();
}
	public boolean isMyActivity(){
		if(activityManager==null)
			activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
		List <ActivityManager.RunningTaskInfo> rti = activityManager.getRunningTasks(1);
		// True when the current top activity's class name is contained in the name stored at
		// onCreate; otherwise mQuery skips its broadcast.
		return Utils.currenClassname.contains(rti.get(0).topActivity.getClassName());
}

}
