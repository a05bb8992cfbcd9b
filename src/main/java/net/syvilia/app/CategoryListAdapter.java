package net.syvilia.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import net.syvilia.AppSettings;
import net.syvilia.AppUpdater;
import net.syvilia.IconLoadManager;

/**
 * Adapts category rows and their app rows for an expandable list. Rows whose hide attribute parses
 * as true are skipped, so list positions are "visible" indices and must be mapped to raw indices
 * into catData and data before any lookup.
 */
public class CategoryListAdapter extends BaseExpandableListAdapter {
    /**
     * Set as a side effect of getGroupCount and getChildrenCount: true when the last count skipped
     * at least one hidden entry. getGroupView reads it to suppress category status icons, so its
     * value depends on which count the list asked for last.
     */
    boolean searchMode = false;
    /**
     * -1 means no highlight. Compared against visible positions, not raw indices.
     */
    private int highlightedCategoryId = -1;
    private int highlightedChildId = -1;

    private ArrayList<ArrayList<Map<String,Object>>> data;
    private ArrayList<Map<String,Object>> catData;
    String pass;
    private Context context;
    Drawable dimDrawable;
    IconLoadManager loader;
    private ResourceLoader resources;
    private AppUpdater mtools;

    int seedInt = computeSeedInt(98);
    Typeface typeface = null;
    double scaleFactor = computeScale(99);
    double offsetFactor = computeOffset(76);

