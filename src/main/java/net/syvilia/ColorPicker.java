/*
 * Draws a hue ring with a marker at the current hue, and a centre circle split between the old
 * colour and the offered new colour. It turns touches into hue changes and a final pick. A hue
 * chosen on the ring goes to an attached SaturationValueBar, which adds its own saturation and
 * brightness and calls setNewColor back. With no bar, the hue becomes the new colour at full
 * saturation and brightness. Releasing a tap inside the centre hands getColor to the listener.
 */
package net.syvilia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring of hues: touching the ring chooses the hue, the centre shows the old colour (left) beside
 * the new one (right), and tapping the centre picks the new colour.
 */
public class ColorPicker extends View {
	/**
	 * Red sits at both ends so the sweep gradient has no seam at 0/360 degrees. The six stops are
	 * 60 degrees apart, like HSV hues, so the ring colour at an angle matches Color.HSVToColor of
	 * that hue.
	 */
	private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint oldPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint newPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorPickerDialog.OnColorChangedListener listener;
	private SaturationValueBar svBar;
	private float hue = 0;
	/**
	 * Both flags are set at ACTION_DOWN from where the gesture began. Later moves keep changing
	 * the hue even if the finger drifts off the ring, and a centre release counts only if the
	 * press started there.
	 */
	private boolean ringTouched = false;
	private boolean centreTouched = false;

	public ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		oldPaint.setColor(Color.BLACK);
		newPaint.setColor(Color.RED);
	}

	public void setOnColorChangedListener(ColorPickerDialog.OnColorChangedListener listener) {
		this.listener = listener;
	}

	public void setOldColor(int color) {
		oldPaint.setColor(color);
		invalidate();
	}

	public int getColor() {
		return newPaint.getColor();
	}

	/**
	 * Links both ways and pushes the current hue at once, so the bar immediately sends a colour
	 * back through setNewColor.
	 */
	public void addSaturationValueBar(SaturationValueBar bar) {
		svBar = bar;
		bar.setColorPicker(this);
		bar.setHue(hue);
	}

	// the bar hands back the hue with its saturation and brightness
	void setNewColor(int color) {
		newPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 240dp square; the smaller of the two resolved sizes is used for both sides,
		// so the ring always fits.
		int size = (int) (240 * getResources().getDisplayMetrics().density);
		size = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
		setMeasuredDimension(size, size);
	}

	private float ringWidth() {
		// With a 240 px view the ring is 30 px wide, its radius (to the stroke's middle) is 120 -
		// 15 = 105 and the centre radius is 52.5, so the stroke's outer edge touches the view
		// edge.
		return Math.min(getWidth(), getHeight()) / 8f;
	}

	private float ringRadius() {
		return Math.min(getWidth(), getHeight()) / 2f - ringWidth() / 2;
	}

	private float centreRadius() {
		return ringRadius() / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		ringPaint.setShader(new SweepGradient(cx, cy, HUES, null));
		ringPaint.setStrokeWidth(ringWidth());
		canvas.drawCircle(cx, cy, ringRadius(), ringPaint);
		// Screen y grows downward, so hue 90 puts the marker straight below the centre, matching
		// the direction the sweep gradient runs.
		double angle = Math.toRadians(hue);
		pointerPaint.setColor(Color.HSVToColor(new float[] {hue, 1, 1}));
		canvas.drawCircle(cx + (float) (ringRadius() * Math.cos(angle)), cy + (float) (ringRadius() * Math.sin(angle)), ringWidth() * 0.6f, pointerPaint);
		RectF centre = new RectF(cx - centreRadius(), cy - centreRadius(), cx + centreRadius(), cy + centreRadius());
		// A sweep from 90 to 270 degrees covers bottom, left and top, giving the left half to the
		// old colour; the next arc from 270 fills the right half with the new one.
		canvas.drawArc(centre, 90, 180, true, oldPaint);
		canvas.drawArc(centre, 270, 180, true, newPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
		float distance = (float) Math.hypot(dx, dy);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// The ring counts as hit within one full ring width on either side of the stroke's
				// middle, twice the drawn width: in a 240 px view, distances 75 to 135.
				centreTouched = distance <= centreRadius();
				ringTouched = Math.abs(distance - ringRadius()) <= ringWidth();
				break;
			case MotionEvent.ACTION_UP:
				if (centreTouched && distance <= centreRadius() && listener != null) {
					listener.onColorChanged(getColor());
				}
				centreTouched = false;
				break;
		}
		// Runs for down, move and up alike while the gesture started on the ring, so the release
		// point also sets the hue.
		if (ringTouched) {
			// atan2 gives -180..180; adding 360 and taking the remainder maps this into 0..360,
			// e.g. a touch straight above the centre (dx 0, dy -10) gives -90, so 270.
			hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
			if (svBar != null) {
				svBar.setHue(hue);
			} else {
				setNewColor(Color.HSVToColor(new float[] {hue, 1, 1}));
			}
			// Cleared on release so the next gesture must start on the ring again.
			ringTouched = event.getActionMasked() != MotionEvent.ACTION_UP;
		}
		// Always true so the view keeps receiving the rest of every gesture it sees.
		return true;
	}
}
