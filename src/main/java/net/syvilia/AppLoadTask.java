/*
 * Downloads an app's lesson list and lesson archives in the background while a row of an
 * expandable list shows its loading state and progress. onPreExecute marks the row as loading.
 * doInBackground fetches listdata.xml, starts one LoadLesson task per lesson element on the thread
 * pool, and waits on a latch that each task counts down from its onPostExecute. The lesson tasks
 * share the error flag, the finished counter and appFolder with the outer task, and move the row's
 * progress from 10 to 100. onPostExecute clears the loading flag, marks the row as loaded on
 * success, and shows a toast in either case.
 */
package net.syvilia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import net.syvilia.app.ResourceLoader;

public class AppLoadTask extends AsyncTask<String, Integer, Void> {

	Context context;
	int AppID;
	ResourceLoader resources;
	BaseExpandableListAdapter adapter;
	String pass;
	String appFolder;
	/**
	 * Set by doInBackground and read by onPostExecute, which AsyncTask always runs after it.
	 */
	boolean retVal = false;
	ArrayList<ArrayList<Map<String, Object>>> data;
	String locPath;
	int groupPosition;
	int childPosition;

	AppUpdater mtools;

	/**
	 * Incremented on the main thread each time a lesson task finishes, to compute progress.
	 */
	AtomicInteger lessonsLoaded = new AtomicInteger(0);

	/**
	 * Any lesson task sets this when a download, unzip or file transform fails; once it is true,
	 * loadAppData returns false.
	 */
	AtomicBoolean error = new AtomicBoolean(false);

	CountDownLatch doneSignal;
	/**
	 * lessons and doneSignal are set in loadAppData before any LoadLesson starts, because each
	 * task's onPostExecute divides by lessons and counts down the latch.
	 */
	int lessons;
	
	public AppLoadTask(Context c, int appID, ArrayList<ArrayList<Map<String, Object>>> Data, int group, int child, BaseExpandableListAdapter a)
	{
		adapter = a;
		context = c;
		
		AppID = appID;
		
		data = Data;
		
		groupPosition = group;
		
		childPosition = child;
		
		locPath = c.getExternalCacheDir().getAbsolutePath();
		
		mtools = new AppUpdater(context);
		
		resources = new ResourceLoader(context);
		
		pass = c.getPackageName();
		
	}

