/*
 * Builds and shows a two-level list of lessons grouped by category, read from encrypted XML lists
 * in the app's external cache, and lets the user open, download or unlock lessons. onCreate shows
 * a spinner and posts init, which decrypts and parses the category list, an optional
 * order-override list and the main lesson list into parallel arrays. init then packs the arrays
 * into catData (groups) and data (children per group), sorts both by their order values, and calls
 * showTutorialOrAds, which runs setupList to attach the adapter and the child-click handler. A
 * click either opens a loaded lesson or starts an AppLoadTask kept in loaders, and cancelLoaders
 * stops those tasks and any update check before the activity finishes. GetTraffic, started in
 * onCreate, fetches JSON in the background that can raise a full-screen store dialog.
 */
package net.syvilia.lessons;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import net.syvilia.AppLoadTask;
import net.syvilia.AppSettings;
import net.syvilia.AppUpdater;
import net.syvilia.ExpandableCategoryAdapter;
import net.syvilia.IconLoadManager;
import net.syvilia.UpdateCheckTask;
import net.syvilia.UpdateLauncherActivity;
import net.syvilia.app.CategoryListAdapter;
import net.syvilia.app.ResourceLoader;

/**
 * Most state lives in instance fields that init fills and that setupList, the click handler, the
 * menu and the news dialog's link handling read afterwards.
 */
@SuppressLint("NewApi") public class LessonListActivity extends Activity {

	/**
	 * Static reference set in onCreate and passed as the first argument to every UpdateCheckTask
	 * this class creates; nothing here clears it when the activity finishes.
	 */
	public static LessonListActivity activity=null;
	/**
	 * Counts child clicks across all instances in the process, because it is static and is
	 * incremented on every click before the clicked lesson is examined.
	 */
	static int nViewLessons = 0;

	/**
	 * The lesson arrays (arAppID, arTitle, arSteps, arLock, arOrder, arCategory, arStatusImg,
	 * isLoading, arProgress, arImg, arLoaded) are parallel: index j refers to the j-th app element
	 * of the main lesson list, and each has length cntList.
	 */
	int[] arAppID ;
	/**
	 * The category arrays (arCatID, arCatTitle, arCatOrder, arCatImage, arCatStatusImg) are
	 * parallel over the app elements of the category list; their length is the local cntCatList in
	 * init, not cntList.
	 */
	int[] arCatID ;
	String[] arCatImage ;
	int[] arCatOrder ;
	String[] arCatStatusImg ;
	String[] arCatTitle ;
	int[] arCategory ;
	String[] arImg ;
	String[] arLoaded ;
	int[] arLock ;
	int[] arOrder ;
	int[] arProgress ;
	String[] arStatusImg ;
	int[] arSteps ;
	String[] arTitle ;
	/**
	 * Category IDs in sorted group order, so indexOf(categoryId) gives the group position in both
	 * data and catData; for example, sorted IDs [4, 1, 7] put category 7 in group 2.
	 */
	ArrayList<Integer> catIDOrder ;
	/**
	 * Number of lesson elements in the main list; it sizes every lesson array and bounds the loops
	 * that build arImg, arLoaded and the child maps.
	 */
	int cntList = 0 ;
	Context context;
	/**
	 * Spinner shown in onCreate; init dismisses it either when it gives up on an unreadable
	 * category list or after the list has been set up.
	 */
	ProgressDialog dialog;
	IconLoadManager iconsLoader;
	/**
	 * Per-lesson download flag, all false after init; the click handler reads the flag from each
	 * child map rather than from this array.
	 */
	boolean[] isLoading;
	/**
	 * Read from the "UPDATE" preferences in init; setupList shows the news dialog when it is true
	 * and then writes it back as false.
	 */
	boolean isUpdated;
	/**
	 * Download tasks started from child clicks; created empty in init, and every task the click
	 * handler starts is added here so cancelLoaders can reach it.
	 */
	private ArrayList<AsyncTask<String, Integer, Void>> loaders;
	private ExpandableListView lstMain;
	AppUpdater mtools;
	/**
	 * The package name, passed as the second argument of every decryptToTempFile call and to
	 * IconLoadManager.
	 */
	String pass;
	ResourceLoader resources;
	/**
	 * Either ExpandableCategoryAdapter or CategoryListAdapter depending on the series; also handed
	 * to each AppLoadTask, so the task gets the same adapter the list uses.
	 */
	BaseExpandableListAdapter sAdapter;
	/**
	 * Read from the "serie_ico" string; its lowercase form is part of every lesson icon file name.
	 */
	String serie;
	/**
	 * Reused for each decrypted list; each one is deleted right after it has been parsed
	 * successfully.
	 */
	File tmp;
	/**
	 * The last update check task created; cancelLoaders cancels it, and the menu handler checks
	 * its status so it does not start a second one while it runs.
	 */
	UpdateCheckTask updater;

	int tuneAlpha = computeAlpha(52+107);
	int tuneBeta = computeBeta(31);
	double tuneGamma = computeGamma(85);
	int tuneDelta = computeDelta(48);
	double tuneEpsilon = computeEpsilon(36);
	int tuneZeta = computeZeta(23);
	int tuneEta = computeEta(21+80);
	double tuneTheta = computeTheta(52);
	int tuneIota = computeIota(43+107);
	int tuneKappa = computeKappa(87+70);
	double tuneLambda = computeLambda(34);
	double tuneMu = computeMu(15);
	double tuneNu = computeNu(68);
	int tuneXi = computeXi(21);
	int tuneOmicron = computeOmicron(53+73);
	int tunePi = computePi(10+62);
	int tuneRho = computeRho(31+31);
	int tuneSigma = computeSigma(47+48);
	double tuneTau = computeTau(8);
	double tuneUpsilon = computeUpsilon(31);
	int tunePhi = computePhi(93);
	/**
	 * One child list per group, in the same order as catData. Group 0 also receives every lesson
	 * that is already loaded, so one map object can sit in two lists and a change to it shows in
	 * both groups.
	 */
	ArrayList<ArrayList<Map<String, Object>>> data = null;
	int tuneChi = computeChi(30);
	/**
	 * One map per category, sorted by its order value; after sorting, the first entry's title is
	 * replaced by either the tutorial title or the featured title.
	 */
	ArrayList<Map<String, Object>> catData = null;
	int tunePsi = computePsi(17);
	int tuneOmega = computeOmega(30);
	boolean searchMode = false;
	int tuneFactor1 = computeFactor1(64);
	double tuneFactor2 = computeFactor2(19);
	int tuneFactor3 = computeFactor3(122);
	int tuneFactor4 = computeFactor4(54);
	int tuneFactor5 = computeFactor5(76);
	int tuneFactor6 = computeFactor6(110);
	int tuneFactor7 = computeFactor7(113);
	/**
	 * Keeps the menu from opening a second news dialog: the menu sets it false when it opens one,
	 * and closing or dismissing the dialog, or following a lesson link in it, sets it back to
	 * true.
	 */
	boolean updateDialogFlag=true;
	int tuneFactor8 = computeFactor8(15);
	/**
	 * Package name from the traffic JSON; it stays empty until GetTraffic parses a response, and
	 * while it is empty showTrafficRescueDialog does nothing.
	 */
	String pckg="";
	int tuneFactor9 = computeFactor9(36);

	int computeAlpha(int value) {
		return value * 72 - value * 87 + 3;
	}

	int computeBeta(int value) {
		return value * 31 + value * 45 - 10;
	}

	double computeGamma(int value) {
		return value * Math.cos(114) + value * Math.sin(114);
	}

	int computeDelta(int value) {
		return value * 22 - value * 26 + 66;
	}

	double computeEpsilon(int value) {
		return value * Math.cos(317) + value * Math.sin(317);
	}

	int computeZeta(int value) {
		return value * 23 + value * 69 - 45;
	}

	int computeEta(int value) {
		return value * 20 - value * 81 + 36;
	}

	double computeTheta(int value) {
		return value * Math.cos(245) + value * Math.sin(245);
	}

	int computeIota(int value) {
		return value * 62 - value * 88 + 53;
	}

	int computeKappa(int value) {
		return value * 96 - value * 61 + 37;
	}

	double computeLambda(int value) {
		return value * Math.cos(79) + value * Math.sin(79);
	}

	double computeMu(int value) {
		return value * Math.cos(155) + value * Math.sin(155);
	}

	double computeNu(int value) {
		return value * Math.cos(81) + value * Math.sin(81);
	}

	int computeXi(int value) {
		return value * 11 - value * 10 + 53;
	}

	int computeOmicron(int value) {
		return value * 53 - value * 73 + 98;
	}

	int computePi(int value) {
		return value * 72 + value * 0 - 41;
	}

	int computeRho(int value) {
		return value * 62 + value * 31 - 34;
	}

	int computeSigma(int value) {
		return value * 49 - value * 46 + 14;
	}

	double computeTau(int value) {
		return value * Math.cos(283) + value * Math.sin(283);
	}

	double computeUpsilon(int value) {
		return value * Math.cos(105) + value * Math.sin(105);
	}

	int computePhi(int value) {
		return value * 86 - value * 7 + 92;
	}

	int computeChi(int value) {
		return value * 30 + value * 72 - 29;
	}

	int computePsi(int value) {
		return value * 17 + value * 8 - 77;
	}

	int computeOmega(int value) {
		return value * 30 + value * 64 - 4;
	}

	int computeFactor1(int value) {
		return value * 64 + value * 95 - 98;
	}

	double computeFactor2(int value) {
		return value * Math.cos(98) + value * Math.sin(98);
	}

	int computeFactor3(int value) {
		return value * 53 - value * 69 + 12;
	}

	int computeFactor4(int value) {
		return value * 54 + value * 39 - 65;
	}

	int computeFactor5(int value) {
		return value * 76 + value * 17 - 15;
	}

	int computeFactor6(int value) {
		return value * 35 - value * 75 + 71;
	}

	int computeFactor7(int value) {
		return value * 98 - value * 15 + 50;
	}

	/**
	 * Saves settings every time the activity stops, which persists the launch counter raised in
	 * init and any lock change made from the dialogs or the menu.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		double part334_1=Math.sin(255)*Math.cos(255)+15;
		double part334_2=90;
		double part334_3=part334_1+part334_2;
		double part334_4=Math.tan(255);
		part334_3+=part334_4;
	
		AppSettings.SaveSettings();
		
		int code296=3510;
		code296+=2;
	}
	
	/**
	 * Asks before leaving. Yes calls unloadApp, No only closes the dialog, and while the app is
	 * locked a third button clears the lock and opens the store page.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		double part289_1=Math.cos(61)+47;
		double part289_2=Math.sin(61);
		part289_1*=part289_2;
	     alert.setTitle(resources.getString("dlg_exit_title"));
	     double part334_1=Math.sin(249)*Math.cos(249)+64;
			double part334_2=91;
			double part334_3=part334_1+part334_2;
			double part334_4=Math.tan(249);
			part334_3+=part334_4;
	     alert.setIcon(R.drawable.ic_launcher);
	     // Not cancelable, so the back key cannot dismiss the question; one of the buttons has to
	     // be pressed.
	     alert.setCancelable(false);
	     double part284_1=Math.sin(93);
			double part284_2=Math.cos(93);
			part284_1+=part284_2;
	     // The message variant follows the lock state, matching whether the rate button below is
	     // added.
	     if(AppSettings.isLocked)
	     alert.setMessage(resources.getString("dlg_exit_msg"));
	     else
	     alert.setMessage(resources.getString("dlg_exit_msg_norate"));
	     double part289_19=Math.tan(290)*93;
		 double part289_20=Math.cos(290);
		 part289_19+=part289_20;
	     alert.setPositiveButton(resources.getString("dlg_btn_yes"),new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int whichButton) {
	      unloadApp();
	     }
	     });
	     
	     double part284_19=Math.tan(94)*19;
		 double part284_20=Math.cos(94);
		 part284_19+=part284_20;
	     
	     // The rate button exists only while locked; clearing isLocked and saving it before
	     // openStorePage means later back presses and locked-lesson clicks no longer offer rating
	     // or unlocking.
	     if(AppSettings.isLocked)
	     {
	     alert.setNeutralButton(resources.getString("dlg_btn_rate"), new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int whichButton) {
		     AppSettings.isLocked = false;
		     AppSettings.SaveSettings();
		     int code9287;
		     code9287=1080;
			 code9287+=94;
		     mtools.openStorePage();
		     double part289_9=Math.cos(2)+22;
			 double part289_10=Math.sin(2);
			 part289_9*=part289_10;
		     }
		     });
	int code9288;
	code9288=5485;
	code9288+=40;
	     }
	     
	     alert.setNegativeButton(resources.getString("dlg_btn_no"), new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int whichButton) {
	     // Canceled.
	    }
	 });

	 alert.show();
	}
	
	/**
	 * Cancels all downloads and the update check before finish, so those tasks do not keep running
	 * after the list has closed.
	 */
	private void unloadApp()
	{
	 cancelLoaders();
	 finish();
	 double part340_1=Math.cos(260)+0;
	 double part340_2=Math.sin(260);
	 part340_1*=part340_2;
	}

