/*
 * Opens the cooker screen from the main screen's first row and drives its buttons by tag, checking
 * the screen texts and the frames logged for each action. Expected frames are built as hex by
 * frame(): C7, a length byte, the command bytes and their sum. Reservation tests move the local
 * clock with clockAt, and restoreZone puts the default zone back after each test. For the start
 * and confirm buttons, confirm() joins the threads the taps start before reading the log; plain
 * presses are read after idling the main looper.
 */
package com.media.ricecooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// The rice cooker remote's jobs: menus, keep warm, cancel, reservation and DIY recipes,
// read from the screens and from the frames the IR transmitter stand-in logs.
@RunWith(RobolectricTestRunner.class)
public class RiceCookerTest {

	/**
	 * The default zone as the test starts; JUnit makes a new instance per test, so each test saves
	 * its own.
	 */
	final TimeZone zone = TimeZone.getDefault();

	@Before
	public void plugTransmitter() { // into the audio jack
		// Runs before each test, so every screen the test builds sees a wired headset connected.
		RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setWiredHeadsetOn(true);
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void menuStartsKeepsWarmAndCancels() throws Exception {
		RiceCookerActivity cooker = cooker();
		View menus = cooker.findViewById(R.id.viewMenus), overlay = cooker.findViewById(R.id.viewDialog);
		// Tag 31 sends one frame, CC 33 01, which is C706CC33010100 because 0xCC + 0x33 + 0x01 =
		// 0x0100.
		assertEquals(List.of(frame(0xCC, 0x33, 1)), press(cooker, "31", 1));
		assertEquals("您已选择保温", text(cooker, R.id.txtAction));
		assertTrue(cooker.findViewById(R.id.txtAction).isShown());
		// Tag 2 opens the overlay with that menu's name; tag 98 closes it.
		press(cooker, "2", 0);
		assertEquals("煮粥", text(cooker, R.id.txtFan));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		press(cooker, "98", 0);
		assertEquals(View.GONE, overlay.getVisibility());
		View menu = cooker.findViewById(R.id.viewContent).findViewWithTag("2");
		// A touch ending in ACTION_CANCEL counts as no click, so the overlay stays closed.
		tap(menu, MotionEvent.ACTION_CANCEL);
		assertEquals(1f, menu.getAlpha(), 0);	// a cancelled touch leaves no pressed look
		assertEquals(View.GONE, overlay.getVisibility());

		press(cooker, "4", 0);
		// Tag 4 sends nothing on its own; tag 33 then sends BB 44 04 followed by CC 33 03, and the
		// menus are dimmed and unclickable while viewUsing shows.
		assertEquals(List.of(frame(0xBB, 0x44, 4), frame(0xCC, 0x33, 3)), press(cooker, "33", 2));
		assertEquals("您已选择蒸煮", text(cooker, R.id.txtAction));
		assertEquals(View.VISIBLE, cooker.findViewById(R.id.viewUsing).getVisibility());
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(0.5f, menus.getAlpha(), 0);
		assertFalse(menus.isClickable());

		// Tag 32 sends CC 33 02 and undoes that: menus bright and clickable again, viewUsing gone.
		assertEquals(List.of(frame(0xCC, 0x33, 2)), press(cooker, "32", 1));
		assertEquals(1f, menus.getAlpha(), 0);
		assertTrue(menus.isClickable());
		assertEquals(View.GONE, cooker.findViewById(R.id.viewUsing).getVisibility());
	}

	@Test
	public void reservationSendsTimeUntilChosenAndMenu() throws Exception {
		clockAt(10, 43);
		RiceCookerActivity cooker = cooker();
		// Tag 9999 starts RiceReserveActivity for a result; its intent is taken and built here.
		press(cooker, "9999", 0);
		Intent started = shadowOf(cooker).getNextStartedActivityForResult().intent;
		RiceReserveActivity reserve = Robolectric.buildActivity(RiceReserveActivity.class, started).setup().get();
		// At 10:43 the wheels start at the next ten-minute mark, 10:50.
		assertEquals("10:50", wheels(reserve));

		// Minute wheel item 1 stands for 10 minutes, so the chosen time is 12:10.
		reserve.wheelHour.setCurrentItem(12);
		reserve.wheelMin.setCurrentItem(1);
		for (int i = 0; i < 3; i++) // 精煮饭 快煮饭 煮粥 蒸煮: 煲汤 can't be reserved
			reserve.findViewById(R.id.btnrmRight).performClick();
		// 12:10 is 1 h 27 min after 10:43
		assertEquals(List.of(frame(0xDD, 0x22, 1, 27, 4), frame(0xCC, 0x33, 3)), confirm(reserve, "确定"));
		// Confirming closes the screen with result 255; receiveResult hands that back to the
		// cooker screen, which then names the reserved menu.
		assertTrue(reserve.isFinishing());
		assertEquals(255, shadowOf(reserve).getResultCode());
		shadowOf(cooker).receiveResult(started, 255, shadowOf(reserve).getResultIntent());
		assertEquals("您已选择预约蒸煮", text(cooker, R.id.txtAction));
	}

	@Test
	public void diyRecipeStartsOnTheCooker() throws Exception {
		RiceCookerActivity cooker = cooker();
		// AA 55, the six command bytes, 23 zero bytes and the sum of the eight non-zero bytes,
		// 0xAA + 0x55 + 0x02 + 0x14 + 0x32 + 0x6E + 0x01 + 0x05 = 0x01BB: 33 bytes, 66 hex digits.
		String data = "AA550214326E0105" + "0".repeat(46) + "01BB";
		GridView grid = diyGrid(cooker, data);
		// Two cells: the recipe diyGrid put first and the add cell after it.
		assertEquals(2, grid.getCount());
		assertEquals("腊味煲仔饭", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txtDesc)).getText());

