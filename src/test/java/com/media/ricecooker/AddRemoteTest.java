/*
 * Robolectric tests of adding a set-top box remote and of a saved TV remote sending its model's
 * keys. The tests drive each screen by clicks on views found by tag and hand results between
 * activities by hand with receiveResult. What is sent is checked against the app's arc.db: an
 * IrLog is made before a press, and the frame lines it finds afterwards are compared with the
 * model's key row.
 */
package com.media.ricecooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priretec.remotelib.Device;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// Adding a remote (type, brand, model test, save), and the TV / set-top remote sending its model's keys.
@RunWith(RobolectricTestRunner.class)
public class AddRemoteTest {
	private Globals glob;

	@Before
	public void plugIn() {
		glob = (Globals) RuntimeEnvironment.getApplication();
		// A wired headset counts as the plugged-in transmitter, so presses in every test below
		// reach the transmitter.
		glob.getSystemService(AudioManager.class).setWiredHeadsetOn(true);	// ShadowAudioManager
	}

	/**
	 * Tag "0" opens the type chooser, "1" the brand chooser and "3" the model test; the brand and
	 * the test start nothing until the step before them is done.
	 */
	@Test
	public void addingASettopRemoteTestsItsModelsAndSavesTheChosenOne() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getActionBar().getCustomView().findViewById(R.id.btnAddRemote).performClick();
		Intent addIntent = shadowOf(main).getNextStartedActivityForResult().intent;
		AddRemoteActivity add = Robolectric.buildActivity(AddRemoteActivity.class, addIntent).setup().get();
		ShadowActivity added = shadowOf(add);
		View content = add.findViewById(R.id.viewContent);
		content.findViewWithTag("1").performClick();		// brand, test before a type
		content.findViewWithTag("3").performClick();
		assertNull(added.getNextStartedActivityForResult());

		content.findViewWithTag("0").performClick();
		Intent typeIntent = added.getNextStartedActivityForResult().intent;
		SelectTypeActivity type = Robolectric.buildActivity(SelectTypeActivity.class, typeIntent).setup().get();
		type.findViewById(R.id.viewContent).findViewWithTag("3").performClick();
		// Robolectric does not deliver the result by itself, so the chooser's result code and
		// intent are passed back to the add screen here.
		added.receiveResult(typeIntent, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
		assertEquals("机顶盒", ((TextView) add.findViewById(R.id.txtAddType)).getText().toString());
		content.findViewWithTag("3").performClick();		// test before a brand
		assertNull(added.getNextStartedActivityForResult());

		content.findViewWithTag("1").performClick();
		Intent brandIntent = added.getNextStartedActivityForResult().intent;
		SelectBrandActivity brand = Robolectric.buildActivity(SelectBrandActivity.class, brandIntent).setup().get();
		ListView brands = brand.findViewById(R.id.lvBrand);
		EditText find = brand.findViewById(R.id.txtFindBrand);
		assertEquals(5, brands.getCount());				// the set-top brands
		// The brand filter narrows the list as the text changes, and clearing the text brings back
		// all five brands.
		find.setText("x");									// Tanix, X96
		assertEquals(2, brands.getCount());
		find.setText("");
		assertEquals(5, brands.getCount());
		find.setText("海思");
		assertEquals(1, brands.getCount());
		brands.performItemClick(null, 0, 0);
		added.receiveResult(brandIntent, shadowOf(brand).getResultCode(), shadowOf(brand).getResultIntent());
		assertEquals("华为海思", ((TextView) add.findViewById(R.id.txtAddBrand)).getText().toString());

		content.findViewWithTag("3").performClick();
		Intent testIntent = added.getNextStartedActivityForResult().intent;
		assertEquals(TvActivity.class.getName(), testIntent.getComponent().getClassName());
		TvActivity tv = Robolectric.buildActivity(TvActivity.class, testIntent).setup().get();
		TextView modelNum = tv.findViewById(R.id.txtModelNum);
		// The counter shows the current model's position over the brand's model count, so the
		// set-top brand chosen here has two models, 201 and 202.
		assertEquals("1 / 2", modelNum.getText().toString());
		assertKeySends(tv, "33", 201, 33);
		tv.findViewById(R.id.btnNextModel).performClick();
		assertEquals("2 / 2", modelNum.getText().toString());
		assertKeySends(tv, "33", 202, 33);
		tv.findViewById(R.id.btnSave).performClick();
		added.receiveResult(testIntent, shadowOf(tv).getResultCode(), shadowOf(tv).getResultIntent());
		// Saving in the test screen makes the add screen finish with its own result, which main
		// then receives.
		assertTrue(add.isFinishing());

		shadowOf(main).receiveResult(addIntent, added.getResultCode(), added.getResultIntent());
		assertEquals("机顶盒 - 华为海思", row(main, 4));
		// Rerunning the application's onCreate reloads the saved configuration, so the fresh main
		// list and row 4's model id show that the second model, 202, was stored.
		glob.onCreate();									// the next start reads what was saved
		assertEquals("机顶盒 - 华为海思", row(Robolectric.buildActivity(MainActivity.class).setup().get(), 4));
		assertEquals(202, glob.deviceList.get(4).device.mid);
	}

