/*
 * A dialog with the sending layout that back cannot close, so its owner must dismiss it.
 */
package com.media.ricecooker;

import android.app.Dialog;
import android.content.Context;

public class Dialog_Sending extends Dialog{
	
	public Dialog_Sending(Context context) {
		super(context, R.style.dialogStyle);
		
		setContentView(R.layout.dialog_sending);
		setCancelable(false);
	}
}
