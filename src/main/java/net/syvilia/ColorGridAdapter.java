/*
 * Binds a list of string-keyed maps to rows, one row per map. Each row gets a title, a
 * description, an icon, an optional badge and a rounded background whose colour cycles through
 * seven saved colours. The constructor loads those colours and picks a typeface and corner radius
 * from the "serie" resource string. getView reuses rows through a ViewHolder kept in the view's
 * tag. Sizes, margins and the typeface are applied only when a row is first inflated; text, badge,
 * icon and colours are set again on every call, because a recycled row may still show another
 * position's data.
 */
package net.syvilia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syvilia.app.ResourceLoader;

public class ColorGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Used for the "serie" string, pixel and float dimensions, drawables and the external storage
	 * root that font paths are built from.
	 */
	private ResourceLoader resources;
	Typeface myTypeface;
	private AppUpdater mtools;
	boolean whiteBack;
	String pass;
	Map<Integer, Integer> mapLocks;
	/**
	 * Seven entries, read in the constructor from color1 to color7 and indexed by position % 7 in
	 * getView.
	 */
	ArrayList<Integer> colors;
	/**
	 * Each map supplies the lock, id, text, second text and image-path entries, keyed by the
	 * AppSettings attribute-name constants.
	 */
	private List<? extends Map<String, ?>> mData; 
	/**
	 * Stays 0, giving square corners, when "serie" matches neither branch below.
	 */
	int cornerRadius;

	public ColorGridAdapter(Context context, List<? extends Map<String, ?>> data, int resource, Map<Integer, Integer> mapLocks, boolean whiteBack) {		
		this.mData = data;
		this.context = context;
		this.mapLocks = mapLocks;
		// the package name is the key for the encrypted resource files
		pass = context.getPackageName();
		resources = new ResourceLoader(context);
		colors = new ArrayList<Integer>();
		SharedPreferences settings = context.getSharedPreferences("Colors", Context.MODE_PRIVATE);
		// A missing key yields 0, which as an ARGB int is fully transparent black.
		colors.add(settings.getInt("color1", 0));
		colors.add(settings.getInt("color2", 0));
		colors.add(settings.getInt("color3", 0));
		colors.add(settings.getInt("color4", 0));
		colors.add(settings.getInt("color5", 0));
		colors.add(settings.getInt("color6", 0));
		colors.add(settings.getInt("color7", 0));
		mtools = new AppUpdater(context);
		
		// The two serie checks are independent ifs. Only the matching branch sets myTypeface and
		// cornerRadius; with neither match, myTypeface stays null.
		if (resources.getString("serie").equals("H10D")) {
			try{
				final File mTemp = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath() + "/res/drawable/Font/BellGothicStd-Black.otf",pass,context.getCacheDir());
				myTypeface = Typeface.createFromFile(mTemp);
				// The decrypted copy is needed only while the Typeface is built from it, so it is
				// deleted right after.
				mTemp.delete();
			} catch (IOException e) {		
			}
			cornerRadius = 30;
		}
		
		if (resources.getString("serie").equals("H12D")) {
			try{
				final File mTemp = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath() + "/res/drawable/Font/TektonPro-Bold.otf",pass,context.getCacheDir());
				myTypeface = Typeface.createFromFile(mTemp);
				mTemp.delete();
			} catch (IOException e) {		
			}
			cornerRadius = 15;
		}
		this.whiteBack = whiteBack;	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Parsed before any view work, so a non-numeric lock value throws NumberFormatException
		// for this row.
		int LockID = Integer.parseInt(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
		// the id is only checked to be numeric
		Integer.parseInt(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_ID).toString());		
		ShapeDrawable bg = null;
		int alfa = 255;
		
		if (convertView == null) {
			holder = new ViewHolder();	
				
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.li, parent, false);			
					
			holder.icoFrame = (FrameLayout) convertView.findViewById(R.id.icoFrame);
			holder.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);
			holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.rateLayout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
			holder.imageLock = (ImageView) convertView.findViewById(R.id.imgLock);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtDescr = (TextView) convertView.findViewById(R.id.txtDescr);
			holder.imageRate = (ImageView) convertView.findViewById(R.id.imgRate);
			holder.txtRate = (TextView) convertView.findViewById(R.id.txtRate);
			holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);
			
			((ViewGroup.MarginLayoutParams) holder.textLayout.getLayoutParams()).setMargins(18,0,0,0);	
			((ViewGroup.MarginLayoutParams) holder.rateLayout.getLayoutParams()).setMargins(0,0,8,0);					
			
			holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
			holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");			
			holder.imageLock.getLayoutParams().height = resources.getDimensPx("icosize_lock");
			holder.imageLock.getLayoutParams().width = resources.getDimensPx("icosize_lock");			
			holder.mainLayout.getLayoutParams().height = resources.getDimensPx("icosize_main");
			((ViewGroup.MarginLayoutParams) holder.mainLayout.getLayoutParams()).setMargins(8,0,0,0);			
			// setTextSize(float) reads its argument in scaled pixels (sp).
			holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
			
			holder.txtTitle.setTypeface(myTypeface);
			holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
						
			holder.txtDescr.setTypeface(myTypeface);
			holder.imageRate.getLayoutParams().height = resources.getDimensPx("icosize_lock");			
			holder.txtRate.setVisibility(View.GONE);
						
			RoundRectShape rect = new RoundRectShape(new float[] { cornerRadius,cornerRadius,
				  												   cornerRadius,cornerRadius,
				  												   cornerRadius,cornerRadius,
				  												   cornerRadius,cornerRadius}, null, null);
			bg = new ShapeDrawable(rect);
			ShapeDrawable bg_white = new ShapeDrawable(rect);
			
			bg_white.getPaint().setColor(Color.WHITE);
			// Example: position 9 gives 9 % 7 = 2, which selects the colour saved under color3.
			bg.getPaint().setColor(colors.get(position % 7));
						
			if (this.whiteBack) {
				holder.icoFrame.setBackgroundDrawable(bg_white);
			} else {
				holder.icoFrame.setBackgroundDrawable(bg);
			}	
			
			holder.mainLayout.setBackgroundDrawable(bg);
			
			int r = Color.red(colors.get(position % 7));
			int b = Color.blue(colors.get(position % 7));
			int g = Color.green(colors.get(position % 7));
				  
			// Each channel is darkened by 125 and floored at 0. For example, red 200, green 100,
			// blue 50 gives text colour (75, 0, 0).
			r = r-125;
			if (r < 0) {r = 0;}
			b = b-125;
			if (b < 0) {b = 0;}
			g = g-125;
			if (g < 0) {g = 0;}		
				
			int cText = Color.argb(255, r,g,b);
			holder.txtTitle.setTextColor(cText);
			holder.txtDescr.setTextColor(cText);
			
			convertView.setTag(holder);
		} else {			
			holder = (ViewHolder) convertView.getTag();
		}	 
		//Заголовок
		holder.txtTitle.setText(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
		
		//Описание
		holder.txtDescr.setText(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_TEXT2).toString());

			
		// Every branch sets imageRate's visibility explicitly, so a recycled row never keeps a
		// badge from its previous position. Only cases 1 and 2 can show it.
		switch (LockID) {
			case 0: //FREE
				holder.imageRate.setVisibility(View.GONE);
				break;
			case 1: //Rate
				// The non-short-circuit & evaluates getRateStatus() even when isLocked is false.
				// The icon shows only when the state is 2 and the lock is on.
				if ((mtools.getRateStatus()==2) & (AppSettings.isLocked)) {					
					holder.imageRate.setImageDrawable(resources.getDrawable("ico_lock_rate"));					
					holder.imageRate.setVisibility(View.VISIBLE);
				}else{
					holder.imageRate.setVisibility(View.GONE);
				}
				break;
			case 2: //Buy
				holder.imageRate.setImageDrawable(resources.getDrawable("ico_lock_buy"));
				holder.imageRate.setVisibility(View.VISIBLE);
				break;
			case 3:
				holder.imageRate.setVisibility(View.GONE);				
				break;
			case 4: //без иконки
				holder.imageRate.setVisibility(View.GONE);
				break;
			default: 
				holder.imageRate.setVisibility(View.GONE);
				break;
		}

		// The file at the image path is read through AppUpdater.XORInputStream, keyed with the
		// bytes of pass, before BitmapFactory decodes it. try-with-resources closes the file
		// stream.
		try (InputStream in = new FileInputStream(new File(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString()))) {
			holder.imageView.setImageBitmap(BitmapFactory.decodeStream(new BufferedInputStream(new AppUpdater.XORInputStream(in, pass.getBytes()))));			
			holder.imageView.setAlpha(alfa);
		} catch (Exception e) {
			holder.imageView.setImageDrawable(resources.getDrawable("icon_default"));
		}
		
		RoundRectShape rect = new RoundRectShape(new float[] { cornerRadius,cornerRadius,
				   											   cornerRadius,cornerRadius,
				   											   cornerRadius,cornerRadius,
				   											   cornerRadius,cornerRadius}, null, null);
	
		bg = new ShapeDrawable(rect);
		ShapeDrawable bg_white = new ShapeDrawable(rect);
		
		bg_white.getPaint().setColor(Color.WHITE);
		bg.getPaint().setColor(colors.get(position % 7));		
		
		// With whiteBack set, the white frame background given at inflation is kept. Otherwise the
		// frame is recoloured for this position, because a recycled row may carry another
		// position's colour.
		if (!this.whiteBack) {
			holder.icoFrame.setBackgroundDrawable(bg);
		}
		
		holder.mainLayout.setBackgroundDrawable(bg);

		// Same darkening as at inflation. It is repeated because the inflation branch runs only
		// for new rows, not recycled ones.
		int r = Color.red(colors.get(position % 7));
		int b = Color.blue(colors.get(position % 7));
		int g = Color.green(colors.get(position % 7));
			  
		r = r-125;
		if (r < 0) {r = 0;}
		b = b-125;
		if (b < 0) {b = 0;}
		g = g-125;
		if (g < 0) {g = 0;}		
			
		int cText = Color.argb(255, r,g,b);		
		holder.txtTitle.setTextColor(cText);
		holder.txtDescr.setTextColor(cText);

		return convertView;
	}
	
	/**
	 * Caches the child views found once per inflated row, so rebinding avoids repeated
	 * findViewById calls.
	 */
	static class ViewHolder {
		FrameLayout icoFrame;
		LinearLayout textLayout;
		LinearLayout rateLayout;
		LinearLayout mainLayout;
		ImageView imageView;
		ImageView imageLock;
		TextView txtTitle;
		TextView txtDescr;
		ImageView imageRate;
		TextView txtRate;
	}

	@Override
	public int getCount() {
		// One row per map in mData.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows carry no separate id, so the position is used as the id.
		return position;
	}	
}
