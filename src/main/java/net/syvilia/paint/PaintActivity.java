/*
 * Runs one drawing lesson: step images are shown one at a time on a PaintView the user draws over,
 * with a toolbar of painting tools around it. onCreate reads the app id, lesson id and title from
 * the launching Intent and builds mStrings, the ordered list of step_NN image paths under the
 * external asset folder. Every image is read through AppUpdater.XORInputStream, with the package
 * name as the key. The next and previous buttons move position and call loadPage, which crossfades
 * to the new step with animateImageChange. The tool buttons switch the drag, erase, zoom, colour,
 * opacity and width settings on paintView, and save and share write its drawing cache to a PNG;
 * banner and fullscreen ads go through UpdateLauncherActivity.activity.
 */
package net.syvilia.paint;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.syvilia.AppSettings;
import net.syvilia.AppUpdater;
import net.syvilia.ColorPickerDialog;
import net.syvilia.UpdateLauncherActivity;
import net.syvilia.app.ResourceLoader;

/**
 * Receives the chosen colour from ColorPickerDialog through onColorChanged. Every toolbar
 * ImageView gets a touch listener that swaps its pressed image and a separate click listener that
 * does the actual work.
 */
public class PaintActivity extends Activity implements ColorPickerDialog.OnColorChangedListener
	{
		/**
		 * Static so the static setWidht can reach it without an instance. It always points to the
		 * view of whichever PaintActivity last ran onCreate.
		 */
		static PaintView paintView;
		UpdateLauncherActivity activity;
		ResourceLoader resources;
		AppUpdater updater;
	    Context context;
	    ImageView back, btnUndo, btnRedo, btnSave, btnEraser, btnDrag, btnFB;
	    RelativeLayout painter;
	    /**
	     * app and lesson come from the Intent and select the asset folder. imgCount is the number
	     * of step images found. width and height are the display size in pixels, read in onCreate.
	     */
	    int app, lesson, imgCount, width, height;
	    String title, pass;
	    LinearLayout list;
		/**
		 * Index into mStrings of the step on screen. It starts at 0 because onCreate shows
		 * mStrings[0] directly, and it stays within 0..imgCount-1 while imgCount is positive.
		 */
		int position = 0;
		/**
		 * dragMode and eraseMode mirror the toolbar state so other buttons can switch these modes
		 * off before acting, for example the colour button leaves both modes.
		 */
		private boolean dragMode = false;
		private boolean eraseMode = false;
		private String[] mStrings;
		/**
		 * Set once onCreate has attached the banner, so onResume does not attach it a second time.
		 */
		boolean hasAd = false;
		/**
		 * Cleared the first time the user wraps past the last step, so the unlock offer or the
		 * fullscreen ad appears at most once per activity instance.
		 */
		boolean showAdOnLastLesson = true;

	@Override
	protected void onStart(){
		super.onStart();
    	
    }

    @Override
    protected void onStop(){
        super.onStop();
               
    }

    /**
     * Handles the back key itself: on key-down it releases the ad and finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            switch (event.getAction())
            {
                case KeyEvent.ACTION_DOWN:
                	if (activity != null) activity.destroyAd();
                    finish();//kill me
                    break;
            }
            // True for both key-down and key-up of the back key, so the default back handling
            // never runs in addition to the finish above.
            result=true;
        }
        return result;
    }
	
	/**
	 * Second chance to attach the banner if onCreate did not, for example when the device was
	 * offline at creation. updater is set in onCreate, which always runs before onResume.
	 */
	@Override
    public void onResume(){
        super.onResume();
        if (!hasAd && activity != null && updater.isOnline()) {
			list = (LinearLayout) findViewById(R.id.canvas);
			activity.setAdView(list);
        }
    }

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_canvas);

		// Getting the current context
		context = this;

		// retrieve package name (used as XOR key for the lesson files)
		pass = getPackageName();

		// getting ressources object
		resources = new ResourceLoader(this);
		
		// AppUpdater for accessing utilities
		updater = new AppUpdater(this);
		
		// getting image view
		paintView = (PaintView) this.findViewById(R.id.imgMain);
		
		// back image used for transition
		back = (ImageView) findViewById(R.id.imgMain_back);
		
		// container view
		list = (LinearLayout)findViewById(R.id.canvas);
		
		// main painter Layout
		painter = (RelativeLayout)findViewById(R.id.painter_layout);
		
		// getting screen size
		Display display = getWindowManager().getDefaultDisplay();
    	width = display.getWidth();
    	height = display.getHeight();

    	// store activity reference locally
    	activity = UpdateLauncherActivity.activity;
		
    	// Series-specific styling, driven by the "serie" string resource. One group of series gets
    	// a background and symmetric horizontal margins on painter_layout; a second group gets a
    	// background on the canvas container only.
    	if(resources.getString("serie").equals("H10D")||resources.getString("serie").equals("H12D"))
    	{
	    	// main painter Layout
	        painter = (RelativeLayout)findViewById(R.id.painter_layout);
	        painter.setBackgroundDrawable(resources.getDrawable("bg_3"));
	    	
	    	// apply horizontal margins
	        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.painter.getLayoutParams();
	    	// The layout_margin_left dimension is used for both the left and the right margin.
	    	params.setMargins(resources.getDimensPx("layout_margin_left"), 0, resources.getDimensPx("layout_margin_left"), 0);    	
    	}
    	else if(resources.getString("serie").equals("H11D")||resources.getString("serie").equals("H4D")||resources.getString("serie").equals("H13D")||resources.getString("serie").equals("H14D"))
    	{
    		// This local variable shadows the painter field. Only the canvas LinearLayout gets the
    		// background here, and the field still refers to painter_layout.
    		LinearLayout painter = (LinearLayout)findViewById(R.id.canvas);
    		painter.setBackgroundDrawable(resources.getDrawable("bg_canvas"));
    	}
    	
    	// show banner ad
    	if(activity != null & list != null && updater.isOnline())
    	{
        	// set Ad Banner view to container
        	hasAd = true;
    		// Only reached when the activity reference and the container exist and the device is
    		// online; otherwise hasAd stays false and onResume retries.
    		activity.setAdView(list);
    	}
		
    	// Intent data from calling activity
		Bundle extras = getIntent().getExtras();
		
		// Init ints from data
		app = extras.getInt("appid");
		// The extras are read without a null check, so the caller must always supply appid,
		// lessonid and title.
		lesson = extras.getInt("lessonid");
		
		// title passed by the caller
		title = extras.getString("title");
		setTitle(title); // set title in top bar
    	
		// relative path of the lesson assets
		String locPath = String.format("app%02d/lesson%02d",app,lesson);
		
		// count how much IMG files we have
        imgCount = updater.countFiles(resources.extStore.getAbsolutePath()+"/assets/"+locPath+"/", ".png", "step_");
        // imgCount is the PNG count plus the JPG count with the step_ prefix, as returned by
        // updater.countFiles. For appid 3 and lessonid 7, the folder is
        // <extStore>/assets/app03/lesson07/.
        imgCount = imgCount + updater.countFiles(resources.extStore.getAbsolutePath()+"/assets/"+locPath+"/", ".jpg", "step_");
        
        // creates array of string to store filepaths (size: 1 element per image file)
        mStrings = new String[imgCount];
        
        // parsing files from folders the first time to write their paths into the array of strings
        for (int n=0;n<imgCount;n++){
    		// Assumes the steps are numbered contiguously from step_00. If step_NN.png is missing,
    		// the .jpg path is stored without checking whether it exists; a missing file only
    		// fails later, when it is opened.
    		if(new File(resources.extStore.getAbsolutePath()+"/assets/"+locPath+"/"+ String.format("step_%02d.png",n)).exists()) // for each file, test if png or jpg
    		{
    			mStrings[n] = resources.extStore.getAbsolutePath()+"/assets/"+locPath+"/"+ String.format("step_%02d.png",n); // store file path
    		}
    		else
    		{
    			mStrings[n] = resources.extStore.getAbsolutePath()+"/assets/"+locPath+"/"+ String.format("step_%02d.jpg",n); // store file path
    		}
        }
            
        // get very 1st page to load as soon as possible
        try {
        	// Shows step 0 without animation. With no images, mStrings[0] throws
        	// ArrayIndexOutOfBoundsException, and a missing file throws IOException; both are
        	// swallowed and the canvas stays empty.
        	InputStream istr = new AppUpdater.XORInputStream(new FileInputStream(mStrings[0]), pass.getBytes());
			paintView.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(istr))); // load 1st image using XOR inputstream
			istr.close();
		} catch (IOException | ArrayIndexOutOfBoundsException e2) {
		}
		
		// define buttons size relative to screen size
        int button_size = getResources().getDisplayMetrics().widthPixels/8;
        
        // this is the toolbar next button / end of activity
		final ImageView btnNext = (ImageView) findViewById(R.id.btnNext);
		btnNext.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnNext.setImageBitmap(resources.getBitmap("tl_next"));
		// Only next, prev, undo, redo and save are resized to one eighth of the screen width, e.g.
		// 135 px on a 1080 px wide screen. The other tool buttons keep their layout size.
		btnNext.getLayoutParams().width = button_size;
		btnNext.getLayoutParams().height = button_size;
		// This touch listener, like the identical ones below, shows the _on bitmap on ACTION_DOWN
		// and the normal bitmap on ACTION_UP. It returns false so the click listener set later
		// still receives the tap.
		btnNext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
            	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnNext.setImageBitmap(resources.getBitmap("tl_next_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnNext.setImageBitmap(resources.getBitmap("tl_next"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
        
        final SeekBar opacityBar = (SeekBar) findViewById(R.id.seekBar);
        // The widthBar.setProgress(15) below runs before the change listener is attached further
        // down. It only places the thumb and does not call paintView.setWidht.
        final SeekBar widthBar = (SeekBar) findViewById(R.id.widthBar);
        
        // default brush width
        widthBar.setProgress(15);
        
        // this is the toolbar back button
		ImageView btnPrev = (ImageView) findViewById(R.id.btnPrev);
		btnPrev.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnPrev.setImageBitmap(resources.getBitmap("tl_back"));
		btnPrev.getLayoutParams().width = button_size;
		btnPrev.getLayoutParams().height = button_size;
		btnPrev.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
		    	
			case MotionEvent.ACTION_DOWN:
				
				btnPrev.setImageBitmap(resources.getBitmap("tl_back_on"));
				
				break;
			case MotionEvent.ACTION_UP:
				
				btnPrev.setImageBitmap(resources.getBitmap("tl_back"));
				
				break;
        }
		// continue to handle click
		return false;
		}
		});
        
        // btnColor and the tool buttons after it keep their layout size because no button_size is
        // applied to them.
        final ImageView btnColor = (ImageView) findViewById(R.id.btnColor);
		btnColor.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnColor.setImageBitmap(resources.getBitmap("tl_colorpick"));
		btnColor.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnColor.setImageBitmap(resources.getBitmap("tl_colorpick_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnColor.setImageBitmap(resources.getBitmap("tl_colorpick"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
        
        ImageView btnClear = (ImageView) findViewById(R.id.btnClear);
		btnClear.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnClear.setImageBitmap(resources.getBitmap("tl_clear"));
		btnClear.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnClear.setImageBitmap(resources.getBitmap("tl_clear_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnClear.setImageBitmap(resources.getBitmap("tl_clear"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
        
        ImageView btnOpacity = (ImageView) findViewById(R.id.btnOpacity);
		btnOpacity.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnOpacity.setImageBitmap(resources.getBitmap("tl_trans"));
		btnOpacity.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnOpacity.setImageBitmap(resources.getBitmap("tl_trans_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnOpacity.setImageBitmap(resources.getBitmap("tl_trans"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});

        ImageView btnWidth = (ImageView) findViewById(R.id.btnWidth);
		btnWidth.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnWidth.setImageBitmap(resources.getBitmap("tl_brush"));
		btnWidth.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnWidth.setImageBitmap(resources.getBitmap("tl_brush_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnWidth.setImageBitmap(resources.getBitmap("tl_brush"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
        btnEraser = (ImageView) findViewById(R.id.btnEraser); 
		btnEraser.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnEraser.setImageBitmap(resources.getBitmap("tl_erase"));
		btnEraser.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnEraser.setImageBitmap(resources.getBitmap("tl_erase_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnEraser.setImageBitmap(resources.getBitmap("tl_erase"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
        ImageView btnShare = (ImageView) findViewById(R.id.btnShare);
		btnShare.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnShare.setImageBitmap(resources.getBitmap("tl_share"));
		btnShare.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnShare.setImageBitmap(resources.getBitmap("tl_share_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnShare.setImageBitmap(resources.getBitmap("tl_share"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
		// On release this always restores tl_edit, while exitDragMode sets tl_drag, so which image
		// is shown depends on whether a touch or a mode change came last.
		btnDrag = (ImageView) findViewById(R.id.btnDrag);
		btnDrag.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnDrag.setImageBitmap(resources.getBitmap("tl_edit"));
		btnDrag.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnDrag.setImageBitmap(resources.getBitmap("tl_edit_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnDrag.setImageBitmap(resources.getBitmap("tl_edit"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
        final ImageView magnifier = (ImageView) findViewById(R.id.btnMagnifier);
		magnifier.setScaleType(ImageView.ScaleType.FIT_CENTER);
		magnifier.setImageBitmap(resources.getBitmap("tl_zoom"));
		magnifier.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
		    	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	magnifier.setImageBitmap(resources.getBitmap("tl_zoom_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	magnifier.setImageBitmap(resources.getBitmap("tl_zoom"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
		btnUndo = (ImageView) findViewById(R.id.btnUndo);
		btnUndo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnUndo.setImageBitmap(resources.getBitmap("tl_undo"));
		btnUndo.getLayoutParams().width = button_size;
		btnUndo.getLayoutParams().height = button_size;
		btnUndo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
            	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnUndo.setImageBitmap(resources.getBitmap("tl_undo_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnUndo.setImageBitmap(resources.getBitmap("tl_undo"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
		btnRedo = (ImageView) findViewById(R.id.btnRedo);
		btnRedo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnRedo.setImageBitmap(resources.getBitmap("tl_redu"));
		btnRedo.getLayoutParams().width = button_size;
		btnRedo.getLayoutParams().height = button_size;
		btnRedo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
            	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnRedo.setImageBitmap(resources.getBitmap("tl_redu_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnRedo.setImageBitmap(resources.getBitmap("tl_redu"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});
		
		btnSave = (ImageView) findViewById(R.id.btnSave);
		btnSave.setScaleType(ImageView.ScaleType.FIT_CENTER);
		btnSave.setImageBitmap(resources.getBitmap("tl_save"));
		btnSave.getLayoutParams().width = button_size;
		btnSave.getLayoutParams().height = button_size;
		btnSave.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
            	
		            case MotionEvent.ACTION_DOWN:
		            	
		            	btnSave.setImageBitmap(resources.getBitmap("tl_save_on"));
		            	
		                break;
		            case MotionEvent.ACTION_UP:
		            	
		            	btnSave.setImageBitmap(resources.getBitmap("tl_save"));
		            	
		                break;
		        }
				// continue to handle click
				return false;
			}
		});

		// in case of magnifier button click
		magnifier.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				
				opacityBar.setVisibility(View.GONE); // hide opacit bar
				widthBar.setVisibility(View.GONE); // hide width bar
				
				Toast toast = Toast.makeText(context, resources.getString("toast_magnifier"), Toast.LENGTH_SHORT);
				toast.show();
				
				// Hides both slider bars first so they do not cover the canvas while zooming.
				paintView.initZoom();
				
			}
		});

		// sets event when button 'next' is clicked
		btnNext.setOnClickListener(new View.OnClickListener()
     	{
     		// Steps forward through the lesson. From the last step (imgCount-1) it wraps to step
     		// 1, not step 0, and on the first wrap it offers an unlock or shows an ad. Example
     		// with imgCount 5: positions go 0,1,2,3,4,1,2…
     		public void onClick(View v)
     		{
     			if(position==imgCount-1)
     			{
     				position=1;
     				// only once per lesson
     				if(showAdOnLastLesson)
     				{
	     				showAdOnLastLesson = false;
	     				// When the app is locked, there is a 50% chance of the unlock dialog and
	     				// otherwise the fullscreen ad. When it is unlocked, the fullscreen ad is
	     				// always shown.
	     				if(AppSettings.isLocked){
	     					// randomly offer unlocking or show a fullscreen ad
	     					if(Math.random()>0.5)
	     					{
		     					String dlg_title = resources.getString("dlg_unlock_title");
		     					String dlg_msg = resources.getString("dlg_unlock_msg");
		     					// Only when showConfirmDialog returns true does the app mark
		     					// itself unlocked, persist that with SaveSettings and open the
		     					// store page.
		     					boolean yes = updater.showConfirmDialog(dlg_title,dlg_msg);
		     					
		     					if(yes)
		     					{
		     						// unlock the app
					     			if(AppSettings.isLocked)
					     			{
					     				AppSettings.isLocked = false;
					     				AppSettings.SaveSettings();
					     			}
		     						updater.openStorePage();
		     					}
	     					}
	     					else if(activity != null)
					     		activity.showAdFullscreen();
	     				}
	     				else if(activity != null)
	     					activity.showAdFullscreen();
     				}
     			}
		 		else position = position+1;
		 		// The share button is created once, on reaching the step before the last one, and
		 		// only if the Facebook package is installed. The btnFB==null check prevents a
		 		// second button being added on later laps. With imgCount 5 it appears at position
		 		// 3.
		 		boolean isFbInstalled = updater.isPackageInstalled("com.facebook.katana");
		 		if(position==imgCount-2&isFbInstalled&&btnFB==null){
		 			btnFB = new ImageView(context);
		 			btnFB.setImageBitmap(resources.getBitmap("btn_fb_share"));
		 			// Sized from the screen width: 70% wide and 0.193 of that high, e.g. 756 x 145
		 			// px on a 1080 px screen. The rules anchor it bottom-centre in painter.
		 			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(width*0.7), (int)(width*0.7*0.193));
		 			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 			btnFB.setLayoutParams(params);
		 			btnFB.setOnClickListener(new View.OnClickListener() {
		 				public void onClick(View v) {
		 					shareToFacebook();
		 				}
		 			});
		 			painter.addView(btnFB);
		 		}
	 			// Runs after the wrap as well, so wrapping still loads step 1.
	 			loadPage(position);
     		}
     	});
        
        btnPrev.setOnClickListener(new View.OnClickListener()
     	{
     		// At step 0 the previous button leaves the lesson instead of going back, so position
     		// never goes below 0.
     		public void onClick(View v)
     		{
     			if(position<=0) {
     				finish();
     				return;
     			}
     			else position = position-1;
     			loadPage(position);
     		}
     	});
        
        btnColor.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{
     			
     			opacityBar.setVisibility(View.GONE); // hide opacit bar
     			widthBar.setVisibility(View.GONE); // hide width bar
     			
     			// The picker is shown before the modes are switched off. The chosen colour arrives
     			// later, through onColorChanged.
     			showColorPicker();
     			
     			if(dragMode)
     				exitDragMode();
     			if(eraseMode)
     				toggleEraseMode();
     		}
     	});
        
        btnDrag.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			opacityBar.setVisibility(View.GONE); // hide opacit bar
     			widthBar.setVisibility(View.GONE); // hide width bar
     			

     			// Toggles between dragging the image and painting, keyed on the dragMode flag
     			// rather than the button image.
     			if(dragMode)
     				exitDragMode();
     			else
     				enterDragMode();
     		}
     	});
        
        btnWidth.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			Toast toast = Toast.makeText(context, resources.getString("toast_width"), Toast.LENGTH_SHORT);
     			toast.show();

     			// Toggles the width bar and always hides the opacity bar, so at most one slider is
     			// visible at a time.
     			if(widthBar.getVisibility() == View.GONE)
     			{
     				widthBar.setVisibility(View.VISIBLE);
     				opacityBar.setVisibility(View.GONE);
     			}
     			else
     				widthBar.setVisibility(View.GONE);

     			if(dragMode)
     				exitDragMode();
     		}
     	});
        
        btnClear.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			opacityBar.setVisibility(View.GONE); // hide opacit bar
     			widthBar.setVisibility(View.GONE); // hide width bar
     			

     			confirmClear();
     		}
     	});
        
        btnOpacity.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			Toast toast = Toast.makeText(context, resources.getString("toast_opacity"), Toast.LENGTH_SHORT);
     			toast.show();

     			// VISIBLE is 0 while INVISIBLE and GONE are positive, so this opens the opacity
     			// bar whenever it is not already showing and hides the width bar.
     			if(opacityBar.getVisibility() > 0)
     			{
     				opacityBar.setVisibility(View.VISIBLE);
     				widthBar.setVisibility(View.GONE);
     			}
     			else
     				opacityBar.setVisibility(View.GONE);

     		}
     	});
        
        btnEraser.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			opacityBar.setVisibility(View.GONE); // hide opacit bar
     			widthBar.setVisibility(View.GONE); // hide width bar
     			

     			// Erase mode and drag mode are exclusive, so turning the eraser on or off also
     			// leaves drag mode.
     			toggleEraseMode();

     			if(dragMode)
     				exitDragMode();
     		}
     	});
        
        btnShare.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			shareImage();

     		}
     	});
        
        btnUndo.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			// Undo and redo go entirely to paintView. They are hidden while in drag mode by
     			// enterDragMode.
     			paintView.Undo();

     		}
     	});
        
        btnRedo.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			paintView.Redo();

     		}
     	});
        
        btnSave.setOnClickListener(new View.OnClickListener()
     	{
     		public void onClick(View v)
     		{

     			saveImage();

     		}
     	});
        
        opacityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Maps slider progress to alpha in reverse: the bar measures transparency, so a
				// higher progress gives a lower alpha. Example: progress 50 gives (50)*2.55, which
				// truncates to 127.
				paintView.setAlpha((int) ((100-progress)*2.55));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
        
        widthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
			{
				// Scales slider progress into a brush width of at most 80 at progress 100.
				// Example: progress 50 gives 50/100.0*80 = 40.
				paintView.setWidht((int) (progress/100.0*80));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		});
		
    }
    
    /**
     * Asks for a file name, pre-filled with the lesson title, then writes the canvas as a PNG when
     * OK is pressed. Cancelling the dialog writes nothing.
     */
    protected void saveImage()
    {	
		// destroy and refresh drawing cache	
		paintView.destroyDrawingCache();
		// The cache is rebuilt so that the bitmap captured next reflects the current strokes
		// rather than an older cached frame.
		paintView.buildDrawingCache();
		
		// current canvas view
		final Bitmap toSave = paintView.getDrawingCache(); // image written once the name is confirmed
		
		// toSave is captured before the dialog opens, so the file holds the canvas as it was when
		// Save was tapped.
		AlertDialog.Builder editalert = new AlertDialog.Builder(this);
		editalert.setTitle(resources.getString("dlg_save"));

		final EditText input = new EditText(this); 
		input.setText(title);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
     	            LinearLayout.LayoutParams.MATCH_PARENT,
     	            LinearLayout.LayoutParams.MATCH_PARENT);
		input.setLayoutParams(lp);
		editalert.setView(input);

		editalert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// Spaces and newlines become underscores, e.g. "My Cat" is saved as My_Cat.png. Other
			// characters, including path separators, pass through unchanged.
			String name = input.getText().toString();
			name = name.replace(" ", "_");
			name = name.replace("\n", "_");

			File path;
			FileOutputStream fOut=null;

			// Uses the public Pictures folder when external storage is mounted and the app's
			// private files directory otherwise. mkdir creates only the last missing folder level.
			if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
				path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			} else {                 
				path = getFilesDir();
			}
			if(!path.exists())
			{
				path.mkdir();
			}
			File file = new File(path + "/" + name + ".png");

			// replace an existing file of the same name
			if(file.exists())
			{
				// Saving under an existing name overwrites that file without asking.
				file.delete();
			}
			try {
				file.createNewFile();
			} catch (IOException e1) {e1.printStackTrace();}
			try {
				fOut = new FileOutputStream(file);} 
			catch (FileNotFoundException e) {e.printStackTrace();
				Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				return;}
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			// PNG is lossless, so the quality value 80 has no effect. A failure while closing the
			// stream is ignored, and the success toast is shown regardless.
			toSave.compress(Bitmap.CompressFormat.PNG, 80, bos);
			try{bos.close();}
			catch (Exception e){}
			Toast toast = Toast.makeText(getApplicationContext(), resources.getString("toast_save")+file.toString(), Toast.LENGTH_LONG);
			toast.show();
		}
		});

		editalert.show();
    }

    /**
     * Writes the current canvas to a fixed file and opens a share chooser with that image and a
     * store link as text.
     */
    protected void shareImage()
    {
    	Intent share = new Intent(Intent.ACTION_SEND);
    	
		// destroy and refresh drawing cache
		paintView.destroyDrawingCache();
		paintView.buildDrawingCache();
		
    	share.setType("image/png");
		
    	File path;
		FileOutputStream fOut=null;

		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())) {
			path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else {                 
			path = getFilesDir();
		}
		if(!path.exists())
		{
			path.mkdir();
		}
		// Always the same name, so each share overwrites the previous shared image in the same
		// folder used by saveImage.
		File file = new File(path + "/" + "how2draw" + ".png");

		// replace an existing file of the same name
		if(file.exists())
		{
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e1) {e1.printStackTrace();}
		try {
			fOut = new FileOutputStream(file);} 
		catch (FileNotFoundException e) {e.printStackTrace();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
			return;}
		BufferedOutputStream bos = new BufferedOutputStream(fOut);
		paintView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 80, bos);
		try{bos.close();}
		catch (Exception e){}
		
    	Uri uri = Uri.parse("file://"+ file.getAbsolutePath());
    	
    	share.putExtra(Intent.EXTRA_STREAM,uri);
    	// The text extra carries the store URL returned by updater.getStoreUrl for the argument
    	// "123".
    	share.putExtra(Intent.EXTRA_TEXT, updater.getStoreUrl("123"));
    	startActivity(Intent.createChooser(share, "Share Image"));

    }
	
	/**
	 * Sends only the store link as text, restricted to the Facebook app package. It is only
	 * reachable through btnFB, which is created only when that package was reported installed.
	 */
	public void shareToFacebook(){
		Intent share = new Intent(Intent.ACTION_SEND);
	    share.setType("text/plain");
	    share.putExtra(Intent.EXTRA_TEXT, updater.getStoreUrl("123"));
	    share.setPackage("com.facebook.katana");
	    startActivity(share);
	}
    
    protected void showColorPicker()
    {
    	// Seeds the dialog with the brush's current colour, and passes this activity as the
    	// listener that receives the user's choice.
    	new ColorPickerDialog(this, this, paintView.mPaint.getColor()).show();
    }
    
    protected void confirmClear()
    {
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(resources.getString("dlg_clear_title"));
        alert.setMessage(resources.getString("dlg_clear_text"));
        // Not cancelable, so the user must answer Yes or No before returning to the canvas.
        alert.setCancelable(false);

        alert.setPositiveButton(resources.getString("dlg_btn_yes"),new OkOnClickListener());
        alert.setNegativeButton(resources.getString("dlg_btn_no"),new CancelOnClickListener());

        alert.show();
    }
    
    /**
     * Does nothing; the dialog closes on its own after a button press.
     */
    private final class CancelOnClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {

    	}
    }

    /**
     * Yes clears the drawing. If the eraser was active it also switches back to paint mode, so the
     * user does not keep erasing an empty canvas.
     */
    private final class OkOnClickListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) 
	{
		paintView.clear();
		if(eraseMode)
			toggleEraseMode();
	}
    }
    
    /**
     * Decodes step position through the XOR stream and crossfades to it. An unreadable file falls
     * back to the launcher icon.
     */
    void loadPage(int position)
    {
    	try
    	{	
    		// Dropping the cache first lets animateImageChange rebuild it, so the fading-out
    		// snapshot shows the canvas as it is now.
    		paintView.destroyDrawingCache();
    		InputStream istr;
    		try {
				istr = new AppUpdater.XORInputStream(new FileInputStream(mStrings[position]), pass.getBytes());
		    	animateImageChange(this, paintView,BitmapFactory.decodeStream(new BufferedInputStream(istr)));
		    	istr.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Shown when the step file cannot be opened or read; the title below is still
				// updated.
				paintView.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
			}
    	    
    		int page = position;
    		// The title counts from step 0 and shows the last index as the total, e.g. with
    		// imgCount 5 at position 3 it reads "title 3 / 4".
    		setTitle(title+" "+page+" / "+(imgCount-1));
    	}
		catch (Resources.NotFoundException e) 
		{
			e.printStackTrace();
		}
    	catch (ArrayIndexOutOfBoundsException e) 
		{
			// An index outside mStrings, e.g. when no step images exist, skips both the image and
			// the title update.
			e.printStackTrace();
		}
    }
    
    /**
     * Crossfade: the old picture is copied into the back view, the new bitmap is set on v at once,
     * then back fades out while v fades in. back is hidden again when its fade ends.
     */
    public void animateImageChange(Context c, ImageView v,Bitmap new_image)
    {
    	// build back image
    	v.setDrawingCacheEnabled(true);
    	v.buildDrawingCache();
    	back.setVisibility(View.VISIBLE);
    	// Must run before v.setImageBitmap, otherwise the snapshot would capture the new image
    	// instead of the old one.
    	back.setImageBitmap(v.getDrawingCache());
    	// animations
    	Animation anim_in = AnimationUtils.loadAnimation(c, android.R.anim.fade_in);
        Animation anim_out = AnimationUtils.loadAnimation(c, android.R.anim.fade_out);
        // actual image change
        v.setImageBitmap(new_image);
        // Without this listener the back view would stay visible over the canvas after the
        // fade-out finishes.
        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
        	@Override public void onAnimationStart(Animation animation) {}
        	@Override public void onAnimationRepeat(Animation animation) {}
        	@Override public void onAnimationEnd(Animation animation)
        	{
        		back.setVisibility(View.INVISIBLE);
        	}
        });
        back.startAnimation(anim_out);
        v.startAnimation(anim_in);
    }

	/**
	 * Callback from ColorPickerDialog, registered through showColorPicker.
	 */
	@Override
	public void onColorChanged(int color) {
		paintView.setColor(color);
	}
	
	/**
	 * Static entry point that reaches the brush through the static paintView. It only works after
	 * some PaintActivity has run onCreate.
	 */
	public static void setWidht(int widht)
	{
		paintView.setWidht(widht);
	}
	
	/**
	 * Switches paintView to drag mode and hides undo, redo and save. INVISIBLE keeps their space,
	 * so the toolbar layout does not shift.
	 */
	public void enterDragMode()
	{
		dragMode = true;
		paintView.enableDrag();
		btnDrag.setImageBitmap(resources.getBitmap("tl_edit"));

		// hide undo, redo and save buttons
		btnUndo.setVisibility(View.INVISIBLE);
		btnRedo.setVisibility(View.INVISIBLE);
		btnSave.setVisibility(View.INVISIBLE);
		
		Toast toast = Toast.makeText(this, resources.getString("toast_drag"), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Reverses enterDragMode: it restores painting on paintView, shows the hidden buttons again
	 * and tells the user painting is back on.
	 */
	public void exitDragMode()
	{
		dragMode = false;
		paintView.disableDrag();
		btnDrag.setImageBitmap(resources.getBitmap("tl_drag"));
		
		// show undo, redo and save buttons again
		btnUndo.setVisibility(View.VISIBLE);
		btnRedo.setVisibility(View.VISIBLE);
		btnSave.setVisibility(View.VISIBLE);
		
		Toast toast = Toast.makeText(this, resources.getString("toast_paint"), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Flips eraseMode and puts paintView into the matching mode. The button image and the toast
	 * show which mode is now active.
	 */
	public void toggleEraseMode()
	{
		if(eraseMode)
		{
			Toast toast = Toast.makeText(context, resources.getString("toast_paint"), Toast.LENGTH_SHORT);
			toast.show();
			btnEraser.setImageBitmap(resources.getBitmap("tl_erase"));
			eraseMode = false;

			paintView.paintMode();
		}
		else
		{
			Toast toast = Toast.makeText(context, resources.getString("toast_erase"), Toast.LENGTH_SHORT);
			toast.show();
			btnEraser.setImageBitmap(resources.getBitmap("tl_editor"));
			eraseMode = true;

			paintView.eraserMode();
		}
	}
}
