/*
 * Feeds an ExpandableListView from two parallel lists: catData holds one map per category, and
 * data holds, at the same index, the list of entry maps for that category. Entries whose hide
 * attribute parses as true are skipped, so each visible position is first turned into a real list
 * index by getCategoryIndex and getChildIndex before any map is read. Group and child rows inflate
 * the same layout and ViewHolder, are tinted from seven saved colours picked by category index,
 * and show an icon that is either decoded from disk or requested from the IconLoadManager, with a
 * placeholder shown meanwhile. The two highlight setters make rows outside the highlighted group
 * or entry draw a dark overlay.
 */
package net.syvilia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import net.syvilia.app.ResourceLoader;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ResourceLoader resources;
	private AppUpdater mtools;
	/**
	 * Indexed in step with catData: data.get(i) holds the entries of the category described by
	 * catData.get(i).
	 */
	private ArrayList<ArrayList<Map<String, Object>>> data;
	private ArrayList<Map<String, Object>> catData;
	/**
	 * Asked whether an icon is still loading and told to fetch missing ones; icons are identified
	 * by the integer parsed from each map's id attribute.
	 */
	IconLoadManager loader;
	String pass;
	/**
	 * Black overlay at alpha 172 of 255, placed over rows that are not highlighted while a
	 * highlight is set.
	 */
	Drawable dimDrawable;
	/**
	 * Seven colours in fixed order; rows pick one by real category index modulo 7, so category 9
	 * uses the third.
	 */
	ArrayList<Integer> colors;
	/**
	 * Stays 0, giving square corners, unless one of the two recognised series values sets it.
	 */
	int cornerRadius;
	/**
	 * Null when no series matched or the font could not be prepared; setTypeface with null falls
	 * back to the default font.
	 */
	Typeface myTypeface;
	/**
	 * Written as a side effect of the two count methods: true when the list counted last had at
	 * least one hidden item.
	 */
	boolean searchMode = false;
	/**
	 * Both highlight fields hold visible positions as passed to the view methods, not catData or
	 * data indices; -1 means none.
	 */
	private int highlightedCategoryId = -1;
	private int highlightedChildId = -1;

	public ExpandableCategoryAdapter(Context context, ArrayList<ArrayList<Map<String, Object>>> data, ArrayList<Map<String, Object>> catData, IconLoadManager loader) {
		this.data = data;
		this.catData = catData;
		this.context = context;
		this.loader = loader;
		resources = new ResourceLoader(context);
		mtools = new AppUpdater(context);

		// The package name is the key handed to the font copy and to the icon streams.
		pass = context.getPackageName();

		dimDrawable = new ColorDrawable(Color.BLACK);
		dimDrawable.setAlpha(172);
		
		// A missing preference reads as 0, a fully transparent colour, so rows using that slot get
		// no visible background.
		colors = new ArrayList<Integer>();
		SharedPreferences pref = context.getSharedPreferences("Colors", Context.MODE_PRIVATE);
		colors.add(pref.getInt("color1", 0));
		colors.add(pref.getInt("color2", 0));
		colors.add(pref.getInt("color3", 0));
		colors.add(pref.getInt("color4", 0));
		colors.add(pref.getInt("color5", 0));
		colors.add(pref.getInt("color6", 0));
		colors.add(pref.getInt("color7", 0));

		// The font files are stored encrypted; decrypt to a temp file, load, then delete it
		if(resources.getString("serie").equals("H10D")) {
			File tmpFile = null;
			try {
				tmpFile = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath()+"/res/drawable/Font/BellGothicStd-Black.otf", pass, context.getCacheDir());
				myTypeface = Typeface.createFromFile(tmpFile);
				tmpFile.delete();
			} catch (IOException e) {}
			// Set even when the font step threw, because it follows the catch block.
			cornerRadius = 30;
		}
		if(resources.getString("serie").equals("H12D")) {
			File tmpFile = null;
			try {
				tmpFile = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath()+"/res/drawable/Font/TektonPro-Bold.otf", pass, context.getCacheDir());
				myTypeface = Typeface.createFromFile(tmpFile);
				tmpFile.delete();
			} catch (IOException e) {}
			cornerRadius = 15;
		}
	}

	/**
	 * Takes a visible group position, or -1 to clear. Nothing here triggers a redraw, so rows
	 * change only when they are next bound.
	 */
	public void setHighlightedCategoryId(int id) {
		this.highlightedCategoryId = id;
	}
	
	/**
	 * Takes a visible child position within the highlighted group; with the category also set,
	 * only that child stays undimmed.
	 */
	public void setHighlightedChildId(int id) {
		this.highlightedChildId = id;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Both positions are visible ones, so the group is mapped first and that real category
		// index is what getChildIndex expects.
		return data.get(getCategoryIndex(groupPosition)).get(getChildIndex(childPosition, getCategoryIndex(groupPosition)));
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(getCategoryIndex(groupPosition));
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts entries whose hide attribute does not parse as true; each map must carry that
		// attribute, since toString is called on it.
		int counter = 0; 
		for(Map<String,Object> m : data.get(getCategoryIndex(groupPosition)))
			if(!Boolean.parseBoolean(m.get(AppSettings.ATTRIBUTE_NAME_HIDE).toString()))
				counter++;
		// Any hidden entry means a filter is active. The flag is overwritten on every count, so it
		// reflects whichever list was counted last.
		if(counter<data.get(getCategoryIndex(groupPosition)).size()) {
			searchMode = true;
		} else {
			searchMode = false;
		}
		return counter;
	}

	@Override
	public int getGroupCount() {
		int counter = 0;
		for(Map<String,Object> m : catData) {
			if(!Boolean.parseBoolean(m.get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())) {
				counter++;
			}
		}
		// Same rule as for children, applied to categories; a later getChildrenCount call can
		// overwrite the result.
		if(counter<catData.size()) {
			searchMode = true;
		} else {
			searchMode = false;
		}
		return counter;
	}

	/**
	 * Stored as the inflated view's tag so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		TextView txtTitle, txtDescr;
		ImageView imageView, imageStatus, imageLoaded;
		ProgressBar progressBar;
		LinearLayout rateLayout, textLayout, liMainLayout;
		FrameLayout mainFrame;
	}

	// Maps a visible group position to its index in catData, skipping hidden categories
	public int getCategoryIndex(int groupPosition) {
		// Counts visible categories starting from -1 and returns the real index once the count
		// reaches the requested position. Example: hide flags false, true, false and position 1
		// give counter 0 at i=0, still 0 at i=1, then 1 at i=2, so 2 is returned. A position past
		// the last visible category is returned unchanged.
		int counter = -1;
		int i;
		for(i=0;i<catData.size();i++) {
			if(!Boolean.parseBoolean(catData.get(i).get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())) {
				counter++;
			}
			if(counter == groupPosition)
				return i;
		}
		return groupPosition;
	}
	// Maps a visible child position to its index within the given category, skipping hidden entries
	public int getChildIndex(int lessonPosition, int groupPosition) {
		// Same walk over data.get(groupPosition), which must already be a real category index.
		// With hide flags true, false, false, lessonPosition 0 yields 1. A position beyond the
		// visible entries falls back to itself.
		int counter = -1;
		int i;
		for(i=0;i<data.get(groupPosition).size();i++) {
			if(!Boolean.parseBoolean(data.get(groupPosition).get(i).get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())) {
				counter++;
			}
			if(counter == lessonPosition)
				return i;
		}
		return lessonPosition;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Real index into catData, used for data and colour, while groupPosition stays visible and
		// is what the highlight is compared against.
		int gPosition = getCategoryIndex(groupPosition);
		
		// New rows get fixed sizes, margins, fonts and a hidden description once; per-item
		// properties below are set on every call because recycled rows keep the previous item's
		// state.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.li_main, null);
			holder.liMainLayout = (LinearLayout) convertView
					.findViewById(R.id.li_main_layout);
			holder.textLayout = (LinearLayout) convertView
					.findViewById(R.id.textLayout);
			holder.rateLayout = (LinearLayout) convertView
					.findViewById(R.id.rateLayout);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imgIco);
			holder.imageStatus = (ImageView) convertView
					.findViewById(R.id.imgStatus);
			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			holder.txtDescr = (TextView) convertView
					.findViewById(R.id.txtDescr);
			holder.imageLoaded = (ImageView) convertView
					.findViewById(R.id.imgLoaded);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.load_progress);
			holder.mainFrame = (FrameLayout) convertView
					.findViewById(R.id.mainFrame);

			((ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams()).setMargins(
					resources.getDimensPx("layout_margin_left"), 0, 0, 0);
			((ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams()).setMargins(
					resources.getDimensPx("layout_margin_left"), 0, 0, 0);
			((ViewGroup.MarginLayoutParams) holder.imageLoaded.getLayoutParams()).setMargins(
					0, 0, resources.getDimensPx("layout_margin_left"), 0);
			holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
			holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
			holder.imageStatus.setVisibility(View.VISIBLE);
			holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
			holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");
			holder.imageLoaded.getLayoutParams().width  = resources.getDimensPx("icosize_status");
			holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");
			holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
			holder.txtTitle.setTypeface(myTypeface);
			holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
			holder.txtDescr.setTypeface(myTypeface);
			holder.txtDescr.setVisibility(View.GONE);
			holder.progressBar.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Margins are raw pixels: 8 on each side, 4 on top, and 4 below only when expanded.
		int bottom_margin;
		if(isExpanded)
			bottom_margin = 4;
		else
			bottom_margin = 0;
		((ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams()).setMargins(8, 4, 8, bottom_margin);

		// All eight radii are equal, so every corner of a group row is rounded.
		RoundRectShape rect = new RoundRectShape(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
		ShapeDrawable bg = new ShapeDrawable(rect);
		bg.getPaint().setColor(colors.get(gPosition%7));
		holder.liMainLayout.setBackgroundDrawable(bg);

		// Text colour lowers each channel of the background by 125, clamped at 0. Example: red
		// 200, green 100, blue 250 gives text 75, 0, 125. Alpha is forced to 255 whatever the
		// background alpha.
		int red = Color.red(colors.get(gPosition%7)) - 125, 
				blue = Color.blue(colors.get(gPosition%7)) - 125, 
				green = Color.green(colors.get(gPosition%7)) - 125,
				textColor;
		
		if(red<0)
			red=0;
		if(blue<0)
			blue=0;
		if(green<0)
			green=0;
		
		textColor = Color.argb(255, red, green, blue);
		
		holder.txtTitle.setTextColor(textColor);
		holder.txtDescr.setTextColor(textColor);

		File imgFile = new File(catData.get(gPosition).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString());

		// The placeholder is shown and the icon requested again while the loader reports this id
		// as loading or the file is missing; the file is decoded only when neither holds.
		if(loader.checkCategoryIconLoading(Integer.parseInt(catData.get(gPosition).get(AppSettings.ATTRIBUTE_NAME_ID).toString())) || !imgFile.exists()) {
			loader.loadCategoryIcon(Integer.parseInt(catData.get(gPosition).get(AppSettings.ATTRIBUTE_NAME_ID).toString()));
			holder.imageView.setImageDrawable(resources.getDrawable("ico_loading"));
		} else {
			Bitmap myBitmap = null;
			// Icon files are XOR-encoded with the package name
			try (InputStream in = new FileInputStream(imgFile)) {
				myBitmap = BitmapFactory.decodeStream(new BufferedInputStream(new AppUpdater.XORInputStream(in, pass.getBytes())));
			} catch (IOException e) {}
			// If opening fails or the data is not an image, myBitmap stays null and the image is
			// cleared rather than left showing a recycled row's icon.
			holder.imageView.setImageBitmap(myBitmap);
		}

		// Group rows use imageLoaded as the expand indicator, chosen by isExpanded.
		if(isExpanded)
			holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_up"));
		else
			holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_dn"));

		String tmp = catData.get(gPosition).get(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
		// An empty status attribute hides the status image; any other value is used as a drawable
		// name.
		if(tmp.equals("")) {
			holder.imageStatus.setVisibility(View.GONE);
		} else {
			holder.imageStatus.setVisibility(View.VISIBLE);
			holder.imageStatus.setImageDrawable(resources.getDrawable(tmp));
		}

		holder.txtTitle.setText(catData.get(gPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());

		// A group stays clear when nothing is highlighted, or when it is the highlighted group
		// with no child picked; in all other cases, a highlighted child of this same group
		// included, it is dimmed.
		if((highlightedCategoryId==-1)&(highlightedChildId==-1))
			holder.mainFrame.setForeground(new ColorDrawable(Color.TRANSPARENT));
		else if((highlightedCategoryId==groupPosition)&(highlightedChildId==-1))
			holder.mainFrame.setForeground(new ColorDrawable(Color.TRANSPARENT));
		else 
			holder.mainFrame.setForeground(dimDrawable);
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,	boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Real index within data.get(gPosition), found from the real category index.
		int gPosition = getCategoryIndex(groupPosition);
		int lPosition = getChildIndex(childPosition, gPosition);

		// Child rows are inset on the left by the status icon size, and the progress bar gets the
		// same inset.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.li_main, null);
			holder.liMainLayout = (LinearLayout) convertView.findViewById(R.id.li_main_layout);
			holder.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);
			holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.rateLayout);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
			holder.imageStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			holder.txtDescr = (TextView) convertView.findViewById(R.id.txtDescr);
			holder.imageLoaded = (ImageView) convertView.findViewById(R.id.imgLoaded);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.load_progress);
			holder.mainFrame = (FrameLayout) convertView.findViewById(R.id.mainFrame);

			((ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams()).setMargins(
					resources.getDimensPx("icosize_status"), 0, resources.getDimensPx("layout_margin_right"), 0);
			((ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams()).setMargins(
					resources.getDimensPx("layout_margin_left"), 0, 0, 0);
			((ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams()).setMargins(
					resources.getDimensPx("layout_margin_left"), 0, 0, 0);
			((ViewGroup.MarginLayoutParams) holder.txtDescr.getLayoutParams()).setMargins(
					resources.getDimensPx("layout_margin_left"), 0, 0, 0);
			((ViewGroup.MarginLayoutParams) holder.imageLoaded.getLayoutParams()).setMargins(
					0, 0, resources.getDimensPx("layout_margin_left"), 0);
			holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
			holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
			holder.imageStatus.setVisibility(View.VISIBLE);
			holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
			holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");
			holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");
			holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");
			holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
			holder.txtDescr.setTypeface(myTypeface);
			holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
			holder.txtTitle.setTypeface(myTypeface);
			((ViewGroup.MarginLayoutParams) holder.progressBar.getLayoutParams()).setMargins(
					resources.getDimensPx("icosize_status"), 0, resources.getDimensPx("layout_margin_right"), 0);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		RoundRectShape rect;
		// Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so a group's
		// children join into one block: the first child rounds its top, the last its bottom, an
		// only child all four corners, and middle children none.
		if(childPosition==0) {
			if(isLastChild)
				rect = new RoundRectShape(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
			else
				rect = new RoundRectShape(new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0}, null, null);
		} else {
			if(isLastChild)
				rect = new RoundRectShape(new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, null, null);
			else
				rect = new RoundRectShape(null, null, null);
		}

		ShapeDrawable bg = new ShapeDrawable(rect);
		// Uses the same slot as its group, since both take gPosition modulo 7.
		bg.getPaint().setColor(colors.get(gPosition%7));
		holder.liMainLayout.setBackgroundDrawable(bg);

		int red = Color.red(colors.get(gPosition%7)) - 125, 
				blue = Color.blue(colors.get(gPosition%7)) - 125, 
				green = Color.green(colors.get(gPosition%7)) - 125,
				textColor;
		
		if(red<0)
			red=0;
		if(blue<0)
			blue=0;
		if(green<0)
			green=0;
		
		textColor = Color.argb(255, red, green, blue);
		
		holder.txtTitle.setTextColor(textColor);
		holder.txtDescr.setTextColor(textColor);

		File imgFile = new File(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString());
		// Same placeholder rule as for categories, but checked against app icon loading for this
		// entry's id.
		if(loader.checkAppIconLoading(Integer.parseInt(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_ID).toString())) || !imgFile.exists()) {
			loader.loadAppIcon(Integer.parseInt(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_ID).toString()));
			holder.imageView.setImageDrawable(resources.getDrawable("ico_loading"));
		} else {
			Bitmap myBitmap = null;
			try (InputStream in = new FileInputStream(imgFile)) {
				myBitmap = BitmapFactory.decodeStream(new BufferedInputStream(new AppUpdater.XORInputStream(in, pass.getBytes())));
			} catch (IOException e) {}
			holder.imageView.setImageBitmap(myBitmap);
		}

		// Entries always show the description, filled from the second text attribute.
		holder.txtDescr.setVisibility(View.VISIBLE);
		holder.txtTitle.setText(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
		holder.txtDescr.setText(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT2).toString());

		String tmp = data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
		if(tmp.equals("")) {
			holder.imageStatus.setVisibility(View.GONE);
		} else {
			holder.imageStatus.setVisibility(View.VISIBLE);
			holder.imageStatus.setImageDrawable(resources.getDrawable(tmp));
		}

		// As with the status image, an empty loaded attribute hides the indicator; otherwise it
		// names the drawable.
		tmp = data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_LOADED).toString();
		if(tmp.equals("")) {
			holder.imageLoaded.setVisibility(View.GONE);
		} else {
			holder.imageLoaded.setVisibility(View.VISIBLE);
			holder.imageLoaded.setImageDrawable(resources.getDrawable(tmp));
		}

		// The progress value is read only while the loading flag parses as true, so it must be a
		// valid integer only then.
		if(Boolean.parseBoolean(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_LOADING).toString())) {
			holder.progressBar.setVisibility(View.VISIBLE);
			holder.progressBar.setProgress(Integer.parseInt(data.get(gPosition).get(lPosition).get(AppSettings.ATTRIBUTE_NAME_PROGRESS).toString()));
		} else
			holder.progressBar.setVisibility(View.GONE);

		// An entry stays clear when nothing is highlighted, when it is the highlighted child of
		// the highlighted group, or when its whole group is highlighted with no child chosen;
		// otherwise the overlay dims it.
		if((highlightedCategoryId==-1)&(highlightedChildId==-1))
			holder.mainFrame.setForeground(new ColorDrawable(Color.TRANSPARENT));
		else if((highlightedCategoryId==groupPosition)&(highlightedChildId==childPosition))
			holder.mainFrame.setForeground(new ColorDrawable(Color.TRANSPARENT));
		else if(((highlightedChildId==-1)&(highlightedCategoryId==groupPosition)))
			holder.mainFrame.setForeground(new ColorDrawable(Color.TRANSPARENT));
		else 
			holder.mainFrame.setForeground(dimDrawable);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every entry is selectable, whether dimmed or not.
		return true;
	}
	
}
