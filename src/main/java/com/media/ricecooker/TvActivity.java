package com.media.ricecooker;

import android.os.Bundle;

// remote of a TV or a set-top box
public class TvActivity extends RemoteActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv);
		// Both fields are assigned before setMode and the button setup run.
		txtModelNum = findViewById(R.id.txtModelNum);
		animView = findViewById(R.id.viewTv);

		setMode();

		setButtonEvent(findViewById(R.id.viewTv));
	}
}
