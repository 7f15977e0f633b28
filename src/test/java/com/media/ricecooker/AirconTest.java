/*
 * Robolectric tests of the aircon remote: the panel and fan text after each key, and the frame
 * sent for every aircon model of the app's database. The expected frame is built the same way the
 * app builds it, with AirconProtocol's get_data for the model and state and then RemoteProtocol's
 * frameIndex at 38000 Hz. The result is compared with the frame line that IrLog reads.
 */
package com.media.ricecooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priretec.remotelib.AirconProtocol;
import com.priretec.remotelib.AirconProtocol.AirconParam;
import com.priretec.remotelib.Brand;
import com.priretec.remotelib.Device;
import com.priretec.remotelib.DeviceModel;
import com.priretec.remotelib.RemoteProtocol;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The aircon remote: its panel and the AC frames it sends, for every AC model of the database.
@RunWith(RobolectricTestRunner.class)
public class AirconTest {
	private Globals glob;

	@Before
	public void plugIn() {
		glob = (Globals) RuntimeEnvironment.getApplication();
		glob.getSystemService(AudioManager.class).setWiredHeadsetOn(true);	// ShadowAudioManager
	}

	@Test
	public void airconPanelFollowsTheKeysAndEachKeySendsTheStatesFrame() throws Exception {
		// This row is filled the way loaded settings fill it, so the remote opens from the main
		// list like a saved one.
		Device dev = new Device();			// slot 1 as Globals.loadConf fills it: 美的 (no heating, no AI)
		dev.mid = 3;
		dev.model = glob.getModel(3);
		dev.brand = glob.getBrand(dev.model.bid);
		dev.categoryid = dev.brand.category;
		dev.name = "卧室空调";
		glob.deviceList.get(1).device = dev;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.lvRemote)).performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AirconActivity.class.getName(), intent.getComponent().getClassName());
		AirconActivity ac = Robolectric.buildActivity(AirconActivity.class, intent).setup().get();
		assertEquals("卧室空调", ((TextView) ac.getActionBar().getCustomView().findViewById(R.id.txtTitle)).getText().toString());
		// Before any key is pressed, the temperature digits stay hidden.
		assertEquals(View.INVISIBLE, ac.findViewById(R.id.imgTemp0).getVisibility());

		// Key 33 powers on at 25 in cool mode; 208 and 209 raise and lower the temperature by one;
		// 203 steps the mode, passing over heat and AI for this model; and 205 raises the wind
		// level from 0 to 1.
		assertPressSends(ac, "33", 3, 25, AirconParam.AIRCON_MODE_COOL, 0, "低");
		assertPressSends(ac, "208", 3, 26, AirconParam.AIRCON_MODE_COOL, 0, "低");
		assertPressSends(ac, "209", 3, 25, AirconParam.AIRCON_MODE_COOL, 0, "低");
		assertPressSends(ac, "203", 3, 25, AirconParam.AIRCON_MODE_DEHUMID, 0, "低");
		assertPressSends(ac, "203", 3, 25, AirconParam.AIRCON_MODE_WIND, 0, "低");
		assertPressSends(ac, "203", 3, 25, AirconParam.AIRCON_MODE_AUTO, 0, "低");	// heat and AI skipped
		assertPressSends(ac, "205", 3, 25, AirconParam.AIRCON_MODE_AUTO, 1, "中");
	}

	// AddRemoteActivity's test path through every AC model of the database: power on sends the model's frame.
	@Test
	public void everyAirconModelSendsItsPowerFrameInSelectMode() throws Exception {
		int models = 0;
		// Category 9 is taken as the aircon brands; each brand's screen opens once in select mode,
		// and its models are stepped through with the next-model button.
		for (Brand b : glob.getBrandList(9)) {
			int[] mids = glob.getModelIdList(b.id);
			Intent intent = new Intent(glob, AirconActivity.class).putExtra("isSelectMode", true).putExtra("rtype", 1).putExtra("bid", b.id);
			AirconActivity ac = Robolectric.buildActivity(AirconActivity.class, intent).setup().get();
			for (int n = 0; n < mids.length; n++, models++) {
				if (n > 0)
					ac.findViewById(R.id.btnNextModel).performClick();
				assertEquals((n + 1) + " / " + mids.length, ((TextView) ac.findViewById(R.id.txtModelNum)).getText().toString());
				assertPressSends(ac, "33", mids[n], 25, AirconParam.AIRCON_MODE_COOL, 0, "低");
			}
		}
		// The number of models tested must equal the database's aircon model count, so no model is
		// skipped or tested twice.
		assertEquals(query("SELECT count(*) FROM model JOIN brand b ON b.id = bid WHERE b.category = ?", 9), models);
	}

	// Presses the key: the frame sent is the model's frame of the state power on, temp, mode and wind
	// (as ARControl.sendIR: AcProto get_data, then RemoteProtocol's frameIndex at 38 kHz), and the panel
	// shows that state if the model's remote has an LCD (air_full).
	private void assertPressSends(AirconActivity ac, String tag, int mid, int temp, int mode, int wind, String fan) throws Exception {
		IrLog log = new IrLog();
		View key = ac.findViewById(R.id.viewAir).findViewWithTag(tag);
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		List<String> frames = log.frames(1);

		AirconParam state = new AirconParam();
		state.power = true;
		state.temp = temp;
		state.mode = mode;
		state.wind_level = wind;
		int protocol = query("SELECT protocol FROM model WHERE id = ?", mid);
		DeviceModel model = glob.getModel(mid);
		// get_data returns how many entries it filled; entry 0 is left out of the frame, so a
		// count of 7 gives the six bytes at 1 to 6.
		int[] data = new int[40];
		int count = AirconProtocol.getAcDevice(model, protocol).get_data(model, data, state, Integer.parseInt(tag));
		Object framing = new RemoteProtocol().getProtocol(protocol);
		Method frameIndex = framing.getClass().getMethod("frameIndex", int.class, int[].class);
		// Reflection is needed because the class holding frameIndex cannot be reached from this
		// package.
		frameIndex.setAccessible(true);	// the class protocol is package-private
		StringBuilder expected = new StringBuilder();
		for (byte x : (byte[]) frameIndex.invoke(framing, 38000, Arrays.copyOfRange(data, 1, count)))
			expected.append(String.format("%02X", x));
		String name = "model " + mid + " key " + tag;
		assertEquals(name, 1, frames.size());
		assertTrue(name, frames.get(0).startsWith("SendIR raw=0 "));
		assertEquals(name, expected.toString(), IrLog.hex(frames.get(0)));

		// Only a model whose air_full flag is 1 shows the temperature and mode images.
		boolean lcd = query("SELECT air_full FROM model WHERE id = ?", mid) == 1;
		assertEquals(name, lcd ? View.VISIBLE : View.INVISIBLE, ac.findViewById(R.id.imgTemp0).getVisibility());
		if (lcd) {
			// The two temperature digits are separate images: 25 expects air_num2 and air_num5.
			assertShows(ac, R.id.imgTemp0, "air_num" + temp / 10);
			assertShows(ac, R.id.imgTemp1, "air_num" + temp % 10);
			assertShows(ac, R.id.imgMode, "airmode" + mode);
		}
		assertEquals(fan, ((TextView) ac.findViewById(R.id.txtFan)).getText().toString());
	}

	private void assertShows(AirconActivity ac, int image, String drawable) {
		// The drawable name is turned into its resource id and compared with the id the shown
		// image was created from.
		int id = glob.getResources().getIdentifier(drawable, "drawable", glob.getPackageName());
		assertEquals(drawable, id, shadowOf(((ImageView) ac.findViewById(image)).getDrawable()).getCreatedFromResId());
	}

	// a number from the app's arc.db
	private int query(String sql, int arg) {
		// Opens the database read-only and asserts that the query gives a row; its first column is
		// read as an int.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(glob.getDatabasePath("arc.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery(sql, new String[] { "" + arg })) {
			assertTrue(c.moveToFirst());
			return c.getInt(0);
		}
	}
}
