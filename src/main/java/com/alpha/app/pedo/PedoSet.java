/*
 * Dialog for entering step length and weight, pre-filled from the caller's preferences, or with
 * 175 and 50 when nothing is stored. Commit runs setTarget, which validates through EditTextWarn;
 * on success it saves both values, shows a toast and closes. On the first failed check,
 * EditTextWarn opens an alert through showWarnPrompt. The check's type, kept in mType, decides
 * whether the alert only closes or also offers a set button. That button saves through
 * saveTargetInfo and closes this dialog as well. Values are stored under "StepLengthValue" and
 * "WeigthValue", the keys PedoActivity.setSteps reads.
 */
package com.alpha.app.pedo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ztesmart.D1.R;

public class PedoSet extends Dialog{
     private TextView mBack;
     private EditText mStepLength;
     private EditText mWeight;
     private RelativeLayout mCommit;
     private final int STEP = 1;
     private final int DISTANCE = 2;
     private final int CALORY = 3;
     private final int NONE = 4;
     private int mType;
     private Context mContext;
     private SharedPreferences mSharedPreferences;
     private SharedPreferences.Editor mEditor;
     /**
      * The editor should belong to sharedPreferences: reads go through sharedPreferences, while
      * saves go through the editor.
      */
     public PedoSet(Context context,SharedPreferences sharedPreferences,SharedPreferences.Editor editor) {
        super(context, R.style.DialogTheme);
        mContext = context;
        mSharedPreferences = sharedPreferences;
        mEditor = editor;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pedo_set);
        
        mStepLength = (EditText)findViewById(R.id.stepLength);
        // A missing key reads as 0, so 0 means unset; a stored value shows in float form, such as
        // 170.0.
        if( 0 == mSharedPreferences.getFloat("StepLengthValue", 0)){
        	mStepLength.setText("175");
        }else{
        	mStepLength.setText(mSharedPreferences.getFloat("StepLengthValue", 0)+"");
        }
        
        mWeight =(EditText)findViewById(R.id.weight);
        // Same rule as step length, with 50 as the shown default.
        if( 0 == mSharedPreferences.getFloat("WeigthValue", 0)){
        	mWeight.setText("50");
        }else{
        	mWeight.setText(mSharedPreferences.getFloat("WeigthValue", 0)+"");
        }
        
        mBack = (TextView)findViewById(R.id.targetBack);
        mBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mCommit = (RelativeLayout)findViewById(R.id.commit);
        mCommit.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                setTarget();
            }
        });
        
    }
    /**
     * Saves with CALORY so both step length and weight are written, and only after every check
     * passes.
     */
    public void setTarget() {
    if(EditTextWarn()){
        saveTargetInfo(CALORY);
        Toast.makeText(mContext, mContext.getResources().getString(R.string.pedo_set_done), Toast.LENGTH_SHORT).show();
        dismiss();
    }
        
    }
    /**
     * Checks run in order and stop at the first failure, each opening one alert. The order is:
     * empty step length (STEP), step length starting with '.' or not above 0 (NONE), empty weight
     * (DISTANCE), then the same value test on weight (NONE). The empty test comes first, so
     * substring(0, 1) never sees an empty string. Returns true only when all checks pass.
     */
    public boolean EditTextWarn() {
        boolean result = true;
        if("".equals(mStepLength.getText().toString())||mStepLength.getText().toString()==null){
        showWarnPrompt(mContext.getResources().getString(R.string.pedo_step_length_warn),STEP);
        result = false;
        }else if(".".equals(mStepLength.getText().toString().substring(0, 1))||Float.parseFloat(mStepLength.getText().toString())<=0){
           //input illegality
        	showWarnPrompt(mContext.getResources().getString(R.string.pedo_input_illegality_warn),NONE);
            result = false;
        }else if("".equals(mWeight.getText().toString())||mWeight.getText().toString()==null){
        	showWarnPrompt(mContext.getResources().getString(R.string.pedo_weight_warn), DISTANCE);
        	result = false;
        }else if(".".equals(mWeight.getText().toString().substring(0,1))||Float.parseFloat(mWeight.getText().toString())<=0){
        	showWarnPrompt(mContext.getResources().getString(R.string.pedo_input_illegality_warn), NONE);
			result = false;
		}
        return result;
    }
    private void showWarnPrompt(String warnInfo, int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.pedo_prompt_title);
        builder.setMessage(warnInfo);
        // Kept in a field because the set button's listener reads it later, when clicked.
        mType = type;
        // Illegal values get only a confirm button; missing ones also get a set button.
        if(NONE == type){
        builder.setNegativeButton(R.string.pedo_confirm, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        }else{
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	dialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.pedo_set, new DialogInterface.OnClickListener() {
              
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Saves per saveTargetInfo's rules, then closes both the alert and this dialog
                    // without validating again.
                    saveTargetInfo(mType);
                    dialog.dismiss();
                    dismiss();
                }
            });
        }
        builder.create().show();
        
    }
    /**
     * DISTANCE stores only step length and CALORY stores both; STEP, NONE and any other value
     * match no case and store nothing. commit writes synchronously before returning.
     */
    public void saveTargetInfo(int type) {
        switch(type){
        case DISTANCE:
            mEditor.putFloat("StepLengthValue", Float.parseFloat(mStepLength.getText().toString()));
            mEditor.commit();
            break;
        case CALORY:
            mEditor.putFloat("StepLengthValue", Float.parseFloat(mStepLength.getText().toString()));
            mEditor.putFloat("WeigthValue", Float.parseFloat(mWeight.getText().toString()));
            mEditor.commit();
            break;
        }
    }

}