		grid.performItemClick(null, 0, 0);
		Intent started = shadowOf(cooker).getNextStartedActivityForResult().intent;
		DiyDescActivity desc = Robolectric.buildActivity(DiyDescActivity.class, started).setup().get();
		assertEquals("大米200克", text(desc, R.id.txtNeed));
		// Each sentence of the description, ending in 。, is shown with a blank line after it.
		assertEquals("泡米。\n\n加腊肠。\n\n", text(desc, R.id.txtMake));

		// The recipe goes out as C7, length 0x22 (the length byte itself plus 33 data bytes) and
		// the stored data unchanged, then CC 33 03.
		assertEquals(List.of("C722" + data, frame(0xCC, 0x33, 3)), confirm(desc, "开始"));
		assertTrue(desc.isFinishing());
		assertEquals(255, shadowOf(desc).getResultCode());
		shadowOf(cooker).receiveResult(started, 255, shadowOf(desc).getResultIntent());
		assertEquals("您已选择菜谱腊味煲仔饭", text(cooker, R.id.txtAction));
	}

	@Test
	public void diyGridDeletesRecipesAndAddsNew() throws Exception {
		RiceCookerActivity cooker = cooker();
		// Data AA55 alone is enough here, since this test never sends the recipe.
		GridView grid = diyGrid(cooker, "AA55");
		Dialog diy = ShadowDialog.getLatestDialog();
		List<RiceDiy> kept = ((Globals) cooker.getApplication()).diyList;

		// Long press on the add cell, position 1, opens no dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0); // the "add" cell
		assertSame(diy, ShadowDialog.getLatestDialog());
		// Long press on the recipe asks for confirmation; OK removes it from the grid and from the
		// application's diyList, leaving only the add entry.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals(1, grid.getCount());
		assertEquals("add", kept.get(0).id);

		// The add cell is now position 0; clicking it closes the dialog and starts DiyDownActivity
		// for a result.
		grid.performItemClick(null, 0, 0);
		assertFalse(diy.isShowing());
		assertEquals(DiyDownActivity.class.getName(),
				shadowOf(cooker).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void reservationTimeWrapsPastTheHourAndMidnight() throws Exception {
		clockAt(10, 55);
		// Built directly, without the cooker screen, so its wheels can be read and set.
		ActivityController<RiceReserveActivity> controller = Robolectric.buildActivity(RiceReserveActivity.class).setup();
		RiceReserveActivity reserve = controller.get();
		// At 10:55 the next ten-minute mark is 11:00, so the minutes wrap into the next hour.
		assertEquals("11:00", wheels(reserve));
		clockAt(23, 52);
		// pause and resume set the wheels from the clock again: at 23:52 they wrap past midnight
		// to 0:00.
		controller.pause().resume();
		assertEquals("0:00", wheels(reserve));

		// Items 23 and 4 pick 23:40; with no menu moves the last byte is 0, so the frame is
		// C708DD221730000146, as 0xDD + 0x22 + 23 + 48 = 0x0146.
		reserve.wheelHour.setCurrentItem(23);
		reserve.wheelMin.setCurrentItem(4);
		// 23:40 is 12 minutes before 23:52: tomorrow's, 23 h 48 min away
		assertEquals(List.of(frame(0xDD, 0x22, 23, 48, 0), frame(0xCC, 0x33, 3)), confirm(reserve, "确定"));
	}

	// the cooker's screen, opened from the main screen's first row
	static RiceCookerActivity cooker() {
		// A fresh main screen; row 0 is clicked with a null view.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.lvRemote)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(RiceCookerActivity.class, intent).setup().get();
	}

	// the DIY dialog's grid, with one kept recipe before the "add" cell
	static GridView diyGrid(RiceCookerActivity cooker, String data) throws Exception {
		// Inserted at index 0, ahead of the application's add entry, which stays last.
		RiceDiy diy = new RiceDiy("r02", "腊味煲仔饭");
		diy.data = data;
		diy.recipe = "大米200克";
		diy.description = "泡米。加腊肠。";
		diy.bpic = diy.bpic2 = "r02.jpg"; // not downloaded
		((Globals) cooker.getApplication()).diyList.add(0, diy);
		// Tag 7777 opens the DIY dialog holding gridDiy.
		press(cooker, "7777", 0);
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridDiy);
	}

	static List<String> press(Activity activity, String tag, int frames) throws Exception {
		return click(activity.findViewById(R.id.viewContent).findViewWithTag(tag), frames);
	}

	// taps the screen's button with this text (start, confirm) twice, 300 ms apart, and waits for what
	// the taps started to end: the taps don't wait for the frames, the second sends nothing more
	static List<String> confirm(Activity activity, String text) throws Exception {
		ArrayList<View> buttons = new ArrayList<View>();
		// Searches the screen's whole window for the text and taps the first match.
		activity.getWindow().getDecorView().findViewsWithText(buttons, text, View.FIND_VIEWS_WITH_TEXT);
		IrLog log = new IrLog();
		// Threads alive before the taps, so the ones the taps start can be told apart.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		long start = System.currentTimeMillis();
		tap(buttons.get(0), MotionEvent.ACTION_UP);
		// The first tap must return within a second, proving it does not block on sending.
		assertTrue("the screen waited for the frames", System.currentTimeMillis() - start < 1000);
		Thread.sleep(300);
		tap(buttons.get(0), MotionEvent.ACTION_UP);
		// Joins, for up to 10 s each, new threads with the default Thread-N names that an unnamed
		// new Thread gets.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(10000);
		List<String> frames = new ArrayList<String>();
		// Reads two frames from the log opened before the first tap, as hex.
		for (String line : log.frames(2))
			frames.add(IrLog.hex(line));
		return frames;
	}

	// a touch on the view that ends with `end` (a release or a cancel)
	static void tap(View view, int end) {
		// Both events sit at (0, 0) with time 0; idle() then runs what the touch posted.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, end, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	// clicks the view and returns the hex of the frames it sends, once they are sent and stopped
	static List<String> click(View view, int count) throws Exception {
		// Opened before the click, so frames(count) reads what the click sends.
		IrLog log = new IrLog();
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> frames = new ArrayList<String>();
		for (String line : log.frames(count))
			frames.add(IrLog.hex(line));
		return frames;
	}

	// what the cooker protocol says for these command bytes: C7, length, the bytes, their 2-byte sum
	static String frame(int... cmd) {
		// The length byte counts itself, the command bytes and the two sum bytes: three command
		// bytes give 06.
		StringBuilder s = new StringBuilder(String.format("C7%02X", cmd.length + 3));
		int sum = 0;
		for (int b : cmd) {
			s.append(String.format("%02X", b));
			sum += b;
		}
		// The sum is plain addition as four hex digits: CC 33 03 gives 0x0102.
		return s.append(String.format("%04X", sum)).toString();
	}

	// sets the local clock (through the default zone) to hh:mm:00 of the day
	static void clockAt(int hour, int minute) {
		// offset is the target time of day minus the current UTC time of day, in ms; at 02:00 UTC
		// with target 10:43 it is 8 h 43 min.
		long day = 86400000L, offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % day;
		// The offset is folded into [-12 h, +12 h) with the same time of day, e.g. +20 h becomes
		// -4 h, so local time reads exactly hh:mm:00 at this instant.
		TimeZone.setDefault(new SimpleTimeZone((int) ((offset % day + day + day / 2) % day - day / 2), "test"));
	}

	static String wheels(RiceReserveActivity reserve) {
		// Minute items are tens of minutes, so a 0 is appended: items 10 and 5 read 10:50, and the
		// hour has no leading zero.
		return reserve.wheelHour.getCurrentItem() + ":" + reserve.wheelMin.getCurrentItem() + "0";
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
