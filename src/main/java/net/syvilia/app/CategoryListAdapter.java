/*
 * Adapts two parallel lists of attribute maps, one for categories and one for each category's
 * apps, into expandable list rows, and skips any entry whose hide attribute parses as true. The
 * visibleTo... methods turn the list's visible positions into raw indices, and the count, get and
 * view methods all go through them. Each row's icon is read from an XOR-encoded file keyed by the
 * package name, or requested from the IconLoadManager while a placeholder is shown. A highlighted
 * category or child, set from outside, leaves its rows clear and dims the others. The count
 * methods set the shared searchMode flag, which getGroupView reads to hide category status icons.
 */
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

public class CategoryListAdapter extends BaseExpandableListAdapter {
    /**
     * True when the last count call found at least one hidden entry. getGroupCount and
     * getChildrenCount each overwrite it, so it reflects whichever of them ran most recently.
     */
    boolean searchMode = false;
    /**
     * Both highlight ids are compared against visible positions (catIdx/appIdx), not raw indices;
     * -1 means nothing is highlighted at that level.
     */
    private int highlightedCategoryId = -1;
    private int highlightedChildId = -1;

    /**
     * Outer index is the raw category index, matching catData position for position; each inner
     * map is one app row read through the AppSettings attribute keys.
     */
    private ArrayList<ArrayList<Map<String,Object>>> data;
    private ArrayList<Map<String,Object>> catData;
    /**
     * The package name, used as the key both for the XOR icon streams and for decrypting the
     * bundled font.
     */
    String pass;
    private Context context;
    /**
     * Black overlay laid over non-highlighted rows; alpha 172 of 255 is roughly 67% opacity.
     */
    Drawable dimDrawable;
    IconLoadManager loader;
    private ResourceLoader resources;
    private AppUpdater mtools;

    /**
     * Stays null unless the series check below succeeds, in which case rows use the decrypted font
     * instead of the default one.
     */
    Typeface typeface = null;

