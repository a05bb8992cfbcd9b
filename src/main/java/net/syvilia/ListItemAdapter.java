/*
 * Binds a list of row maps to inflated list-item views: title, description, rating image and text,
 * an optional lock badge, and an icon read from a file path. Sizes, colours, margins, drawables
 * and a series name all come from ResourceLoader. A rate lock depends on both
 * AppUpdater.getRateStatus and the shared AppSettings.isLocked flag. The constructor may load a
 * custom typeface once. getView applies it only when a new holder is built, so recycled views keep
 * their styling and only the row content is rebound. Icons and the font are stored encoded with
 * the package name as key and are decoded as they are read.
 */
package net.syvilia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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
import java.util.List;
import java.util.Map;

import net.syvilia.app.ResourceLoader;

public class ListItemAdapter extends BaseAdapter {
    private Context context;
    private List<? extends Map<String, ?>> mData;
    Map<Integer, Integer> mapLocks;
    private ResourceLoader resources;
    private AppUpdater mtools;
    Typeface typeface = null;
    /**
     * The package name serves as the key for both the XOR-decoded icon streams and the decoded
     * font copy.
     */
    String pass;

    public ListItemAdapter(Context context2, List<? extends Map<String, ?>> data,
            int resource, Map<Integer, Integer> mapLocks) {
        mData = data;
        context = context2;
        this.mapLocks = mapLocks;
        resources = new ResourceLoader(context);
        mtools = new AppUpdater(context);
        pass = context2.getPackageName();
        // The custom font is loaded only for series H11D, H13D and H14D. If the copy or read
        // throws IOException, typeface stays null and the default fonts are used.
        if (resources.getString("serie").equals("H11D") || resources.getString("serie").equals("H13D") || resources.getString("serie").equals("H14D")) {
            try {
                // the font is stored encoded; a decoded copy goes to the cache dir and is removed once loaded
                File tmpFont = AppUpdater.copyDecryptedToTemp(resources.extStore.getAbsolutePath() + "/res/drawable/Font/FUT_RD.TTF", pass, context.getCacheDir());
                typeface = Typeface.createFromFile(tmpFont);
                tmpFont.delete();
            } catch (IOException e) {}
        }
    }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow order in mData rather than row
        // content.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The lock kind and id are parsed on every call, before any view work. A missing or
        // non-numeric value makes getView throw.
        int LockID = Integer.parseInt(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
        Integer arrayID = Integer.parseInt(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_ID).toString());
        // Inflation, lookups and styling happen only for a fresh view. setTag stores the holder,
        // so recycled views skip all of it in the else branch.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            holder.mainLayout.getLayoutParams().height = resources.getDimensPx("icosize_main");
            // For the same three series the icon frame keeps its layout margins. Every other
            // series gets a left margin of layout_margin_left.
            if (!(resources.getString("serie").equals("H11D") || resources.getString("serie").equals("H13D") || resources.getString("serie").equals("H14D")))
                ((ViewGroup.MarginLayoutParams) holder.icoFrame.getLayoutParams()).setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            ((ViewGroup.MarginLayoutParams) holder.textLayout.getLayoutParams()).setMargins(resources.getDimensPx("layout_margin_left"), 0, 0, 0);
            ((ViewGroup.MarginLayoutParams) holder.rateLayout.getLayoutParams()).setMargins(0, 0, resources.getDimensPx("layout_margin_right"), 0);

