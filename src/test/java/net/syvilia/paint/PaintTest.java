/*
 * Robolectric tests of the drawing screen. Before each test the Cat lessons are opened with
 * LessonListTest.openCat and the first lesson is tapped, which starts PaintActivity with lessonid
 * 1 and counter 4. x and y are the centre of the static paintView. Tests touch the view and click
 * toolbar buttons. They read results by drawing the view onto a fresh canvas and reading the
 * recorded paths, arcs and paints, or by sampling the step picture's centre pixel.
 */
package net.syvilia.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import net.syvilia.R;
import net.syvilia.TestApp;
import net.syvilia.UpdateLauncherActivity;
import net.syvilia.app.LessonListActivity;
import net.syvilia.app.LessonListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
	/**
	 * Full-alpha ARGB ints, as getPixel and Paint.getColor return them: RED and BLUE are the
	 * centres of steps 0 and 1, BLACK is the starting brush and GREEN is the picker ring at 120
	 * degrees.
	 */
	static final int RED = 0xFFE53935, BLUE = 0xFF1E88E5, BLACK = 0xFF000000, GREEN = 0xFF00FF00;
	PaintActivity paint;
	int x, y;

	@Before
	public void openTheFirstLesson() throws Exception {
		TestApp.serve("stubs/content");
		LessonListActivity lessons = LessonListTest.openCat();
		((ListView) lessons.findViewById(R.id.list)).performItemClick(null, 0, 0);
		// peek leaves the intent queued, so openNext can still take it.
		Intent intent = shadowOf(lessons).peekNextStartedActivity();
		assertEquals(1, intent.getIntExtra("lessonid", 0));
		assertEquals(4, intent.getIntExtra("counter", 0));
		paint = TestApp.openNext(lessons, PaintActivity.class);
		x = PaintActivity.paintView.getWidth() / 2;
		y = PaintActivity.paintView.getHeight() / 2;
	}

	/** What the view draws, as the default graphics of Robolectric record it. */
	static ShadowLegacyCanvas drawn(View view) {
		// A new canvas on each call holds just one draw of the view, so recorded counts never pile
		// up across calls.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return Shadow.extract(canvas);
	}

	static int strokes() {
		// Each stroke the view keeps shows as one drawn path.
		return drawn(PaintActivity.paintView).getPathPaintHistoryCount();
	}

	/** Where the last stroke drawn starts, in picture coordinates. */
	static float lastStrokeX() {
		ShadowLegacyCanvas canvas = drawn(PaintActivity.paintView);
		ShadowPath path = Shadow.extract(canvas.getDrawnPath(canvas.getPathPaintHistoryCount() - 1));
		return path.getPoints().get(0).getX();
	}

	static int step() {
		Bitmap step = ((BitmapDrawable) PaintActivity.paintView.getDrawable()).getBitmap();
		// The step image's centre pixel tells the lesson steps apart.
		return step.getPixel(step.getWidth() / 2, step.getHeight() / 2);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A horizontal stroke across the centre of the picture. */
	void stroke() {
		// Goes from x-30 to x+30, so lastStrokeX reads x-30 while the picture is not moved.
		touch(PaintActivity.paintView, MotionEvent.ACTION_DOWN, x - 30, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_MOVE, x + 30, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_UP, x + 30, y);
	}

	void click(int id) {
		paint.findViewById(id).performClick();
		// idle runs what the click posted before the test reads the result.
		TestApp.idle(0);
	}

	@Test
	public void nextAndPreviousMoveThroughTheStepsAndPreviousOnTheFirstCloses() {
		assertEquals("Cat step by step", paint.getTitle().toString());
		// Step 0 shows RED under a plain title. Next shows step 1, BLUE, with "1 / 3" added. Prev
		// returns to step 0 with "0 / 3", and Prev on step 0 closes the screen.
		assertEquals(RED, step());
		click(R.id.btnNext);
		assertEquals("Cat step by step 1 / 3", paint.getTitle().toString());
		assertEquals(BLUE, step());
		click(R.id.btnPrev);
		assertEquals("Cat step by step 0 / 3", paint.getTitle().toString());
		assertEquals(RED, step());
		click(R.id.btnPrev);
		assertTrue(paint.isFinishing());
	}

	@Test
	public void strokesAreDrawnUndoneRedoneAndCleared() {
		assertEquals(0, strokes());
		stroke();
		assertEquals(1, strokes());
		assertEquals(BLACK, drawn(PaintActivity.paintView).getDrawnPathPaint(0).getColor());
		click(R.id.btnUndo);
		assertEquals(0, strokes());
		click(R.id.btnRedo);
		assertEquals(1, strokes());
		click(R.id.btnUndo);
		// A new stroke after an undo drops the undone one, so redo finds nothing and one stroke
		// stays.
		stroke();
		click(R.id.btnRedo);
		assertEquals(1, strokes());

		click(R.id.btnClear);
		// The negative button keeps the strokes; the positive one clears them, and redo can't
		// bring them back.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle(0);
		assertEquals(1, strokes());
		click(R.id.btnClear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		assertEquals(0, strokes());
		click(R.id.btnRedo);
		assertEquals(0, strokes());
	}

	@Test
	public void theEraserClearsStrokesUntilTheBrushIsBack() {
		// Brush, eraser, brush: only the eraser stroke's paint has a PorterDuffXfermode, so the
		// second eraser click returns to the plain brush.
		stroke();
		click(R.id.btnEraser);
		stroke();
		click(R.id.btnEraser);
		stroke();
		ShadowLegacyCanvas canvas = drawn(PaintActivity.paintView);
		assertEquals(3, canvas.getPathPaintHistoryCount());
		assertNull(canvas.getDrawnPathPaint(0).getXfermode());
		assertTrue(canvas.getDrawnPathPaint(1).getXfermode() instanceof PorterDuffXfermode);
		assertNull(canvas.getDrawnPathPaint(2).getXfermode());
	}

	@Test
	public void dragModeMovesThePictureInsteadOfDrawing() {
		click(R.id.btnDrag);
		assertEquals(View.INVISIBLE, paint.findViewById(R.id.btnUndo).getVisibility());
		touch(PaintActivity.paintView, MotionEvent.ACTION_DOWN, x, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_MOVE, x + 50, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_UP, x + 50, y);
		assertEquals(0, strokes());
		click(R.id.btnDrag);
		// the picture lies 50 to the right, so a stroke starts 50 further left on it
		stroke();
		// The stroke goes down at x-30 on screen, which is x-30-50 = x-80 on the picture moved 50
		// right.
		assertEquals(x - 80, lastStrokeX(), 0.01);
		// After the magnifier click a stroke starts at x-30 again, so that click takes away the 50
		// offset.
		click(R.id.btnMagnifier);
		stroke();
		assertEquals(x - 30, lastStrokeX(), 0.01);
	}

	@Test
	public void saveWritesThePictureUnderTheTypedName() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		stroke();
		click(R.id.btnSave);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("my cat");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		// The typed "my cat" becomes my_cat.png, the space turned into an underscore, in the
		// public Pictures folder.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "my_cat.png");
		assertTrue(saved.length() > 0);
		assertEquals("Saved to " + saved, ShadowToast.getTextOfLatestToast());

		// a name with a slash names a folder that isn't there: the file can't be made, and no success is shown
		click(R.id.btnSave);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("my/cat");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		assertFalse(ShadowToast.getTextOfLatestToast().startsWith("Saved to"));
	}

	@Test
	public void shareOffersThePictureToOtherApps() {
		click(R.id.btnShare);
		// Share starts a chooser around an ACTION_SEND of image/png, whose EXTRA_STREAM path must
		// lead to a written, non-empty picture.
		Intent chooser = shadowOf(paint).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void aLessonWithNoStepImagesOpensBlank() {
		// This lesson's intent with lessonid 9, a lesson with no step images. The new activity
		// puts its own view in the static paintView, which then has no drawable, and the activity
		// stays open.
		Intent intent = new Intent(paint.getIntent()).putExtra("lessonid", 9);
		PaintActivity empty = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
		assertNull(PaintActivity.paintView.getDrawable());
		assertFalse(empty.isFinishing());
	}

	@Test
	public void withNoLauncherTheLessonOpensAndBackClosesIt() {
		// as when the system brings the lesson back in a new process
		UpdateLauncherActivity.activity = null;
		PaintActivity alone = Robolectric.buildActivity(PaintActivity.class, paint.getIntent()).setup().get();
		// The back key down goes straight to onKeyDown; with no launcher it closes the lesson.
		alone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(alone.isFinishing());
	}

	@Test
	public void theColourDialogSetsTheBrushToThePickedColour() {
		click(R.id.btnColor);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View picker = dialog.findViewById(R.id.picker);
		// the old colour, the brush's black, fills the left half of the centre
		ShadowCanvas.ArcPaintHistoryEvent old = drawn(picker).getDrawnArc(0);
		assertEquals(90, old.startAngle, 0);
		assertEquals(BLACK, old.paint.getColor());

		int size = Math.min(picker.getWidth(), picker.getHeight());
		// The ring lies size/2 - size/16 from the centre; for a 320-pixel square that is 160 - 20
		// = 140. At 120 degrees, with y growing downwards, the touch lands about 70 left of and
		// 121 below the centre.
		int cx = picker.getWidth() / 2, cy = picker.getHeight() / 2;
		float ring = size / 2f - size / 16f;
		float ringX = cx + ring * (float) Math.cos(Math.toRadians(120)), ringY = cy + ring * (float) Math.sin(Math.toRadians(120));
		touch(picker, MotionEvent.ACTION_DOWN, ringX, ringY);
		touch(picker, MotionEvent.ACTION_UP, ringX, ringY);
		// A ring touch only picks the colour: the dialog stays open, and arc 1, beside the old
		// colour's arc 0, turns GREEN.
		assertTrue(dialog.isShowing());
		assertEquals(GREEN, drawn(picker).getDrawnArc(1).paint.getColor());
		// A centre touch confirms: the brush takes GREEN and the dialog closes.
		touch(picker, MotionEvent.ACTION_DOWN, cx, cy);
		touch(picker, MotionEvent.ACTION_UP, cx, cy);
		TestApp.idle(0);
		assertEquals(GREEN, PaintActivity.paintView.mPaint.getColor());
		assertFalse(dialog.isShowing());
	}
}
