package com.media.ricecooker;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start under Robolectric as its host: Globals, then MainActivity from the
// manifest; prints what the main screen shows. Run: mvn test -Dtest=Start
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println(((TextView) main.getActionBar().getCustomView().findViewById(R.id.txtTitle)).getText());
		ListView list = (ListView) main.findViewById(R.id.lvRemote);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			System.out.println("  " + ((TextView) adapter.getView(i, null, list).findViewById(R.id.txtRemoteList)).getText());
	}
}
