/*
 * Downloads an update package in the background and hands it to the system package installer on
 * the main thread. The installer is started only when the file's package name is this app's and
 * its signatures equal the installed app's. setContext must be called before execute; setPercent
 * is optional and gets a text percentage as bytes arrive. A failed download or check only logs and
 * dismisses the dialog, if one is set.
 */
package com.media.ricecooker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

// downloads the update package and starts the installer on it if it is this app, signed as this app is
public class UpdateApp extends AsyncTask<String, Void, File> {

	private Context context;
	private Dialog_Update dialog;

	public void setContext(Context ctx) {
		context = ctx;
	}

	// the dialog that shows the download percentage
	public void setPercent(Dialog_Update dlg) {
		dialog = dlg;
	}

	@Override
	protected File doInBackground(String... urls) {
		try {
			// a directory the installer can read, the app's own files dir if there is none
			File dir = context.getExternalCacheDir();
			if (dir == null)
				dir = context.getFilesDir();
			File file = new File(dir, "update.apk");

			URLConnection conn = new URL(urls[0]).openConnection();
			// The length is -1 when the server sends none, and the total > 0 check below then
			// skips every percentage update.
			int total = conn.getContentLength();
			int done = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					if (dialog != null && total > 0)
						dialog.setPercent((done * 100L / total) + "%");
				}
			}
			// The file is made readable by all, so the installer running in another process can
			// open it from this directory.
			file.setReadable(true, false);
			return file;
		} catch (Exception e) {
			Log.i("raon", e.toString());
			return null;
		}
	}

	@Override
	protected void onPostExecute(File file) {
		if (file == null || !isOwnPackage(file)) {
			if (dialog != null)
				dialog.dismiss();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The new-task flag lets the installer start even when the stored context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Both the archive's and the installed app's signatures are read; the arrays must match in
	 * length and in order, and an empty installed list is refused.
	 */
	private boolean isOwnPackage(File file) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo apk = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
			Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			return apk != null && context.getPackageName().equals(apk.packageName)
					&& own != null && own.length > 0 && Arrays.equals(own, apk.signatures);
		} catch (Exception e) {
			Log.i("raon", e.toString());
			return false;
		}
	}
}