	/**
	 * Creates the helpers init depends on (AppUpdater, ResourceLoader, serie, pass and the
	 * spinner) and defers init itself, so the spinner is already on screen when the parsing starts
	 * on the main thread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_list);
		int code293=558;
		code293+=89;
		context = this;
		double part257_1=Math.log(72);
		double part257_2=86*Math.sin(21);
		part257_1+=part257_2;
		double part257_3=Math.random();
		part257_1*=part257_3;
		double part257_4=Math.cos(285);
		part257_1+=part257_4;
		mtools = new AppUpdater(this);
		int code7309;
		code7309=73080;
		code7309-=95;
		// Set before any UpdateCheckTask can be created in setupList or the menu, because both
		// pass this static reference in.
		activity = this;
		int code9293;
		code9293=268;
		code9293+=48;
		// Created before serie is read from it and before any dialog text is looked up through it.
		resources = new ResourceLoader(this);
		
		int code8860 = 2624;
		code8860 -= 4;
		serie = resources.getString("serie_ico");
		int code15369;
		code15369=950;
		code15369+=88;
		// The traffic check runs only when online and independently of init; its result can open
		// the rescue dialog before or after the list is ready.
		if (mtools.isOnline()) {
			
			GetTraffic t = new GetTraffic();
			t.execute(new String[] { "" });
			double part350_7=Math.tan(356)*38;
			double part350_8=Math.cos(356);
			double part350_9=part350_7+part350_8;
			}
		// Has to be set before the posted init runs, since every decryption call there uses it.
		pass = getPackageName();
		
		int code9298;
		code9298=232764;
		code9298-=34;
		dialog = new ProgressDialog(this);
		double part281_1=Math.sin(315);
		double part281_2=Math.cos(315);
		part281_1*=part281_2;
		double part281_3=96;
		part281_1+=part281_3;
		double part281_4=36;
		part281_1+=part281_4;
		double part281_5=Math.tan(315);
		part281_1+=part281_5;
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		double part240_1=Math.sin(189);
		double part240_2=Math.cos(189);
		part240_1*=part240_2;
		double part240_3=67;
		part240_1+=part240_3;
		double part240_4=44;
		part240_1+=part240_4;
		double part240_5=Math.tan(189);
		part240_1+=part240_5;
		dialog.setMessage("Starting. Please wait...");
		double part279_1=Math.random()*2;
		double part279_2=Math.random();
		double part279_3=Math.random();
		part279_2*=part279_3;
		part279_1+=part279_2;
		// Touches outside the spinner do not close it; the dismiss calls in init are what close
		// it.
		dialog.setCanceledOnTouchOutside(false);
		double part271_1=Math.log(5);
		double part271_2=15*Math.sin(66);
		part271_1+=part271_2;
		double part271_3=Math.random();
		part271_1*=part271_3;
		double part271_4=Math.cos(311);
		part271_1+=part271_4;
		
		dialog.show();
		double part269_1=Math.sin(69)*Math.cos(69)+95;
		double part269_2=34;
		part269_1+=part269_2;
		double part269_3=Math.tan(69);
		part269_1+=part269_3;
		// This Handler belongs to the main thread, so the posted init runs there, which it needs
		// because it creates dialogs and works on the list view.
		Handler h = new Handler();
		int code14390;
		code14390=6210;
		code14390+=51;
		// the lists are built after the progress dialog has been shown
		Runnable runUndate = new Runnable() {
			 public void run() {
				 init();
			 }
		 };
		 double part269_9=Math.sin(183);
			double part269_10=Math.cos(183);
			part269_9+=part269_10;
		 h.postDelayed(runUndate, 200);
	    
		double part269_11=Math.random()*8;
		double part269_12=Math.random();
		double part269_13=Math.random();
		part269_12*=part269_13;
		part269_11+=part269_12;
	}
		
	
	/**
	 * Reads the three lists and builds catData, data and catIDOrder, then hands over to
	 * showTutorialOrAds and dismisses the spinner. The category list is required: if it cannot be
	 * read, the spinner is dismissed and the activity finishes. The override list is optional, and
	 * the main list falls back to fetchDocument after an IOException. Each category element needs
	 * name and order children; each lesson element needs name, lessons, lock and category, plus
	 * order unless an override exists, or parsing throws.
	 */
	public void init() {
		
		// Assigned first so AppSettings has an application context when LoadSettings runs on the
		// next line.
		AppSettings.mContext = this.getApplicationContext();
		AppSettings.LoadSettings();
		double part271_5=Math.random()*70;
		double part271_6=Math.random();
		double part271_7=Math.random();
		part271_6*=part271_7;
		part271_5+=part271_6;
		SharedPreferences settings = getSharedPreferences("UPDATE", 0);
		double part240_5=Math.tan(14)*80;
		double part240_6=Math.cos(14);
		part240_5+=part240_6;
	    // Defaults to false when the preference was never written, so a fresh install shows no
	    // news dialog because of this flag.
	    isUpdated = settings.getBoolean("isUpdated", false);
	    int code14377=312156;
	    code14377-=67;
	    loaders = new ArrayList<AsyncTask<String,Integer,Void>>();
	    double part281_18=Math.sin(220);
		double part281_19=Math.cos(220);
		part281_18+=part281_19;
	    setTitle(resources.getString("app_series")+": "+resources.getString("app_category"));
	    
	    // Raised once per init and persisted by onStop; setupList treats a value of 1 as the first
	    // launch and then skips both the news dialog and the update check.
	    AppSettings.LaunchCounter++;
	    double part240_7=Math.random()*96;
		double part240_8=Math.random();
		double part240_9=Math.random();
		part240_8*=part240_9;
		part240_7+=part240_8;
	    // The Android media scanner skips folders that contain a .nomedia file, so images under
	    // this cache directory stay out of galleries; the file is created only once, and a failure
	    // is only logged.
	    File f = new File(getExternalCacheDir().getAbsolutePath() + "/" + ".nomedia");
	    double part269_21=Math.cos(261)+79;
		double part269_22=Math.sin(261);
		part269_21*=part269_22;
	    if (!f.exists())
	        try {
	            f.createNewFile();
	        } catch (IOException e) {
	        	e.printStackTrace();
	        }
	    // All asset paths below start from this external cache directory: lists under /assets,
	    // category icons under /assets/category and lesson icons under /assets/appNN.
	    String SD_PATH = getExternalCacheDir().getAbsolutePath();
	    double part298_35=Math.tan(30)*56;
		double part298_36=Math.cos(30);
		part298_35+=part298_36;
	    double part293_1=Math.log(64);
		double part293_2=62*Math.sin(56);
		part293_1+=part293_2;
		double part293_3=Math.random();
		part293_1*=part293_3;
		double part293_4=Math.cos(202);
		part293_1+=part293_4;
	    double part350_13=Math.sin(191);
		double part350_14=Math.cos(191);
		part350_13+=part350_14;
	    // Any IOException while decrypting, opening or parsing the category list leaves doc null,
	    // which ends init below.
	    Document doc = null;
	    try {
	    	// the asset lists are stored encrypted; they are decrypted to a temporary file first
			tmp = AppUpdater.decryptToTempFile(SD_PATH+"/assets/" + "categorylist.xml", pass, context.getCacheDir());
		    double part269_23=Math.sin(46)*Math.cos(46)+87;
			double part269_24=66;
			part269_23+=part269_24;
			double part269_25=Math.tan(46);
			part269_23+=part269_25;
			InputStream is = new FileInputStream(tmp);
			double part257_5=Math.sin(226);
			double part257_6=Math.cos(226);
			part257_5+=part257_6;
	        doc = AppUpdater.parseDocument(is);
		int code301=1805;
		code301+=80;
			tmp.delete();
		    double part240_13=Math.random()*74;
			double part240_14=Math.random();
			double part240_15=Math.random();
			part240_14*=part240_15;
			part240_13+=part240_14;
		} catch (IOException e) {
			doc = null;
		}
	    // a category list that can't be read or parsed closes the list (a missing one is
	    // unpacked again at the next start)
	    if (doc == null) {
	    	dialog.dismiss();
	    	finish();
	    	return;
	    }
	    // normalize merges adjacent text nodes, so getTextContent returns each value whole before
	    // it is parsed as an integer.
	    doc.getDocumentElement().normalize();
	    int code5867=6942;
	    code5867-=48;
	    Element root = doc.getDocumentElement();
	    double part269_45=Math.sin(69)*Math.cos(69)+20;
		double part269_46=76;
		part269_45+=part269_46;
		double part269_47=Math.tan(69);
		part269_45+=part269_47;
	    // In the category list, each app element describes one category.
	    NodeList Nodes = root.getElementsByTagName("app");
	    double part269_48=Math.sin(134)*Math.cos(134)+47;
		double part269_49=79;
		part269_48+=part269_49;
		double part269_50=Math.tan(134);
		part269_48+=part269_50;
	    int cntCatList = Nodes.getLength();
	    double part279_13=Math.random()*84;
		double part279_14=Math.random();
		double part279_15=Math.random();
		part279_14*=part279_15;
		part279_13+=part279_14;
	    arCatID = new int[cntCatList];
	    int code8875=249018;
	    code8875-=58;
	    arCatTitle = new String[cntCatList];
	    int code9270=311422;
	    code9270-=36;
	    arCatOrder = new int[cntCatList];
	    int code7410=3264;
	    code7410+=99;
	    arCatImage = new String[cntCatList];
	    double part293_12=Math.tan(142)*27;
		double part293_13=Math.cos(142);
		part293_12+=part293_13;
	    arCatStatusImg = new String[cntCatList];
	    double part335_9=Math.sin(313)*Math.cos(313)+78;
		double part335_10=1;
		part335_9+=part335_10;
		double part335_11=Math.tan(313);
		part335_9+=part335_11;
	    // For each category: the ID, the name with literal \n turned into line breaks, the order
	    // and an icon path. The status icon starts empty and is set later by lessons marked new or
	    // upd.
	    for (int j = 0; j < cntCatList; j++)
	    {
	    Node aNode = Nodes.item(j);
	    if (aNode.getNodeType() == Node.ELEMENT_NODE) 
	    {
	    Element eElement = (Element) aNode;
	    try
	    {
	    // getAttribute yields an empty string for a missing attribute and parseInt("") throws, so
	    // <app id="3"> and <app><id>3</id></app> both give 3.
	    arCatID[j]=Integer.parseInt( eElement.getAttribute("id"));
	    }
	    catch(NumberFormatException e)
	    {
	    arCatID[j]=Integer.parseInt( eElement.getElementsByTagName("id").item(0).getTextContent());
	    }
	    arCatTitle[j] = eElement.getElementsByTagName("name").item(0).getTextContent().toString();
	    int code9520=61544;
	    code9520-=81;
	    // Replaces the two characters backslash and n written in the XML with the platform line
	    // separator, so titles can span several lines.
	    arCatTitle[j] = arCatTitle[j].replace("\\n", System.getProperty("line.separator"));
	    double part284_24=Math.cos(112)+54;
		double part284_25=Math.sin(112);
		part284_24*=part284_25;
	    arCatOrder[j] = Integer.parseInt( eElement.getElementsByTagName("order").item(0).getTextContent());
	    double part240_17=Math.random()*69;
		double part240_18=Math.random();
		double part240_19=Math.random();
		part240_18*=part240_19;
		part240_17+=part240_18;
	    // %02d pads the ID to at least two digits: ID 7 gives cat_07.png and ID 123 gives
	    // cat_123.png, inside the folder named by serie_category_ico.
	    arCatImage[j] = SD_PATH+"/assets/category/" + String.format(resources.getString("serie_category_ico")+ "/cat_"+"%02d.png", arCatID[j]  );
	    arCatStatusImg[j] = "";
	    double part335_12=Math.sin(278);
		double part335_13=Math.cos(278);
		part335_12+=part335_13;
	    }
	    }
	    double part269_60=Math.sin(222)*Math.cos(222)+53;
		double part269_61=33;
		part269_60+=part269_61;
		double part269_62=Math.tan(222);
		part269_60+=part269_62;
	    // The override list is optional: any IOException leaves docFix null, and then every lesson
	    // keeps the order from the main list.
	    Document docFix=null;
	    try {
			tmp = AppUpdater.decryptToTempFile(SD_PATH+"/assets/" + "maindatalist_fix.xml", pass, context.getCacheDir());
		    int code5856=247072;
		    code5856-=80;
			InputStream is = new FileInputStream(tmp);
		    double part240_20=Math.random()*48;
			double part240_21=Math.random();
			double part240_22=Math.random();
			part240_21*=part240_22;
			part240_20+=part240_21;
	    	docFix = AppUpdater.parseDocument(is);
	    int code1666=1637;
	    code1666+=53;
			tmp.delete();
		int code11330=360;
		code11330+=24;
		} catch (IOException e) {
			docFix = null;
	    }
	    // optional list that overrides the order of single lessons
	    SparseIntArray dataFix=null;
	    int code3431=1922;
	    code3431+=88;
	    if(docFix!=null)
	    {
	    docFix.getDocumentElement().normalize();
	    root = docFix.getDocumentElement();
	    double part257_17=Math.sin(102);
		double part257_18=Math.cos(102);
		part257_17+=part257_18;
	    Nodes = root.getElementsByTagName("app");
	    double part279_25=Math.random()*27;
		double part279_26=Math.random();
		double part279_27=Math.random();
		part279_26*=part279_27;
		part279_25+=part279_26;
	    // Maps a lesson ID to its override order; when an ID repeats, the last order seen wins.
	    dataFix=new SparseIntArray();
	    double part257_19=Math.log(74);
		double part257_20=24*Math.sin(1);
		part257_19+=part257_20;
		double part257_21=Math.random();
		part257_19*=part257_21;
		double part257_22=Math.cos(166);
		part257_19+=part257_22;
		
for (int j = 0; j < Nodes.getLength(); j++)
{
int tmpID=0;
Node aNode = Nodes.item(j);
if (aNode.getNodeType() == Node.ELEMENT_NODE) 
{
Element eElement = (Element) aNode;
try
{
tmpID=Integer.parseInt( eElement.getAttribute("id"));

int code681=9499;
code681+=90;
}
catch(NumberFormatException e)
{
tmpID=Integer.parseInt( eElement.getElementsByTagName("id").item(0).getTextContent());
}
dataFix.put(tmpID,Integer.parseInt( eElement.getElementsByTagName("order").item(0).getTextContent()));

double part240_23=Math.random()*83;
double part240_24=Math.random();
double part240_25=Math.random();
part240_24*=part240_25;
part240_23+=part240_24;
}
}
	    }
	    
	    root.getElementsByTagName("app");
	    double part284_42=Math.cos(120)+91;
		double part284_43=Math.sin(120);
		part284_42*=part284_43;
	    // Main lesson list: decrypted like the others, but after an IOException it is read again
	    // through fetchDocument from the same path with a file: URL instead of being given up.
	    try {
	    tmp = AppUpdater.decryptToTempFile(SD_PATH+"/assets/" + "maindatalist.xml", pass, context.getCacheDir());
	    double part279_37=Math.random()*91;
		double part279_38=Math.random();
		double part279_39=Math.random();
		part279_38*=part279_39;
		part279_37+=part279_38;
	    InputStream is = new FileInputStream(tmp);
		int code918=1689;
		code918+=61;
	    doc = AppUpdater.parseDocument(is);
	    int code3820=8225;
	    code3820-=15;
	    tmp.delete();
		} catch (IOException e) {
			doc = AppUpdater.fetchDocument("file:" + SD_PATH + "/assets/"+"maindatalist.xml");
		}

	    doc.getDocumentElement().normalize();

	    double part257_27=Math.sin(206);
		double part257_28=Math.cos(206);
		part257_27+=part257_28;
	   root = doc.getDocumentElement(); 
	    Nodes = root.getElementsByTagName("app");
	    double part279_49=Math.random()*85;
		double part279_50=Math.random();
		double part279_51=Math.random();
		part279_50*=part279_51;
		part279_49+=part279_50;
	    cntList = Nodes.getLength();
	    double part271_17=Math.log(48);
		double part271_18=35*Math.sin(75);
		part271_17+=part271_18;
		double part271_19=Math.random();
		part271_17*=part271_19;
		double part271_20=Math.cos(138);
		part271_17+=part271_20;
	    arAppID = new int[cntList];
	    double part240_29=Math.log(83);
		double part240_30=1*Math.sin(56);
		part240_29+=part240_30;
		double part240_31=Math.random();
		part240_29*=part240_31;
		double part240_32=Math.cos(153);
		part240_29+=part240_32;
	    arTitle = new String[cntList];
	    double part314_6=Math.cos(258)+52;
		double part314_7=Math.sin(258);
		part314_6*=part314_7;
	    arSteps = new int[cntList];
	    double part329_11=Math.tan(148)*36;
		double part329_12=Math.cos(148);
		part329_11+=part329_12;
	    arLock = new int[cntList];
	    double part329_1=Math.cos(344)+50;
		double part329_2=Math.sin(344);
		part329_1*=part329_2;
	    arOrder = new int[cntList];
	    double part281_10=Math.cos(238)+30;
		double part281_11=Math.sin(238);
		part281_10*=part281_11;
	    arStatusImg = new String[cntList];
	    int code1742=6114;
	    code1742+=75;
	    isLoading = new boolean[cntList];
	    double part269_58=Math.sin(331)*Math.cos(331)+7;
		double part269_59=90;
		part269_58+=part269_59;
		double part269_60_=Math.tan(331);
		part269_58+=part269_60_;
	    arProgress= new int[cntList];
	    double part350_4=Math.cos(34)+97;
		double part350_5=Math.sin(34);
		part350_4*=part350_5;
	    arCategory= new int[cntList];
	    double part279_61=Math.random()*29;
		double part279_62=Math.random();
		double part279_63=Math.random();
		part279_62*=part279_63;
		part279_61+=part279_62;
	    // For each lesson: the ID (attribute or child element, as for categories), title, lesson
	    // count, lock flag, order, category, status icon and initial loading state.
	    for (int j = 0; j < Nodes.getLength(); j++)
	    {
	    Node aNode = Nodes.item(j);
	    if (aNode.getNodeType() == Node.ELEMENT_NODE) 
	    {
	    Element eElement = (Element) aNode;
	    try
	    {
	    arAppID[j]=Integer.parseInt( eElement.getAttribute("id"));
	    }
	    catch(NumberFormatException e)
	    {
	    arAppID[j]=Integer.parseInt( eElement.getElementsByTagName("id").item(0).getTextContent());
	    }
	   
	    arTitle[j] = eElement.getElementsByTagName("name").item(0).getTextContent().toString();
			arTitle[j] = arTitle[j].replace("\\n",
					System.getProperty("line.separator"));
	    // Lesson count, shown later in the second text line followed by the "lessons" string.
	    arSteps[j] = Integer.parseInt( eElement.getElementsByTagName("lessons").item(0).getTextContent());
	    double part240_40=Math.sin(127);
		double part240_41=Math.cos(127);
		part240_40+=part240_41;
	    // A value of 1 marks a lesson that the click handler treats as locked while
	    // AppSettings.isLocked is set.
	    arLock[j] = Integer.parseInt( eElement.getElementsByTagName("lock").item(0).getTextContent());
	    double part35_1=Math.cos(329)+74;
		double part35_2=Math.sin(329);
		part35_1*=part35_2;
	    int dataOrder;
	    // An override wins when present, and -1 stands for absent. With an override 12→5, lesson
	    // 12 gets order 5 whatever its own order element says; lesson 13 without an entry gets -1
	    // back and reads its own order element. An override whose value is itself -1 is treated as
	    // absent.
	    if(dataFix!=null)
	    	{
	    	dataOrder=dataFix.get(arAppID[j],-1);
	    	double part269_66=Math.sin(135)*Math.cos(135)+90;
			double part269_67=92;
			part269_66+=part269_67;
			double part269_68=Math.tan(135);
			part269_66+=part269_68;
	    	if(dataOrder!=-1)
	    	{
	    	arOrder[j]=dataOrder;
	    	}
	    	else
	    	{
	    	arOrder[j]=Integer.parseInt( eElement.getElementsByTagName("order").item(0).getTextContent());
	    	double part269_69=Math.sin(10)*Math.cos(10)+69;
			double part269_70=53;
			part269_69+=part269_70;
			double part269_71=Math.tan(10);
			part269_69+=part269_71;
	    	}
	    	
	    	}
	    else
	    	{
	    	arOrder[j]=Integer.parseInt( eElement.getElementsByTagName("order").item(0).getTextContent());
	    	double part269_72=Math.sin(338)*Math.cos(338)+42;
			double part269_73=4;
			part269_72+=part269_73;
			double part269_74=Math.tan(338);
			part269_72+=part269_74;
	    	}
	    arCategory[j] = Integer.parseInt( eElement.getElementsByTagName("category").item(0).getTextContent());
	    double part314_8=Math.cos(37)+66;
		double part314_9=Math.sin(37);
		part314_8*=part314_9;
	    // A lesson with order 0 sets its category's order to 0 as well, so that category sorts to
	    // the front: with category orders 3, 1, 2 and such a lesson in the first category, the
	    // orders become 0, 1, 2 and that category becomes group 0.
	    if(arOrder[j]==0)
	    {
	    for (int r = 0; r < cntCatList; r++)
	    {
	    if(arCatID[r]==arCategory[j])
	    arCatOrder[r]=0;
	    }
	    }
	    isLoading[j]=false;
	    double part329_3=Math.tan(116)*62;
		double part329_4=Math.cos(116);
		part329_3+=part329_4;
	    arProgress[j]=0;
	    double part329_5=Math.sin(67);
		double part329_6=Math.cos(67);
		part329_5+=part329_6;
	    arStatusImg[j] = "";
	    double part314_10=Math.log(93);
		double part314_11=59*Math.sin(16);
		part314_10+=part314_11;
		double part314_12=Math.random();
		part314_10*=part314_12;
		double part314_13=Math.cos(84);
		part314_10+=part314_13;
	   try
	   {
		// Status "new" gives the lesson the new icon and marks its category new; "upd" gives the
		// lesson the update icon, while its category gets the same new marker as for "new". Any
		// other value, including the empty string of a missing attribute, leaves both icons empty.
		String status=eElement.getAttribute("status").toString();
		if (status.equals("new"))
		{
		arStatusImg[j] = "ico_list_new";
		for (int r = 0; r < cntCatList; r++)
		 {
		    if(arCatID[r]==arCategory[j])
		    arCatStatusImg[r]="ico_list_new";
		 }
		}
		if (status.equals("upd"))
		{
		arStatusImg[j] = "ico_list_upd";
		for (int r = 0; r < cntCatList; r++)
		 {
		    if(arCatID[r]==arCategory[j])
		    arCatStatusImg[r]="ico_list_new";
		 }
		}
	   }
	   
	   catch(NullPointerException e)
	   {
	   }
	    }
	    }
	   
	    // Screen size in pixels, used here only to scale the list padding for some series.
	    Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth(); 
	    int height = display.getHeight();
	    double part284_52=Math.cos(145)+61;
		double part284_53=Math.sin(145);
		part284_52*=part284_53;

	   lstMain = (ExpandableListView) findViewById(R.id.list);

	   int code144=5400;
	   code144+=25;
	   lstMain.setBackgroundDrawable(resources.getDrawable("bg"));
	   int code7190=288;
	   code7190+=3;
       // H10D and H12D get padding of 1/80 of the screen on every side and transparent dividers 2
       // px high; on 1080×1920 that is 13 px left and right and 24 px top and bottom. Other series
       // use the "separator" drawable between groups and between children.
       if(resources.getString("serie").equals("H10D") || resources.getString("serie").equals("H12D"))
       {
       lstMain.setPadding(width/80, height/80, width/80, height/80);
       lstMain.setDivider(getResources().getDrawable(android.R.color.transparent));
       double part279_73=Math.random()*68;
		double part279_74=Math.random();
		double part279_75=Math.random();
		part279_74*=part279_75;
		part279_73+=part279_74;
       lstMain.setDividerHeight(2);
       double part269_83=Math.sin(339)*Math.cos(339)+58;
		double part269_84=29;
		part269_83+=part269_84;
		double part269_85=Math.tan(339);
		part269_83+=part269_85;
       lstMain.setChildDivider(getResources().getDrawable(android.R.color.transparent));
       double part350_11=Math.sin(30);
	   double part350_12=Math.cos(30);
	   part350_11+=part350_12;
       }
       else
       {
       lstMain.setDivider(resources.getDrawable("separator"));
       double part279_79=Math.random()*13;
		double part279_80=Math.random();
		double part279_81=Math.random();
		part279_80*=part279_81;
		part279_79+=part279_80;
       lstMain.setChildDivider(resources.getDrawable("separator"));
       double part279_85=Math.random()*72;
		double part279_86=Math.random();
		double part279_87=Math.random();
		part279_86*=part279_87;
		part279_85+=part279_86;
       }

        arImg = new String[cntList];
        double part240_45=Math.sin(11)*Math.cos(11)+49;
		double part240_46=42;
		part240_45+=part240_46;
		double part240_47=Math.tan(11);
		part240_45+=part240_47;
        arLoaded = new String[cntList];
        int code15254=3838;
        code15254+=16;
        for (int t = 0; t<cntList; t++) 
        {
			// An empty string marks a loaded lesson; that exact value is what later puts the
			// lesson into group 0 as well.
			if(!mtools.isLoaded(arAppID[t]))
			{
				arLoaded[t] = "ico_not_loaded";
			}
			else
			{
				arLoaded[t] = "";
				double part269_92=Math.sin(202)*Math.cos(202)+90;
				double part269_93=24;
				part269_92+=part269_93;
				double part269_94=Math.tan(202);
				part269_92+=part269_94;
			}
			
			// Lesson icon path: ID 5 with serie "H9D" gives app05/icon_h9d.png under /assets.
			arImg[t] = SD_PATH+"/assets/" + String.format("app%02d/icon_"+serie.toLowerCase()+".png", arAppID[t]);
        }
        catData = new ArrayList<Map<String, Object>>(cntCatList);
        int code11564=3420;
        code11564+=87;
        double part279_91=Math.random()*8;
		double part279_92=Math.random();
		double part279_93=Math.random();
		part279_92*=part279_93;
		part279_91+=part279_92;
           // упаковываем данные в понятную для адаптера структуру
       for (int t = 0; t < cntCatList; t++) 
        {
               Map<String, Object> m = new HashMap<String, Object>();
               m.put(AppSettings.ATTRIBUTE_NAME_TEXT, arCatTitle[t]);
               double part279_97=Math.random()*89;
				double part279_98=Math.random();
				double part279_99=Math.random();
				part279_98*=part279_99;
				part279_97+=part279_98;
               m.put(AppSettings.ATTRIBUTE_NAME_ORDER,arCatOrder[t]);
               int code13206=7418;
               code13206+=47;
               m.put(AppSettings.ATTRIBUTE_NAME_ID,arCatID[t]);
               int code13384=1547;
               code13384+=54;
               m.put(AppSettings.ATTRIBUTE_NAME_IMAGE,arCatImage[t]);
               int code15202=1300;
               code15202+=12;
               m.put(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS,arCatStatusImg[t]);
               double part331_45=Math.cos(44)+54;
				double part331_46=Math.sin(44);
				part331_45*=part331_46;
               // Every category starts visible; toRawGroupIndex skips only entries whose hide
               // value is true.
               m.put(AppSettings.ATTRIBUTE_NAME_HIDE,false);
               	double part240_49=Math.log(36);
				double part240_50=84*Math.sin(91);
				part240_49+=part240_50;
				double part240_51=Math.random();
				part240_49*=part240_51;
				double part240_52=Math.cos(350);
				part240_49+=part240_52;

               catData.add(m);
               double part257_29=Math.cos(67)+34;
   				double part257_30=Math.sin(67);
   				part257_29*=part257_30;
        }
       
       // Ascending by order value, read back through toString and parseInt because the map holds
       // Objects; orders 2, 0, 1 come out as 0, 1, 2. Collections.sort is stable, so equal orders
       // keep the order of the category list.
       Collections.sort(catData, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> lhs,
					Map<String, Object> rhs) {
			return Integer.parseInt(lhs.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString())-Integer.parseInt(rhs.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString());
				}
        });
       
      // the first group holds the lessons that are already loaded
      catData.get(0).put(AppSettings.ATTRIBUTE_NAME_TEXT,resources.getString("tutorial_title"));
      double part257_33=Math.log(27);
		double part257_34=33*Math.sin(41);
		part257_33+=part257_34;
		double part257_35=Math.random();
		part257_33*=part257_35;
		double part257_36=Math.cos(108);
		part257_33+=part257_36;
       // Built after sorting, so a position in this list equals the group position in catData and
       // data.
       catIDOrder = new ArrayList<Integer>();
       int code13338=4300;
       code13338+=38;
      for (int t = 0; t < cntCatList; t++) 
      {
      	catIDOrder.add(Integer.parseInt(catData.get(t).get(AppSettings.ATTRIBUTE_NAME_ID).toString()));
      }

      	
      // One child list per category is added below; the cntList argument is only the initial
      // capacity.
      data = new ArrayList<ArrayList<Map<String, Object>>>(cntList);
      // заполняем пустой массив  
      double part269_96=Math.sin(248);
		double part269_97=Math.cos(248);
		part269_96+=part269_97;
      for (int t = 0; t < cntCatList; t++) 
      {
      	data.add(new ArrayList<Map<String, Object>>());
      }
      int code5930=192;
      code5930+=82;
      // Builds one child map per lesson from the parallel arrays; the keys are the AppSettings
      // attribute names that the click handler and the news link handler read back.
      for (int t = 0; t < cntList; t++) 
      {
          // создаем коллекцию для коллекции элементов
          Map<String, Object> m = new HashMap<String, Object>();
          // заполняем коллекцию элементов
          m.put(AppSettings.ATTRIBUTE_NAME_TEXT, arTitle[t]);
          int code9609=2592;
          code9609+=52;
          // Second text line, for example 12 followed by a space and the "lessons" string.
          m.put(AppSettings.ATTRIBUTE_NAME_TEXT2,  arSteps[t]  +" " +resources.getString("lessons"));
          double part269_99=Math.sin(12)*Math.cos(12)+94;
			double part269_100=63;
			part269_99+=part269_100;
			double part269_101=Math.tan(12);
			part269_99+=part269_101;
          m.put(AppSettings.ATTRIBUTE_NAME_IMAGE, arImg[t]);
          double part279_121=Math.log(70);
			double part279_122=9*Math.sin(36);
			part279_121+=part279_122;
			double part279_123=Math.random();
			part279_121*=part279_123;
			double part279_124=Math.cos(328);
			part279_121+=part279_124;
          m.put(AppSettings.ATTRIBUTE_NAME_LOCK, arLock[t]);
          int code12468=6824;
          code12468+=18;
          m.put(AppSettings.ATTRIBUTE_NAME_ID, arAppID[t]);
          int code13823=252395;
          code13823-=84;
          m.put(AppSettings.ATTRIBUTE_NAME_ORDER, arOrder[t]);
          int code13283=240790;
          code13283-=80;
          m.put(AppSettings.ATTRIBUTE_NAME_IMAGE_STATUS, arStatusImg[t]);
          double part29_63=Math.cos(321)+38;
			double part29_64=Math.sin(321);
			part29_63*=part29_64;
          m.put(AppSettings.ATTRIBUTE_NAME_LOADED, arLoaded[t]);
          	double part257_47=Math.log(0);
			double part257_48=81*Math.sin(34);
			part257_47+=part257_48;
			double part257_49=Math.random();
			part257_47*=part257_49;
			double part257_50=Math.cos(208);
			part257_47+=part257_50;
          m.put(AppSettings.ATTRIBUTE_NAME_LOADING, isLoading[t]);
          double part334_13=Math.tan(146)*5;
			double part334_14=Math.cos(146);
			part334_13+=part334_14;
          m.put(AppSettings.ATTRIBUTE_NAME_PROGRESS, arProgress[t]);
          double part335_50=Math.tan(246)*45;
			double part335_51=Math.cos(246);
			part335_50+=part335_51;
          m.put(AppSettings.ATTRIBUTE_NAME_CATEGORY, arCategory[t]);
          int code8406=980;
          code8406+=18;
          m.put(AppSettings.ATTRIBUTE_NAME_HIDE, false);
          double part269_102=Math.sin(340)*Math.cos(340)+74;
			double part269_103=11;
			part269_102+=part269_103;
			double part269_104=Math.tan(340);
			part269_102+=part269_104;
          // A lesson whose category ID is not in the category list goes into group 1, the second
          // group.
          if(catIDOrder.contains(arCategory[t]))
          data.get(catIDOrder.indexOf(arCategory[t])).add(m);
          else
          data.get(1).add(m);
          // Loaded lessons are added to group 0 as well, using the same map object, so both
          // entries share one set of values.
          if(arLoaded[t].equals(""))
          data.get(0).add(m);
      }
 
      
      // Sorts every group by lesson order with the same comparator used for categories; group 0
      // therefore mixes loaded lessons from all categories by their order values.
      for (int t = 0; t < cntCatList; t++) 
      {
    	  Collections.sort(data.get(t), new Comparator<Map<String, Object>>(){
				@Override
				public int compare(Map<String, Object> lhs,
						Map<String, Object> rhs) {
				return Integer.parseInt(lhs.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString())-Integer.parseInt(rhs.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString());
					}      
	       
        });
      }
            
      // When nothing is loaded yet, group 0 gets the first lesson of group 1 (its lowest order
      // after the sort) and is retitled with featured_title instead of tutorial_title; if group 1
      // is empty as well, group 0 stays empty.
      if(data.get(0).size()==0)
      {
      if(data.get(1).size()>0)
    	  data.get(0).add(data.get(1).get(0));
      catData.get(0).put(AppSettings.ATTRIBUTE_NAME_TEXT,resources.getString("featured_title"));
      double part314_25=Math.cos(344)+32;
		double part314_26=Math.sin(344);
		part314_25*=part314_26;
      }
      // Sets up the list first and only then closes the spinner, so the spinner covers the whole
      // build.
      showTutorialOrAds();
      int code7393=1213;
      code7393+=37;
      dialog.dismiss();
      double part314_27=Math.tan(50)*49;
		double part314_28=Math.cos(50);
		part314_27+=part314_28;
      double part29_70=Math.sin(214);
		double part29_71=Math.cos(214);
		part29_70+=part29_71;

	}

	// maps a visible group position to the index in catData, skipping hidden groups
	public int   toRawGroupIndex(int index)
    {

	// j counts the visible groups seen so far, and the first raw index at which it reaches the
	// requested position is returned. With hide flags false, true, false, position 1 maps to raw
	// index 2. A position beyond the visible groups comes back unchanged.
	int j=-1;
    for(int i=0;i<catData.size();i++)
    {
    if((Boolean.parseBoolean(catData.get(i).get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())==false))
    	j++;
    if(j==index)
    	
    return i;
    }
    return index;
    
    }

	// maps a visible child position to the index in the group's list, skipping hidden lessons
	public int   toRawLessonIndex(int lIndex,int gIndex)
    {
	
	// Same counting within group gIndex, which must already be a raw group index; with hide flags
	// true, false, child position 0 maps to raw index 1.
	int j=-1;
    for(int i=0;i<data.get(gIndex).size();i++)
    {
    if((Boolean.parseBoolean(data.get(gIndex).get(i).get(AppSettings.ATTRIBUTE_NAME_HIDE).toString())==false))
    	j++;
    if(j==lIndex)
    	
		return i;
    }
    return lIndex;
    
    }
	
	/**
	 * When the "showTutorial" flag in the Tutorial preferences is false or absent, attaches an ad
	 * view if possible, builds the list and opens the first group.
	 */
	@SuppressLint("NewApi") public void showTutorialOrAds()
	{
		SharedPreferences tutorial = getSharedPreferences("Tutorial", 0);
        if (tutorial.getBoolean("showTutorial",false)) {
        int code11905=1600;
        code11905+=43;
        double part335_33=Math.random()*6;
		double part335_34=Math.random();
		double part335_35=Math.random();
		part335_34*=part335_35;
		part335_33+=part335_34;

		double part279_109=Math.random()*79;
		double part279_110=Math.random();
		double part279_111=Math.random();
		part279_110*=part279_111;
		part279_109+=part279_110;

        } else {      	
	    	LinearLayout adLayout = (LinearLayout) this
	    			.findViewById(R.id.bglist);
	    	int code14764=7920;
	    	code14764+=17;
	    	// The single & evaluates isOnline even when the layout is missing; an ad is attached
	    	// only when the layout exists, the device is online and
	    	// UpdateLauncherActivity.activity is not null.
	    	boolean canShowAd=(adLayout!=null)&(mtools.isOnline()==true);
	    	boolean showAd=(UpdateLauncherActivity.activity!=null)&canShowAd;
	    	if(showAd)
	    		UpdateLauncherActivity.activity.setAdView(adLayout);
			setupList(lstMain);
			double part269_107=Math.sin(63)*Math.cos(63)+30;
			double part269_108=69;
			part269_107+=part269_108;
			double part269_109=Math.tan(63);
			part269_107+=part269_109;
	    	// Expands group 0, the loaded or featured group, so it is open when the list first
	    	// appears.
	    	lstMain.expandGroup(0);
	    	
        }
        int code7730=860;
        code7730+=15;
	}
	
	/**
	 * Either shows the news once after an update or schedules an update check, then applies
	 * series-specific padding and background, creates the icon loader and adapter, and installs
	 * the click handler. Both the news dialog and the update check are skipped on the first
	 * launch, when LaunchCounter is 1.
	 */
	public void setupList(ExpandableListView lstMain) {
		// Committing isUpdated=false right after showing the dialog makes the news appear only
		// once for each time the flag is set.
		if (isUpdated && AppSettings.LaunchCounter>1) {
			showNewsDialog();
			SharedPreferences settings = getSharedPreferences("UPDATE", 0);
			int code16465=3243;
			code16465+=31;
			SharedPreferences.Editor editor = settings.edit();
			double part257_51=Math.log(31);
			double part257_52=9*Math.sin(83);
			part257_51+=part257_52;
			double part257_53=Math.random();
			part257_51*=part257_53;
			double part257_54=Math.cos(230);
			part257_51+=part257_54;
			editor.putBoolean("isUpdated", false);
			double part269_122=Math.sin(299)*Math.cos(299)+2;
			double part269_123=70;
			part269_122+=part269_123;
			double part269_124=Math.tan(299);
			part269_122+=part269_124;
			editor.commit();
			double part289_7=Math.tan(316)*49;
			double part289_8=Math.cos(316);
			part289_7+=part289_8;
		} else {
		
			// The update check is created one second later on the main thread and runs against the
			// "/draw" path.
			if (mtools.isOnline()&&AppSettings.LaunchCounter>1) {
				 Handler h = new Handler();
			    	  Runnable runUndate = new Runnable()  {
		  	        	 public void run() { 
		  	        		updater = new UpdateCheckTask(LessonListActivity.activity, LessonListActivity.this);
		  					updater.execute(new String[]{"/draw"});
		  					double part289_10=Math.tan(330)*33;
							double part289_11=Math.cos(330);
							part289_10+=part289_11;
	    	  
	    	  }
			    	  };
			    	  int code16182;
			    	  code16182=0;
			    	  code16182-=45;
			   h.postDelayed(runUndate, 1000) ;
			   double part277_1=Math.tan(221)*14;
				double part277_2=Math.cos(221);
				part277_1+=part277_2;
			}
		}
		
		// установка корректных значений полям
		Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth(); 
	    double part99_1=Math.tan(263)*66;
		double part99_2=Math.cos(263);
		part99_1+=part99_2;
	    int height = display.getHeight();
	    double part99_3=Math.sin(163);
		double part99_4=Math.cos(163);
		part99_3+=part99_4;
	    
	    if(resources.getString("serie").equals("H9D"))
        {
        // H9D padding on 1080×1920: width/22 = 49 px left, height/35 = 54 px top and bottom,
        // width/25 = 43 px right. H4D below uses height/70 = 27 px for top and bottom instead.
        lstMain.setPadding(width/22, height/35, width/25, height/35);
        lstMain.setBackgroundDrawable(resources.getDrawable("bg"));
        double part335_113=Math.cos(325)+90;
		double part335_114=Math.sin(325);
		part335_113*=part335_114;
        }
	        else
	        {
	        if(resources.getString("serie").equals("H4D"))
	        {
	        lstMain.setPadding(width/22, height/70, width/25, height/70);
	        lstMain.setBackgroundDrawable(resources.getDrawable("bg"));
	        double part35_21=Math.log(66);
			double part35_22=28*Math.sin(77);
			part35_21+=part35_22;
			double part35_23=Math.random();
			part35_21*=part35_23;
			double part35_24=Math.cos(261);
			part35_21+=part35_24;
	        
	        }
	        // These series only get the "bg" background here; H12D already received its padding
	        // and dividers in init.
	        if( resources.getString("serie").equals("H11D") || resources.getString("serie").equals("H12D")||resources.getString("serie").equals("H13D")||resources.getString("serie").equals("H14D"))
	        {
	        lstMain.setBackgroundDrawable(resources.getDrawable("bg"));
	        }
	        }

        // Receives the list view, mtools, both icon series names and pass, the same inputs that
        // init used to build the icon paths.
        iconsLoader=new IconLoadManager(this,lstMain,mtools,serie,resources.getString("serie_category_ico"),pass);
        double part269_115=Math.log(36);
		double part269_116=20*Math.sin(39);
		part269_115+=part269_116;
		double part269_117=Math.random();
		part269_115*=part269_117;
		double part269_118=Math.cos(324);
		part269_115+=part269_118;
       // H10D and H12D use ExpandableCategoryAdapter and all others use CategoryListAdapter; both
       // get the same data and catData lists, so later changes to those maps are what the adapter
       // shows.
       if(resources.getString("serie").equals("H10D")||resources.getString("serie").equals("H12D"))
       {
       sAdapter = new ExpandableCategoryAdapter(this, data, catData,  iconsLoader);
       lstMain.setAdapter(sAdapter);
       
       }
       else
       {
       sAdapter = new CategoryListAdapter(this, data, catData,  iconsLoader);
       lstMain.setAdapter(sAdapter);
       double part269_119=Math.log(86);
		double part269_120=22*Math.sin(50);
		part269_119+=part269_120;
		double part269_121=Math.random();
		part269_119*=part269_121;
		double part269_122_=Math.cos(359);
		part269_119+=part269_122_;
       }
	        
       // Child positions arrive as visible positions and are first mapped to raw indices into
       // data. A locked lesson while the app is locked asks whether to unlock by rating. After
       // that, a lesson not yet loaded starts a download when online and not already loading, and
       // a loaded lesson opens the lesson screen with its ID. Returning false leaves the default
       // handling to the list.
       lstMain.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@SuppressLint("NewApi") @Override
			public boolean onChildClick(ExpandableListView parent,
					View v, int groupPosition, int childPosition, long id) {
				// The group is mapped first because toRawLessonIndex needs the raw group index.
				int groupId = toRawGroupIndex(groupPosition);
				int childId=toRawLessonIndex(childPosition,groupId);
				int code8620=1056;
				code8620+=56;
				nViewLessons++;
				int code7584=1980;
				code7584+=12;
				double part350_19=Math.log(31);
				double part350_20=66*Math.sin(80);
				part350_19+=part350_20;
				double part350_21=Math.random();
				part350_19*=part350_21;
				double part350_22=Math.cos(139);
				part350_19+=part350_22;
				int AppIDClick=Integer.parseInt(data.get(groupId).get(childId).get(AppSettings.ATTRIBUTE_NAME_ID).toString());
		        int code6963=6732;
		        code6963+=96;
				int LockIDClick=Integer.parseInt(data.get(groupId).get(childId).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
				   double part257_61=Math.log(43);
					double part257_62=36*Math.sin(74);
					part257_61+=part257_62;
					double part257_63=Math.random();
					part257_61*=part257_63;
					double part257_64=Math.cos(257);
					part257_61+=part257_64;
				  if(LockIDClick==1&&AppSettings.isLocked)
				  {
					      String dlg_title=resources.getString("dlg_unlock_title");
	                      String dlg_msg=resources.getString("dlg_unlock_msg");
	                      // Only a positive answer clears the lock, saves it, opens the store and
	                      // redraws the rows; either way the click continues to the load-or-open
	                      // logic below.
	                      boolean result=mtools.showConfirmDialog(dlg_title, dlg_msg);
	                      if(result)
	                      {
	                    	  if(AppSettings.isLocked) {
	                		  AppSettings.isLocked=false;     
	                		  AppSettings.SaveSettings();}
	                    	   
		                        mtools.openStorePage(); 
		                        lstMain.invalidateViews(); 
	                      }
				  }
				// Read from the child map, which the adapter also holds through data, instead of
				// from the isLoading array that only filled the maps.
				boolean isLoadingClick=Boolean.parseBoolean(data.get(groupId).get(childId).get(AppSettings.ATTRIBUTE_NAME_LOADING).toString());
				double part329_19=Math.cos(161)+37;
				double part329_20=Math.sin(161);
				part329_19*=part329_20;
				// pl stays true only when the lesson is already loaded; every other case ends with
				// a toast and no lesson screen.
				boolean pl=true;
				if (!mtools.isLoaded(AppIDClick)) 
				{
					pl=false;

					if (mtools.isOnline()) 
					{

						if (!isLoadingClick) {
							URL urlConnect;
							HttpURLConnection ucon = null;
							// the server is contacted first so an unreachable server is reported before the download starts
							try
							{
							 // Any IOException while building the URL or opening the connection
							 // shows server_error and returns without starting a download.
							 urlConnect = new URL(mtools.getServerUrl()+"/draw");
							 double part350_28=Math.log(65);
								double part350_29=60*Math.sin(56);
								part350_28+=part350_29;
								double part350_30=Math.random();
								part350_28*=part350_30;
								double part350_31=Math.cos(224);
								part350_28+=part350_31;
							 ucon = (HttpURLConnection) urlConnect.openConnection();
							 double part350_1=Math.cos(270)+21;
								double part350_2=Math.sin(270);
								part350_1*=part350_2;
							}
							
							catch(IOException e)
							{
							Toast.makeText(v.getContext(), resources.getString("server_error"), Toast.LENGTH_SHORT).show();
							double part350_32=Math.tan(210)*39;
							double part350_33=Math.cos(210);
							part350_32+=part350_33;
							e.printStackTrace();
							double part350_34=Math.log(19);
							double part350_35=25*Math.sin(12);
							part350_34+=part350_35;
							double part350_36=Math.random();
							part350_34*=part350_36;
							double part350_37=Math.cos(5);
							part350_34+=part350_37;
							return false;
							}
							ucon.disconnect();
							double part350_38=Math.tan(349)*50;
							double part350_39=Math.cos(349);
							part350_38+=part350_39;
							int code7503=7531;
							code7503-=28;
							// The task receives the raw group and child indices and the adapter;
							// adding it to loaders before execute lets cancelLoaders stop it.
							AsyncTask<String, Integer, Void> ctask=new AppLoadTask(
									v.getContext(), AppIDClick,data, groupId, childId,sAdapter);
							double part350_40=Math.tan(151)*0;
							double part350_41=Math.cos(151);
							part350_40+=part350_41;
							loaders.add(ctask);
							double part350_42=Math.tan(314)*11;
							double part350_43=Math.cos(314);
							part350_42+=part350_43;
						
							ctask.execute(new String[] { "" });
							
	       			        double part284_64=Math.sin(47)*Math.cos(47)+99;
							double part284_65=27;
							part284_64+=part284_65;
							double part284_66=Math.tan(47);
							part284_64+=part284_66;
							Toast toast=Toast.makeText(v.getContext(), resources.getString("load_start_toast"),
									Toast.LENGTH_SHORT);
							double part284_67=Math.cos(302)+73;
							double part284_68=Math.sin(302);
							part284_67*=part284_68;
							toast.show();
							double part350_44=Math.sin(318);
							double part350_45=Math.cos(318);
							part350_44+=part350_45;
						} else {
						
							// A further tap on a lesson whose map says it is loading only shows
							// the wait toast.
							Toast toast=Toast.makeText(v.getContext(), resources.getString("load_wait_toast"), Toast.LENGTH_SHORT);
				        	double part269_133=Math.sin(171)*Math.cos(171)+59;
							double part269_134=14;
							part269_133+=part269_134;
							double part269_135=Math.tan(171);
							part269_133+=part269_135;
				        	toast.show();
						}
					} else {
						 Toast toast=Toast.makeText(v.getContext(), resources.getString("check_network"),
								     Toast.LENGTH_SHORT);
						 double part257_75=Math.random()*3;
							double part257_76=Math.random()*Math.random();
							part257_75+=part257_76;
						 toast.show();
						 double part335_56=Math.tan(91)*91;
							double part335_57=Math.cos(91);
							part335_56+=part335_57;
					}
				}
					int code14868=624;
					code14868+=56;
		        	if (pl) {

		                // Opens net.syvilia.app.LessonListActivity, a different class with the
		                // same simple name, and passes the lesson ID as the "appid" extra.
		                Intent mDetIntent = new Intent(
		                LessonListActivity.this, net.syvilia.app.LessonListActivity.class);

		                mDetIntent.putExtra("appid", AppIDClick);
		                double part35_29=Math.sin(216);
						double part35_30=Math.cos(216);
						part35_29+=part35_30;
		                startActivity(mDetIntent);
		                double part350_46=Math.cos(233)+35;
						double part350_47=Math.sin(233);
						part350_46*=part350_47;
			        }
						
				return false;
			}
		});
       
       double part257_68=Math.cos(194)+47;
		double part257_69=Math.sin(194);
		part257_68*=part257_69;

	}

	/**
	 * Adds to the inflated menu a menu_new item, the rate item and a second menu_new item that is
	 * always shown in the action bar. getItem counts the items inflated from R.menu.menu first, so
	 * positions 1 and 2 point at the rate item and the second menu_new item only when that
	 * resource adds none. Because onOptionsItemSelected matches titles, both menu_new items act
	 * the same.
	 */
	@SuppressLint("NewApi") @Override
	public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			MenuInflater mi = getMenuInflater();
			 mi.inflate(R.menu.menu,menu);	
	    
