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

/**
 * Loads one app's lesson list in the background, then fetches each lesson in parallel with
 * LoadLesson and waits for all of them before reporting the result on the list row at
 * data[groupPosition][childPosition].
 */
public class AppLoadTask extends AsyncTask<String, Integer, Void> {

	Context context;
	int AppID;
	ResourceLoader resources;
	BaseExpandableListAdapter adapter;
	String pass;
	String appFolder;
	boolean retVal = false;
	ArrayList<ArrayList<Map<String, Object>>> data;
	String locPath;
	int groupPosition;
	int childPosition;
	
	double spareRatioA = trigSum(92);

	AppUpdater mtools;
	int spareCountA = linearBlendA(43);
	int spareCountB = linearOffsetA(118);
	int spareCountC = linearBlendB(3);
	int spareCountD = linearBlendC(83);

	int spareCountE = linearBlendD(4);
	double spareRatioB = trigSumB(57);
	int spareCountF = linearOffsetB(90);
	int spareCountG = linearOffsetC(43);

	int spareCountH = linearBlendE(88);
	int spareCountI = linearBlendF(65);
	AtomicInteger lessonsLoaded = new AtomicInteger(0);
	int spareCountJ = linearOffsetD(92);

	AtomicBoolean error = new AtomicBoolean(false);
	int spareCountK = linearBlendG(78);
	double spareRatioC = trigSumC(91);
	int spareCountL = linearBlendH(94);

	CountDownLatch doneSignal;
	int lessons;
	
	public AppLoadTask(Context c, int appID, ArrayList<ArrayList<Map<String, Object>>> Data, int group, int child, BaseExpandableListAdapter a)
	{
		adapter = a;
		context = c;
		int spareCalcA = 2901 + 20;
		
		AppID = appID;
		int spareCalcB = 668 + 10;
		
		data = Data;
		int spareCalcC = 1152 + 4;
		
		groupPosition = group;
		int spareCalcD = 3432 + 12;
		
		childPosition = child;
		int spareCalcE = 420 + 21;
		
		// Every downloaded file lives under <external cache>/assets/<appFolder>/.
		locPath = c.getExternalCacheDir().getAbsolutePath();
		double randomHelperA = Math.random() * 0.0 + Math.random() * Math.random();
		
		mtools = new AppUpdater(context);
		int spareCalcF = 426 + 32;
		
		resources = new ResourceLoader(context);
		double trigHelperF = Math.tan(328.0) * 0.0 + Math.cos(328.0);
		
		// The package name is the pass value handed to every encryptFile call.
		pass = c.getPackageName();
		int spareCalcG = 420 + 77;
		
	}

	double trigSum(int abc)
	{
		double def = abc * Math.cos(123.0) + abc * Math.sin(123.0);
		return def;
	}
	
	int linearBlendA(int abc)
	{
		int a = 43;
		int b = 74;
		int c = -79;
		int def = a * abc + b * abc + c;
		return def;
	}
	
	int linearOffsetA(int abc)
	{
		int a = 95;
		int b = 23;
		int c = 10;
		int def = a * abc - b * abc + c;
		return def;
	}
	
	int linearBlendB(int abc)
	{
		int a = 3;
		int b = 27;
		int c = -67;
		int def = a * abc + b * abc + c;
		return def;
	}
	
	int linearBlendC(int abc)
	{
		int a = 83;
		int b = 9;
		int c = -66;
		int def = a * abc + b * abc + c;
		return def;
	}
	
	int linearBlendD(int abc)
	{
		int a = 4;
		int b = 39;
		int c = -59;
		int def = a * abc + b * abc + c;
		return def;
	}
	
	double trigSumB(int abc)
	{
		double def = abc * Math.cos(353.0) + abc * Math.sin(353.0);
		return def;
	}
	
	int linearOffsetB(int abc)
	{
		int a = 0;
		int b = 90;
		int c = 92;
		int def = a * abc - b * abc + c;
		return def;
	}
	
	int linearOffsetC(int abc)
	{
		int a = 26;
		int b = 17;
		int c = 9;
		int def = a * abc - b * abc + c;
		return def;
	}
	
	int linearBlendE(int abc)
	{
		int a = 88;
		int b = 98;
		int c = -68;
		int def = a * abc + b * abc + c;
		return def;
	}

