/*
 * One dialog class with four layouts chosen by type: delete confirmation, name edit prefilled with
 * title, an edit/delete/change menu, and a call prompt whose button shows title. desc is used only
 * by the delete layout. Every button forwards to dialogListener callbacks, so the owner must call
 * setListener before any button is pressed.
 */
package com.media.ricecooker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

public class Dialog_Confrim extends Dialog{
		
	
	Context ctx;
	dialogListener listener;
	public String newName;
	
	public interface dialogListener {  
		void userConfirm();
		void userCancel();
		void userChange();
	}

	/**
	 * Values for the type argument; any other value sets no layout.
	 */
	public static final int DIALOG_DELEDIT = 0;
	public static final int DIALOG_DELETE = 1;
	public static final int DIALOG_EDIT = 2;
	public static final int DIALOG_CALL = 3;
	
	
	public Dialog_Confrim(Context context, int type, String title, String desc) {
		super(context, R.style.dialogStyle);
		
		
		if (type==DIALOG_DELETE) {
			setContentView(R.layout.dialog_confirm);
			((TextView)findViewById(R.id.txtTitle)).setText(title);
			((TextView)findViewById(R.id.txtDesc)).setText(desc);
			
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
		} else if (type==DIALOG_EDIT){
			setContentView(R.layout.dialog_edit);
			final EditText editText = (EditText)findViewById(R.id.editText);
			editText.setText(title);
			
			findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// newName is set before the callback, so the owner reads it inside
					// userConfirm.
					newName = editText.getText().toString();
					listener.userConfirm();
				}
			});	
		} else if (type==DIALOG_DELEDIT){
			setContentView(R.layout.dialog_deledit);
			ImageButton btnEdit = (ImageButton)findViewById(R.id.btn_edit);
			ImageButton btnDel = (ImageButton)findViewById(R.id.btn_del);
			ImageButton btnChange = (ImageButton)findViewById(R.id.btn_change);
			
			// In the menu layout, edit maps to userConfirm, delete to userCancel and change to
			// userChange.
			btnEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.userConfirm();
				}
			});
			
			btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.userCancel();
				}
			});
			
			btnChange.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.userChange();
				}
			});
		} else if (type==DIALOG_CALL){
			setContentView(R.layout.dialog_phone);
			Button btnCall = (Button)findViewById(R.id.btn_call);
			ImageButton btnCancel = (ImageButton)findViewById(R.id.btn_cancel);
			btnCall.setText(title);
			
			btnCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.userConfirm();
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.userCancel();
				}
			});
		} 
		
		// Applies the app's touch effect to whatever layout was set, using the application context
		// cast to Globals.
		Globals glob = (Globals)context.getApplicationContext();
		Utils.setButtonEvent(findViewById(R.id.viewContent), glob.touchEffectListener);
		
	}
	
	public void setListener(dialogListener li) {
		listener = li;
	}
}
