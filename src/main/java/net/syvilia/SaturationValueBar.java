/*
 * Shows a horizontal gradient from white through the full hue to black, and turns the touch
 * position along it into saturation and brightness for the current hue. The resulting colour goes
 * to the linked ColorPicker through setNewColor. The picker supplies the hue via setHue, and every
 * change of hue or position recomputes and re-sends the colour.
 */
package net.syvilia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar from white through the picker's hue to black: its left half sets the saturation, its
 * right half the brightness of the colour the picker offers.
 */
public class SaturationValueBar extends View {
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorPicker picker;
	private float hue = 0;
	// 0 is white, 0.5 the pure hue, 1 black
	private float position = 0.5f;

	public SaturationValueBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(4);
	}

	void setColorPicker(ColorPicker picker) {
		this.picker = picker;
	}

	void setHue(float hue) {
		this.hue = hue;
		update();
	}

	private void update() {
		// Piecewise mapping: the left half raises saturation at full value, the right half lowers
		// value at full saturation. Position 0.25 gives saturation 0.5 and value 1; position 0.75
		// gives saturation 1 and value 0.5.
		float saturation = Math.min(1, position * 2);
		float value = Math.min(1, 2 - position * 2);
		// Without a linked picker the bar only redraws.
		if (picker != null) {
			picker.setNewColor(Color.HSVToColor(new float[] {hue, saturation, value}));
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (240 * density), widthMeasureSpec), resolveSize((int) (40 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int[] colors = {Color.WHITE, Color.HSVToColor(new float[] {hue, 1, 1}), Color.BLACK};
		barPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
		// The marker is an 8 px outlined box centred on the position's share of the width.
		float x = position * getWidth();
		canvas.drawRect(x - 4, 2, x + 4, getHeight() - 2, markPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getWidth() > 0) {
			// Clamped so dragging past the ends stops at white or black; the width check avoids
			// dividing by zero before layout.
			position = Math.max(0, Math.min(1, event.getX() / getWidth()));
			update();
		}
		return true;
	}
}