	@Override
	protected void onPreExecute() {		
		data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_LOADING, true);
		// Shows 5 percent before the background work starts; parsing listdata.xml raises it to 10,
		// and the lessons fill the rest.
		publishProgress(5);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected Void doInBackground(String... urls) 
	{
		retVal = loadAppData(AppID);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{		
		data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_LOADING, false);

		if (retVal)
		{
			data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_LOADED, "ico_loaded");
			// Adds the same map object to group 0 unless the row is child 0 of group 0 or group 1.
			// For example, group 1 child 0 is skipped, but group 1 child 2 is added.
			if ((groupPosition > 1) || (childPosition != 0)) data.get(0).add(data.get(groupPosition).get(childPosition));
			
			adapter.notifyDataSetChanged();
			String strToast = resources.getString("load_result_ok");
			// The #APPNAME# placeholder in the resource string is replaced by the row's text
			// value.
			strToast = strToast.replace("#APPNAME#", data.get(groupPosition).get(childPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
			Toast toast = Toast.makeText(context.getApplicationContext(), strToast, Toast.LENGTH_SHORT);
			toast.show();
		}

		else
		{
			adapter.notifyDataSetChanged();
			String strToast = resources.getString("load_result_fail");
			strToast = strToast.replace("#APPNAME#", data.get(groupPosition).get(childPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
			Toast toast = Toast.makeText(context.getApplicationContext(), strToast, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) 
	{
		super.onProgressUpdate(progress);
		data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_PROGRESS, progress[0]);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Fetches, unpacks and transforms one lesson archive, running on the thread pool in parallel
	 * with the other lessons.
	 */
	public class LoadLesson extends AsyncTask<Void, Integer, Void>
	{

		NodeList Nodes;
		int lessonIndex;
		int appID;

		public LoadLesson(NodeList nodes, int index, int app_id)
		{
			Nodes = nodes;
			appID = app_id;
			lessonIndex = index;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Node nod = Nodes.item(lessonIndex);
			if (nod.getNodeType() == Node.ELEMENT_NODE)
			{
				Element eElement = (Element) nod;
				// The id attribute must parse as an integer; it becomes the two-digit lesson name,
				// so id 7 gives lesson07.
				int id = Integer.parseInt(eElement.getAttribute("id"));
				boolean del = false;

				try {
					// An absent attribute reads as an empty string, which Boolean.valueOf turns
					// into false.
					del = Boolean.valueOf(eElement.getAttribute("delete"));
				} catch (Exception e) {
					e.getStackTrace();
				}
				
				String lessonSerie = String.format("lesson%02d", id).toLowerCase();
				String lessonZip = locPath + "/assets/" + appFolder + "/" + lessonSerie + ".zip";
				String lessonFolder = locPath + "/assets/" + appFolder + "/" + lessonSerie;
				File f = new File(lessonFolder);
				File icon = new File(lessonFolder + "/" + "icon_");
				// Removing the folder first makes the icon_ check below fail, so the lesson is
				// downloaded again.
				if (del)
				{
					mtools.deleteRecursive(f);
					f.delete();
				}
				
				// A lesson counts as already present when its folder holds icon_, and in that case
				// nothing is fetched.
				if (!icon.exists())
				{

					int result = mtools.downloadFile("/draw/" + appFolder + "/" + lessonSerie + ".zip", locPath + "/assets/" + appFolder, lessonSerie + ".zip");

					// a result of 1 means the download failed; try up to two more times
					if (result == 1)
					{
						result = mtools.downloadFile("/draw/" + appFolder + "/" + lessonSerie + ".zip", locPath + "/assets/" + appFolder, lessonSerie + ".zip");
					}
					if (result == 1)
					{
						result = mtools.downloadFile("/draw/" + appFolder + "/" + lessonSerie + ".zip", locPath + "/assets/" + appFolder, lessonSerie + ".zip");
					}

					// If all three attempts return 1, the whole load is marked as failed;
					// unzipping is still attempted afterwards.
					switch (result)
					{

					case 1:

						error.getAndSet(true);

					}

					f.mkdir();

					if (!AppUpdater.unzip(lessonZip, lessonFolder + "/")) error.getAndSet(true);

					File zip = new File(lessonZip);
					zip.delete();

					File f2 = new File(locPath + "/assets/" + appFolder + "/" + lessonSerie);
					// Every file unpacked into the lesson folder is transformed in place using
					// pass and the internal cache directory.
					File[] files = f2.listFiles();	

					for (int i = 0; i < files.length; i++)
					{
						try
						{
							// An IOException on one file fails the load, and the rest are still
							// processed.
							AppUpdater.xorFileInPlace(files[i].getAbsolutePath(), pass, context.getCacheDir());
						} catch (IOException e)
						{
							error.getAndSet(true);
						}
					}


				}

			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			// Maps finished lessons onto 10 to 100 percent. With 4 lessons, the second one to
			// finish gives 10 + 90 * 2 / 4 = 55.
			int count = lessonsLoaded.incrementAndGet();

			data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_PROGRESS, (int) (10.0 + 90.0 * (float) count / lessons));
			adapter.notifyDataSetChanged();
			// The countdown comes after the progress update, so the await in loadAppData returns
			// only once every started lesson has posted.
			doneSignal.countDown();
		}
	}

	@SuppressLint("NewApi")
	private boolean loadAppData(int APPID)
	{
		// APPID 3 gives app03, which names both the server path and the local folder.
		appFolder = String.format("app%02d", APPID);

		String fname = "file:" + locPath + "/assets/" + appFolder.toLowerCase() + "/listdata.xml";

		// The download result is not checked; only a null document from fetchDocument stops the
		// load.
		mtools.downloadFile("/draw/" + appFolder + "/listdata.xml", locPath + "/assets/" + appFolder.toLowerCase(), "listdata.xml");

		Document doc = AppUpdater.fetchDocument(fname);

		if (doc == null)
		{
			return false;
		}

		try
		{
			// The transform runs after parsing, and any IOException from it is ignored.
			AppUpdater.xorFileInPlace(locPath + "/assets/" + appFolder.toLowerCase() + "/" + "listdata.xml", pass, context.getCacheDir());
		} catch (IOException e1) {}

		doc.getDocumentElement().normalize();	

		Element root = doc.getDocumentElement();

		publishProgress(10);
		
		NodeList Nodes = root.getElementsByTagName("lesson");

		lessons = Nodes.getLength();
		// Uses one count per lesson, so with zero lessons the await passes at once.
		doneSignal = new CountDownLatch(lessons);

		for (int i = 0; i < lessons; i++)
		{
			// Cancellation or going offline stops new lessons from starting and fails the load
			// without waiting for lessons already started.
			if (isCancelled()) return false;
			if (!mtools.isOnline()) return false;
			new LoadLesson(Nodes, i, APPID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}

		try {
			// An interrupt ends the wait early and is ignored.
			doneSignal.await();
		} catch (InterruptedException e) {
		}
		
		if(error.get())
		{
			return false;
		}
		
		// Reached only when no lesson reported an error; the final answer comes from
		// AppUpdater.isLoaded.
		return mtools.isLoaded(APPID);
	}
}
