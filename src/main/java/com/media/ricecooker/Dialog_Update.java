/*
 * Asks the user to confirm an update, and setUpdateMode then turns it into a progress view. In
 * that mode the buttons are hidden, the description is replaced and the percent text is shown.
 * setPercent posts its text through the activity's UI thread, so it may be called from a
 * background thread. The context must be an Activity because the constructor casts it, and
 * setListener must be called before a button is pressed.
 */
package com.media.ricecooker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class Dialog_Update extends Dialog{
		
	
	Context ctx;
	dialogListener listener;
	
	public interface dialogListener {  
		void userConfirm();
		void userCancel();
	}
	
	Activity activity;
	View viewBtns;
	TextView txtDesc, txtPercent;
	
	public Dialog_Update(Context context) {
		super(context, R.style.dialogStyle);
		setContentView(R.layout.dialog_update);
		
		this.activity = (Activity) context;
		
		viewBtns = findViewById(R.id.viewBtns);
		txtDesc = (TextView)findViewById(R.id.txtDesc);
		txtPercent = (TextView)findViewById(R.id.txtPercent);
		
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.userConfirm();
			}
		});	
		
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.userCancel();
			}
		});	
		
	}
	
	public void setUpdateMode() {
		viewBtns.setVisibility(View.GONE);
		txtDesc.setText("正在下载。。。");
		txtPercent.setVisibility(View.VISIBLE);
	}
	
	public void setPercent(final String status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txtPercent.setText(status);
			}
		});
	}
	
	public void setListener(dialogListener li) {
		listener = li;
	}
}
