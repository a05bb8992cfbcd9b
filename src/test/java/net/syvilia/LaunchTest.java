/*
 * Robolectric tests that run the launcher against the content in stubs/content and check the
 * category list it opens. They cover the groups and rows shown, that the bundled lists are stored
 * encoded, launch counting, and re-unpacking after the list goes missing. Other tests cover
 * categories given as elements, the news link selection, the banner, the exit dialog, the rate
 * menu item and the adapter chosen by the skin. The serve method runs before each test, and
 * TestApp.launch returns the list once its lists are built.
 */
package net.syvilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.syvilia.lessons.LessonListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Before
	public void serve() throws Exception {
		TestApp.serve("stubs/content");
	}

	@Test
	public void launchLandsOnTheCategoryListOfTheBundledListsStoredEncoded() throws Exception {
		LessonListActivity list = TestApp.launch();
		// TestApp.screen renders each group as "# title" followed by its app rows, with the lesson
		// count in parentheses.
		assertEquals("How to draw: All lessons", list.getTitle().toString());
		// no app is loaded yet, so the first group features the first app of the second
		assertEquals(List.of("# Featured", "Cat (2 lessons)", "# Animals", "Cat (2 lessons)", "Dog (1 lessons)",
				"# Cars", "Race car (1 lessons)", "Truck (1 lessons)"), TestApp.screen(list));
		// Row 1 of group 1 is the second app under Animals; its loaded attribute is the not-loaded
		// icon because nothing was downloaded.
		assertEquals("ico_not_loaded", TestApp.row(list, 1, 1).get(AppSettings.ATTRIBUTE_NAME_LOADED));

		String stored = list.getExternalCacheDir() + "/assets/categorylist.xml";
		String bundled = new String(Files.readAllBytes(new File("src/main/bundle/assets/categorylist.xml").toPath()));
		// The stored list must not contain a plain category name, showing it is encoded, yet
		// decoding must give back the bundled file exactly.
		assertFalse(new String(Files.readAllBytes(new File(stored).toPath())).contains("Animals"));
		assertEquals(bundled, TestApp.decoded(list, stored));
		assertEquals(1, AppSettings.LaunchCounter);
	}

	@Test
	public void aSecondLaunchUnpacksNothingAgainAndCountsTheLaunch() throws Exception {
		LessonListActivity first = TestApp.launch();
		// The first list is paused and stopped before launching again.
		TestApp.controller.pause().stop();
		// A file that comes from the archive is deleted; after the second launch it is still gone,
		// showing the archive was not unpacked again while the category list remained.
		File skin = new File(first.getExternalCacheDir(), "res/values/colors.xml");
		assertTrue(skin.delete());

		LessonListActivity second = TestApp.launch();
		assertFalse(skin.exists());
		assertEquals(2, AppSettings.LaunchCounter);
		assertEquals("How to draw: All lessons", second.getTitle().toString());
	}

	@Test
	public void aMissingCategoryListClosesTheListAndTheNextStartUnpacksItAgain() throws Exception {
		LessonListActivity first = TestApp.launch();
		TestApp.controller.pause().stop();
		// Without the category list the list activity finishes at once, and the next full launch
		// unpacks again and shows Animals as the third line.
		assertTrue(new File(first.getExternalCacheDir(), "assets/categorylist.xml").delete());
		assertTrue(TestApp.open(LessonListActivity.class, TestApp.listIntent).isFinishing());
		assertEquals("# Animals", TestApp.screen(TestApp.launch()).get(2));
	}

	@Test
	public void categoriesMayGiveTheirIdAsAnElementAndAppsOfAnUnlistedOneStandInTheSecondGroup() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TestApp.launch();
		// Only two categories, with ids and names as child elements; Cars is not listed, and the
		// expected screen shows its apps under the second group.
		TestApp.writeEncoded(app, app.getExternalCacheDir() + "/assets/categorylist.xml", "<categories><version>1</version>"
				+ "<app><id>1</id><name>My lessons</name><order>0</order></app><app><id>2</id><name>Animals</name><order>1</order></app></categories>");
		LessonListActivity list = TestApp.launch();
		assertEquals(List.of("# Featured", "Cat (2 lessons)", "# Animals", "Cat (2 lessons)", "Race car (1 lessons)", "Dog (1 lessons)",
				"Truck (1 lessons)"), TestApp.screen(list));

		// a news link to the race car selects it there
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		// The first menu item opens a dialog holding a WebView; a link to lessons/3 passed to its
		// client selects group 1, child 1, the race car row.
		list.onOptionsItemSelected(menu.getItem(0));
		WebView page = (WebView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/lessons/3");
		assertEquals(ExpandableListView.getPackedPositionForChild(1, 1), TestApp.list(list).getSelectedPosition());
	}

	@Test
	public void theBannerIsAddedBelowTheListAndShown() throws Exception {
		LessonListActivity list = TestApp.launch();
		LinearLayout bglist = list.findViewById(R.id.bglist);
		// The banner must be the last child of bglist.
		View banner = bglist.getChildAt(bglist.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void theExitDialogKeepsTheListOnNoAndClosesItAndTheLauncherOnYes() throws Exception {
		LessonListActivity list = TestApp.launch();
		list.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Answering no dismisses the dialog and leaves the list running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(list.isFinishing());

		list.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		assertTrue(list.isFinishing());
		// The list's result is handed to the launcher through its shadow, with the intent the
		// launcher started the list with; the launcher must then finish.
		shadowOf(TestApp.launcher).receiveResult(TestApp.listIntent, Activity.RESULT_CANCELED, null);
		assertTrue(TestApp.launcher.isFinishing());
	}

	@Test
	public void theRateItemClearsTheLockAndOpensTheStorePage() throws Exception {
		LessonListActivity list = TestApp.launch();
		// Setting an installer package lets the rate item build a store address; the lock starts
		// set on a fresh launch.
		list.getPackageManager().setInstallerPackageName(list.getPackageName(), "com.android.vending");
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertEquals("Rate app", menu.getItem(1).getTitle());
		assertTrue(AppSettings.isLocked);

		list.onOptionsItemSelected(menu.getItem(1));
		assertFalse(AppSettings.isLocked);
		Intent store = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.ralnorio.ninja", store.getDataString());
	}

	@Test
	public void aNewSkinOfSerieH10DDrawsTheListWithTheExpandableAdapter() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A newer skin under new/ with serie H10D must switch the list to
		// ExpandableCategoryAdapter while showing the same groups.
		TestApp.writeEncoded(app, app.getExternalCacheDir() + "/new/res/values/strings.xml",
				"<resources><string name=\"serie\">H10D</string></resources>");
		LessonListActivity list = TestApp.launch();
		assertTrue(TestApp.list(list).getExpandableListAdapter() instanceof ExpandableCategoryAdapter);
		assertEquals("# Animals", TestApp.screen(list).get(2));
	}
}
