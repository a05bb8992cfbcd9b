package net.syvilia.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;

import net.syvilia.R;
import net.syvilia.TestApp;
import net.syvilia.app.LessonListActivity;
import net.syvilia.app.LessonListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaintTest {
	static final int RED = 0xFFE53935, BLUE = 0xFF1E88E5, BLACK = 0xFF000000;
	PaintActivity paint;
	int x, y;

	@Before
	public void openTheFirstLesson() throws Exception {
		TestApp.serve("stubs/content");
		LessonListActivity lessons = LessonListTest.openCat();
		((ListView) lessons.findViewById(R.id.list)).performItemClick(null, 0, 0);
		Intent intent = shadowOf(lessons).peekNextStartedActivity();
		assertEquals(1, intent.getIntExtra("lessonid", 0));
		assertEquals(4, intent.getIntExtra("counter", 0));
		paint = TestApp.openNext(lessons, PaintActivity.class);
		x = PaintActivity.paintView.getWidth() / 2;
		y = PaintActivity.paintView.getHeight() / 2;
	}

	static int pixel(View view, int x, int y) {
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture.getPixel(x, y);
	}

	int centre() {
		return pixel(PaintActivity.paintView, x, y);
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A horizontal stroke across the centre of the picture. */
	void stroke() {
		touch(PaintActivity.paintView, MotionEvent.ACTION_DOWN, x - 30, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_MOVE, x + 30, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_UP, x + 30, y);
	}

	void click(int id) {
		paint.findViewById(id).performClick();
		TestApp.idle(0);
	}

	@Test
	public void nextAndPreviousMoveThroughTheStepsAndPreviousOnTheFirstCloses() {
		assertEquals("Cat step by step", paint.getTitle().toString());
		assertEquals(RED, centre());
		click(R.id.btnNext);
		assertEquals("Cat step by step 1 / 3", paint.getTitle().toString());
		assertEquals(BLUE, centre());
		click(R.id.btnPrev);
		assertEquals("Cat step by step 0 / 3", paint.getTitle().toString());
		assertEquals(RED, centre());
		click(R.id.btnPrev);
		assertTrue(paint.isFinishing());
	}

	@Test
	public void strokesAreDrawnUndoneRedoneAndCleared() {
		stroke();
		assertEquals(BLACK, centre());
		click(R.id.btnUndo);
		assertEquals(RED, centre());
		click(R.id.btnRedo);
		assertEquals(BLACK, centre());

		click(R.id.btnClear);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestApp.idle(0);
		assertEquals(BLACK, centre());
		click(R.id.btnClear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle(0);
		assertEquals(RED, centre());
		click(R.id.btnRedo);
		assertEquals(RED, centre());
	}

	@Test
	public void theEraserRemovesStrokesButNotTheStep() {
		stroke();
		click(R.id.btnEraser);
		stroke();
		assertEquals(RED, centre());
		click(R.id.btnEraser);
		stroke();
		assertEquals(BLACK, centre());
	}

	@Test
	public void dragModeMovesThePictureInsteadOfDrawing() {
		click(R.id.btnDrag);
		assertEquals(View.INVISIBLE, paint.findViewById(R.id.btnUndo).getVisibility());
		touch(PaintActivity.paintView, MotionEvent.ACTION_DOWN, x, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_MOVE, x + 2 * x, y);
		touch(PaintActivity.paintView, MotionEvent.ACTION_UP, x + 2 * x, y);
		assertNotEquals(RED, centre());
		assertNotEquals(BLACK, centre());
		click(R.id.btnMagnifier);
		assertEquals(RED, centre());

		click(R.id.btnDrag);
		stroke();
		assertEquals(BLACK, centre());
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
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "my_cat.png");
		assertTrue(saved.length() > 0);
		assertEquals("Saved to " + saved, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersThePictureToOtherApps() {
		click(R.id.btnShare);
		Intent chooser = shadowOf(paint).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void theColourDialogSetsTheBrushToThePickedColour() {
		click(R.id.btnColor);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View picker = dialog.findViewById(R.id.picker);
		int size = Math.min(picker.getWidth(), picker.getHeight());
		int cx = picker.getWidth() / 2, cy = picker.getHeight() / 2;
		// the old colour, the brush's black, fills the left half of the centre
		assertEquals(BLACK, pixel(picker, cx - size / 16, cy));

		float ring = size / 2f - size / 16f;
		touch(picker, MotionEvent.ACTION_DOWN, cx + ring * (float) Math.cos(Math.toRadians(120)), cy + ring * (float) Math.sin(Math.toRadians(120)));
		touch(picker, MotionEvent.ACTION_UP, cx + ring * (float) Math.cos(Math.toRadians(120)), cy + ring * (float) Math.sin(Math.toRadians(120)));
		assertTrue(dialog.isShowing());
		assertEquals(0xFF00FF00, pixel(picker, cx + size / 16, cy));
		touch(picker, MotionEvent.ACTION_DOWN, cx, cy);
		touch(picker, MotionEvent.ACTION_UP, cx, cy);
		TestApp.idle(0);
		assertEquals(0xFF00FF00, PaintActivity.paintView.mPaint.getColor());
		assertFalse(dialog.isShowing());
	}
}