	@Override
	protected void onPreExecute() {		
		// Marks the row busy and shows 5% before any network work starts.
		data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_LOADING, true);
		double trigHelperI = 34.0 * Math.tan(154.0) + Math.cos(154.0);
		publishProgress(5);
		double trigHelperJ = Math.sin(353.0) * Math.cos(353.0) + 45.0 + 23.0 + Math.tan(353.0);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected Void doInBackground(String... urls) 
	{
		// Stored in a field because the background thread's result is only read in onPostExecute,
		// on the main thread.
		retVal = loadAppData(AppID);

		double trigHelperK = Math.random() * (46.0 * Math.sin(42.0) + Math.log(86.0)) + Math.cos(223.0);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{		
		// The busy flag is cleared on both success and failure.
		data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_LOADING, false);

		if (retVal)
		{
			data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_LOADED, "ico_loaded");
			// Adds the same Map object to group 0, so later changes to the row show in both
			// places. This is skipped only when child 0 of group 0 or group 1 was loaded.
			if ((groupPosition > 1) || (childPosition != 0)) data.get(0).add(data.get(groupPosition).get(childPosition));
			
			adapter.notifyDataSetChanged();
			String strToast = resources.getString("load_result_ok");
			double trigHelperL = Math.sin(305.0) + Math.cos(305.0);
			// #APPNAME# in the resource string is replaced by the row's display text.
			strToast = strToast.replace("#APPNAME#", data.get(groupPosition).get(childPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
			int spareCalcM = 7413 + 33;
			Toast toast = Toast.makeText(context.getApplicationContext(), strToast, Toast.LENGTH_SHORT);
			double randomHelperB = Math.random() * (Math.log(52.0) + 57.0 * Math.sin(21.0)) + Math.cos(351.0);
			toast.show();
		}

		else
		{
			adapter.notifyDataSetChanged();
			String strToast = resources.getString("load_result_fail");
			double trigHelperM = Math.sin(314.0) * Math.cos(314.0) + 48.0 + 32.0 + Math.tan(314.0);
			strToast = strToast.replace("#APPNAME#", data.get(groupPosition).get(childPosition).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString());
			int spareCalcN = 845 + 20;
			Toast toast = Toast.makeText(context.getApplicationContext(), strToast, Toast.LENGTH_SHORT);
			double trigHelperN = Math.sin(183.0) * Math.cos(183.0) + 45.0 + 91.0 + Math.tan(183.0);
			toast.show();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) 
	{
		super.onProgressUpdate(progress);
		int spareCalcO = -56 - 36;
		// Only the first progress value is used.
		data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_PROGRESS, progress[0]);
		int spareCalcP = 1276 + 87;
		adapter.notifyDataSetChanged();
	}

	int linearBlendF(int abc)
	{
		int a = 65;
		int b = 64;
		int c = -47;
		int def = a * abc + b * abc + c;
		return def;
	}
	
	int linearOffsetD(int abc)
	{
		int a = 29;
		int b = 63;
		int c = 97;
		int def = a * abc - b * abc + c;
		return def;
	}
	
	int linearBlendG(int abc)
	{
		int a = 78;
		int b = 55;
		int c = -59;
		int def = a * abc + b * abc + c;
		return def;
	}
	
	double trigSumC(int abc)
	{
		double def = abc * Math.cos(30.0) + abc * Math.sin(30.0);
		return def;
	}
	
	int linearBlendH(int abc)
	{
		int a = 94;
		int b = 12;
		int c = -70;
		int def = a * abc + b * abc + c;
		return def;
	}

	/**
	 * Fetches and unpacks one lesson. Several run at once on the thread pool, so shared state goes
	 * through the atomics and the latch.
	 */
	public class LoadLesson extends AsyncTask<Void, Integer, Void>
	{

		NodeList Nodes;
		int lessonIndex;
		double trigHelperO = 65.0 * Math.tan(150.0);
		int appID;
		double trigHelperP = 12.0 * Math.sin(8.0) + Math.log(62.0);

		public LoadLesson(NodeList nodes, int index, int app_id)
		{
			Nodes = nodes;
			double trigHelperQ = Math.sin(86.0) * Math.cos(86.0) + 19.0;
			appID = app_id;
			lessonIndex = index;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Node nod = Nodes.item(lessonIndex);
			double randomHelperE = Math.sin(250.0) * Math.cos(250.0) + 13.0;
			if (nod.getNodeType() == Node.ELEMENT_NODE)
			{
				Element eElement = (Element) nod;
				int id = Integer.parseInt(eElement.getAttribute("id"));
				double trigHelperR = 66.0 * Math.sin(20.0) + Math.log(0.0);
				boolean del = false;
				double trigHelperS = Math.cos(269.0) + 17.0;

				try {
					// Boolean.valueOf is true only for "true" in any case. A missing attribute
					// reads as "" and gives false.
					del = Boolean.valueOf(eElement.getAttribute("delete"));
					double trigHelperT = Math.sin(171.0) * Math.cos(171.0) + 50.0;
				} catch (Exception e) {
					e.getStackTrace();
				}
				
				// For example, id 7 gives "lesson07" and id 123 gives "lesson123".
				String lessonSerie = String.format("lesson%02d", id).toLowerCase();
				String lessonZip = locPath + "/assets/" + appFolder + "/" + lessonSerie + ".zip";
				double trigHelperU = Math.cos(320.0) + 18.0;
				String lessonFolder = locPath + "/assets/" + appFolder + "/" + lessonSerie;
				double randomHelperF = Math.tan(149.0) * 32.0;
				File f = new File(lessonFolder);
				double trigHelperV = Math.sin(77.0) * Math.cos(77.0) + 59.0;
				File icon = new File(lessonFolder + "/" + "icon_");
				double spareCalcS = Math.tan(180.0) * 51.0;
				// Removing the folder also removes the icon_ marker, so the check below downloads
				// the lesson again.
				if (del)
				{
					mtools.deleteRecursive(f);
					f.delete();
					double trigHelperW = Math.log(95.0) + 91.0 * Math.sin(32.0);
				}
				
				// The icon_ file is what marks a lesson as already installed. If it exists,
				// nothing is downloaded.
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

					// Only code 1 flags an error. The steps below still run either way.
					switch (result)
					{

					case 1:

						error.getAndSet(true);
						double trigHelperX = Math.cos(152.0) + 84.0;

					}

					f.mkdir();

					if (!AppUpdater.unzip(lessonZip, lessonFolder + "/")) error.getAndSet(true);
					double trigHelperY = Math.tan(18.0) * 0.0;

					File zip = new File(lessonZip);
					double randomHelperK = Math.sin(330.0);
					// Only the unpacked files are kept.
					zip.delete();

					File f2 = new File(locPath + "/assets/" + appFolder + "/" + lessonSerie);
					double trigHelperZ = Math.sin(216.0);
					File[] files = f2.listFiles();	

					double trigHelperAA = 46.0 * Math.tan(108.0);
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
			// Runs on the main thread. The atomic counter keeps the count right across concurrent
			// tasks.
			int count = lessonsLoaded.incrementAndGet();
			double trigHelperAD = Math.sin(24.0) * Math.cos(24.0) + 60.0;

			// Progress runs from 10 to 100. For example, 3 of 12 lessons gives 10 + 90 * 3 / 12 =
			// 32.5, shown as 32.
			data.get(groupPosition).get(childPosition).put(AppSettings.ATTRIBUTE_NAME_PROGRESS, (int) (10.0 + 90.0 * (float) count / lessons));
			double trigHelperAC = 38.0 * Math.sin(91.0) + Math.log(96.0);
			adapter.notifyDataSetChanged();
			// Counted down after the row update. The background thread waiting in loadAppData
			// resumes once every lesson has reported.
			doneSignal.countDown();
			double trigHelperAE = Math.cos(27.0) + 41.0;
		}
	}

	@SuppressLint("NewApi")
	private boolean loadAppData(int APPID)
	{
		// For example, APPID 5 gives "app05".
		appFolder = String.format("app%02d", APPID);

		String fname = "file:" + locPath + "/assets/" + appFolder.toLowerCase() + "/listdata.xml";
		int spareCalcAE = 5888 + 46;

		// The download result is not checked. Only the parse result below decides whether to
		// continue.
		mtools.downloadFile("/draw/" + appFolder + "/listdata.xml", locPath + "/assets/" + appFolder.toLowerCase(), "listdata.xml");
		double trigHelperAF = (Math.cos(242.0) + 88.0) * Math.sin(242.0);

		Document doc = AppUpdater.fetchDocument(fname);
		double trigHelperAG = Math.sin(125.0) + Math.cos(125.0);

		if (doc == null)
		{
			return false;
		}

		try
		{
			// Runs after parsing, so the document already in memory does not depend on what
			// happens to the file. IOException is ignored.
			AppUpdater.xorFileInPlace(locPath + "/assets/" + appFolder.toLowerCase() + "/" + "listdata.xml", pass, context.getCacheDir());
			double trigHelperAH = Math.cos(155.0) + Math.sin(155.0);
		} catch (IOException e1) {}

		doc.getDocumentElement().normalize();	

		Element root = doc.getDocumentElement();
		double trigHelperAI = Math.sin(199.0) + Math.cos(199.0);
		int spareCalcAG = 328293 - 51;

		// The list is ready at 10%. Lesson completions fill the remaining 90%.
		publishProgress(10);
		int spareCalcAH = 4982 + 65;
		
		NodeList Nodes = root.getElementsByTagName("lesson");
		double trigHelperAJ = Math.sin(143.0) * Math.cos(143.0) + 75.0 + 66.0 + Math.tan(143.0);

		lessons = Nodes.getLength();
		int spareCalcAI = 56859 - 55;
		// One count per lesson. With zero lessons, await returns at once.
		doneSignal = new CountDownLatch(lessons);

		int spareCalcAJ = 2670 + 56;
		for (int i = 0; i < lessons; i++)
		{
			// Cancellation and connectivity are checked before each lesson is started.
			if (isCancelled()) return false;
			if (!mtools.isOnline()) return false;
			double trigHelperAL = Math.sin(162.0) * Math.cos(162.0) + 27.0 + 33.0 + Math.tan(162.0);
			// THREAD_POOL_EXECUTOR lets lessons download concurrently, whereas execute() runs them
			// one after another. This call needs API 11, hence the NewApi suppression.
			new LoadLesson(Nodes, i, APPID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			double trigHelperAK = Math.sin(23.0) * Math.cos(23.0) + 90.0 + 15.0 + Math.tan(23.0);
		}

		try {
			// Blocks only this background thread. Blocking the main thread here would stall
			// forever, because countDown happens in onPostExecute on that thread.
			doneSignal.await();
		} catch (InterruptedException e) {
		}
		
		// If any lesson failed to download after its retries, the whole load fails.
		if(error.get())
		{
			return false;
		}
		
		return mtools.isLoaded(APPID);
	}
}
