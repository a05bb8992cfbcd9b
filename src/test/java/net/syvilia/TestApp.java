/*
 * Static helpers for tests: serve starts ContentServer on a folder, and launch builds the launcher
 * and opens the list activity it started. Other helpers render or read the list's rows, tap them,
 * idle the main looper and read or write files in the app's encoded form. launcher, listIntent and
 * controller are overwritten by every launch or open, so they refer to the latest one. Tests call
 * serve before launch so the app has content to fetch.
 */
package net.syvilia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralnorio.ninja.BannerAdActivity;

import contentserver.ContentServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.syvilia.lessons.LessonListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as a user would: the launcher, its category list, taps and waits. */
public class TestApp {
	public static BannerAdActivity launcher;
	/** The launcher's request for the category list, to hand the list's result back. */
	public static Intent listIntent;
	/** The controller of the activity opened last, to stop it. */
	public static ActivityController<? extends Activity> controller;

	public static void serve(String root) throws Exception {
		// The root must be set before start, which serves from it.
		ContentServer.root = new File(root);
		ContentServer.start();
	}

	/** Runs the launcher and returns the category list it opens, once its lists are built. */
	public static LessonListActivity launch() {
		// setup runs the launcher through its start-up; its onCreate starts the list for a result,
		// which Robolectric records instead of launching, so the intent is taken from the shadow
		// and opened by hand.
		launcher = Robolectric.buildActivity(BannerAdActivity.class).setup().get();
		listIntent = shadowOf(launcher).getNextStartedActivity();
		return open(LessonListActivity.class, listIntent);
	}

	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
		controller = opened;
		// Gives the main looper 300 ms of simulated time so posted work finishes before the
		// activity is returned.
		idle(300);
		return opened.get();
	}

	/** What the category list shows: each group's title ("# title") followed by its app rows. */
	public static List<String> screen(LessonListActivity activity) {
		ExpandableListView list = list(activity);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> lines = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group and child view is built fresh (convertView null) and reduced to text.
			lines.add("# " + text(adapter.getGroupView(g, true, null, list)));
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				lines.add(text(adapter.getChildView(g, c, false, null, list)));
			}
		}
		return lines;
	}

	private static String text(View row) {
		TextView title = row.findViewById(R.id.txtTitle), descr = row.findViewById(R.id.txtDescr);
		// The description is appended in parentheses only when visible, giving lines such as "Cat
		// (2 lessons)".
		return title.getText() + (descr.getVisibility() == View.VISIBLE ? " (" + descr.getText() + ")" : "");
	}

	public static <T extends Activity> T openNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Throws an AssertionError showing the intent when the next started activity is a
		// different class.
		if (!intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError(intent.toString());
		return open(type, intent);
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds (background tasks post back to it). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds, before failing with
		// "timed out".
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (!condition.getAsBoolean()) throw new AssertionError("timed out");
	}

	public static ExpandableListView list(LessonListActivity activity) {
		return activity.findViewById(R.id.list);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> row(LessonListActivity activity, int group, int child) {
		return (Map<String, Object>) list(activity).getExpandableListAdapter().getChild(group, child);
	}

	public static void tap(LessonListActivity activity, int group, int child) {
		ExpandableListView list = list(activity);
		list.expandGroup(group);
		// The group is expanded first, because flat positions only count visible children.
		list.performItemClick(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** Taps the app at the row and waits until its download has ended. */
	public static void download(LessonListActivity activity, int group, int child) throws InterruptedException {
		Map<String, Object> row = row(activity, group, child);
		tap(activity, group, child);
		// The row map is fetched before the tap, so the wait watches that same map; only an
		// explicit FALSE ends it, not a missing value.
		waitFor(() -> Boolean.FALSE.equals(row.get(AppSettings.ATTRIBUTE_NAME_LOADING)));
	}

	/** Draws rows a hundred times and checks that the files they read are closed again. */
	public static void drawingLeavesNoFileOpen(Runnable draw) {
		// Counts the process's open descriptors in /proc/self/fd; ten or more extra after 100
		// draws fails.
		int before = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 100; i++) draw.run();
		if (new File("/proc/self/fd").list().length - before >= 10) throw new AssertionError("files left open");
	}

	/** The plain text of a file the app stores encoded. */
	public static String decoded(Context context, String path) throws Exception {
		// Decodes into a temporary file and reads it as UTF-8.
		File plain = AppUpdater.decryptToTempFile(path, context.getPackageName(), context.getCacheDir());
		return new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8);
	}

	/** Stores a file encoded, as the app does with what it unpacks or downloads. */
	public static void writeEncoded(Context context, String path, String text) throws Exception {
		File file = new File(path);
		// Creates missing parent folders, writes the plain UTF-8 text, then encodes it in place.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		AppUpdater.xorFileInPlace(path, context.getPackageName(), context.getCacheDir());
	}
}
