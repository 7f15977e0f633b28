/*
 * Drives MainActivity and the screens it opens under Robolectric, asserting on list rows, dialogs,
 * toasts and the intents each action starts. Each test seeds the application's deviceList and only
 * then calls start(): slots 0 to 3 are the fixed rows and added remotes follow them. Robolectric
 * records started activities without launching them, so tests read the next started intent and
 * build the target with open(). Before asserting, tests call idle() to run what an action posted
 * to the main looper.
 */
package com.media.ricecooker;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.priretec.remotelib.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Main screen: remotes list, sliding menu, sub-screen base, touch effects, About, hotline,
// managing remotes, settings and their saving; each from MainActivity as the user reaches it.
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The application of the running test, cast to Globals; Robolectric builds a new one for each
	 * test, so deviceList changes don't carry over between tests.
	 */
	final Globals glob = (Globals) RuntimeEnvironment.getApplication();

	@Test
	public void remotesListShowsTheSlotsAndAddedRemotesAndOpensThem() {
		// Slots 1 and 2 get named remotes and a fifth entry is appended; slot 3 keeps its type's
		// default row text.
		glob.deviceList.set(1, remote(1, 1, "客厅空调"));
		glob.deviceList.set(2, remote(2, 101, "卧室电视"));
		glob.deviceList.add(remote(3, 201, "小盒子"));
		MainActivity main = start().get();
		assertEquals(asList("电饭煲", "客厅空调", "卧室电视", "机顶盒", "小盒子"), rows(main));
		assertEquals(RiceCookerActivity.class.getName(), name(click(main, 0)));
		assertEquals(AirconActivity.class.getName(), name(click(main, 1)));
		assertEquals(TvActivity.class.getName(), name(click(main, 2)));
		// Row 3 is the empty fixed slot, so the click goes to AddRemoteActivity with that slot's
		// type 3 in "rtype" instead of to a remote screen.
		Intent add = click(main, 3);
		assertEquals(AddRemoteActivity.class.getName(), name(add));
		assertEquals(3, add.getIntExtra("rtype", -1));

		// a shorter list handed to the list shows just its rows
		main.adapter.setSource(new ArrayList<>(glob.deviceList.subList(0, 2)));
		// The source is a fresh ArrayList copied from the first two slots, not a view of
		// deviceList; idle() lets the list lay out again before rows() reads it.
		main.adapter.notifyDataSetChanged();
		idle();
		assertEquals(asList("电饭煲", "客厅空调"), rows(main));
	}

	@Test
	public void optionButtonAndMenuKeyToggleTheMenuAndBackTwiceLeaves() {
		MainActivity main = start().get();
		// The menu's container is the parent of its first item, omenu0.
		View menu = (View) main.findViewById(R.id.omenu0).getParent();
		View option = main.getActionBar().getCustomView().findViewById(R.id.btnOption);
		option.performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		option.performClick();
		assertEquals(View.GONE, menu.getVisibility());
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, menu.getVisibility());
		// Back first closes an open menu and shows no toast; only the next back starts the
		// press-twice check.
		main.onBackPressed();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(0, ShadowToast.shownToastCount());
		main.onBackPressed();
		assertEquals(main.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
		// After 3 seconds the first back no longer counts: the next one shows the toast again (2
		// in all) and the screen stays, while a back right after it finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		main.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void hotlineItemShowsTheNumberAndCallsIt() {
		MainActivity main = start().get();
		main.getActionBar().getCustomView().findViewById(R.id.btnOption).performClick();
		View item = main.findViewById(R.id.omenu2);
		// Touch down dims the item to half alpha; the up restores full alpha, and after idle() the
		// hotline dialog is the latest dialog.
		item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0.5f, item.getAlpha(), 0);
		item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertEquals(1f, item.getAlpha(), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView call = d.findViewById(R.id.btn_call);
		assertEquals("4001234567", call.getText().toString());
		call.performClick();
		// The call button starts ACTION_CALL with the shown number as a tel: URI.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, i.getAction());
		assertEquals("tel:4001234567", i.getDataString());
		d.findViewById(R.id.btn_cancel).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void aboutShowsNameAndVersionUnderItsTitle() {
		MainActivity main = start().get();
		main.findViewById(R.id.omenu4).performClick();
		// open() builds AboutActivity from the intent MainActivity started.
		AboutActivity about = open(AboutActivity.class, main);
		assertTrue(shows(about, R.string.app_name) && shows(about, R.string.version_name));
		View bar = about.getActionBar().getCustomView();
		assertEquals("关于我们", ((TextView) bar.findViewById(R.id.txtTitle)).getText().toString());
		bar.findViewById(R.id.btnBack).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void longPressRenamesDeletesAndChangesARemote() {
		glob.deviceList.set(1, remote(1, 1, "客厅空调"));
		glob.deviceList.add(remote(3, 201, "小盒子"));
		glob.deviceList.add(remote(2, 102, "索尼"));
		MainActivity main = start().get();
		// Row 4 is the first added remote; its long-press dialog offers edit, delete and change,
		// and edit opens a second dialog with the text field.
		longPress(main, 4).findViewById(R.id.btn_edit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.editText)).setText("客厅盒子");
		edit.findViewById(R.id.btn_edit).performClick();
		idle();
		// The renamed remote keeps its place, and the empty fixed slots 2 and 3 show their type
		// names.
		assertEquals(asList("电饭煲", "客厅空调", "电视", "机顶盒", "客厅盒子", "索尼"), rows(main));

		// Delete asks for confirmation; after OK the later remote moves up to row 4.
		longPress(main, 4).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		idle();
		assertEquals(asList("电饭煲", "客厅空调", "电视", "机顶盒", "索尼"), rows(main));

		// Change on the filled fixed slot 1 reopens AddRemoteActivity with its type and its index
		// in deviceList.
		longPress(main, 1).findViewById(R.id.btn_change).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(AddRemoteActivity.class.getName(), name(i));
		assertEquals(1, i.getIntExtra("rtype", -1));
		assertEquals(1, i.getIntExtra("remoteIndex", -1));
	}

	@Test
	public void settingsShowAndApplyUpsideDownAndSignalMode() {
		ActivityController<MainActivity> c = start();
		c.get().findViewById(R.id.omenu0).performClick();
		SettingActivity s = open(SettingActivity.class, c.get());
		// Main stays paused while settings is in front, so its later resume() is where its
		// orientation is checked.
		c.pause();
		ImageButton upside = s.findViewById(R.id.btnSetting1), signal = s.findViewById(R.id.btnSetting0);
		assertTrue(shows(upside, R.drawable.bg_setting1));
		// Each press toggles the button's drawable and the settings screen's own orientation.
		upside.performClick();
		assertTrue(shows(upside, R.drawable.bg_setting1_sel));
		assertEquals(SCREEN_ORIENTATION_REVERSE_PORTRAIT, s.getRequestedOrientation());
		assertEquals(SCREEN_ORIENTATION_REVERSE_PORTRAIT, c.resume().get().getRequestedOrientation());
		upside.performClick();
		assertTrue(shows(upside, R.drawable.bg_setting1));
		assertEquals(SCREEN_ORIENTATION_PORTRAIT, s.getRequestedOrientation());
		assertEquals(SCREEN_ORIENTATION_PORTRAIT, c.pause().resume().get().getRequestedOrientation());

		// The signal mode button toggles its drawable the same way; only the drawable is checked
		// here.
		assertTrue(shows(signal, R.drawable.bg_setting0));
		signal.performClick();
		assertTrue(shows(signal, R.drawable.bg_setting0_sel));
		signal.performClick();
		assertTrue(shows(signal, R.drawable.bg_setting0));
	}

	@Test
	public void remotesAndSettingsComeBackAfterARestart() {
		glob.deviceList.set(1, remote(1, 2, "客厅空调"));
		glob.deviceList.set(2, remote(2, 101, "卧室电视"));
		glob.deviceList.set(3, remote(3, 202, null));		// no name: its type's
		glob.deviceList.add(remote(1, 12, "书房空调"));
		glob.deviceList.add(remote(3, 205, "X96"));
		ActivityController<MainActivity> c = start();
		// A separate SettingActivity changes both settings while main is still open, so only saved
		// state can bring them back after the restart.
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.btnSetting0).performClick();
		s.findViewById(R.id.btnSetting1).performClick();
		// restart() saves on pause, reloads through glob.onCreate() and builds a new main screen.
		MainActivity main = restart(c).get();
		assertEquals(asList("电饭煲", "客厅空调", "卧室电视", "机顶盒", "书房空调", "X96"), rows(main));
		// Row 4 was added with type 1, so it opens AirconActivity like the fixed slot of that
		// type.
		assertEquals(AirconActivity.class.getName(), name(click(main, 4)));
		assertEquals(SCREEN_ORIENTATION_REVERSE_PORTRAIT, main.getRequestedOrientation());
		// A fresh settings screen shows the saved signal mode as selected.
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(shows(s.findViewById(R.id.btnSetting0), R.drawable.bg_setting0_sel)); // signal mode
	}

	// the cooker row and an empty slot offer nothing, a filled fixed slot can't be deleted;
	// a deleted remote stays gone after a restart, the others keep their order
	@Test
	public void fixedSlotsStayAndADeletedRemoteStaysGone() {
		glob.deviceList.set(3, remote(3, 201, "客厅盒子"));
		glob.deviceList.add(remote(1, 12, "书房空调"));
		glob.deviceList.add(remote(2, 103, "LG"));
		ActivityController<MainActivity> c = start();
		// The latest dialog before any long press, possibly null, is the baseline for checking
		// that no dialog opens.
		Dialog before = ShadowDialog.getLatestDialog();
		// Row 0 is the cooker and row 1 an empty slot here; a long press on either leaves the same
		// latest dialog.
		assertSame(before, longPress(c.get(), 0));
		assertSame(before, longPress(c.get(), 1));
		Dialog d = longPress(c.get(), 3);
		// Delete on a filled fixed slot opens no confirmation, and the slot keeps its remote.
		d.findViewById(R.id.btn_del).performClick();
		idle();
		assertSame(d, ShadowDialog.getLatestDialog());
		assertEquals(asList("电饭煲", "空调", "电视", "客厅盒子", "书房空调", "LG"), rows(c.get()));

		c.pause().resume(); // saved with every row
		// Row 4 is the first added remote; after OK and a restart it is gone and LG has moved up
		// to row 4.
		longPress(c.get(), 4).findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals(asList("电饭煲", "空调", "电视", "客厅盒子", "LG"), rows(restart(c).get()));
	}

	/**
	 * Builds a RemoteDevice of type rtype whose Device carries mid and name; tests pass a null
	 * name to get the type's default text.
	 */
	static RemoteDevice remote(int rtype, int mid, String name) {
		RemoteDevice r = new RemoteDevice(rtype);
		r.device = new Device();
		r.device.mid = mid;
		r.device.name = name;
		return r;
	}

	/**
	 * Runs what is queued on the main looper now, without advancing the looper's clock.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<MainActivity> start() {
		// setup() creates, starts, resumes and shows the activity; idle() then runs what those
		// steps posted.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return c;
	}

	// a restart: the screen goes (saving on pause), the app reads its saved state again
	ActivityController<MainActivity> restart(ActivityController<MainActivity> c) {
		c.pause().stop().destroy();
		// Robolectric keeps the same application object, so its onCreate is run again by hand to
		// reread saved state.
		glob.onCreate();
		return start();
	}

	static <T extends Activity> T open(Class<T> cls, Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started intent can be
		// opened once.
		return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	static String name(Intent i) {
		// The started screen's class name, read from the intent's component.
		return i.getComponent().getClassName();
	}

	// the rows' texts as the list shows them
	static List<String> rows(Activity main) {
		ListView lv = main.findViewById(R.id.lvRemote);
		List<String> rows = new ArrayList<>();
		// Reads only the rows the list has laid out as children, in display order.
		for (int i = 0; i < lv.getChildCount(); i++)
			rows.add(((TextView) lv.getChildAt(i).findViewById(R.id.txtRemoteList)).getText().toString());
		return rows;
	}

	static Intent click(Activity main, int row) {
		ListView lv = main.findViewById(R.id.lvRemote);
		// Position and id are both the row number; returns null if the click started nothing.
		lv.performItemClick(lv.getChildAt(row), row, row);
		return shadowOf(main).getNextStartedActivity();
	}

	static Dialog longPress(Activity main, int row) {
		((ListView) main.findViewById(R.id.lvRemote)).getChildAt(row).performLongClick();
		idle();
		// If the press opened no dialog, this is the previous latest dialog, which tests compare
		// with assertSame to prove nothing opened.
		return ShadowDialog.getLatestDialog();
	}

	static boolean shows(Activity a, int string) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches views whose text contains the string, ignoring case, anywhere
		// under the content view.
		a.findViewById(android.R.id.content).findViewsWithText(found, a.getString(string), View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	// the button's drawable is the resource
	static boolean shows(ImageButton b, int drawable) {
		// Robolectric's drawable shadow records the resource id the drawable was loaded from.
		return shadowOf(b.getDrawable()).getCreatedFromResId() == drawable;
	}
}
