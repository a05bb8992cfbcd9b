/*
 * The image itself is drawn by ImageView's own onDraw, then the recorded strokes on a separate
 * layer, both under the zoom matrix. Each touch-down starts a Stroke with a copy of mPaint, so
 * later colour or width changes leave earlier strokes alone. Undo and Redo move the newest stroke
 * between the two lists. In drag mode touches change only the zoom matrix; otherwise they extend
 * the current path in image coordinates.
 */
package net.syvilia.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The step image with the user's strokes drawn over it. Strokes lie on a layer of their own, so
 * the eraser removes strokes and never the image; in drag mode touch moves and scales both.
 */
public class PaintView extends ImageView {
	/**
	 * Template for the next stroke only; setColor and setWidht change it, never strokes already
	 * drawn.
	 */
	public Paint mPaint;
	private final ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	/**
	 * Strokes taken back by Undo, newest last; starting a new stroke empties it.
	 */
	private final ArrayList<Stroke> undone = new ArrayList<Stroke>();
	private final Matrix zoom = new Matrix();
	private Path path;
	private boolean erase = false;
	private boolean drag = false;
	private float lastX, lastY, lastSpan;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// the width bar starts at 15 of 100, which PaintActivity turns into 15 * 80 / 100
		mPaint.setStrokeWidth(12);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setWidht(int width) {
		mPaint.setStrokeWidth(width);
	}

	public void eraserMode() {
		erase = true;
	}

	public void paintMode() {
		erase = false;
	}

	public void enableDrag() {
		drag = true;
	}

	public void disableDrag() {
		drag = false;
	}

	public void initZoom() {
		zoom.reset();
		invalidate();
	}

	public void Undo() {
		move(strokes, undone);
	}

	public void Redo() {
		move(undone, strokes);
	}

	/**
	 * Moves the newest stroke between the lists and does nothing on an empty list, so Undo with no
	 * strokes left changes nothing.
	 */
	private void move(ArrayList<Stroke> from, ArrayList<Stroke> to) {
		if (!from.isEmpty()) {
			to.add(from.remove(from.size() - 1));
			invalidate();
		}
	}

	/**
	 * Empties both lists, so neither Undo nor Redo can bring strokes back after a clear.
	 */
	public void clear() {
		strokes.clear();
		undone.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The zoom is applied before the image is drawn, so image and strokes move and scale
		// together.
		canvas.save();
		canvas.concat(zoom);
		super.onDraw(canvas);
		// The offscreen layer confines the eraser's CLEAR mode to stroke pixels; after
		// restoreToCount the image shows through where strokes were erased.
		int layer = canvas.saveLayer(null, null);
		for (Stroke stroke : strokes) {
			canvas.drawPath(stroke.path, stroke.paint);
		}
		canvas.restoreToCount(layer);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drag) {
			dragOrScale(event);
			return true;
		}
		// strokes are kept in picture coordinates, so they move and scale with it
		float[] point = {event.getX(), event.getY()};
		// Inverting the zoom maps the touch back to picture coordinates: with a pure scale of 2, a
		// touch at (200, 100) is stored as (100, 50).
		Matrix inverse = new Matrix();
		zoom.invert(inverse);
		inverse.mapPoints(point);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				path = new Path();
				path.moveTo(point[0], point[1]);
				// A copy, so this stroke keeps the colour, width and mode in force when it began.
				Paint paint = new Paint(mPaint);
				if (erase) {
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				}
				strokes.add(new Stroke(path, paint));
				// A new stroke ends the redo history.
				undone.clear();
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// The release point is added too, so a stroke ends exactly where the finger
				// lifted.
				path.lineTo(point[0], point[1]);
				break;
		}
		invalidate();
		return true;
	}

	// one finger moves the picture, two fingers scale it around their middle
	private void dragOrScale(MotionEvent event) {
		int action = event.getActionMasked();
		if (event.getPointerCount() > 1) {
			// Span is the distance between the first two pointers.
			float span = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
			// Scales only on moves with a known previous span: going from 100 to 150 px scales by
			// 1.5 about the fingers' midpoint. postScale and postTranslate act in screen space on
			// top of the existing zoom.
			if (action == MotionEvent.ACTION_MOVE && lastSpan > 0) {
				zoom.postScale(span / lastSpan, span / lastSpan, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
			}
			lastSpan = span;
		} else if (action == MotionEvent.ACTION_MOVE) {
			// One finger translates by its movement since the last event.
			zoom.postTranslate(event.getX() - lastX, event.getY() - lastY);
		}
		// after a finger is lifted the move goes on from the one that stays
		int pointer = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		// Forgetting the span makes the next two-finger move start a fresh measurement instead of
		// scaling against an old distance.
		if (action == MotionEvent.ACTION_POINTER_UP) {
			lastSpan = 0;
		}
		lastX = event.getX(pointer);
		lastY = event.getY(pointer);
		invalidate();
	}

	/**
	 * Pairs a path with the paint it was drawn with.
	 */
	private static class Stroke {
		final Path path;
		final Paint paint;

		Stroke(Path path, Paint paint) {
			this.path = path;
			this.paint = paint;
		}
	}
}