	@Test
	public void savedTvRemoteShowsItsNameAndSendsTheModelsKeys() throws Exception {
		TvActivity tv = openSaved(4, 101, "客厅电视");		// a later row; 三星 has 25 not 32, 34 not 19
		assertEquals("客厅电视", ((TextView) tv.getActionBar().getCustomView().findViewById(R.id.txtTitle)).getText().toString());
		assertKeySends(tv, "33", 101, 33);
		assertKeySends(tv, "32,25", 101, 25);
		assertKeySends(tv, "19,34,20", 101, 34);

		// a cancelled touch stops the key's frame at once, as a release does
		View key = tv.findViewById(R.id.viewTv).findViewWithTag("33");
		IrLog log = new IrLog();
		RiceCookerTest.tap(key, MotionEvent.ACTION_CANCEL);
		long start = System.currentTimeMillis();
		assertEquals(1, log.frames(1).size());
		assertTrue("sent on after the cancel", System.currentTimeMillis() - start < 1000);
		assertEquals(1f, key.getAlpha(), 0);
	}

	// A key the model lacks sends nothing, also when none of a comma tag's keys is there.
	@Test
	public void keysTheModelLacksSendNothing() throws Exception {
		TvActivity tv = openSaved(2, 104, "电视");			// 松下: digits, volume, channel, mute, power only
		View keys = tv.findViewById(R.id.viewTv);
		IrLog log = new IrLog();
		press(keys.findViewWithTag("21"));
		press(keys.findViewWithTag("32,25"));
		press(keys.findViewWithTag("19,34,20"));
		assertKeySends(tv, "13", 104, 13);
		// The three keys the model lacks add no frame line, so key 13's frame is the only one
		// since this log began.
		assertEquals(1, log.frames(1).size());
	}

	// the row (a TV one from 4 on) filled as Globals.loadConf does, then opened from the main list
	private TvActivity openSaved(int row, int mid, String name) {
		Device dev = new Device();
		dev.mid = mid;
		dev.model = glob.getModel(mid);
		dev.brand = glob.getBrand(dev.model.bid);
		dev.categoryid = dev.brand.category;
		dev.name = name;
		// Asking for the row just past the end adds a new remote row for it, so the test can use a
		// row the default list lacks.
		if (row == glob.deviceList.size())
			glob.deviceList.add(new RemoteDevice(2));
		glob.deviceList.get(row).device = dev;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.lvRemote)).performItemClick(null, row, row);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(TvActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TvActivity.class, intent).setup().get();
	}

	private static String row(MainActivity main, int i) {
		ListView lv = main.findViewById(R.id.lvRemote);
		// The list row's view is built straight from the adapter, so this reads the label as drawn
		// without scrolling the list.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.txtRemoteList)).getText().toString();
	}

	// the key sends the model's key row of arc.db after its flag byte; raw=0 for flag 1 (AuControl inverts it)
	private void assertKeySends(Activity tv, String tag, int mid, int fid) throws Exception {
		String hex;
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(glob.getDatabasePath("arc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT hex(data) FROM keycode WHERE mid = " + mid + " AND fid = " + fid, null)) {
			assertTrue(c.moveToFirst());
			hex = c.getString(0);
		}
		IrLog log = new IrLog();
		press(tv.findViewById(R.id.viewTv).findViewWithTag(tag));
		List<String> frames = log.frames(1);
		assertEquals(tag, 1, frames.size());
		assertEquals(tag, hex.substring(2), IrLog.hex(frames.get(0)));
		assertTrue(frames.get(0), frames.get(0).startsWith("SendIR raw=" + (hex.startsWith("00") ? 1 : 0) + " "));
	}

	private static void press(View key) throws InterruptedException {
		// Down and then up, with no time between, make one short press.
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
