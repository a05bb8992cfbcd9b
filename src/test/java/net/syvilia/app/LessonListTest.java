/*
 * Robolectric tests of one app's lesson list, each run against the sample content of
 * stubs/content. Most tests open the Cat app's lessons with openCat, which downloads and then taps
 * the app on the category screen as a user would. They then check the rows drawn, what a lesson
 * tap starts, how stored locks merge and when the lock icon shows. PaintTest starts from openCat
 * too.
 */
package net.syvilia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.syvilia.AppSettings;
import net.syvilia.ColorGridAdapter;
import net.syvilia.R;
import net.syvilia.TestApp;
import net.syvilia.UpdateLauncherActivity;
import net.syvilia.paint.PaintActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonListTest {
	@Before
	public void serve() throws Exception {
		TestApp.serve("stubs/content");
	}

	/** Downloads the app Cat from the category list and opens its lessons as a user would. */
	public static LessonListActivity openCat() throws Exception {
		// Two classes are named LessonListActivity: the one in net.syvilia.lessons is this
		// category list, and the one in this package lists one app's lessons. The download comes
		// first because a tap on an app not yet loaded starts a download instead of opening it, as
		// ServerJobsTest shows.
		net.syvilia.lessons.LessonListActivity categories = TestApp.launch();
		TestApp.download(categories, 1, 0);
		TestApp.tap(categories, 1, 0);
		return TestApp.openNext(categories, LessonListActivity.class);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int pixel(View row, int id) {
		// One pixel at (10,10) of the row's bitmap is enough to tell the level colours apart.
		return ((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap().getPixel(10, 10);
	}

	@Test
	public void theLessonsOfALoadedAppAreListedInTheirOrderWithStepsAndLevel() throws Exception {
		LessonListActivity lessons = openCat();
		assertEquals("How to draw: Cat", lessons.getTitle().toString());
		assertTrue(lessons.lstMain.getAdapter() instanceof net.syvilia.ListItemAdapter);
		// This first draw only checks that getView closes the files it opens; the rows checked
		// below are drawn afresh.
		TestApp.drawingLeavesNoFileOpen(() -> lessons.lstMain.getAdapter().getView(0, null, lessons.lstMain));
		View first = lessons.lstMain.getAdapter().getView(0, null, lessons.lstMain);
		View second = lessons.lstMain.getAdapter().getView(1, null, lessons.lstMain);
		assertEquals("Cat step by step", text(first, R.id.txtTitle));
		assertEquals("3 steps", text(first, R.id.txtDescr));
		assertEquals("simple", text(first, R.id.txtRate));
		// Each level has its own colour: 0xFF66BB6A for simple rows and 0xFFE53935 for expert
		// rows.
		assertEquals(0xFF66BB6A, pixel(first, R.id.imgRate));
		assertEquals("Sleeping cat", text(second, R.id.txtTitle));
		assertEquals("expert", text(second, R.id.txtRate));
		assertEquals(0xFFE53935, pixel(second, R.id.imgRate));
	}

	@Test
	public void theListOfAnAppThatIsNotLoadedClosesAtOnce() throws Exception {
		net.syvilia.lessons.LessonListActivity categories = TestApp.launch();
		Intent intent = new Intent(categories, LessonListActivity.class).putExtra("appid", 2);
		// App 2 was never downloaded here. setup runs the lesson list through create, start and
		// resume, and finishing within that shows it closed at once.
		assertTrue(Robolectric.buildActivity(LessonListActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void withNoLauncherEveryThirdLessonStillOpens() throws Exception {
		LessonListActivity lessons = openCat();
		// getNextStartedActivity removes the intent it returns, so each of the three passes checks
		// the start caused by its own tap, with the launcher reference cleared.
		UpdateLauncherActivity.activity = null;
		for (int i = 0; i < 3; i++) {
			lessons.lstMain.performItemClick(null, 0, 0);
			assertEquals(PaintActivity.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void storedLocksAreMergedWithTheListsAndSaved() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The locks live in preferences named after the lesson list class; 0 is MODE_PRIVATE.
		SharedPreferences saved = app.getSharedPreferences(LessonListActivity.class.getName(), 0);
		// stored 1 with XML 0 stays 1, stored 0 with XML 1 becomes 1
		saved.edit().putString("map_1", "1").putString("map_2", "0").commit();
		LessonListActivity lessons = openCat();
		assertEquals(Integer.valueOf(1), lessons.mapLocks.get(1));
		assertEquals(Integer.valueOf(1), lessons.mapLocks.get(2));
		// The merged lock for map_2 is found saved after the activity is paused and stopped.
		TestApp.controller.pause().stop();
		assertEquals("1", saved.getString("map_2", null));
	}

	@Test
	public void theRateLockShowsOnlyOnceAUnlockWouldBeAsked() throws Exception {
		LessonListActivity lessons = openCat();
		// Each check asks the adapter for a new view, so the row is drawn from AppSettings as they
		// stand then. There is no lock at first, a lock once LaunchCounter is 2, and none once
		// isLocked is false.
		View locked = lessons.lstMain.getAdapter().getView(1, null, lessons.lstMain);
		assertEquals(View.GONE, locked.findViewById(R.id.imgLock).getVisibility());
		AppSettings.LaunchCounter = 2;
		locked = lessons.lstMain.getAdapter().getView(1, null, lessons.lstMain);
		assertEquals(View.VISIBLE, locked.findViewById(R.id.imgLock).getVisibility());
		AppSettings.isLocked = false;
		locked = lessons.lstMain.getAdapter().getView(1, null, lessons.lstMain);
		assertEquals(View.GONE, locked.findViewById(R.id.imgLock).getVisibility());
	}

	@Test
	public void serieH10DDrawsTheLessonsWithTheColorGrid() throws Exception {
		net.syvilia.lessons.LessonListActivity categories = TestApp.launch();
		TestApp.download(categories, 1, 0);
		// Writing this resource into the downloaded files before the tap sets the serie to H10D,
		// under which the lesson list uses ColorGridAdapter rather than ListItemAdapter.
		TestApp.writeEncoded(categories, categories.getExternalCacheDir() + "/new/res/values/strings.xml",
				"<resources><string name=\"serie\">H10D</string></resources>");
		TestApp.tap(categories, 1, 0);
		LessonListActivity lessons = TestApp.openNext(categories, LessonListActivity.class);
		assertTrue(lessons.lstMain.getAdapter() instanceof ColorGridAdapter);
		TestApp.drawingLeavesNoFileOpen(() -> lessons.lstMain.getAdapter().getView(0, null, lessons.lstMain));
		assertEquals("Cat step by step", text(lessons.lstMain.getAdapter().getView(0, null, lessons.lstMain), R.id.txtTitle));
	}
}