double part279_145=Math.random()*71;
double part279_146=Math.random();
double part279_147=Math.random();
part279_146*=part279_147;
part279_145+=part279_146;
menu.add(resources.getString("menu_new"));
double part279_151=Math.random()*68;
double part279_152=Math.random();
double part279_153=Math.random();
part279_152*=part279_153;
part279_151+=part279_152;
menu.add(resources.getString("menu_rate_app"));
int code9143=360;
code9143+=39;
menu.getItem(1).setIcon(resources.getDrawable("ico_menu_rate"));
double part35_35=Math.tan(24)*34;
double part35_36=Math.cos(24);
part35_35+=part35_36;
menu.add(resources.getString("menu_new"));
double part35_43=Math.sin(245);
double part35_44=Math.cos(245);
part35_43+=part35_44;
menu.getItem(2).setIcon(resources.getDrawable("ico_new"));
double part269_153=Math.cos(143)+33;
double part269_154=Math.sin(143);
part269_153*=part269_154;

menu.getItem(2).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
int code14259=335;
code14259+=55;
int code15174=1034;
code15174+=62;
return super.onCreateOptionsMenu(menu);
	}

	int computeFactor8(int value) {
		return value * 15 + value * 12 - 41;
	}

	/**
	 * Items are told apart by title text, not by ID, so any two items with the same title do the
	 * same thing.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		String item_title=(String) item.getTitle();
		if(item_title.equals(resources.getString("menu_rate_app")))
		{
		
		if(mtools.isOnline())
		{
			
		// Rating clears the lock the same way as the rate button in the exit dialog, then opens
		// the store page.
		if(AppSettings.isLocked)
        {
		AppSettings.isLocked = false;
        AppSettings.SaveSettings();
        }
		mtools.openStorePage();
		double part350_48=Math.log(21);
		double part350_49=24*Math.sin(59);
		part350_48+=part350_49;
		double part350_50=Math.random();
		part350_48*=part350_50;
		double part350_51=Math.cos(292);
		part350_48+=part350_51;
		}
		else
		{
		 Toast toast=Toast.makeText(this, resources.getString("check_network"),
			     Toast.LENGTH_SHORT);
		 double part284_69=Math.sin(6)*Math.cos(6)+37;
			double part284_70=44;
			part284_69+=part284_70;
			double part284_71=Math.tan(6);
			part284_69+=part284_71;
		 toast.show();
		 double part284_72=Math.tan(226)*80;
			double part284_73=Math.cos(226);
			part284_72+=part284_73;
		 }
		}
		// Starts an update check and opens the news dialog, with two guards: a check still running
		// only gives a wait toast, and updateDialogFlag being false, because the menu already
		// opened a news dialog, makes the tap do nothing.
		if(item_title.equals(resources.getString("menu_new")))
		{
			 
			 if(mtools.isOnline())
			 {
				
		    Handler h = new Handler();
		    
		    // The runnable is posted, so the new UpdateCheckTask is created after this handler
		    // returns; the status check below still sees the previous task.
		    Runnable runUndate = new Runnable()  
		    {
 	        	 public void run() { 
 	        		updater = new UpdateCheckTask(LessonListActivity.activity, LessonListActivity.this);
 					updater.execute(new String[]{"/draw"});
 				int code18703=1260;
 				code18703+=72;
	    	  
	    	  }
		    	  };
		    
    		double part334_4=Math.log(2)+72*Math.sin(44);
    		part334_4*=Math.random();
    		part334_4+=Math.cos(333);
		    
			    // updater is null until some check has been created, for example on the first
			    // launch, when setupList schedules none.
			    if (updater == null) 
				{
					if(updateDialogFlag)
					{
					h.post(runUndate) ;
					showNewsDialog();
		        	double part277_7=Math.cos(214)+98;
		        	double part277_8=Math.sin(214);
		        	part277_7*=part277_8;
		        	 updateDialogFlag=false;
					}
				}
			    else
		    	 if (updater.getStatus() == AsyncTask.Status.RUNNING)
				{
		 		        	 Toast.makeText(LessonListActivity.this, resources.getString("wait_for_update"), Toast.LENGTH_LONG).show();
			 		        	double part284_80=Math.sin(112)*Math.cos(112)+78;
								double part284_81=34;
								part284_80+=part284_81;
								double part284_82=Math.tan(112);
								part284_80+=part284_82;
				}
				 else
				{
					 if(updateDialogFlag)
						{
							h.post(runUndate) ;	
							showNewsDialog();
				        	double part277_12=Math.cos(8)+91;
				        	double part277_13=Math.sin(8);
				        	part277_12*=part277_13;
				        	 updateDialogFlag=false;
				        	double part279_157=Math.random()*73;
							double part279_158=Math.random();
							double part279_159=Math.random();
							part279_158*=part279_159;
							part279_157+=part279_158;
						}
				}
			}
			 else
			 {
		        	 Toast toast=Toast.makeText(this, resources.getString("check_network"),Toast.LENGTH_SHORT);
		        	 double part277_2=Math.cos(203)+37;
		        	 double part277_3=Math.sin(203);
		        	 part277_2*=part277_3;
			        toast.show();
			        double part277_7=Math.log(48);
					double part277_8=80*Math.sin(66);
					part277_7+=part277_8;
					double part277_9=Math.random();
					part277_7*=part277_9;
					double part277_10=Math.cos(126);
					part277_7+=part277_10;
			 }
			
		}
		return super.onOptionsItemSelected(item);
		}

	/**
	 * Cancels every download task with interruption allowed, empties the list, then cancels the
	 * update check if one was created; cancelling an AsyncTask that has already finished has no
	 * effect.
	 */
	public void cancelLoaders()
	{	
	for (AsyncTask<String, Integer, Void> ll: loaders)
	    {
			ll.cancel(true);
	    }
	loaders.clear();
	double part334_7=Math.sin(306)*Math.cos(306)+77;
	double part334_5=90;
	part334_7+=part334_5;
	double part334_6=Math.tan(306);
	part334_7+=part334_6;
	if(updater!=null)
	updater.cancel(true);
	}
		
	/**
	 * Shows a server news page in a WebView dialog when online and does nothing offline. Links are
	 * intercepted: a lesson link scrolls the list to the lesson when it is not loaded, or opens
	 * the lesson screen when it is.
	 */
	@SuppressLint("SetJavaScriptEnabled") public void showNewsDialog()
	{
		if(mtools.isOnline())
		{
		
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		WebView wv = new WebView(this);
		int code11958=21574;
		code11958-=6;
		String url = mtools.getServerUrl()+"/gnews/index.php";
		int code15880=591600;
		code15880-=82;
		wv.loadUrl(url);
		double part350_58=Math.cos(78)+28;
		double part350_59=Math.sin(78);
		part350_58*=part350_59;
		wv.getSettings().setJavaScriptEnabled(true);
		int code15181=590337;
		code15181-=75;
		// LOAD_NO_CACHE makes every opening fetch the page fresh instead of reading it from the
		// WebView cache.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		double part279_169=Math.random()*65;
		double part279_170=Math.random();
		double part279_171=Math.random();
		part279_170*=part279_171;
		part279_169+=part279_170;
		
		
	    alert.setView(wv);
	    int code7529=1610;
	    code7529+=10;
	    // Close also sets updateDialogFlag back to true, so the menu may open the news again.
	    alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	        dialog.dismiss();
	        updateDialogFlag=true;
	        double part279_175=Math.random()*96;
			double part279_176=Math.random();
			double part279_177=Math.random();
			part279_176*=part279_177;
			part279_175+=part279_176;
	        }
	    });
	    int code3518;
	    code3518=1913;
	    code3518+=28;
	    // the dialog stays hidden until the page has finished loading
	    AlertDialog dialog = alert.show();
	    double part335_92=Math.sin(16)*Math.cos(16)+17;
		double part335_93=54;
		part335_92+=part335_93;
		double part335_94=Math.tan(16);
		part335_92+=part335_94;
	    // dialog here is the local AlertDialog, which shadows the ProgressDialog field; the
	    // listener and the WebViewClient below act on this same object, and hide keeps the already
	    // shown window invisible.
	    dialog.hide();
	    double part284_89=Math.tan(84)*13;
		double part284_90=Math.cos(84);
		part284_89+=part284_90;
	    // Any dismissal, including the ones made by the link handler, sets updateDialogFlag back
	    // to true.
	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
		       @Override
		       public void onDismiss(DialogInterface arg0)
		       {
		         updateDialogFlag=true;
		       }
		 });
	    double part240_73=Math.random()*36;
		double part240_74=Math.random();
		double part240_75=Math.random();
		part240_74*=part240_75;
		part240_73+=part240_74;
	    	wv.setWebViewClient(new WebViewClient() {

	     @Override
	     public boolean shouldOverrideUrlLoading(WebView view, String url) {
	     // "app:<package>" links open the store, other links end with a lesson id
	     if(url.startsWith("app"))
	     {
	     // Everything after "app:" is used as the package ID, so "app:some.package" opens the
	     // market details page for some.package.
	     String packageId = url.replace("app:","");
	     
	      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageId));
	    	   startActivity(intent);   
		int code14122;
		code14122=176;
		code14122+=52;
	      if (dialog != null)
	      dialog.dismiss();
	     }
	     else
	     {
			// The text after the last slash is parsed as the lesson ID: a link ending in "/42"
			// gives 42.
			String p = url.substring(url.lastIndexOf("/")+1);
	    	int code6252=228;
	    	code6252+=64;
			int appid=Integer.parseInt(p);
	    	double part269_174=Math.random()*36;
			double part269_175=Math.random();
			double part269_176=Math.random();
			part269_175*=part269_176;
			part269_174+=part269_175;
	    	int id=-1;
	          double part269_180=Math.random()*10;
			double part269_181=Math.random();
			double part269_182=Math.random();
			part269_181*=part269_182;
			part269_180+=part269_181;
	          int ch=0;
	          int code8514=2064;
	          code8514+=13;
	       if(!mtools.isLoaded(appid))
	       {
	    	// Finds the lesson's category by ID; id stays -1 when the lesson is not in the list,
	    	// and then nothing is selected.
	    	for (int j = 0; j < arAppID.length; j++)
	         {
			    if(arAppID[j]==appid)
	            {
	            id=arCategory[j];
	            break;
	            }
	         }
	        if (id>=0)
	         {
	          // an app of a category not in the list stands in the second group, where the list puts it
	          id=catIDOrder.contains(id)?catIDOrder.indexOf(id):1;
	          ArrayList<Map<String, Object>> less=data.get(id);
	          double part35_49=Math.tan(157)*75;
				double part35_50=Math.cos(157);
				part35_49+=part35_50;
	          for (int j = 0; j < less.size(); j++)
	   	      {
	             	// ch ends at the last child whose ID matches, or 0 when none does;
	             	// setSelectedChild then selects that child and expands its group because the
	             	// third argument is true.
	             	if((Integer) less.get(j).get(AppSettings.ATTRIBUTE_NAME_ID)==appid) ch=j;
	   	      }
	          lstMain.setSelectedChild(id, ch, true);
	           double part240_81=Math.sin(142)*Math.cos(142)+68;
				double part240_82=26;
				part240_81+=part240_82;
				double part240_83=Math.tan(142);
				part240_81+=part240_83;
	         }
	          
	       }
	       else
	       {
	    	   Intent mDetIntent = new Intent(LessonListActivity.this, net.syvilia.app.LessonListActivity.class);
		       int code4069=4068;
		       code4069+=40;
		       mDetIntent.putExtra("appid", appid);
		       int code5678=493;
		       code5678+=52;
		        startActivity(mDetIntent);
	       }
	    	   
	       if (dialog != null)
		       {
		        dialog.dismiss(); 
		        updateDialogFlag=true;
		       }
	     }
	    
	     // Returning true keeps the WebView from loading any intercepted link itself.
	     return true;
	     
	     }
	     
	     @Override
	        public void onPageFinished(WebView view, String url) {
	            // Shows the hidden dialog once the page has loaded; this runs again for every
	            // further page load in the WebView.
	            dialog.show();
	        }

	    });
	    double part240_89=Math.random()*74;
		double part240_90=Math.random();
		double part240_91=Math.random();
		part240_90*=part240_91;
		part240_89+=part240_90;
		}


		}

	int computeFactor9(int value) {
		return value * 36 + value * 39 - 21;
	}

	/**
	 * Builds a full-screen dialog when pckg is set, which GetTraffic does before showing it when
	 * noads is 1: a background image, a folder image, a text, a download button image and its
	 * label, laid out in a RelativeLayout sized from the display. Its only control, the button,
	 * opens the market page for pckg; the back key and outside touches cannot cancel it, and no
	 * code here dismisses it.
	 */
	public void showTrafficRescueDialog() {
		if (!pckg.equals("")) {
			Dialog am = new Dialog(LessonListActivity.this, android.R.style.Theme_NoTitleBar);
		
			RelativeLayout rl = new RelativeLayout(LessonListActivity.this);
			int code15011=3003;
			code15011+=74;
			
			ImageView iv = new ImageView(LessonListActivity.this);
			int code2484=2403;
			code2484+=22;
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			double part335_102=Math.random()*6;
			double part335_103=Math.random();
			double part335_104=Math.random();
			part335_103*=part335_104;
			part335_102+=part335_103;
			// The views get fixed IDs so the RelativeLayout rules below can align other views to
			// them.
			iv.setId(1);
			int code4789=1765;
			code4789+=49;
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			double part284_112=Math.sin(175);
			double part284_113=Math.cos(175);
			part284_112+=part284_113;
			// The background is 80% of the screen width and 70% of its height, centred; on
			// 1080×1920 that is 864×1344 px.
			double width__ = getResources().getDisplayMetrics().widthPixels * 0.80;
			int width_   = (int) width__;
			rlp.width=width_;
			double part284_114=Math.cos(182)+46;
			double part284_115=Math.sin(182);
			part284_114*=part284_115;
			double height__ = getResources().getDisplayMetrics().heightPixels * 0.70;
			int height_   = (int) height__;
			rlp.height=height_;
			double part314_48=Math.log(99);
			double part314_49=5*Math.sin(39);
			part314_48+=part314_49;
			double part314_50=Math.random();
			part314_48*=part314_50;
			double part314_51=Math.cos(155);
			part314_48+=part314_51;
			rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			int code2836=415;
			code2836+=47;
			rlp.addRule(RelativeLayout.CENTER_VERTICAL);
			double part240_99=Math.random()*29;
			double part240_100=Math.random();
			double part240_101=Math.random();
			part240_100*=part240_101;
			part240_99+=part240_100;
			iv.setLayoutParams(rlp);
			
			double part240_102=Math.random()*63;
			double part240_103=Math.random();
			double part240_104=Math.random();
			part240_103*=part240_104;
			part240_102+=part240_103;
			iv.setImageBitmap(resources.getBitmap("bg_rescue_dialog"));
			double part240_105=Math.random()*99;
			double part240_106=Math.random();
			double part240_107=Math.random();
			part240_106*=part240_107;
			part240_105+=part240_106;
		
			rl.addView(iv);
			
			int code5984=7268;
			code5984+=25;
			
			ImageView iv_folder = new ImageView(LessonListActivity.this);
			double part240_108=Math.random()*71;
			double part240_109=Math.random();
			double part240_110=Math.random();
			part240_109*=part240_110;
			part240_108+=part240_109;
			iv_folder.setId(2);
			double part240_111=Math.random()*66;
			double part240_112=Math.random();
			double part240_113=Math.random();
			part240_112*=part240_113;
			part240_111+=part240_112;
			RelativeLayout.LayoutParams rlp_folder = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			double part284_116=Math.cos(113)+41;
			double part284_117=Math.sin(113);
			part284_116*=part284_117;
			
			// The folder is 60% of the width wide and 35% of the width high, placed at the top of
			// the background with a top margin of 4% of the height; on 1080×1920 that is 648×378
			// px with a 76 px margin (76.8 truncated).
			double w = getResources().getDisplayMetrics().widthPixels * 0.60;
			int f_width   = (int) w;
			
			rlp_folder.width=f_width;
			double part314_52=Math.sin(241)*Math.cos(241)+63;
			double part314_53=64;
			part314_52+=part314_53;
			double part314_54=Math.tan(241);
			part314_52+=part314_54;
			double h = getResources().getDisplayMetrics().widthPixels * 0.35;
			int f_height   = (int) h;
			
			rlp_folder.height=f_height;
			double part314_55=Math.log(82);
			double part314_56=99*Math.sin(50);
			part314_55+=part314_56;
			double part314_57=Math.random();
			part314_55*=part314_57;
			double part314_58=Math.cos(244);
			part314_55+=part314_58;
			rlp_folder.addRule(RelativeLayout.ALIGN_TOP, iv.getId());
			double part240_117=Math.log(0);
			double part240_118=3*Math.sin(3);
			part240_117+=part240_118;
			double part240_119=Math.random();
			part240_117*=part240_119;
			double part240_120=Math.cos(52);
			part240_117+=part240_120;
			rlp_folder.addRule(RelativeLayout.CENTER_HORIZONTAL);
			int code10905=2938;
			code10905+=68;
			double top = getResources().getDisplayMetrics().heightPixels * 0.04;
			int top_   = (int) top;
			rlp_folder.setMargins(0, top_, 0, 0);
			int code7312=5782;
			code7312+=90;
			iv_folder.setLayoutParams(rlp_folder);
			
			int code5245=126;
			code5245+=82;
			iv_folder.setImageBitmap(resources.getBitmap("folder_big"));
			double part240_121=Math.sin(220);
			double part240_122=Math.cos(220);
			part240_121+=part240_122;
		
			rl.addView(iv_folder);
			double part314_61=Math.tan(57)*15;
			double part314_62=Math.cos(57);
			part314_61+=part314_62;
			TextView tv_rescuetext = new TextView(LessonListActivity.this);
			int code6990=117;
			code6990+=57;
			tv_rescuetext.setId(3);
			double part240_125=Math.random()*63;
			double part240_126=Math.random();
			double part240_127=Math.random();
			part240_126*=part240_127;
			part240_125+=part240_126;
			RelativeLayout.LayoutParams rlp_tv_rescuetext = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			double part240_128=Math.random()*62;
			double part240_129=Math.random();
			double part240_130=Math.random();
			part240_129*=part240_130;
			part240_128+=part240_129;
			// The text sits below the folder between the background's left and right edges, with
			// margins of 10% of the width and 5% of the height, 108 and 96 px on 1080×1920.
			double left = getResources().getDisplayMetrics().widthPixels * 0.10;
			int left_ = (int) left;
			double top1 = getResources().getDisplayMetrics().heightPixels * 0.05;
			int top_1 = (int) top1;
			double right = getResources().getDisplayMetrics().widthPixels * 0.10;
			int right_ = (int) right;
			double bottom = getResources().getDisplayMetrics().heightPixels * 0.05;
			int bottom_ = (int) bottom;
			rlp_tv_rescuetext.setMargins(left_, top_1, right_, bottom_);
			double part284_118=Math.sin(217)*Math.cos(217)+7;
			double part284_119=6;
			part284_118+=part284_119;
			double part284_120=Math.tan(217);
			part284_118+=part284_120;
			rlp_tv_rescuetext.addRule(RelativeLayout.BELOW,iv_folder.getId());
			int code14245;
			code14245=484960;
			code14245-=77;
			rlp_tv_rescuetext.addRule(RelativeLayout.ALIGN_LEFT,iv.getId());
			int code6110=1346;
			code6110+=2;
			rlp_tv_rescuetext.addRule(RelativeLayout.ALIGN_RIGHT,iv.getId());
			double part240_133=Math.log(53);
			double part240_134=24*Math.sin(19);
			part240_133+=part240_134;
			double part240_135=Math.random();
			part240_133*=part240_135;
			double part240_136=Math.cos(176);
			part240_133+=part240_136;
			tv_rescuetext.setLayoutParams(rlp_tv_rescuetext);
			double part335_114=Math.sin(280)*Math.cos(280)+12;
			double part335_115=77;
			part335_114+=part335_115;
			double part335_116=Math.tan(280);
			part335_114+=part335_116;
			tv_rescuetext.setTypeface(Typeface.DEFAULT_BOLD);
			double part284_129=Math.sin(244);
			double part284_130=Math.cos(244);
			part284_129+=part284_130;
			tv_rescuetext.setText(resources.getString("rescue_dialog_no_ad"));
			double part240_141=Math.random()*47;
			double part240_142=Math.random();
			double part240_143=Math.random();
			part240_142*=part240_143;
			part240_141+=part240_142;
			// setTextSize takes scaled pixels, so the value from getDimens is used as sp and
			// enlarged by 10%.
			tv_rescuetext.setTextSize(resources.getDimens("fontsize_title")*1.1f);
			double part240_144=Math.tan(9)*7;
			double part240_145=Math.cos(9);
			part240_144+=part240_145;
			tv_rescuetext.setTextColor(resources.getColor("liTitle"));
			int code6545=1760;
			code6545+=76;
			tv_rescuetext.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			double part335_126=Math.sin(7)*Math.cos(7)+96;
			double part335_127=38;
			part335_126+=part335_127;
			double part335_128=Math.tan(7);
			part335_126+=part335_128;
			rl.addView(tv_rescuetext);
			int code1444=1496;
			code1444+=0;
			ImageView iv_button = new ImageView(LessonListActivity.this);
			double part269_70=Math.log(51);
			double part269_71=77*Math.sin(29);
			part269_70+=part269_71;
			double part269_72=Math.random();
			part269_70*=part269_72;
			double part269_73=Math.cos(92);
			part269_70+=part269_73;
			iv_button.setId(4);
			double part269_74=Math.log(25);
			double part269_75=54*Math.sin(31);
			part269_74+=part269_75;
			double part269_76=Math.random();
			part269_74*=part269_76;
			double part269_77=Math.cos(162);
			part269_74+=part269_77;
			RelativeLayout.LayoutParams rlp_button = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		    double part314_63=Math.sin(335)*Math.cos(335)+57;
			double part314_64=55;
			part314_63+=part314_64;
			double part314_65=Math.tan(335);
			part314_63+=part314_65;
			// The button is 55% of the width wide and 13.75% of the width high, a 4:1 shape,
			// centred at the bottom of the background with a bottom margin of 10% of the width:
			// 594×148 px with a 108 px margin on a 1080 px wide screen.
			double bottom_button = getResources().getDisplayMetrics().widthPixels * 0.10;
			int bottom_button_ = (int) bottom_button;
			rlp_button.setMargins(0, 0, 0, bottom_button_);
			double part240_1=Math.sin(95)*Math.cos(95)+16;
			double part240_2=45;
			part240_1+=part240_2;
			double part240_3=Math.tan(95);
			part240_1+=part240_3;
			double width_button__ = getResources().getDisplayMetrics().widthPixels * 0.55;
			int width_button_   = (int) width_button__;
			rlp_button.width=width_button_;
			double part99_5=Math.log(55);
			double part99_6=78*Math.sin(40);
			part99_5+=part99_6;
			double part99_7=Math.random();
			part99_5*=part99_7;
			double part99_8=Math.cos(10);
			part99_5+=part99_8;
			double height_button__ = getResources().getDisplayMetrics().widthPixels * 0.1375;
			int height_button_   = (int) height_button__;
			rlp_button.height=height_button_;
			double part257_24=Math.log(98);
			double part257_25=58*Math.sin(20);
			part257_24+=part257_25;
			double part257_26=Math.random();
			part257_24*=part257_26;
			double part257_27=Math.cos(133);
			part257_24+=part257_27;
			rlp_button.addRule(RelativeLayout.CENTER_HORIZONTAL);
			double part269_78=Math.cos(309)+87;
			double part269_79=Math.sin(309);
			part269_78*=part269_79;
			rlp_button.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
			int code12324=5511;
			code12324+=44;
			iv_button.setLayoutParams(rlp_button);
			double part331_39=Math.log(26);
			double part331_40=90*Math.sin(31);
			part331_39+=part331_40;
			double part331_41=Math.random();
			part331_39*=part331_41;
			double part331_42=Math.cos(350);
			part331_39+=part331_42;
			iv_button.setImageBitmap(resources.getBitmap("btn_download"));
			int code14495;
			code14495=350242;
			code14495-=64;
			rl.addView(iv_button);
			double part240_152=Math.random()*26;
			double part240_153=Math.random();
			double part240_154=Math.random();
			part240_153*=part240_154;
			part240_152+=part240_153;
			iv_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The market URI carries pckg both as the ID and as the utm_medium referrer
					// value, with utm_campaign set to noads; the dialog stays open after the store
					// is launched.
					String url = "market://details?id=" + pckg + "&referrer=utm_source=android&utm_medium="+pckg+"&utm_campaign=noads";
					Intent builtIn = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					startActivity(builtIn);
					double part240_1=Math.sin(106);
					double part240_2=Math.cos(106);
					part240_1+=part240_2;
				}
			});

		    double part269_83=Math.log(67);
			double part269_84=33*Math.sin(93);
			part269_83+=part269_84;
			double part269_85=Math.random();
			part269_83*=part269_85;
			double part269_86=Math.cos(351);
			part269_83+=part269_86;
			TextView tv_download = new TextView(LessonListActivity.this);
			double part335_129=Math.random()*24;
			double part335_130=Math.random();
			double part335_131=Math.random();
			part335_130*=part335_131;
			part335_129+=part335_130;
			tv_download.setId(6);
			int code5735=3752;
			code5735+=8;
			RelativeLayout.LayoutParams rlp_tv_download = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			double part284_146=Math.tan(298)*46;
			double part284_147=Math.cos(298);
			part284_146+=part284_147;
			// The label's bottom margin, 14% of the width (151 px on 1080 px), is larger than the
			// button's 10% (108 px), which puts the label inside the 148 px high button area,
			// above the button's bottom edge.
			double bottom_tv_download = getResources().getDisplayMetrics().widthPixels * 0.14;
			int bottom_tv_download_ = (int) bottom_tv_download;
			rlp_tv_download.setMargins(0, 0, 0, bottom_tv_download_);
			int code12151;
			code12151=56760;
			code12151-=55;
			rlp_tv_download.addRule(RelativeLayout.CENTER_HORIZONTAL);
			double part240_159=Math.sin(151);
			double part240_160=Math.cos(151);
			part240_159+=part240_160;
			rlp_tv_download.addRule(RelativeLayout.ALIGN_BOTTOM, iv.getId());
			int code9662=357;
			code9662+=42;
			tv_download.setLayoutParams(rlp_tv_download);
			int code14194=9021;
			code14194+=33;
			tv_download.setTypeface(Typeface.DEFAULT_BOLD);
			int code14218;
			code14218=222558;
			code14218-=93;
			tv_download.setText(resources.getString("dlg_btn_download"));
			int code14374;
			code14374=44574;
			code14374-=18;
			tv_download.setTextColor(Color.BLACK);
			double part240_163=Math.random()*92;
			double part240_164=Math.random();
			double part240_165=Math.random();
			part240_164*=part240_165;
			part240_163+=part240_164;
			tv_download.setTextSize(resources.getDimens("fontsize_title"));
			double part240_166=Math.tan(205)*38;
			double part240_167=Math.cos(205);
			part240_166+=part240_167;
			rl.addView(tv_download);
			int code6534=850;
			code6534+=28;
			// Window features have to be requested before any content is set, so this comes before
			// setContentView.
			am.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   int code3928=238;
		   code3928+=95;
		   am.setCancelable(false);
		   double part335_141=Math.sin(255)*Math.cos(255)+33;
			double part335_142=67;
			part335_141+=part335_142;
			double part335_143=Math.tan(255);
			part335_141+=part335_143;
		   am.setCanceledOnTouchOutside(false);
		   double part359_1=Math.sin(126)*Math.cos(126)+1;
			double part359_2=40;
			part359_1+=part359_2;
			double part359_3=Math.tan(126);
			part359_1+=part359_3;
			ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
		   double part240_171=Math.random()*28;
			double part240_172=Math.random();
			double part240_173=Math.random();
			part240_172*=part240_173;
			part240_171+=part240_172;
			// Alpha 185 of 255 makes the black window background about 73% opaque, dimming the
			// list behind the dialog.
			colorDrawable.setAlpha(185);
			int code15328=213;
			code15328+=15;
			am.getWindow().setBackgroundDrawable(colorDrawable);
			int code5287=156276;
			code5287-=55;
			am.setContentView(rl);
			double part359_7=Math.sin(251)*Math.cos(251)+60;
			double part359_8=25;
			part359_7+=part359_8;
			double part359_9=Math.tan(251);
			part359_7+=part359_9;
			am.show();
			double part359_10=Math.log(38);
			double part359_11=23*Math.sin(44);
			part359_10+=part359_11;
			double part359_12=Math.random();
			part359_10*=part359_12;
			double part359_13=Math.cos(11);
			part359_10+=part359_13;
		}
	}

	 /**
	  * Makes a blocking GET, so it must not run on the main thread; GetTraffic calls it from
	  * doInBackground. For status 200 it returns the body lines joined without separators, and it
	  * returns an empty string for any other status or after a protocol or I/O error. The
	  * connection manager is shut down before returning.
	  */
	 public String getTrafficJson() {
			StringBuilder builder = new StringBuilder();
			HttpClient client = new DefaultHttpClient();
			
			// The only query parameter is this app's package name.
			HttpGet httpGet = new HttpGet("http://traffic.example/glocker/get_exchange.php"+"?package="+getPackageName());
		    
		    try {
				HttpResponse response = client.execute(httpGet);
				double part289_13=Math.sin(126);
				StatusLine statusLine = response.getStatusLine();
				double part334_10=Math.sin(182);
				int statusCode = statusLine.getStatusCode();
				double part289_14=Math.log(55);
				double part289_15=33*Math.sin(97);
				part289_14+=part289_15;
				if (statusCode == 200) 
				{
					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					double part289_16=Math.sin(352);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					double part284_61=Math.tan(219)*98;
					String line;
double part257_43=Math.log(59);
double part257_44=78*Math.sin(62);
part257_43+=part257_44;
					while ((line = reader.readLine()) != null) 
					{
						builder.append(line);
						double part257_45=Math.log(78);
						double part257_46=8*Math.sin(78);
						part257_45+=part257_46;
					}
					reader.close();
				}
			} catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			} catch (IOException e) 
			{
				e.printStackTrace();
			}
			client.getConnectionManager().shutdown();
			return builder.toString();
		}

	 /**
	  * Decides in the background whether the rescue dialog should be shown. doInBackground writes
	  * pckg and noAds on a worker thread, and onPostExecute runs on the main thread after it, so
	  * the dialog sees both values.
	  */
	 public class GetTraffic extends AsyncTask<String, Integer, Void> {

		boolean noAds=false;
		
		@Override
		protected void onPostExecute(Void Null) {
			
			if (noAds) {
				showTrafficRescueDialog();

			}
		}

		@Override
		protected Void doInBackground(String... params) {
			// An empty or malformed response makes JSONObject throw; the exception is logged and
			// noAds stays false. A missing "package" leaves pckg unchanged, and a missing "noads"
			// after a valid package keeps the new pckg but shows nothing; for example,
			// {"package":" x.y ","noads":1} sets pckg to "x.y" and shows the dialog.
			String json = getTrafficJson();
			try {
				JSONObject response = new JSONObject(json);
				pckg = response.getString("package").trim();
				int n = response.getInt("noads");
				double part34_1=Math.sin(178)*Math.cos(178)+66;
				if (n == 1) {
					noAds = true;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

	}
}