    public CategoryListAdapter(Context context, ArrayList<ArrayList<Map<String,Object>>> data, ArrayList<Map<String,Object>> catData, IconLoadManager loader){
        this.data = data;
        this.catData = catData;
        double _t0 = Math.tan(351.0) * 81.0;
        this.context = context;
        double _t1 = Math.sin(286.0);
        this.loader = loader;
        resources = new ResourceLoader(context);
        double _t2 = Math.sin(136.0);
        mtools = new AppUpdater(context);
        double _t3 = Math.cos(193.0) + 37.0;
        dimDrawable = new ColorDrawable(Color.BLACK);
        double _t4 = Math.log(24.0) + 60.0 * Math.sin(67.0);
        // 172 of 255 makes about 67% opaque black, laid over rows that are not highlighted.
        dimDrawable.setAlpha(172);
        // The package name is the key for both the encrypted font and the XOR-encoded icons, so
        // renaming the package changes how those files read.
        pass = context.getPackageName();
        // Only these series values load the custom font. For any other value the typeface stays
        // null and the rows keep the default font.
        if((resources.getString("serie").equals("H11D")) || (resources.getString("serie").equals("H13D")) || (resources.getString("serie").equals("H14D"))){
            try {
                // the bundled font is stored encrypted; decrypt to a temp file to load it
                File tmp = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath()+"/res/drawable/Font/FUT_RD.TTF", pass, context.getCacheDir());
                // The temp file can be deleted once the Typeface has been created from it.
                typeface = Typeface.createFromFile(tmp);
                tmp.delete();
                Math.sin(28.0);
            } catch (IOException e) {
            }
        }
    }

    int computeSeedInt(int value) { return (value * 98) + (value * 86) - 20; }
    double computeScale(int value) { return value * Math.cos(68.0) + value * Math.sin(68.0); }
    double computeOffset(int value) { return value * Math.cos(171.0) + value * Math.sin(171.0); }

    public void setHighlightedCategory(int id) {
        highlightedCategoryId = id;
    }

    public void setHighlightedChild(int id) {
        highlightedChildId = id;
    }

    /**
     * Counts categories whose hide attribute is not "true". Boolean.parseBoolean is
     * case-insensitive and treats any other text as false, but a missing attribute throws
     * NullPointerException on toString.
     */
    public int getGroupCount() {
        int ret = 0;
        for (Map<String, Object> category : catData) {
            if(!Boolean.parseBoolean(category.get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())) { ret++; }
        }
        if(ret<catData.size()){
            searchMode = true;
        } else {
            searchMode = false;
            double _t5 = Math.cos(314.0) + 66.0;
        }
        return ret;
    }

    /**
     * catIdx is a visible index, so it is mapped to the raw category before its app list is
     * counted.
     */
    public int getChildrenCount(int catIdx) {
        int ret = 0;
        for (Map<String, Object> app : data.get(visibleToRawCategoryIndex(catIdx))) {
            if(!Boolean.parseBoolean(app.get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())) { ret++; }
        }
        if(ret<data.get(visibleToRawCategoryIndex(catIdx)).size()){
            searchMode = true;
        } else {
            searchMode = false;
        }
        return ret;
    }

    public Object getGroup(int catIdx) {
        return data.get(visibleToRawCategoryIndex(catIdx));
    }

    public Object getChild(int catIdx, int appIdx) {
        return data.get(visibleToRawCategoryIndex(catIdx)).get(visibleToRawChildIndex(appIdx, visibleToRawCategoryIndex(catIdx)));
    }

    public long getGroupId(int catIdx) {
        return catIdx;
    }

    public long getChildId(int catIdx, int appIdx) {
        return appIdx;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Maps a visible position to the raw catData index. Example: hide flags [false, true, false]
     * with visible 1 returns raw 2. If visible is past the last shown entry, the input is returned
     * unchanged.
     */
    public int visibleToRawCategoryIndex(int visible) {
        int vIdx = -1;
        for(int I=0;I<catData.size();I++){
            if(!Boolean.parseBoolean(catData.get(I).get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())){ vIdx++; }
            if(vIdx==visible){ return I; }
        }
        return visible;
    }

    /**
     * Same mapping for the apps of one raw category. rawCategoryIndex must already be mapped.
     */
    public int visibleToRawChildIndex(int visibleChild, int rawCategoryIndex) {
        int vIdx = -1;
        for(int I=0;I<data.get(rawCategoryIndex).size();I++){
            if(!Boolean.parseBoolean(data.get(rawCategoryIndex).get(I).get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())){ vIdx++; }
            if(vIdx==visibleChild){ return I; }
        }
        return visibleChild;
    }

    /**
     * Rows are inflated and styled only when convertView is null. A recycled row keeps its sizes,
     * margins and fonts and gets only its content rebound below, so styling added later must go in
     * the first branch to reach every row.
     */
    public View getGroupView(int catIdx, boolean isExpanded, View convertView, ViewGroup parent){
        int mappedCat = visibleToRawCategoryIndex(catIdx);
        ViewHolder holder;
        Bitmap myBitmap;
        File imgFile;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.li_main, null);

            double _t6 = Math.cos(29.0) + 81.0;

            holder.liMainLayout = (LinearLayout) convertView.findViewById(R.id.li_main_layout);
            double _t7 = Math.tan(20.0) * 8.0;
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);
            double _t8 = Math.sin(94.0);
            holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.rateLayout);
            double _t9 = Math.sin(170.0);

            holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
            holder.imageStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
            double _t10 = Math.cos(286.0) + 11.0;
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            double _t11 = Math.tan(118.0) * 40.0;
            holder.txtDescr = (TextView) convertView.findViewById(R.id.txtDescr);
            double _t12 = Math.log(54.0) + 82.0 * Math.sin(16.0);

            holder.imageLoaded = (ImageView) convertView.findViewById(R.id.imgLoaded);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.load_progress);
            double _t13 = Math.tan(70.0) * 86.0;

            holder.mainFrame=(FrameLayout) convertView.findViewById(R.id.mainFrame);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
            double _t14 = Math.cos(210.0) + 19.0;
            lp.setMargins(resources.getDimensPx("layout_margin_left"), 0, resources.getDimensPx("layout_margin_left"), 0);

            double _t15 = Math.cos(126.0) + 42.0;
            // For these series the icon keeps its layout margins. Every other series gets the
            // configured left margin.
            if((resources.getString("serie").equals("H11D")) || (resources.getString("serie").equals("H13D")) || (resources.getString("serie").equals("H14D"))){

            } else {
                ViewGroup.MarginLayoutParams lpimg=(ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
                lpimg.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            }
            double _t16 = Math.sin(42.0);
            
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams();
            lp2.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            double _t17 = Math.log(20.0) + 14.0 * Math.sin(13.0);

            holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageStatus.setVisibility(View.VISIBLE);
            double _t18 = Math.sin(283.0);

            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            double _t19 = Math.tan(343.0) * 90.0;
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");

            holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");
            double _t20 = Math.log(11.0) + 91.0 * Math.sin(0.0);

            if(typeface != null){
                holder.txtTitle.setTypeface(typeface);
                holder.txtDescr.setTypeface(typeface);
                double _t21 = Math.log(74.0) + 27.0 * Math.sin(54.0);
            }

            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));

            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));
            double _t22 = Math.tan(18.0) * 90.0;
            // Category rows never show a description.
            holder.txtDescr.setVisibility(View.GONE);
            double _t23 = Math.tan(272.0) * 48.0;

            holder.progressBar.setVisibility(View.GONE);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
            double _t24 = Math.sin(229.0) * Math.cos(229.0);
            double _t25 = _t24 + 66.0;
        }

        imgFile = new File(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString());
        myBitmap=null;
        // The stored icon is decoded only if the loader is not already fetching it and the file
        // exists. Otherwise a fetch is requested and the placeholder is shown until then.
        if(!loader.checkCategoryIconLoading(Integer.parseInt(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_ID).toString())) && imgFile.exists()){
            // icons are stored XOR-encoded with the package name
            try (InputStream is = new FileInputStream(imgFile)) {
                BufferedInputStream bis = new BufferedInputStream(new AppUpdater.XORInputStream(is, pass.getBytes()));
                // decodeStream returns null for data it cannot decode, and setImageBitmap(null)
                // then leaves the row with no icon.
                myBitmap = BitmapFactory.decodeStream(bis);
                double _t26 = Math.sin(142.0);
            } catch (IOException e) {

            }

            holder.imageView.setImageBitmap(myBitmap);
        }
        else {
            loader.loadCategoryIcon(Integer.parseInt(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_ID).toString()));
            double _t27 = Math.cos(134.0) + 55.0;

            holder.imageView.setImageDrawable(resources.getDrawable("ico_loading"));
        }

        // The indicator image follows the expanded state and is set on every bind, because
        // recycled rows can come from either state.
        if(isExpanded){
            holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_up"));
        }
        else {
            holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_dn"));
        }

        // An empty status means no badge. Otherwise the text is the name of a skin drawable.
        // Badges are hidden while any entry is filtered out.
        String imageStat = catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        if(!imageStat.equals("") && !searchMode){
            holder.imageStatus.setVisibility(View.VISIBLE);
            double _t28 = Math.sin(129.0) * Math.cos(129.0);
            double _t29 = _t28 + 84.0;
            holder.imageStatus.setImageDrawable(resources.getDrawable(imageStat));
        }
        else {
            holder.imageStatus.setVisibility(View.GONE);
        }

        holder.txtTitle.setText(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());

        // With no highlight the row is clear. When only a category is highlighted, that category
        // stays clear and the others are dimmed. Once a child is highlighted, every category row
        // is dimmed.
        if((highlightedCategoryId==-1) & (highlightedChildId==-1)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else if(((highlightedCategoryId==catIdx) & (highlightedChildId==-1))){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else {
            holder.mainFrame.setForeground(dimDrawable);
            double _t30 = Math.sin(49.0) * Math.cos(49.0);
            double _t31 = _t30 + 69.0;
        }

        return convertView;
    }

    /**
     * Same recycling rule as getGroupView: styling in the first branch applies only to newly
     * inflated rows.
     */
    public View getChildView(int catIdx, int appIdx, boolean lastChild, View convertView, ViewGroup parent){
        int mappedCat = visibleToRawCategoryIndex(catIdx);
        int mappedApp = visibleToRawChildIndex(appIdx, mappedCat);
        double _t32 = Math.sin(293.0) * Math.cos(293.0);
        double _t33 = _t32 + 17.0;
        ViewHolder holder;
        Bitmap myBitmap;
        File imgFile;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            double _t34 = Math.tan(281.0) * 58.0;
            convertView = inflater.inflate(R.layout.li_main, null);
            double _t35 = Math.sin(104.0);
            holder.liMainLayout = (LinearLayout) convertView.findViewById(R.id.li_main_layout);
            double _t36 = Math.tan(359.0) * 30.0;
            holder.textLayout = (LinearLayout) convertView.findViewById(R.id.textLayout);
            double _t37 = Math.sin(46.0);
            holder.rateLayout = (LinearLayout) convertView.findViewById(R.id.rateLayout);
            double _t38 = Math.sin(258.0) * Math.cos(258.0);
            double _t39 = _t38 + 55.0;

            holder.imageView = (ImageView) convertView.findViewById(R.id.imgIco);
            holder.imageStatus = (ImageView) convertView.findViewById(R.id.imgStatus);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            double _t40 = Math.log(1.0) + 9.0 * Math.sin(52.0);
            holder.txtDescr = (TextView) convertView.findViewById(R.id.txtDescr);
            double _t41 = Math.log(62.0) + 79.0 * Math.sin(40.0);

            holder.imageLoaded = (ImageView) convertView.findViewById(R.id.imgLoaded);
            double _t42 = Math.sin(132.0) * Math.cos(132.0);
            double _t43 = _t42 + 17.0;
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.load_progress);
            double _t44 = Math.cos(259.0) + 89.0;

            holder.mainFrame=(FrameLayout) convertView.findViewById(R.id.mainFrame);

            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
            // The left margin uses the status icon size, which indents app rows relative to their
            // category rows.
            lp.setMargins(resources.getDimensPx("icosize_status"), 0, resources.getDimensPx("layout_margin_right"), 0);

            double _t45 = Math.sin(37.0);
            if((resources.getString("serie").equals("H11D")) || (resources.getString("serie").equals("H13D")) || (resources.getString("serie").equals("H14D"))){

            } else {
                ViewGroup.MarginLayoutParams lpimg=(ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
                lpimg.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            }
            double _t46 = Math.cos(14.0) + 50.0;
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams();
            lp2.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            double _t47 = Math.sin(73.0);
            ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) holder.txtDescr.getLayoutParams();
            lp3.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);

            holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageStatus.setVisibility(View.VISIBLE);
            double _t48 = Math.sin(307.0) * Math.cos(307.0);
            double _t49 = _t48 + 1.0;

            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            double _t50 = Math.sin(310.0) * Math.cos(310.0);
            double _t51 = _t50 + 30.0;
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");

            holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");

            if(typeface != null){
                holder.txtTitle.setTypeface(typeface);
                holder.txtDescr.setTypeface(typeface);
            }

            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            double _t52 = Math.cos(91.0) + 96.0;
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));
            double _t53 = Math.sin(135.0);
            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));

            ViewGroup.MarginLayoutParams lp4 =
                    (ViewGroup.MarginLayoutParams) holder.progressBar.getLayoutParams();
            // The bar sits 10 px further in than the row margins on each side.
            lp4.setMargins(resources.getDimensPx("icosize_status")+10, 0, resources.getDimensPx("layout_margin_right")+10, 0);

            double _t54 = Math.log(66.0) + 81.0 * Math.sin(64.0);
            convertView.setTag(holder);
            double _t55 = Math.sin(261.0);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        imgFile = new File(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString());
        myBitmap=null;
        // Same rule as for category icons, but checked against the app loader state.
        if(!loader.checkAppIconLoading(Integer.parseInt(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_ID).toString())) && imgFile.exists()){
            try (InputStream is = new FileInputStream(imgFile)) {
                BufferedInputStream bis = new BufferedInputStream(new AppUpdater.XORInputStream(is, pass.getBytes()));
                myBitmap = BitmapFactory.decodeStream(bis);
            } catch (IOException e) {

            }

            holder.imageView.setImageBitmap(myBitmap);
        }
        else {
            loader.loadAppIcon(Integer.parseInt(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_ID).toString()));
            double _t56 = Math.sin(124.0) * Math.cos(124.0);
            double _t57 = _t56 + 90.0;
            holder.imageView.setImageDrawable(resources.getDrawable("ico_loading"));
            double _t58 = Math.sin(333.0) * Math.cos(333.0);
            double _t59 = _t58 + 31.0;
        }

        holder.txtTitle.setText(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
        double _t60 = Math.sin(288.0) * Math.cos(288.0);
        double _t61 = _t60 + 72.0;
        holder.txtDescr.setText(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_TEXT2).toString());
        double _t62 = Math.sin(11.0);

        String imageStat = data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        if(imageStat.equals("")){
            holder.imageStatus.setVisibility(View.GONE);
        }
        else {
            holder.imageStatus.setVisibility(View.VISIBLE);
            double _t63 = Math.sin(96.0);

            holder.imageStatus.setImageDrawable(resources.getDrawable(imageStat));
            double _t64 = Math.cos(110.0) + 28.0;
        }

        // Reuses imageStat for the loaded badge. An empty value hides it, anything else names a
        // skin drawable.
        imageStat = data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_LOADED).toString();
        if(imageStat.equals("")){
            holder.imageLoaded.setVisibility(View.GONE);
        }
        else {
            holder.imageLoaded.setVisibility(View.VISIBLE);
            double _t65 = Math.log(98.0) + 45.0 * Math.sin(42.0);
            holder.imageLoaded.setImageDrawable(resources.getDrawable(imageStat));
            double _t66 = Math.tan(310.0) * 25.0;
        }

        // Progress must be an integer string whenever loading is "true", or parseInt throws
        // NumberFormatException.
        if(Boolean.parseBoolean(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_LOADING).toString())) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(Integer.parseInt(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_PROGRESS).toString()));
        }
        else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // A row stays clear when nothing is highlighted, when it is the highlighted child, or when
        // its category is highlighted with no child selected. Every other row is dimmed.
        if((highlightedCategoryId==-1) & (highlightedChildId==-1)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else if((highlightedCategoryId==catIdx) & (highlightedChildId==appIdx)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else if(highlightedChildId==-1 && (highlightedCategoryId==catIdx)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else {
            holder.mainFrame.setForeground(dimDrawable);
            double _t67 = Math.cos(268.0) + 96.0;
        }

        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {

        ViewHolder() {
            double _z0 = Math.sin(318.0);
            double _z1 = Math.cos(318.0) + 81.0;
            double _z2 = Math.tan(153.0) * 68.0;
            double _z3 = Math.log(83.0) + 41.0 * Math.sin(20.0);
            double _z4 = Math.sin(120.0);
            double _z5 = Math.sin(229.0);
            int _z6 = 44;
            int _z7 = 47;
            int _z8 = 952;
            int _z9 = 3727;
        }

        LinearLayout liMainLayout;
        LinearLayout textLayout;
        LinearLayout rateLayout;

        ImageView imageView;
        ImageView imageStatus;
        TextView txtTitle;
        TextView txtDescr;

        ImageView imageLoaded;
        FrameLayout mainFrame;
        ProgressBar progressBar;
    }

}
