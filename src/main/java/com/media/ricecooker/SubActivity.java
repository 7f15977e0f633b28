/*
 * Gives each sub screen the same custom action bar, with a title and a back button that closes the
 * screen. A subclass sets its content view first and then calls setActionBar with a string
 * resource id or a plain string; the id form only resolves the string and passes it on.
 */
package com.media.ricecooker;

import android.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

// base activity of the sub screens: an action bar with a title and a back button
public class SubActivity extends BasicActivity {

	public void setActionBar(int titleId) {
		setActionBar(getResources().getString(titleId));
	}

	public void setActionBar(String title) {

		// The bar view is inflated with no parent; it gets attached to the window only when
		// setCustomView runs below.
		View viewAction = LayoutInflater.from(this).inflate(R.layout.actionbar_sub, null);
		TextView txtTitle = (TextView) viewAction.findViewById(R.id.txtTitle);
		txtTitle.setText(title);

		viewAction.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});

		ActionBar actionBar = getActionBar();
		// The platform's home icon, title and logo are hidden so that only the inflated view
		// shows, including its own title text.
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(viewAction);
		actionBar.setDisplayShowCustomEnabled(true);
	}
}