            holder.imageView.getLayoutParams().height = resources.getDimensPx("icosize_main");
            holder.imageView.getLayoutParams().width = resources.getDimensPx("icosize_main");
            holder.imageLock.getLayoutParams().height = resources.getDimensPx("icosize_lock");
            holder.imageLock.getLayoutParams().width = resources.getDimensPx("icosize_lock");
            if (typeface != null) {
                holder.txtTitle.setTypeface(typeface);
                holder.txtDescr.setTypeface(typeface);
                holder.txtRate.setTypeface(typeface);
            }
            holder.txtTitle.setTextSize(resources.getDimens("fontsize_title"));
            holder.txtTitle.setTextColor(resources.getColor("liTitle"));
            holder.txtDescr.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtDescr.setTextColor(resources.getColor("liDescr"));
            holder.txtRate.setTextSize(resources.getDimens("fontsize_descr"));
            holder.txtRate.setTextColor(resources.getColor("liDescr"));
            holder.imageRate.getLayoutParams().height = resources.getDimensPx("icosize_rate");

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
        holder.txtDescr.setText(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_TEXT2).toString());
        holder.imageRate.setImageDrawable(resources.getDrawable(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_RATE).toString()));
        holder.txtRate.setText(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_RATE2).toString());
        // Icons are fully opaque by default. Only a shown badge lowers this to alfaOn; for
        // example, a LOCK_BUY row ends at 100 of 255.
        int alfa = AppSettings.alfaOff;
        switch (LockID) {
            case AppSettings.LOCK_BUY:
                holder.imageLock.setImageDrawable(resources.getDrawable("ico_lock_buy"));
                holder.imageLock.setVisibility(View.VISIBLE);
                alfa = AppSettings.alfaOn;
                break;
            case AppSettings.LOCK_RATE:
                // A rate badge shows only when getRateStatus returns 2 and the items are globally
                // locked. The single & evaluates both sides every time. For example, with status 2
                // and isLocked false, the badge is hidden and the icon stays at 255.
                if (mtools.getRateStatus() == 2 & AppSettings.isLocked) {
                    holder.imageLock.setImageDrawable(resources.getDrawable("ico_lock_rate"));
                    holder.imageLock.setVisibility(View.VISIBLE);
                    alfa = AppSettings.alfaOn;
                } else {
                    // Each branch without a badge hides it explicitly, because a recycled view may
                    // still show the badge of an earlier row.
                    holder.imageLock.setVisibility(View.GONE);
                }
                break;
            // LOCK_NO, LOCK_POLL, LOCK_VIDEO and any other value, LOCK_PROMOTE included, all leave
            // the icon without a badge.
            case AppSettings.LOCK_NO:
                holder.imageLock.setVisibility(View.GONE);
                break;
            case AppSettings.LOCK_POLL:
                holder.imageLock.setVisibility(View.GONE);
                break;
            case AppSettings.LOCK_VIDEO:
                holder.imageLock.setVisibility(View.GONE);
                break;
            default:
                holder.imageLock.setVisibility(View.GONE);
        }
        try {
            // item icons are XOR-encoded with the package name as key
            InputStream targetStream = new FileInputStream(new File(mData.get(position).get(AppSettings.ATTRIBUTE_NAME_IMAGE).toString()));
            targetStream = new AppUpdater.XORInputStream(targetStream, pass.getBytes());
            // decodeStream returns null for data it cannot decode, and setImageBitmap then
            // receives null rather than the fallback icon.
            Bitmap bmp = BitmapFactory.decodeStream(new BufferedInputStream(targetStream));
            targetStream.close();
            holder.imageView.setImageBitmap(bmp);
            holder.imageView.setAlpha(alfa);
        } catch (Exception e) {
            // Any exception, such as a missing file, a null image value or a read error, shows
            // icon_default. Alpha is not set on this path.
            holder.imageView.setImageDrawable(resources.getDrawable("icon_default"));
        }
        return convertView;
    }


    /**
     * Caches a row view's child views once, so rebinding a recycled view needs no findViewById
     * calls.
     */
    static class ViewHolder {
        ImageView imageView;
        ImageView imageRate;
        ImageView imageLock;
        TextView txtTitle;
        TextView txtDescr;
        TextView txtRate;
        LinearLayout textLayout;
        LinearLayout rateLayout;
        LinearLayout mainLayout;
        FrameLayout icoFrame;
    }
}
