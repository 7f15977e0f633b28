/*
 * Type picker: the tapped view's tag, parsed as an int, is returned as the "rtype" extra with
 * result code 1. That is the same key SelectBrandActivity reads from its intent.
 */
package com.media.ricecooker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class SelectTypeActivity extends SubActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_type);
		setActionBar(R.string.addremote_type);
		
		Utils.setButtonEvent(findViewById(R.id.viewContent), glob.touchEffectListener);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("rtype", Integer.parseInt(view.getTag().toString()));
		setResult(1, intent);
		finish();
	}
	
}
