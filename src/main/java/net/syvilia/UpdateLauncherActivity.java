/*
 * Records itself in a static field, reads the server address and unpacks the bundled content
 * archive into the external cache when the category list is missing there. It then starts
 * LessonListActivity for a result, and finishes on whatever result comes back, so closing the list
 * ends the launcher too. Subclasses supply the ad view, fullscreen ad and ad teardown through the
 * abstract methods, and prepareRestart releases the ad.
 */
package net.syvilia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.syvilia.lessons.LessonListActivity;

/**
 * The launcher: sets the server, unpacks the bundled content on the first run and opens the
 * category list, which it stays under until the list closes.
 */
public abstract class UpdateLauncherActivity extends Activity {

	/**
	 * Set in onCreate, so it always holds the launcher created last.
	 */
	public static UpdateLauncherActivity activity;

	public abstract void setAdView(LinearLayout view);

	public abstract void showAdFullscreen();

	public abstract void destroyAd();

	public void prepareRestart() {
		destroyAd();
	}

	public void handleHomeKey() {
		moveTaskToBack(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		AppSettings.ServerURL = getString(R.string.server_url);
		String locPath = getExternalCacheDir().getAbsolutePath() + "/";
		// The category list file marks a finished unpack; deleting it makes the next start unpack
		// the archive again.
		if (!new File(locPath + "assets/" + AppSettings.xmlCategoriesFile).exists()) {
			unpackAssets(locPath);
		}
		startActivityForResult(new Intent(this, LessonListActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, including a cancel, ends the launcher.
		finish();
	}

	// copies assets.zip out of the APK, unpacks it and encodes every unpacked file, as AppLoadTask does with a lesson
	void unpackAssets(String locPath) {
		// The archive is first copied out to a real file, because ZipFile opens a path.
		String zipPath = locPath + AppSettings.zipAssets;
		ArrayList<String> files = new ArrayList<String>();
		try {
			InputStream in = getAssets().open(AppSettings.zipAssets);
			OutputStream out = new FileOutputStream(zipPath);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
			ZipFile zip = new ZipFile(zipPath);
			// The new entries are listed before unzipping, because afterwards every entry would
			// exist and could not be told apart from files kept from earlier.
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// unzip keeps a file that is already there, and it is already encoded
				if (!entry.isDirectory() && !new File(locPath + entry.getName()).exists()) files.add(locPath + entry.getName());
			}
			zip.close();
			AppUpdater.unzip(zipPath, locPath);
			for (String file : files) {
				// Only the files created by this unpack are encoded in place with
				// AppUpdater.xorFileInPlace; files that were already there stay as they were.
				AppUpdater.xorFileInPlace(file, getPackageName(), getCacheDir());
			}
		} catch (IOException e) {
			// A failure is only printed; the list is still started, and if the category list is
			// still missing the next start tries the unpack again.
			e.printStackTrace();
		}
	}
}
