/*
 * Shows the rice cooker remote layout under a custom action bar that holds a title and a back
 * button, which finishes the activity. No other behaviour is set up here.
 */
package com.media.ricecooker;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class RemoteRiceCooker extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remote_rice_cooker);
		setActionBar(R.string.title_ricecooker);
	}
	private void setActionBar(int titleId) {

		View viewAction = LayoutInflater.from(this).inflate(R.layout.actionbar_sub, null);
		TextView txtTitle = (TextView) viewAction.findViewById(R.id.txtTitle);
		txtTitle.setText(titleId);

		// Finishing returns to whatever screen started this one.
		viewAction.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		
		// The custom view replaces the home icon, title and logo, which are all switched off. It
		// appears only after setDisplayShowCustomEnabled(true).
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(viewAction);
		actionBar.setDisplayShowCustomEnabled(true);
	}
}
