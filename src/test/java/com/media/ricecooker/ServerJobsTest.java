/*
 * Runs the stub server as its own java process and drives the screens that fetch from it: DIY
 * recipe download, app update and service-site search. Those screens work on new threads, so
 * runAndJoin and the polling loops wait for the threads or their results before draining the main
 * looper and asserting. Tests needing another version copy the data into a temporary folder and
 * rewrite version.properties; tests that start no server check how a screen handles no answer.
 * stopServer ends the process after every test.
 */
package com.media.ricecooker;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The jobs that talk to the recipe, app-version and service-site servers, against
// stubs/server/CookServer.java (surefire resolves their hosts through stubs/hosts).
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {

	/**
	 * Relative to the directory the tests run in, like the paths startServer passes.
	 */
	static final File DATA = new File("stubs/server/data");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The running server process, or null when none is up.
	 */
	private Process server;

	@After
	public void stopServer() throws InterruptedException {
		if (server != null) {
			// waitFor makes sure the process has exited before the next test starts another.
			server.destroy();
			server.waitFor();
		}
	}

	@Test
	public void diyDownloadListsRecipesAndAddsTheDownloadedOne() throws Exception {
		startServer(DATA);
		DiyDownActivity activity = openDiyDownload();
		assertEquals(4, activity.adapter.getCount());
		assertEquals("杂粮饭", activity.adapter.getItem(0).name);

		// Downloading row 1 fetches recipe r02.
		download(activity, 1);

		Globals glob = (Globals) activity.getApplication();
		// The row turns downloaded, and the recipe is inserted ahead of the add entry in the
		// application's list.
		assertEquals(DiyDownActivity.DIY_DOWNLOADED, activity.diyList.get(1).downState);
		assertEquals(2, glob.diyList.size());
		assertEquals("add", glob.diyList.get(1).id);
		RiceDiy diy = glob.diyList.get(0);
		assertEquals("r02", diy.id);
		assertEquals("腊味煲仔饭", diy.name);
		assertTrue(diy.recipe.startsWith("大米200克"));
		// AA 55, the command bytes 02 14 32 6E 01 05 of recipes.tsv padded to 29, the sum 0x01BB
		assertEquals("AA550214326E0105" + "0".repeat(46) + "01BB", diy.data);
		// The big picture is saved in the app's files under bpic2, the same size as the server's
		// file.
		assertEquals(new File(DATA, "r02_big.jpg").length(), activity.getFileStreamPath(diy.bpic2).length());

		// the row's picture loads once, under the recipe's id; no other load of it fails
		for (long end = System.currentTimeMillis() + 10000; activity.diyList.get(1).bpic == null && System.currentTimeMillis() < end; Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idle();
		// Once the loop above sees a picture name on the row (or 10 s pass), that file must match
		// r02.jpg's size.
		assertEquals(new File(DATA, "r02.jpg").length(), activity.getFileStreamPath(activity.diyList.get(1).bpic).length());
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("raon"))
			assertFalse(item.msg, item.msg.startsWith("Failed to load"));
	}

	@Test
	public void unknownRecipeAddsNothingAndCanBeTriedAgain() throws Exception {
		startServer(DATA);
		DiyDownActivity activity = openDiyDownload();
		// Pointing row 0 at an id the server doesn't have makes its download fail.
		activity.diyList.get(0).id = "r99";

		download(activity, 0);

		// The row goes back to not downloaded and only the add entry remains, so its button can be
		// pressed again.
		assertEquals(DiyDownActivity.DIY_NOT_DOWNLOADED, activity.diyList.get(0).downState);
		assertEquals(1, ((Globals) activity.getApplication()).diyList.size());
		activity.diyList.get(0).id = "r01";
		download(activity, 0);
		assertEquals(DiyDownActivity.DIY_DOWNLOADED, activity.diyList.get(0).downState);
	}

	@Test
	public void serverDownLeavesTheListEmpty() throws Exception {
		// No server: loading ends with an empty list and the progress bar hidden.
		DiyDownActivity activity = openDiyDownload();
		assertEquals(0, activity.adapter.getCount());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void newerVersionIsOfferedAndOnlyThisAppsPackageInstalled() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server offers this app's version name plus .1 as the latest.
		startServer(dataWithVersion(app.getString(R.string.version_name) + ".1"));
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

		// the stand-in package is no package of this app: downloaded, not installed
		Dialog dialog = confirmUpdate(activity);
		// No archive info was set for the downloaded file, so no installer starts and the dialog
		// closes.
		assertNull(installer(app, dialog));
		assertFalse(dialog.isShowing());

		// Robolectric reads no signatures from a package: it is given this app, signed with the app's certificate
		PackageManager pm = app.getPackageManager();
		Signature[] ours = { new Signature("30820122") };
		// The same signature array goes on the installed package and on the archive read from
		// update.apk.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = ours;
		PackageInfo apk = new PackageInfo();
		apk.packageName = app.getPackageName();
		apk.signatures = ours;
		// The archive path is update.apk in the external cache dir, or in the files dir if there
		// is none.
		File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getFilesDir();
		shadowOf(pm).setPackageArchiveInfo(new File(dir, "update.apk").getPath(), apk);
		dialog = confirmUpdate(activity);
		Intent installer = installer(app, dialog);
		assertNotNull("installer not started", installer);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The installer opens the downloaded file, whose size matches the server's update.apk, and
		// the dialog shows 100%.
		assertEquals(new File(DATA, "update.apk").length(), new File(installer.getData().getPath()).length());
		assertEquals("100%", ((TextView) dialog.findViewById(R.id.txtPercent)).getText().toString());
	}

	private static Dialog confirmUpdate(SettingActivity activity) {
		// btnSetting2 checks for updates; with a newer version it shows Dialog_Update, and OK
		// starts the download.
		activity.findViewById(R.id.btnSetting2).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Dialog_Update);
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btnOk).performClick();
		return dialog;
	}

	// the installer started once the download is done, or null if the dialog went without one
	private static Intent installer(Application app, Dialog dialog) throws InterruptedException {
		Intent installer = null;
		// Polls every 50 ms for up to 10 s, stopping early once an intent appears or the dialog
		// closes.
		for (long end = System.currentTimeMillis() + 10000; installer == null && dialog.isShowing() && System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			installer = shadowOf(app).getNextStartedActivity();
		}
		return installer;
	}

	@Test
	public void sameVersionShowsLatestAndNoAnswerDoesNot() throws Exception {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		TextView txtUpdate = activity.findViewById(R.id.txtUpdate);
		activity.findViewById(R.id.btnSetting2).performClick();		// server down
		// A failed check shows this toast and leaves txtUpdate hidden.
		assertEquals("Check update fails", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, txtUpdate.getVisibility());

		startServer(dataWithVersion(RuntimeEnvironment.getApplication().getString(R.string.version_name)));
		// With the same version the check shows the latest text in txtUpdate and opens no update
		// dialog.
		activity.findViewById(R.id.btnSetting2).performClick();

		assertEquals("最新", txtUpdate.getText().toString());
		assertEquals(View.VISIBLE, txtUpdate.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog() instanceof Dialog_Update);
	}

	@Test
	public void siteSearchListsTheSitesWithTheTextAndCallsOne() throws Exception {
		startServer(DATA);
		WebsiteActivity activity = Robolectric.buildActivity(WebsiteActivity.class).setup().get();
		SearchView search = activity.findViewById(R.id.searchView2);
		ListView lvWebs = activity.findViewById(R.id.lvWebs);

		// Submitting the query starts the search; runAndJoin waits for its thread and runs what it
		// posted.
		runAndJoin(() -> search.setQuery("市", true));

		assertNull("the server's raw answer is shown", ShadowToast.getTextOfLatestToast());
		List<String> sites = new ArrayList<>();
		// Expected rows are the lines of sites.tsv in order, skipping lines that start with #,
		// each as name, address and phone joined by tabs.
		for (String line : Files.readAllLines(new File(DATA, "sites.tsv").toPath(), UTF_8))
			if (!line.startsWith("#"))
				sites.add(line);
		assertEquals(sites, shownSites(activity));

		// a second search shows the sites whose name or address has the text, once; a failed one leaves them
		runAndJoin(() -> search.setQuery("北京", true));
		// Only the second site contains 北京, and it is listed once.
		assertEquals(sites.subList(1, 2), shownSites(activity));
		stopServer();
		// Null keeps the @After method from stopping the server again.
		server = null;
		runAndJoin(() -> search.setQuery("广州", true));
		// The failed search keeps the previous result.
		assertEquals(sites.subList(1, 2), shownSites(activity));

		View row = activity.adapter.getView(0, null, lvWebs);
		// Clicking a site opens Dialog_Confrim with its phone number on the call button.
		lvWebs.performItemClick(row, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof Dialog_Confrim);
		TextView call = dialog.findViewById(R.id.btn_call);
		assertEquals("010-5550-0102", call.getText().toString());
		call.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		// The tel: URI drops the dashes the button shows.
		assertEquals("tel:01055500102", intent.getDataString());
	}

	// the list's rows as WebAdapter shows them: name, address and phone joined by tabs
	private static List<String> shownSites(WebsiteActivity activity) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			// Built with a null parent; only the three text fields are read.
			View row = activity.adapter.getView(i, null, null);
			rows.add(((TextView) row.findViewById(R.id.txtName)).getText() + "\t"
					+ ((TextView) row.findViewById(R.id.txtAddress)).getText() + "\t"
					+ ((TextView) row.findViewById(R.id.txtPhone)).getText());
		}
		return rows;
	}

	private DiyDownActivity openDiyDownload() throws InterruptedException {
		// A one-element array lets the lambda hand the activity out.
		DiyDownActivity[] activity = new DiyDownActivity[1];
		// Built inside runAndJoin so the threads the screen starts while loading finish before the
		// asserts.
		runAndJoin(() -> activity[0] = Robolectric.buildActivity(DiyDownActivity.class).setup().get());
		return activity[0];
	}

	// presses the download button of the list row at position
	private void download(DiyDownActivity activity, int position) throws InterruptedException {
		View row = activity.adapter.getView(position, null, activity.lvDown);
		View button = row.findViewById(R.id.btnDownload);
		// The button's tag holds its row position.
		assertEquals(position, Integer.parseInt(button.getTag().toString()));
		runAndJoin(button::performClick);
	}

	// runs action, waits for the threads (new Thread) it started, then runs what they posted to the main looper
	private static void runAndJoin(Runnable action) throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		action.run();
		// Only threads named Thread-N, the default for unnamed new Thread objects, are joined, up
		// to 60 s each.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(60000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// starts the server on dataDir (java stubs/server/CookServer.java dataDir) and waits until it listens
	private void startServer(File dataDir) throws Exception {
		File log = tmp.newFile("server.log");
		// Uses the java launcher of the JDK running the tests, which runs the single source file
		// directly; output and errors both go to the log.
		server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/server/CookServer.java", dataDir.getPath())
				.redirectErrorStream(true).redirectOutput(log).start();
		// Rereads the log every 100 ms, failing with its text if the process exits or 30 s pass
		// before it prints listening.
		for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(100)) {
			String out = new String(Files.readAllBytes(log.toPath()), UTF_8);
			if (out.contains("listening"))
				return;
			assertTrue("server did not start: " + out, server.isAlive() && System.currentTimeMillis() < end);
		}
	}

	// a copy of the server's data offering the given version as the latest
	private File dataWithVersion(String version) throws IOException {
		// A data folder inside the test's temporary folder, with each file of DATA copied in flat.
		File dir = tmp.newFolder("data");
		for (File f : DATA.listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		// Replaces the copied version.properties with the given version and update.apk as the
		// package.
		Files.write(new File(dir, "version.properties").toPath(), ("version=" + version + "\npackage=update.apk\n").getBytes(UTF_8));
		return dir;
	}
}
