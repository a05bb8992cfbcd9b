/*
 * Robolectric tests of the category list's work with the content server: downloading an app's
 * lessons, failing with the server down or no network, asking to wait on a second tap, fetching
 * missing icons, following news links and offering the traffic exchange. Each test serves
 * stubs/content first (one also serves a folder of its own), launches the category list and works
 * on rows by group and child index. Row (1,1) is the Dog app, with id 2. Work done off the main
 * thread is awaited with TestApp.waitFor, which polls a condition.
 */
package net.syvilia.lessons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;

import contentserver.ContentServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syvilia.AppSettings;
import net.syvilia.AppUpdater;
import net.syvilia.R;
import net.syvilia.TestApp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void serve() throws Exception {
		TestApp.serve("stubs/content");
	}

	@Test
	public void tappingAnAppDownloadsItsLessonsAndMarksItLoaded() throws Exception {
		LessonListActivity list = TestApp.launch();
		// The row map is read before the download and checked after it, so the download changes
		// this same map in place, and that map then also appears in group 0 of data.
		Map<String, Object> dog = TestApp.row(list, 1, 1);
		assertFalse(list.mtools.isLoaded(2));
		TestApp.download(list, 1, 1);

		assertTrue(list.mtools.isLoaded(2));
		assertEquals("ico_loaded", dog.get(AppSettings.ATTRIBUTE_NAME_LOADED));
		assertTrue(list.data.get(0).contains(dog));
		assertEquals("Dog is ready", ShadowToast.getTextOfLatestToast());
		File step = new File(list.getExternalCacheDir(), "assets/app02/lesson01/step_00.png");
		// The step is stored encoded: its first byte is not 0x89, the first byte of the PNG
		// signature. decryptToTempFile, given the package name, restores it. ISO-8859-1 turns each
		// byte into one char, so 0x89 reads as U+0089.
		assertNotEquals((byte) 0x89, Files.readAllBytes(step.toPath())[0]);
		File plain = AppUpdater.decryptToTempFile(step.getPath(), list.getPackageName(), list.getCacheDir());
		assertEquals("\u0089PNG", new String(Files.readAllBytes(plain.toPath()), 0, 4, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void withTheServerDownTheDownloadFailsAndNothingIsMarked() throws Exception {
		LessonListActivity list = TestApp.launch();
		// The server stops after launch, so the download's requests fail; the row stays not loaded
		// and a failure toast names the app.
		ContentServer.stop();
		TestApp.download(list, 1, 1);
		assertFalse(list.mtools.isLoaded(2));
		assertEquals("ico_not_loaded", TestApp.row(list, 1, 1).get(AppSettings.ATTRIBUTE_NAME_LOADED));
		assertEquals("Dog could not be downloaded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoNetworkNoDownloadStarts() throws Exception {
		LessonListActivity list = TestApp.launch();
		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the tap is refused before any download: the loading flag
		// stays false and no app02 folder is made.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestApp.tap(list, 1, 1);
		assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
		assertEquals(false, TestApp.row(list, 1, 1).get(AppSettings.ATTRIBUTE_NAME_LOADING));
		assertFalse(new File(list.getExternalCacheDir(), "assets/app02").exists());
	}

	@Test
	public void aSecondTapWhileLoadingAsksToWait() throws Exception {
		LessonListActivity list = TestApp.launch();
		// with the server down the files never arrive, so the second tap finds the app still loading
		ContentServer.stop();
		TestApp.tap(list, 1, 1);
		assertEquals("Download started", ShadowToast.getTextOfLatestToast());
		TestApp.tap(list, 1, 1);
		assertEquals("Download in progress, please wait", ShadowToast.getTextOfLatestToast());
		// The failed download ends by setting LOADING back to false; waiting for that lets it end
		// within this test.
		TestApp.waitFor(() -> Boolean.FALSE.equals(TestApp.row(list, 1, 1).get(AppSettings.ATTRIBUTE_NAME_LOADING)));
	}

	static int shownColor(View row) {
		ImageView icon = row.findViewById(R.id.imgIco);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(32, 32);
	}

	static void waitForIcons(LessonListActivity list) throws InterruptedException {
		// Both rows expect the same colour. waitFor keeps redrawing app row (1,0) and category row
		// 1 until the fetched icons show.
		int appColor = 0xFF43A047, categoryColor = 0xFF43A047;
		ExpandableListAdapter adapter = TestApp.list(list).getExpandableListAdapter();
		TestApp.waitFor(() -> shownColor(adapter.getChildView(1, 0, false, null, TestApp.list(list))) == appColor
				&& shownColor(adapter.getGroupView(1, false, null, TestApp.list(list))) == categoryColor);
	}

	/** Draws an app row and a category row many times and checks that no icon file stays open. */
	static void drawingRowsLeavesNoFileOpen(LessonListActivity list) {
		ExpandableListAdapter adapter = TestApp.list(list).getExpandableListAdapter();
		TestApp.drawingLeavesNoFileOpen(() -> {
			adapter.getGroupView(1, false, null, TestApp.list(list));
			adapter.getChildView(1, 0, false, null, TestApp.list(list));
		});
	}

	@Test
	public void missingIconsAreFetchedAndShown() throws Exception {
		LessonListActivity list = TestApp.launch();
		waitForIcons(list);
		// Fetched icons are saved in the external cache: the app's under its assets folder, the
		// category's under category/h9d.
		assertTrue(new File(list.getExternalCacheDir(), "assets/app01/icon_h9d.png").exists());
		assertTrue(new File(list.getExternalCacheDir(), "assets/category/h9d/cat_02.png").exists());
		drawingRowsLeavesNoFileOpen(list);

		// the same with the rows of serie H10D
		TestApp.writeEncoded(list, list.getExternalCacheDir() + "/new/res/values/strings.xml",
				"<resources><string name=\"serie\">H10D</string></resources>");
		// A new launch reads the H10D serie written above, and its rows must fetch and draw their
		// icons the same way.
		LessonListActivity expandable = TestApp.launch();
		waitForIcons(expandable);
		drawingRowsLeavesNoFileOpen(expandable);
	}

	@Test
	public void newsLinksOpenTheStoreOrTheLessonListOfALoadedApp() throws Exception {
		LessonListActivity list = TestApp.launch();
		TestApp.download(list, 1, 0);
		RoboMenu menu = new RoboMenu(list);
		// The menu is built on a RoboMenu so item 0 can be selected directly. It opens an alert
		// dialog holding a WebView that loads the news page from the local server.
		list.onCreateOptionsMenu(menu);
		list.onOptionsItemSelected(menu.getItem(0));
		WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("http://localhost/gnews/index.php", shadowOf(page).getLastLoadedUrl());

		// Robolectric's WebView only records the URL, so the test fetches the page itself and
		// takes its href values in document order.
		InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream();
		Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		WebViewClient client = shadowOf(page).getWebViewClient();
		assertTrue(links.find());
		// Each link goes to shouldOverrideUrlLoading as a tap in the page would; the first one
		// starts a market intent for its package.
		client.shouldOverrideUrlLoading(page, links.group(1));
		assertEquals("market://details?id=com.example.paintbox", shadowOf(list).getNextStartedActivity().getDataString());
		assertTrue(links.find());
		client.shouldOverrideUrlLoading(page, links.group(1));
		// The second link opens the lessons of app 1, downloaded at the start, in the lesson list
		// class of net.syvilia.app.
		Intent lessons = shadowOf(list).getNextStartedActivity();
		assertEquals(net.syvilia.app.LessonListActivity.class.getName(), lessons.getComponent().getClassName());
		assertEquals(1, lessons.getIntExtra("appid", 0));
	}

	@Test
	public void theTrafficExchangeOffersTheNamedPackageOnlyWithNoAds() throws Exception {
		File root = folder.newFolder();
		new File(root, "glocker").mkdir();
		// The served folder holds only this exchange answer, which names a package with noads set
		// to 1.
		Files.writeString(new File(root, "glocker/get_exchange.php").toPath(), "{\"package\": \"com.example.noads\", \"noads\": 1}");
		TestApp.serve(root.getPath());
		LessonListActivity list = TestApp.launch();
		// Launch shows a ProgressDialog first; once another dialog is latest, the exchange answer
		// has been read and the offer is up.
		TestApp.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer.isShowing());
		offer.findViewById(4).performClick();
		assertTrue(shadowOf(list).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.noads&"));

		TestApp.serve("stubs/content");
		LessonListActivity plain = TestApp.launch();
		// pckg holding the package from stubs/content shows its exchange answer was read. The
		// sleep and idle leave time for an offer to appear, and the ProgressDialog still being
		// latest shows that none did.
		TestApp.waitFor(() -> "com.example.paintbox".equals(plain.pckg));
		Thread.sleep(200);
		TestApp.idle(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}
}