    public CategoryListAdapter(Context context, ArrayList<ArrayList<Map<String,Object>>> data, ArrayList<Map<String,Object>> catData, IconLoadManager loader){
        this.data = data;
        this.catData = catData;
        this.context = context;
        this.loader = loader;
        resources = new ResourceLoader(context);
        mtools = new AppUpdater(context);
        dimDrawable = new ColorDrawable(Color.BLACK);
        dimDrawable.setAlpha(172);
        pass = context.getPackageName();
        // The font is only attempted for the three listed serie values; any other value leaves
        // typeface null.
        if((resources.getString("serie").equals("H11D")) || (resources.getString("serie").equals("H13D")) || (resources.getString("serie").equals("H14D"))){
            try {
                // the bundled font is stored encrypted; decrypt to a temp file to load it
                File tmp = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath()+"/res/drawable/Font/FUT_RD.TTF", pass, context.getCacheDir());
                // The Typeface is built from the temp file before the file is deleted; an
                // IOException while copying leaves typeface null and is ignored.
                typeface = Typeface.createFromFile(tmp);
                tmp.delete();
            } catch (IOException e) {
            }
        }
    }

    public void setHighlightedCategory(int id) {
        highlightedCategoryId = id;
    }

    public void setHighlightedChild(int id) {
        highlightedChildId = id;
    }

    /**
     * Counts categories whose hide attribute is not "true"; if any were skipped, searchMode
     * becomes true. A null hide value would throw when toString is called, so every map needs the
     * attribute.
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
        }
        return ret;
    }

    /**
     * catIdx is a visible position, so it is mapped to a raw index before the app list is scanned;
     * the hidden-entry check also rewrites searchMode.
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

    /**
     * The child position is mapped inside the raw category, so getChild(1, 0) returns the first
     * non-hidden app of the second non-hidden category.
     */
    public Object getChild(int catIdx, int appIdx) {
        return data.get(visibleToRawCategoryIndex(catIdx)).get(visibleToRawChildIndex(appIdx, visibleToRawCategoryIndex(catIdx)));
    }

    /**
     * Ids are the visible positions themselves, so an id names a different item once the hide
     * flags change.
     */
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
     * Walks the raw list, counting non-hidden entries, and returns the first raw index whose count
     * reaches visible. With hide flags [false, true, false] and visible 1: I=0 gives count 0, I=1
     * is hidden and stays 0, I=2 gives 1 and returns 2. If no entry matches, visible is returned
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
     * Same walk as visibleToRawCategoryIndex, run over one raw category's apps; rawCategoryIndex
     * must already be mapped.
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
     * Binds a category header: the icon, an expand arrow in imageLoaded, an optional status icon,
     * the title and the highlight overlay. The description and progress bar are hidden.
     */
    public View getGroupView(int catIdx, boolean isExpanded, View convertView, ViewGroup parent){
        int mappedCat = visibleToRawCategoryIndex(catIdx);
        ViewHolder holder;
        Bitmap myBitmap;
        File imgFile;
        // Sizes, margins, fonts and visibility set only on a fresh inflation are never reset when
        // a recycled view is rebound below.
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

            holder.mainFrame=(FrameLayout) convertView.findViewById(R.id.mainFrame);

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
            // Header rows get layout_margin_left on both sides, unlike child rows, which are
            // indented by the status icon size.
            lp.setMargins(resources.getDimensPx("layout_margin_left"), 0, resources.getDimensPx("layout_margin_left"), 0);

            // For the three font-using serie values the icon keeps its layout margin; all other
            // series get a left margin on the icon.
            if((resources.getString("serie").equals("H11D")) || (resources.getString("serie").equals("H13D")) || (resources.getString("serie").equals("H14D"))){

            } else {
                ViewGroup.MarginLayoutParams lpimg=(ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
                lpimg.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            }
            
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams();
            lp2.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);

            holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageStatus.setVisibility(View.VISIBLE);

            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");

            holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");

            if(typeface != null){
                holder.txtTitle.setTypeface(typeface);
                holder.txtDescr.setTypeface(typeface);
            }

            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));

            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));
            holder.txtDescr.setVisibility(View.GONE);

            holder.progressBar.setVisibility(View.GONE);

            // The holder is stored on the view so that a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        imgFile = new File(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString());
        myBitmap=null;
        // The file is decoded only when the loader is not still fetching this category's icon and
        // the file exists. Otherwise a load is requested and the placeholder is shown until the
        // list is redrawn.
        if(!loader.checkCategoryIconLoading(Integer.parseInt(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_ID).toString())) && imgFile.exists()){
            // icons are stored XOR-encoded with the package name
            try (InputStream is = new FileInputStream(imgFile)) {
                BufferedInputStream bis = new BufferedInputStream(new AppUpdater.XORInputStream(is, pass.getBytes()));
                myBitmap = BitmapFactory.decodeStream(bis);
            } catch (IOException e) {

            }

            // A failed read or decode leaves myBitmap null, which clears the icon instead of
            // keeping a recycled row's old image.
            holder.imageView.setImageBitmap(myBitmap);
        }
        else {
            loader.loadCategoryIcon(Integer.parseInt(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_ID).toString()));

            holder.imageView.setImageDrawable(resources.getDrawable("ico_loading"));
        }

        if(isExpanded){
            holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_up"));
        }
        else {
            holder.imageLoaded.setImageDrawable(resources.getDrawable("cat_dn"));
        }

        String imageStat = catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        // The status icon is hidden whenever any entry is hidden, judged by searchMode, even when
        // the category has a status value; child rows do not make this check.
        if(!imageStat.equals("") && !searchMode){
            holder.imageStatus.setVisibility(View.VISIBLE);
            holder.imageStatus.setImageDrawable(resources.getDrawable(imageStat));
        }
        else {
            holder.imageStatus.setVisibility(View.GONE);
        }

        holder.txtTitle.setText(catData.get(mappedCat).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());

        // Header overlay: clear when nothing is highlighted or when this category alone is
        // highlighted; dimmed in every other case, including when a child of this same category is
        // highlighted.
        if((highlightedCategoryId==-1) & (highlightedChildId==-1)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else if(((highlightedCategoryId==catIdx) & (highlightedChildId==-1))){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else {
            holder.mainFrame.setForeground(dimDrawable);
        }

        return convertView;
    }

    /**
     * Binds an app row: icon, title, description, status and loaded indicators, download progress
     * and highlight overlay. Both positions are mapped to raw indices first.
     */
    public View getChildView(int catIdx, int appIdx, boolean lastChild, View convertView, ViewGroup parent){
        int mappedCat = visibleToRawCategoryIndex(catIdx);
        int mappedApp = visibleToRawChildIndex(appIdx, mappedCat);
        ViewHolder holder;
        Bitmap myBitmap;
        File imgFile;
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

            holder.mainFrame=(FrameLayout) convertView.findViewById(R.id.mainFrame);

            ViewGroup.MarginLayoutParams lp =
                    (ViewGroup.MarginLayoutParams) holder.liMainLayout.getLayoutParams();
            // Child rows are indented on the left by the status icon size so they sit inside their
            // category header.
            lp.setMargins(resources.getDimensPx("icosize_status"), 0, resources.getDimensPx("layout_margin_right"), 0);

            if((resources.getString("serie").equals("H11D")) || (resources.getString("serie").equals("H13D")) || (resources.getString("serie").equals("H14D"))){

            } else {
                ViewGroup.MarginLayoutParams lpimg=(ViewGroup.MarginLayoutParams) holder.imageView.getLayoutParams();
                lpimg.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            }
            ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) holder.txtTitle.getLayoutParams();
            lp2.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            ViewGroup.MarginLayoutParams lp3 = (ViewGroup.MarginLayoutParams) holder.txtDescr.getLayoutParams();
            lp3.setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);

            holder.imageStatus.getLayoutParams().width = resources.getDimensPx("icosize_status");
            holder.imageStatus.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageStatus.setVisibility(View.VISIBLE);

            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");

            holder.imageLoaded.getLayoutParams().height = resources.getDimensPx("icosize_status");
            holder.imageLoaded.getLayoutParams().width = resources.getDimensPx("icosize_status");

            if(typeface != null){
                holder.txtTitle.setTypeface(typeface);
                holder.txtDescr.setTypeface(typeface);
            }

            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));
            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));

            ViewGroup.MarginLayoutParams lp4 =
                    (ViewGroup.MarginLayoutParams) holder.progressBar.getLayoutParams();
            // The progress bar gets the row's left and right margins plus 10 px on each side.
            lp4.setMargins(resources.getDimensPx("icosize_status")+10, 0, resources.getDimensPx("layout_margin_right")+10, 0);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        imgFile = new File(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString());
        myBitmap=null;
        // Same decode-or-request logic as the header, keyed by the app id and using the loader's
        // app-icon methods.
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
            holder.imageView.setImageDrawable(resources.getDrawable("ico_loading"));
        }

        holder.txtTitle.setText(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
        holder.txtDescr.setText(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_TEXT2).toString());

        String imageStat = data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS).toString();
        // An empty status attribute hides the icon; any other value is taken as the drawable name
        // to load.
        if(imageStat.equals("")){
            holder.imageStatus.setVisibility(View.GONE);
        }
        else {
            holder.imageStatus.setVisibility(View.VISIBLE);

            holder.imageStatus.setImageDrawable(resources.getDrawable(imageStat));
        }

        // imageStat is reused here for the loaded-indicator attribute, which follows the same
        // rule: empty hides the view, otherwise it names a drawable.
        imageStat = data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_LOADED).toString();
        if(imageStat.equals("")){
            holder.imageLoaded.setVisibility(View.GONE);
        }
        else {
            holder.imageLoaded.setVisibility(View.VISIBLE);
            holder.imageLoaded.setImageDrawable(resources.getDrawable(imageStat));
        }

        // The progress value is parsed from the PROGRESS attribute only while LOADING parses as
        // true, so that attribute must hold an integer string whenever loading is set.
        if(Boolean.parseBoolean(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_LOADING).toString())) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setProgress(Integer.parseInt(data.get(mappedCat).get(mappedApp).get(AppSettings.ATTRIBUTE_NAME_PROGRESS).toString()));
        }
        else {
            holder.progressBar.setVisibility(View.GONE);
        }

        // Child overlay: clear when nothing is highlighted, when this exact child is highlighted,
        // or when its category is highlighted with no child chosen; all other rows are dimmed.
        if((highlightedCategoryId==-1) & (highlightedChildId==-1)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else if((highlightedCategoryId==catIdx) & (highlightedChildId==appIdx)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else if(highlightedChildId==-1 && (highlightedCategoryId==catIdx)){
            holder.mainFrame.setForeground(new ColorDrawable(0));
        } else {
            holder.mainFrame.setForeground(dimDrawable);
        }

        return convertView;
    }

    /**
     * Every app row is selectable, whatever its hide, loading or highlight state.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    /**
     * Caches the row's subviews between bindings; the same fields serve both header and app rows
     * because both inflate li_main.
     */
    static class ViewHolder {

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
