/*
 * Downloads app and category icons on a pool of five threads and refreshes the list as each one
 * finishes. Each request records its id in a SparseBooleanArray, so repeat requests are ignored
 * while that download is in flight. The worker posts back through a Handler to clear the flag and
 * invalidate the list's views. Nothing is requested while AppUpdater reports offline. The Handler
 * binds to the looper of the thread that constructs this object, so that thread must have one.
 */
package net.syvilia;

import android.content.Context;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.widget.ExpandableListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IconLoadManager {
	private Handler handler;
	private Context context;
	private ExpandableListView list;
	private SparseBooleanArray appIconsLoading;
	private SparseBooleanArray categoryIconsLoading;
	private AppUpdater mtools;
	private String serie, categorySerie, pass;

	private ExecutorService executorService;

	public IconLoadManager(Context ctx, ExpandableListView lst, AppUpdater mt, String ser, String catSer, String ps) {
		appIconsLoading = new SparseBooleanArray();
		categoryIconsLoading = new SparseBooleanArray();
		handler = new Handler();
		context = ctx;
		list = lst;
		mtools = mt;
		serie = ser;
		categorySerie = catSer;
		pass = ps;
		// At most five downloads run at once, and later ones wait in the queue.
		executorService = Executors.newFixedThreadPool(5);

	}

	public void loadAppIcon(int APPID)
	{
		if (mtools.isOnline())
		{
			// get returns false for an id never seen, so the first request for each id goes
			// through.
			if (!appIconsLoading.get(APPID))
			{
				appIconsLoading.append(APPID, true);
				AppIconLoader iconLoader = new AppIconLoader(APPID);
				executorService.submit(iconLoader);
			}
		}
	}

	public void loadCategoryIcon(int catID)
	{
		if (mtools.isOnline())
		{
			if (!categoryIconsLoading.get(catID))
			{
				categoryIconsLoading.append(catID, true);
				CategoryIconLoader iconLoader = new CategoryIconLoader(catID);
				executorService.submit(iconLoader);
			}
		}
	}

	/**
	 * True from the moment a request is made until the worker's posted reset runs.
	 */
	public boolean checkAppIconLoading(int appID)
	{
		return appIconsLoading.get(appID);
	}

	public boolean checkCategoryIconLoading(int catID)
	{
		return categoryIconsLoading.get(catID);
	}

	class AppIconLoader implements Runnable
	{
		int appID;
		public AppIconLoader(int APPID)
		{
			appID = APPID;
		}
		@Override
		public void run() 
		{
			try
			{
			String appSerie = String.format("app%02d", appID);
			// The name comes from serie rather than the app id, so every app uses the same icon
			// file name inside its own folder.
			String fname = "icon_" + serie.toLowerCase() + ".png";
			mtools.downloadFile("/draw/" + appSerie.toLowerCase() + "/" + fname, context.getExternalCacheDir().getAbsolutePath() + "/assets/" + appSerie, fname);
			try {
				// Errors from the in-place transform are swallowed, and the flag is still cleared
				// below.
				AppUpdater.xorFileInPlace(context.getExternalCacheDir().getAbsolutePath() + "/assets/" + appSerie + "/" + fname, pass, context.getCacheDir());
			} catch (Exception e) {
			}

			// Cleared whether or not the download worked, on the main thread, which alone reads and
			// writes the flags. If an exception is thrown before this line, the flag stays true and
			// the icon is not requested again.
			handler.post(() -> appIconsLoading.append(appID, false));
			handler.post(new ListInvalidator());

			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}

	class CategoryIconLoader implements Runnable
	{
		int catID;
		public CategoryIconLoader(int catID)
		{
			this.catID = catID;
		}
		@Override
		public void run() 
		{
			try
			{
			// Category icons are named by their two-digit id, so 5 gives cat_05.png.
			String fname = String.format("cat_%02d.png", catID);

			mtools.downloadFile("/draw/category/" + categorySerie + "/" + fname, context.getExternalCacheDir().getAbsolutePath() + "/assets/category/" + categorySerie + "/", fname);

			try {
				AppUpdater.xorFileInPlace(context.getExternalCacheDir().getAbsolutePath() + "/assets/category/" + categorySerie + "/" + fname, pass, context.getCacheDir());
			} catch (Exception e) {
			}
			// Cleared on the main thread, the same way as for app icons, whether or not the
			// download worked.
			handler.post(() -> categoryIconsLoading.append(catID, false));
			handler.post(new ListInvalidator());

			}
			catch(Throwable e)
			{
				e.printStackTrace();
			}
		}
	}

	class ListInvalidator implements Runnable
	{
		@Override
		public void run() 
		{
			// Redraws the visible rows so they pick up the new icon files.
			list.invalidateViews();
		}
	}
}
