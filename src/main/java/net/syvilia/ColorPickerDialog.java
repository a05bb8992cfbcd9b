package net.syvilia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import net.syvilia.app.ResourceLoader;

	/**
	 * 
	 * Dialog that lets the user pick a color.
	 *
	 */
public class ColorPickerDialog extends Dialog
{

	/**
	 * picker and svBar are looked up in onCreate after the layout is set, so they are null until
	 * the dialog is first created.
	 */
	private ColorPicker picker;
	private SaturationValueBar svBar;
	
	private OnColorChangedListener mListener;
	ResourceLoader resources;

	int initialColor;

	/**
	 * 
	 * Instantiates a new color picker dialog.
	 *
	 * @param context the context
	 * @param listener the listener
	 * @param initialColor the initial color
	 */
	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor)
	{
		super(context);
		resources = new ResourceLoader(context);
		// The listener and the initial color are only stored here. They take effect in onCreate,
		// once the views exist.
		mListener = listener;
		this.initialColor = initialColor;
	}

   @Override
   protected void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      // Passes the picked color to the caller, records it as the picker's old color, then closes
      // the dialog.
      OnColorChangedListener l = new OnColorChangedListener() {
         @Override
         public void onColorChanged(int color) {
            mListener.onColorChanged(color);
            picker.setOldColor(picker.getColor());
            dismiss();
         }
      };
      // This must come before the findViewById calls, which return null until a layout is set.
      setContentView(R.layout.color_picker);
      picker = (ColorPicker) findViewById(R.id.picker);
      svBar = (SaturationValueBar) findViewById(R.id.svbar);
      picker.setOnColorChangedListener(l);
      // The color given to the constructor becomes the starting old color.
      picker.setOldColor(initialColor);
      // Attaches the saturation/value bar from the same layout to the picker.
      picker.addSaturationValueBar(svBar);
      // The title text is looked up by the key pick_color through ResourceLoader.
      setTitle(resources.getString("pick_color"));
   }

   /**
    * Receives the color chosen in the dialog.
    */
public interface OnColorChangedListener
	{
		/**
		 * Called with the picked color. The dialog dismisses itself right after each call.
		 */
		void onColorChanged(int color);
	}
}
