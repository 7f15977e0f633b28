package com.media.ricecooker;

import android.os.Bundle;

// 关于我们: the app's name and version
public class AboutActivity extends SubActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setActionBar(R.string.title_about);
	}
}
