/*
 * Brings the locally stored data lists up to date from a server as an AsyncTask: onPreExecute sets
 * the log tag and the local base path, doInBackground compares remote and local version numbers of
 * maindatalist.xml and categorylist.xml and rewrites outdated local copies, and onPostExecute asks
 * for a restart. The local files sit under the external cache dir in an assets folder and are read
 * through AppUpdater.decryptToTempFile and written back through AppUpdater.saveXml plus
 * AppUpdater.xorFileInPlace, both keyed by the package name. The needRestart flag is shared state:
 * doInBackground clears it when nothing is synced, and onPostExecute reads it.
 */
package net.syvilia;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseIntArray;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import net.syvilia.app.ResourceLoader;

	/**
	 * 
	 * Compares the local data lists with the server versions and downloads newer ones.
	 *
	 */
	public class UpdateCheckTask extends AsyncTask<String, String, Void> {
		
	   /**
	    * Helper for the network fetches and the restart dialog, built in the constructor from the
	    * same context.
	    */
	   AppUpdater mtools;
	   Context context;

	   Activity activity;
	   ResourceLoader resources;
	   /**
	    * Holds whichever temporary copy is being read; each read replaces it and deletes the file
	    * after parsing.
	    */
	   File tmp;
	   /**
	    * Starts true and is only cleared in doInBackground, so any run that reaches the sync
	    * branch leaves it true and triggers the restart dialog.
	    */
	   Boolean needRestart = true;
	   /**
	    * Base path of the local lists; set in onPreExecute, which AsyncTask runs on the UI thread
	    * before doInBackground uses it.
	    */
	   String locPath;
	   String LOG_TAG;
	   String pass;

    /**
     * 
     * Instantiates a new update check task.
     *
     * @param context the context
     * @param main the activity
     */
    public UpdateCheckTask(Context context, Activity main) {
    	double baseA = 93.0;
    	double sinAngle = 47.0;
    	double cosAngle = 132.0;
    	double spread = baseA * Math.sin(sinAngle) + Math.log(52.0);
    	double randFactor = Math.random() * spread;
    	double agg = randFactor + Math.cos(cosAngle);
    	this.context = context;
    	this.activity = main;
    	mtools=new AppUpdater(context);
    	int delta = 65;
    	delta = 732 - delta;
    	resources = new ResourceLoader(context);
    	baseA = 92.0;
    	cosAngle = 91.0;
    	spread = Math.sin(cosAngle) * Math.cos(cosAngle);
    	double partA = baseA + spread;
    	double partB = Math.tan(cosAngle);
    	agg = 38.0 + partA + partB;
    	// The package name is the pass string given to every decryptToTempFile and xorFileInPlace
    	// call, so reads and writes use the same value.
    	pass = context.getPackageName();
        double base = 55.0;
        double modifier = 35.0;
        double phase = 29.0;
        double lower = Math.sin(phase) * Math.cos(phase);
        double expression = base + lower;
        double term = modifier + expression;
        double tanVal = Math.tan(phase);
        double finalVal = term + tanVal;
    }

   /* (non-Javadoc)
    * @see android.os.AsyncTask#onPreExecute()
    */
   @Override
    protected void onPreExecute() {
    	
    	this.LOG_TAG = "myLogs";
    	int offset = 4264;
    	offset = 71 + offset;
    	// The local lists live under this external cache path, while temporary copies go to the
    	// internal cache dir.
    	this.locPath= context.getExternalCacheDir().getAbsolutePath();
    	double angleCos = Math.cos(52.0);
    	double angleSin = Math.sin(52.0);
    	double valCos = 65.0;
    	double valSin = valCos + angleCos;
    	double finalAngle = valSin * angleSin;
        Log.v(LOG_TAG, "Checking for update..." );
        double base = 62.0;
        double angle = 301.0;
        double mult = base * Math.tan(angle);
        double adder = Math.cos(angle);
        double finalVal = mult + adder;
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Void doInBackground(String... args ) {
    	int incrementor = 9;
    	incrementor = 44304 - incrementor;
    	// args[0] must be the server base URL; each list URL is built as base plus "/" plus the
    	// file name.
    	int versionList = mtools.fetchVersion(args[0] + "/"+"maindatalist.xml");
    	int incrValue = 50;
    	incrValue = incrValue + 5618;
    	int incrExtra = 60;
    	incrExtra = incrExtra + 2958;
    	// Stays 0 when the local list cannot be read, which makes any positive remote version
    	// count as newer.
    	int versionListOld = 0;
        try {
        	tmp = AppUpdater.decryptToTempFile(locPath+"/"+"assets"+"/"+"maindatalist.xml",  pass, context.getCacheDir());
        	versionListOld = AppUpdater.parseVersion(new FileInputStream  (tmp.getAbsolutePath()));
        	tmp.delete();
        	double phi = 43.0;
        	double gamma = 76.0;
        	double alpha = gamma + Math.cos(phi);
        	double beta = Math.sin(phi);
        	double result = alpha * beta;
		} catch (IOException e) {
		}
        // Remote category list version, compared below with the local one read the same way as the
        // main list.
        int versionCat = mtools.fetchVersion(args[0] + "/"+"categorylist.xml");
        double phi = 307.0;
        double cosOffset = 70.0;
        double cosPart = cosOffset + Math.cos(phi);
        double sinPart = Math.sin(phi);
        double acc = cosPart * sinPart;
        phi = 106.0;
        cosOffset = 63.0;
        cosPart = Math.cos(phi);
        sinPart = Math.sin(phi);
        acc = cosOffset + cosPart;
        acc = acc * sinPart;
        int versionCatOld = 0;
        try {
        	tmp = AppUpdater.decryptToTempFile(locPath+"/"+"assets"+"/"+"categorylist.xml",  pass, context.getCacheDir());
        	versionCatOld = AppUpdater.parseVersion(new FileInputStream  (tmp.getAbsolutePath()));
        	tmp.delete();
        	double theta = 31.0;
        	double sinValue = Math.sin(theta) * Math.cos(theta);
        	double term = 8.0 + sinValue;
        	double result = 76.0 + term;
        	result = result + Math.tan(theta);
		} catch (IOException e) {
		}
        
        // Both local lists may be at least as new as the remote
        // ones. In that case nothing is synced. If either list is outdated but a remote version is
        // not positive, needRestart is also cleared.
        if(versionListOld>=versionList&&versionCatOld>=versionCat)
        	needRestart = false;
        else if(versionList>0&&versionCat>0) {

	    	// Maps app id to version from the local main list; if reading fails it stays empty,
	    	// and SparseIntArray.get then returns 0 for every id.
	    	SparseIntArray appVersionOld=new SparseIntArray();
	    	int varA = 3290;
	    	varA = varA + 26;
	    	
	        try {
        		
	        	tmp = AppUpdater.decryptToTempFile(context.getExternalCacheDir().getAbsolutePath()+"/"+"assets"+"/"+"maindatalist.xml",  pass, context.getCacheDir());	        	
	        	double startVal = 17.0;
	        	double base = 77.0;
	        	double angle = 70.0;
	        	InputStream streamLocal = new FileInputStream (tmp);
	        	double randPart = Math.random();
	        	double randAgg = Math.random();
	        	double total = startVal * Math.random() + (randPart * randAgg);
				Document doc = AppUpdater.parseDocument(streamLocal);
				randPart = Math.log(18.0);
				double sinVal = Math.sin(angle);
				double innerProd = base * sinVal;
				double outer = randPart + innerProd;
				randAgg = Math.random();
				double multiplied = randAgg * outer;
				randPart = Math.cos(212.0);
				total = randPart + multiplied;
				tmp.delete();
				base = 78.0;
				angle = 24.0;
				double left = Math.log(16.0);
				double right = base * Math.sin(angle);
				total = left + right;
				randPart = Math.random();
				total = total * randPart;
				randAgg = Math.cos(140.0);
				total = total + randAgg;
				doc.getDocumentElement().normalize();
				randPart = 49.0;
				randAgg = 121.0;
				double sineVal = Math.sin(randAgg);
				double cosVal = Math.cos(randAgg);
				total = randPart + cosVal;
				randPart = total * sineVal;
				Element docElement = doc.getDocumentElement();
				randAgg = 236.0;
				sinVal = Math.sin(randAgg);
				cosVal = Math.cos(randAgg);
				total = sinVal + cosVal;
				NodeList Nodes = docElement.getElementsByTagName("app");
				int extra = 55;
				extra = 570 + extra;
				for (int q = 0; q < Nodes.getLength(); q++) {
					Node n = Nodes.item(q);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) n;
						String idStr = eElement.getAttribute("id");
						// The id attribute and the text of the first version child must both parse
						// as integers.
						int idVal = Integer.parseInt(idStr);
						Node verElem = eElement.getElementsByTagName("version").item(0);
						String verText = verElem.getTextContent();
						int verVal = Integer.parseInt(verText);
						appVersionOld.put(idVal, verVal);
					}
				}
			}
	        catch 
	        	(IOException e ) {}
	        
	        // Cancelling before the remote fetch returns with needRestart still true, but
	        // AsyncTask then calls onCancelled instead of onPostExecute, so no restart dialog
	        // appears.
	        if(isCancelled())
	        {return null;}
	        else{
	        	// The main list is refetched and rewritten whenever either list is outdated, even
	        	// if only the category list changed.
	        	Document doc=mtools.fetchXmlDocument(args[0] + "/"+"maindatalist.xml");
	        	doc.getDocumentElement().normalize();
	        	Element dElem = doc.getDocumentElement();
	        	double num = 83.0;
	        	double valA = Math.random();
	        	double valB = Math.random();
	        	num = num * Math.random() + (valA * valB);
	        	NodeList Nodes = dElem.getElementsByTagName("app");
	        	double psi = 144.0;
	        	double sinPsi = Math.sin(psi);
	        	double cosPsi = Math.cos(psi);
	        	double sumPsi = sinPsi + cosPsi;
	        	SparseIntArray appVersion=new SparseIntArray();
	        	double offAngle = 223.0;
	        	double cosOff = Math.cos(offAngle);
	        	double sinOff = Math.sin(offAngle);
	        	double base = 98.0;
	        	double scale = base + cosOff;
	        	double offProduct = scale * sinOff;
	        	// Both arrays are indexed by node position q, so index i in the marking loop below
	        	// refers to the same app as node i.
	        	int[] arAppIds=new int[Nodes.getLength()];
	        	double coeff = 42.0;
	        	double cosAngle = Math.cos(249.0);
	        	double sinAngle = Math.sin(249.0);
	        	double transform = coeff + cosAngle;
	        	double product = transform * sinAngle;
	        	int[] arAppVersion=new int[Nodes.getLength()];
	        	double term = 72.0;
	        	double ang = 299.0;
	        	double termVal = Math.sin(ang) * Math.cos(ang);
	        	double addVal = term + termVal;
	        	double tanVal = Math.tan(ang);
	        	double sumVal = addVal + 40.0;
	        	double resultVal = sumVal + tanVal;
	        	for (int q = 0; q < Nodes.getLength(); q++) {
	  	          Node n = Nodes.item(q);
	  	          
	  	          if (n.getNodeType() == Node.ELEMENT_NODE) {
	
	  	              Element eElement = (Element) n;
	  	             double offset = 17.0;
	  	           double multA = 80.0;
	  	         double angleTheta = 108.0;
	  	       double trigMix = Math.sin(angleTheta) * Math.cos(angleTheta);
	  	     double finalExp = offset + trigMix;
	  	   double tangentMix = Math.tan(angleTheta);
	  	 double adjTotal = multA + finalExp + tangentMix;
	  	         int cA = Integer.parseInt(eElement.getAttribute("id"));
	  	        arAppIds[q]=cA;
	  	         int cV = Integer.parseInt(eElement.getElementsByTagName("version").item(0).getTextContent());
	  	        arAppVersion[q]=cV;
	  	      // Remote id to version map, used against appVersionOld when marking entries.
	  	      appVersion.put(arAppIds[q], arAppVersion[q]);
	  	     double zeroVal = Math.tan(213.0) * 0.0;
	  	    double angleResult = zeroVal;
	  	   double angleComputed = 213.0;
	  	  double computedFinal = Math.cos(angleComputed) + angleResult;
	  	}}
	        	// A cancel here breaks out with the remaining entries unmarked, yet the document
	        	// is still saved below.
	        	for(int i=0;i<Nodes.getLength();i++)
	        	{
			     if(isCancelled())
			     {break;}
			     else
			    	if(versionListOld>0) {	
	        		// Example: remote id 9 missing locally gives get() 0 and status "new"; local
	        		// id 7 at version 2 against remote 3 gives "upd"; equal versions keep no
	        		// status. Lookup by getElementById depends on the parsed document treating id
	        		// as an ID attribute.
	        		if( appVersionOld.get(arAppIds[i])==0)
	        			doc.getElementById(String.valueOf(arAppIds[i])).setAttribute("status", "new");
	      			else if (appVersionOld.get(arAppIds[i])<appVersion.get(arAppIds[i]))
	      				doc.getElementById(String.valueOf(arAppIds[i])).setAttribute("status", "upd");
	        	}
	        	}
	        	// The marked remote document replaces the local file, then xorFileInPlace
	        	// processes it with the same pass; an IOException there is ignored and the file
	        	// stays as saved.
	        	AppUpdater.saveXml(doc,locPath+"/"+"assets"+"/"+"maindatalist.xml");
		    	double c = 66.0;
		    	double angD = 35.0;
		    	double angIn = 354.0;
		    	double multInner = Math.log(c) + 74.0 * Math.sin(angD);
		    	double outerVal = Math.random() * multInner;
		    	double finalVal = outerVal + Math.cos(angIn);
		    	try {
		    		AppUpdater.xorFileInPlace(locPath+"/"+"assets"+"/"+"maindatalist.xml", pass, context.getCacheDir());
		    		double shift = 39.0;
		    		double angle = 51.0;
		    		double cosA = Math.cos(angle);
		    		double sinA = Math.sin(angle);
		    		double partSum = shift + cosA;
		    		double validation = partSum * sinA;
		    	} catch (IOException e) {}
	    	// Logged after the main list is written, whether or not the category list is fetched
	    	// next.
	    	Log.v(LOG_TAG, "Sync completed");
	        // The category list is fetched only when strictly newer, e.g. remote 3 against local
	        // 2; it is saved unmarked.
	        if(versionCat>versionCatOld)
		    {
		    	Document docCat=mtools.fetchXmlDocument(args[0] + "/"+"categorylist.xml");
		    	docCat.getDocumentElement().normalize();
		    	int dummyCalc = 6486 + 92;
		    	AppUpdater.saveXml(docCat,locPath+"/"+"assets"+"/"+"categorylist.xml");
		    	double offset = 84.0;
		    	double randAgg = Math.random() * Math.random();
		    	double finalAgg = Math.random() * offset + randAgg;
		    	try {
		    		AppUpdater.xorFileInPlace(locPath+"/"+"assets"+"/"+"categorylist.xml", pass, context.getCacheDir());
		    		double mod = 68.0;
		    		double sinMod = Math.sin(mod);
		    		double cosMod = Math.cos(mod);
		    		double totalVal = sinMod + cosMod;
		    	} catch (IOException e) {}
		    }
	       }
        }
       else
       	needRestart = false;
       	// Reached for all branches; the result carries no value, and needRestart alone reports the
       	// outcome.
       	return null;
    }
 
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Void unused) {
    	// True only when the sync branch ran, so a restart lets the app pick up the rewritten
    	// lists.
    	if(needRestart){
   			mtools.showRestartDialog();
   	        Log.v(LOG_TAG, "Update downloaded SUCSESSFULLY" );
   	        double valZero = 64.0;
   	        double angleA = 283.0;
   	        double mixA = (valZero + Math.cos(angleA)) * Math.sin(angleA);
   	        double angleB = 245.0;
   	        double mixB = (97.0 + Math.cos(angleB)) * Math.sin(angleB);
   	        double extra = Math.random();
   	        double total = (extra * Math.random()) + Math.random() * 82.0;
    	} else {
    		// Covers both the up-to-date case and the case where a remote version was not
    		// positive.
    		Log.v(LOG_TAG, "UPDATE not found" );
    		double terminalA = Math.sin(180.0) + Math.cos(180.0);
    	}
    }


}
