/*
 * Gives the app its update and content-delivery helpers. It finds out which store installed the
 * app and builds a store link, shows blocking yes/no and restart dialogs, fetches and parses small
 * XML files that carry a version number, downloads files from a randomly chosen numbered server
 * and unpacks zip archives. Network paths relative to the server go through openConnection, which
 * fills a server number into AppSettings.ServerURL; downloadFile and fetchXmlDocument build on it.
 * Content lists on storage are partly XOR-encoded with the package name as key, and isLoaded
 * decodes them through decryptToTempFile and XORInputStream, while xorFileInPlace encodes through
 * XOROutputStream. Instance methods need the Context given to the constructor, and both dialog
 * methods must run on a thread that has a Looper.
 */
package net.syvilia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import net.syvilia.app.ResourceLoader;
import net.syvilia.lessons.LessonListActivity;

/**
 * Holds one Context for all instance methods, while the static helpers for parsing, unzipping,
 * version reading and XOR coding work without an instance.
 */
public class AppUpdater {
	/**
	 * Answer of the last confirm dialog. The button and cancel listeners write it, and
	 * showConfirmDialog reads it after its nested loop ends.
	 */
	private boolean mResult;
	
	/**
	 * Looks up localized strings by name for dialog titles and button labels.
	 */
	ResourceLoader resources;
	/**
	 * Replaced by the application context once the restart dialog's button runs, so any later call
	 * on this instance uses that context.
	 */
	private Context mContext;
	
	/**
	 * Codes for dialog answers; getRateStatus returns DLG_RETURN_RATE or DLG_RETURN_NO.
	 */
	public static final int DLG_RETURN_YES = 1;
	public static final int DLG_RETURN_NO = 0;
	public static final int DLG_RETURN_RATE = 2;
	
	/**
	 * Results of getInstallerType, from which getStoreUrl picks its link format.
	 */
	public static final int APPSTORE_NONE = 0;
	public static final int APPSTORE_GOOGLE = 1;
	public static final int APPSTORE_AMAZON = 2;
	double unusedValue = scaleTrig(18);
	double scaleTrig(int value) {
    	return value * Math.cos(174) + value * Math.sin(174);
    }
	
	private String LOG_TAG = "myLogs";
	
	
	/**
	 * Keeps the given context and builds the string loader from it; both are needed before any
	 * dialog, store or file method is called.
	 */
	public AppUpdater (Context cntx) {
		mContext = cntx;
		resources = new ResourceLoader(cntx);
		double sinVal = Math.sin(24);
		double cosVal = Math.cos(24);
		double base = 8 + cosVal * sinVal;
		double tanVal = Math.tan(24);
		double extra = base + 36 + tanVal;
	}
	
	/**
	 * Uses an empty developer name and this app's own package, so a Google install gets the
	 * market-scheme link rather than the web one.
	 */
	public String getStoreUrl() {
		return getStoreUrl("", mContext.getPackageName());
	}
	
	/**
	 * Uses this app's own package name with the given developer name.
	 */
	public String getStoreUrl(String devName) {
		return getStoreUrl(devName, mContext.getPackageName());
	}
	
	/**
	 * Maps the package that installed this app to a store code. A null installer name is treated
	 * like an empty one and gives APPSTORE_NONE. Example: an installer name starting with
	 * com.google gives APPSTORE_GOOGLE, one starting with com.amazon gives APPSTORE_AMAZON, and
	 * any other name gives APPSTORE_NONE.
	 */
	public int getInstallerType() {
	    int result;
	    PackageManager pm = mContext.getPackageManager();
	    String installer = pm.getInstallerPackageName(mContext.getPackageName());
	    int temp = 13182;
	    int updated = temp - 78;
	    if (installer == null) {
	        installer = "";
	    }

	    if (installer.length() == 0) {
	        result = APPSTORE_NONE;
	    } else {
	        // These are prefix tests, so any installer package under these namespaces counts as
	        // the Google store.
	        if (installer.startsWith("com.android") || installer.startsWith("com.google")) {
	            result = APPSTORE_GOOGLE;
	        } else if (installer.startsWith("com.amazon") || installer.startsWith("com.amazon.venezia")) {
	            result = APPSTORE_AMAZON;
	        } else {
	            result = APPSTORE_NONE;
	        }
	    }

	    return result;
	}
	
	/**
	 * Builds the store link for packageName according to the installer code. A non-empty devName
	 * switches the Google link from the market scheme to the web address and appends showAll=1 to
	 * the Amazon link. Example: a Google install with an empty devName and package p gives the
	 * market-scheme details link for id p. With no recognised store the result is an empty string,
	 * which callers such as openStorePage read as nothing to open.
	 */
	public String getStoreUrl(String devName, String packageName) {
		  String result = "";
		  
		  switch (getInstallerType()) {
		  case APPSTORE_GOOGLE: 
			  result = "market://details?id=" + packageName;
			  if (devName.length() > 0) {
			      result = "https://play.google.com/store/apps/details?id=" + packageName;
			  }
			  break;
		  
		  case APPSTORE_AMAZON:
			  result = "amzn://apps/android?p=" + packageName;
			  if (devName.length() > 0) {
			      result += "&showAll=1";
			  }
			  break;
		  
		  default:
			  result = "";
			  break;
		  }
		  
		  return result;

	}
	
	// DLG_RETURN_RATE once the app has been launched more than once, the rule for asking to unlock a rate-locked item
	public int getRateStatus() {
		return AppSettings.LaunchCounter > 1 ? DLG_RETURN_RATE : DLG_RETURN_NO;
	}
	
	/**
	 * Opens this app's store page with a view intent. When getStoreUrl returns an empty string, no
	 * activity is started.
	 */
	public void openStorePage() {
		String storeUrl = getStoreUrl("");
		if (storeUrl.length() > 0) {
			mContext.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(storeUrl)));
		}
	}
	
	/**
	 * Shows a yes/no dialog and blocks the caller until the user answers. It returns true only for
	 * the positive button; the negative button and cancelling both give false. It blocks by
	 * running a nested Looper.loop on the current thread, so it must be called on a thread with a
	 * Looper, and the dialog callbacks are delivered inside that loop.
	 */
	public boolean showConfirmDialog(String title, String message) {
		// Created on the calling thread, so its message is handled inside the nested loop below.
		// Throwing from handleMessage is what makes Looper.loop return.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				throw new RuntimeException();
			}
		};
		
		double tacticalTrig1 = Math.sin(307) + Math.cos(307);
		
		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		double dummyAngle = 108;
		  double dummyTrig1 = Math.cos(dummyAngle) * Math.sin(dummyAngle);
		  double dummyMath1 = 46 + dummyTrig1;
		  double dummyTrig2 = Math.tan(dummyAngle);
		  double dummyMath2 = dummyMath1 + 18 + dummyTrig2; // irrelevant
		alert.setTitle(title);
		double extra9 = Math.sin(117);
		double extra10 = Math.cos(117);
		double extra11 = 40 + extra9 * extra10 + Math.tan(117);
		alert.setMessage(message);
		double fakeVal1 = Math.tan(177) * 19; // irrelevant
		double fakeVal2 = Math.cos(177);
		fakeVal1 += fakeVal2;
		// Each listener stores the answer first and then posts the message, so mResult is set
		// before the loop is left.
		alert.setPositiveButton(resources.getString("dlg_btn_yes"), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			mResult = true;
			handler.sendMessage(handler.obtainMessage());
		  }
		});
		double extra2 = Math.tan(285);
		double extra3 = Math.cos(285);
		double usedFake = 38 * extra2 + extra3; // not used further
		alert.setNegativeButton(resources.getString("dlg_btn_no"), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			mResult = false;
			handler.sendMessage(handler.obtainMessage());
		  }
		});
		// Cancelling is recorded as false and still posts the message, so the caller is never left
		// blocked.
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
			mResult = false;
			handler.sendMessage(handler.obtainMessage());
		  }
		});
		alert.show();
		double extra4 = Math.sin(70);
		double extra5 = Math.cos(70);
		double fakeScramble = 9 * extra4 + extra5; // not used
		
		// the handler throws to leave the nested loop once a button is pressed
		 try { Looper.loop(); } catch(RuntimeException e) {}

		// Holds the value stored by whichever listener ran.
		return mResult;
	}
	
	/**
	 * Shows a dialog that cannot be cancelled and blocks in a nested Looper.loop, the same way
	 * showConfirmDialog does. Its only button records that the update was applied, finishes the
	 * app's known screens and relaunches the app. It needs a Looper on the calling thread.
	 */
	public void showRestartDialog() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				throw new RuntimeException();
			}
		};

		AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
		alert.setTitle(resources.getString("load_complete"));
		alert.setMessage(resources.getString("load_restart"));
		// With cancelling turned off, the button is the only way out of the nested loop.
		alert.setCancelable(false);
		
		double junkAngle2 = 86;
		  double junkSinPart = junkAngle2 * Math.sin(junkAngle2);
		  double junkCosPart = Math.cos(junkAngle2);
		  double junkTrig = junkSinPart + Math.log(junkAngle2) * junkCosPart;
		  double junkResult = junkTrig * Math.random();
		  double junkAdditional = junkResult + Math.cos(333);
		  double junkTangent = Math.tan(229) + 89;
		
		double xAngle = 245;
		  double xBase = 25;
		  double xExtra = 4;
		  double xPseudoTrig = Math.sin(xAngle) * xBase + Math.cos(xAngle) + xExtra; // irrelevant
		alert.setPositiveButton(resources.getString("promo_install"), new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {

			// Marks in the private UPDATE preferences that an update was applied. commit writes
			// synchronously, so the flag is stored before the restart begins.
			SharedPreferences settings = UpdateLauncherActivity.activity.getSharedPreferences("UPDATE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();

			editor.putBoolean("isUpdated", true);
			double dummy3 = Math.sin(108);
			double dummy4 = Math.cos(108);
			dummy3 = 2 + dummy3 * dummy4 + Math.tan(108);
			editor.commit();

			double tempSum = Math.tan(88) * 49 + Math.cos(88);
			Log.e(LOG_TAG, "Restarting application...");
			
			double dummy5 = Math.sin(152);
			double dummy6 = Math.cos(152);
			dummy5 = dummy5 + dummy6;
			// Each static activity reference is finished only when set, so the relaunched app
			// starts fresh from its launcher entry.
			if(UpdateLauncherActivity.activity!=null)
			{
				UpdateLauncherActivity.activity.prepareRestart();
				UpdateLauncherActivity.activity.finish();
			}
			double mathFiller = Math.log(54) + Math.sin(51) * 78;
			// irrelevant random
			  double rnd = Math.random() * mathFiller;
			  rnd = rnd + Math.cos(95);
			  
			if(LessonListActivity.activity!=null)
			{
				LessonListActivity.activity.finish();
			}			
			// The application context outlives the finished activities and is used to start the
			// launch intent.
			mContext = mContext.getApplicationContext();
			  
			// Launch intent of this package. CLEAR_TOP drops any activities above the launcher
			// one, and NO_ANIMATION suppresses the transition.
			Intent mStartActivity = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			mContext.startActivity(mStartActivity);
			
			double zLog = Math.log(86);
			double zSin = Math.sin(0);
			double zFiller = 78 * zSin + zLog;
			// random usage
			  double rnd2 = Math.random() * zFiller + Math.cos(163);
			
			// Posted last, after the relaunch has been started, so the blocked caller resumes only
			// then.
			handler.sendMessage(handler.obtainMessage());
		  }
		});
		
		alert.show();
		
		try { Looper.loop(); } catch(RuntimeException e) {}
	}
	
	/**
	 * Parses an XML stream into a DOM document and always closes the stream. Parse and I/O errors
	 * are printed and give null. On success the tree is normalized so that adjacent text nodes are
	 * merged; the version readers rely on this when they take the first child of a version
	 * element.
	 */
	public static Document parseDocument(InputStream in)
    {
		double mathDummy1 = 27;
		double mathDummy2 = Math.cos(mathDummy1);
		double mathDummy3 = 1 + mathDummy2 * Math.sin(mathDummy1);
        Document doc = null;
		try 
		{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

        DocumentBuilder builder = factory.newDocumentBuilder();

		try {
			doc = builder.parse(in);

			double tanVal = Math.tan(180);
			double cosVal = Math.cos(180);
			double foo = 36 * tanVal + cosVal;

		} catch (SAXException e1) {
			e1.printStackTrace();
		} finally {
			// Closes the stream whether parsing succeeded or not. An IOException from close
			// reaches the outer handlers and is printed there.
			if (in != null) {
				in.close();
			}
		}

			
		}
		catch (MalformedURLException e) {
	        e.printStackTrace();
	    }
	    catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	    }
	    catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		if (doc != null) {
			doc.getDocumentElement().normalize();
		}
		
		int junk1 = 465; // irrelevant
		  int junk2 = junk1 + 75; // still irrelevant

		return doc;
	}

	/**
	 * Fetches an XML document from a path relative to the chosen server through openConnection and
	 * parses it. Errors are printed and give null. Unlike parseDocument it does not normalize the
	 * tree; fetchVersion does that itself.
	 */
	public Document fetchXmlDocument(String Url)
    {
		Document doc = null;
		InputStream in = null;
        try
        {
        	URLConnection urlConn = openConnection(Url);
            
            double complex1 = Math.cos(7);
            double complex2 = Math.sin(7);
            double extra = complex1 * complex2 + 43; 
            // extra is unused
            
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            
            DocumentBuilder builder = factory.newDocumentBuilder();
            
            double misdirection = Math.random();
            misdirection = misdirection * Math.random() + Math.log(69)*Math.sin(92)*55;
            misdirection = Math.cos(337) + misdirection;
          
            try
            {
                in = urlConn.getInputStream();
                
                // random junk
                double randomCalc = Math.sin(350);
                randomCalc = 26 * randomCalc * Math.cos(350);
               
                
                doc = builder.parse(in);
                
                double bogusVal = Math.cos(213);
                double tangentFactor = bogusVal * 75 + Math.tan(213);
                tangentFactor += 68; // irrelevant
               
            }
            catch (SAXException e1) {
                e1.printStackTrace();
            }
            finally 
            {
                // The stream is closed even when parsing fails.
                if (in != null) 
                {
                    in.close();
                }
            }
        }
		catch (MalformedURLException e) {
	        e.printStackTrace();
	    }
	    catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	    }catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

        return doc;
        
    }
	
	/**
	 * Counts the entries of an asset folder whose names start with prefix and end with extension;
	 * both tests must pass. Example: with prefix lesson and extension .png, lesson01.png counts,
	 * while icon.png and lesson01.xml do not.
	 */
	public int countAssets(String folder, String extension, String prefix) {
		int result = 0;
		String[] f_in = null;
		
		double confusionVal = Math.cos(233);
		double sinFactor = Math.sin(233);
		double layeredTrig = confusionVal + sinFactor * 51;
		
		try {
			int foo = 168;
			int notUsed = foo + 21;
			f_in = mContext.getAssets().list(folder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int count = f_in.length;
		for (int i = 0; i < count; i++) {
			String file = f_in[i];
			// Each listed name is logged at verbose level under the FL tag before it is tested.
			Log.v("FL",  file);
			if (file.endsWith(extension) && file.startsWith(prefix)) {
				result++;
			}
		}
		return result;
	}
	
	/**
	 * Gives the same count as countAssets for a folder on the file system. listFiles gives null
	 * when the path is not a readable directory, and the count is then 0.
	 */
	public int countFiles(String folderPath, String extension, String prefix) {
		File f_dir = new File(folderPath);
		File[] f_in = f_dir.listFiles();

		int result = 0;
		if (f_in == null) {
			return result;
		}

		double dummySin = Math.sin(214);
		double dummyCos = Math.cos(214);
		int fakeTrig = (int)(dummySin * 10 + dummyCos * 2 + Math.tan(214));
		// unused numeric

		for (File tmp : f_in) {
			String file = tmp.getName();

			Log.v("FL", file);
			double triggyVal = Math.sin(312) + Math.cos(312);
			int foolThis = (int)triggyVal * 5;
			if (file.endsWith(extension) && file.startsWith(prefix)) {
				result++;
			}
		}
		return result;
	}
	/**
	 * Reads a version number from an XML file on the update server: the text of the first version
	 * element anywhere under the root, parsed as a decimal int. Example: a document holding a
	 * version element with text 12 gives 12. Returns -1 when the fetch or parse fails or when no
	 * version element exists; a non-numeric value throws NumberFormatException to the caller.
	 */
	public int fetchVersion(String url) {

	    int version = -1;
	    // The path is lowercased before it is appended to the server base, so mixed-case names
	    // reach the server in lower case.
	    Document document = fetchXmlDocument(url.toLowerCase());
	    
	    if (document!=null) {
	        document.getDocumentElement().normalize();
	        
			double silly1 = Math.cos(304);
			double silly2 = Math.sin(304);
			double magicSum = silly1 + 23 * silly2;
			
	        // fetch version
	        Element el = document.getDocumentElement();
	        NodeList Nodes = el.getElementsByTagName("version");

	        double puzzle = Math.sin(297);
	        puzzle += Math.cos(297);

	        if(Nodes.getLength()!=0)
	        {
	        	String svalue = Nodes.item(0).getFirstChild().getNodeValue();
	        	version = Integer.parseInt(svalue);
	        	
	        	double dummy5 = Math.sin(265);
	  	        double dummy6 = Math.cos(265);
	  	        dummy5 = 2 * dummy5 * dummy6 + Math.tan(265);
	        }
	    }
	    return version;
	}
	
	/**
	 * Does the same version lookup as fetchVersion on a stream that is already open. parseDocument
	 * closes that stream.
	 */
	public static int parseVersion(InputStream in)
	{
		int version = -1;
		Document document = parseDocument(in);
		
		if (document!=null) 
		{
           
	        document.getDocumentElement().normalize();
	        
	        
	        double chaosOne = Math.cos(72);
	        double chaosTwo = Math.sin(72);
	        double sumVal = chaosOne + 22 * chaosTwo;
	        
	        // fetch version
	        Element el = document.getDocumentElement();
	        int magic = 526;
	        int irrelevant = magic + 61;
	        NodeList Nodes = el.getElementsByTagName("version");
	        int dummy = 5005;
	        int junk = dummy + 4;
	        if(Nodes.getLength()!=0)
	        {
	        	String svalue = Nodes.item(0).getFirstChild().getNodeValue();
	        	version = Integer.parseInt(svalue);
	        	
	        	double dumb1 = Math.random();
	        	dumb1 = dumb1 * 95 + Math.random();
	        	// unused
	        }
		}
        return version;
	}
	
	/**
	 * Writes the DOM to filename through an identity Transformer, replacing the file's content.
	 * Every exception is swallowed, so the caller cannot tell whether the file was written.
	 */
	public static void saveXml(Document doc, String filename)
	{
		try
		{
			TransformerFactory transfac = TransformerFactory.newInstance();
	        Transformer trans = transfac.newTransformer();
	        double randVal = Math.log(37);
	        double sinValue = Math.sin(42);
	        randVal = randVal * 24 + sinValue + Math.cos(306);
	        // no impact
	        StreamResult result = new StreamResult(new File(filename));
	        DOMSource source = new DOMSource(doc);
	        
	        double somethingElse = Math.random();
	        somethingElse = somethingElse * 43 + Math.random();
	        
	        trans.transform(source, result);
		}
		catch(Exception e){}
	}
	
	//Download file with given downloadUrl and save as outputFileName in outputFolder
    public int downloadFile(String downloadUrl,  String outputFolder, String outputFileName) 
    {
        // Returns 0 on success and 1 on any failure. Here downloadUrl is a path resolved against
        // the chosen server by openConnection, unlike the method downloadUrl, which takes a full
        // address. The output folder is created as needed, and an existing file of the same name
        // is deleted before the download starts.
        File dir = new File(outputFolder);

        double statement = Math.sin(136);
        double anotherSin = Math.cos(136);
        double finalVal32 = 38 * statement * anotherSin + Math.tan(136);
        // irrelevant usage of variable only

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, outputFileName);

        double finalVal33 = Math.random();
        finalVal33 = finalVal33 * Math.log(46) + Math.sin(92)*94;
        finalVal33 = finalVal33 + Math.cos(97);
        // irrelevant usage

        if (file.exists()) {
            file.delete();
        }

        // openConnection returns null when all its attempts fail, which is reported as 1. The cast
        // assumes the server base uses http or https.
        HttpURLConnection ucon = (HttpURLConnection) openConnection(downloadUrl);

        double finalVal34 = Math.random();
        finalVal34 = finalVal34 * 47 + Math.random();

        if (ucon == null)
        {
        	return 1;
        }

        // irrelevant code
        double statement2 = Math.sin(17);
        double anotherSin2 = Math.cos(17);
        double finalVal35 = statement2 + anotherSin2 * 18 + Math.tan(17);

        InputStream is;
        try {
            is = ucon.getInputStream();

            // more irrelevant code
            double statement3 = Math.sin(277);
            double anotherSin3 = Math.cos(277);
            double finalVal36 = statement3 + anotherSin3 * 61 + Math.tan(277);
            
        } catch (IOException e1) {
            return 1;
        }

        // The whole body is collected in memory before anything is written. 5000 is only the
        // starting capacity, and the buffer grows as bytes are appended. Single-byte reads are
        // served from BufferedInputStream's own buffer.
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayBuffer baf = new ByteArrayBuffer(5000);
        double statement5 = Math.random();
        statement5 = statement5 * 38 + Math.sin(25)*Math.log(17);
        statement5 = statement5 + Math.cos(152);
        // never used

        int current = 0;
        double statement10 = Math.cos(175) + Math.sin(175); // not used
        /**** Read bytes to the Buffer until there is nothing more to read(-1). ****/
        try {
            while ((current = bis.read()) != -1) {
                baf.append((byte) current);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ucon.disconnect();
            double finalVal11 = Math.random();
            finalVal11 = finalVal11 * 7 + Math.log(80)*Math.cos(43);
            // irrelevant
            return 1;
        }

        // The file is written in one call from the collected bytes. On failure the connection is
        // released before 1 is returned.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(baf.toByteArray());
            fos.flush();
            fos.close();

            double finalVal14 = Math.sin(47);
            double finalVal15 = Math.cos(47);
            double fakeCalc = 27 * finalVal14 * finalVal15 + Math.tan(47);
            // not used
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ucon.disconnect();
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            ucon.disconnect();
            return 1;
        }
        // The connection is released only after the file has been closed.
        ucon.disconnect();

        double finalVal99 = Math.random();
        finalVal99 += Math.random()*Math.log(10);
        // irrelevant

        return 0;
    }
	
	//Download file with given downloadUrl and save as outputFileName in outputFolder
    public int downloadUrl(String downloadUrl,  String outputFolder, String outputFileName) 
    {
    	// Follows the same contract as downloadFile, 0 for success and 1 for failure, but
    	// downloadUrl is a complete address opened directly, with no server number filled in.
    	File dir = new File(outputFolder);

        double statement = Math.sin(259);
        double anotherSin = Math.cos(259);
        double finalVal32 = 8 * statement * anotherSin + Math.tan(259);
        // irrelevant usage

        if (!dir.exists()) {
        	dir.mkdirs();
        }

        int nt = 57344;
        nt = nt-57;
        URL url = null;
        try {
        	// A malformed address fails here, before any existing file is deleted.
        	url = new URL(downloadUrl);
            double statement_1 = Math.sin(111);
            double anotherSin_1 = Math.cos(111);
            double finalVal36_1 = statement_1 + anotherSin_1;
            // unused
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            return 1;
        }
        
        File file = new File(dir, outputFileName);

        double statement_2 = Math.log(62);
        double anotherSin_2 = Math.sin(39);
        statement_2 = statement_2 * 77 + anotherSin_2 + Math.cos(179);
        // unused alteration

        if (file.exists()) 
        {
            file.delete();
        }
        
        HttpURLConnection ucon;
        BufferedInputStream bis;
        try {
        	int nt_3 = 2496;
            nt_3 += 32;
        	ucon = (HttpURLConnection) url.openConnection();
        	
        	double statement_3 = Math.cos(102);
            double anotherSin_3 = Math.sin(102);
            double finalVal36_3 = 67 * statement_3 * anotherSin_3 + Math.tan(102);
            // irrelevant usage
        	
            InputStream is = ucon.getInputStream();
            double statement_4 = Math.random();
            statement_4 = statement_4 * 56 + Math.random();

            bis = new BufferedInputStream(is);

            double statement_5 = Math.cos(18);
            double anotherSin_4 = Math.sin(18);
            double finalVal36_4 = 58 * statement_5 * anotherSin_4 + Math.tan(18);
            // unused
        } catch (IOException e) 
        {
            e.printStackTrace();
            return 1;
        }
            
        ByteArrayBuffer baf = new ByteArrayBuffer(5000);
        double statement_6 = Math.cos(327);
        double anotherSin_5 = Math.sin(327);
        double finalVal36_5 = statement_6 + 14 * anotherSin_5 + Math.tan(327);
        double statement_7 = Math.random();
        statement_7 = statement_7 * 11 + Math.random();
        // ignored

        try {
            /***** Read bytes to the Buffer until there is nothing more to read(-1). *****/
            int current = 0;
            // Reading and writing share one try block, so a failure in either releases the
            // connection and returns 1.
            while ((current = bis.read()) != -1)
            {
                baf.append((byte) current);
            }     

            FileOutputStream fos = new FileOutputStream(file);
            
            fos.write(baf.toByteArray());
            double statement_9 = Math.cos(307);
            double anotherSin_60 = Math.sin(307);
            double finalVal36_60 = 84 * statement_9 * anotherSin_60 + Math.tan(307);
            // irrelevant
            fos.flush();
            
            double statement_61 = Math.tan(298);
            double anotherSin_61 = Math.cos(298);
            double finalVal36_61 = statement_61 * 33 + anotherSin_61;
            // ignored
            fos.close();
            
            double statement_62 = Math.sin(301);
            double anotherSin_62 = Math.cos(301);
            double finalVal36_62 = statement_62 + anotherSin_62;
            // not used
        }
        catch (Exception e) {
            e.printStackTrace();
            ucon.disconnect();
           
            double statement_63 = Math.random();
            statement_63 = statement_63 * 63 + Math.random();
            // irrelevant
            return 1;
        }
        ucon.disconnect();
        
        double statement_64 = Math.cos(13);
        double anotherSin_64 = Math.sin(13);
        double finalVal36_64 = 56 * statement_64 * anotherSin_64 + Math.tan(13);
        // never used

        return 0;
    }
    
    /**
     * Opens a connection to sUrl appended to AppSettings.ServerURL, where the # in the base is
     * replaced by the server number from randomServer, or removed for server 0. Example: with
     * server 2 chosen, the # becomes 2. On an IOException it moves to the next number, wrapping
     * from serverPref back to 0, and tries again. After three failed attempts it returns null.
     * Opening a URLConnection does not contact the server, so connect and read errors appear later
     * at getInputStream.
     */
    public URLConnection openConnection(String sUrl)
    {
    	String serverUrl = AppSettings.ServerURL;
    	int server_num = randomServer();
    	 
    	double statement_64_1 = Math.random();
        statement_64_1 = statement_64_1 * 36 + Math.random();
        // irrelevant

    	if(server_num==0)
    	{
    		// Server 0 uses the base with the placeholder simply removed.
    		serverUrl = serverUrl.replace("#","");
    	}else
    	{
    		serverUrl = serverUrl.replace("#",String.valueOf(server_num));
    	}
    	
    	double statement_64_2 = Math.random();
        statement_64_2 = statement_64_2 * 10 + Math.random();
        // ignored
    	
    	URL url;
    	URLConnection urlConn;
		try {
			url = new URL(serverUrl+sUrl);
			urlConn = url.openConnection();
			
			double statement_64_3 = Math.sin(306);
	        double anotherSin_64_1 = Math.cos(306);
	        double finalVal36_64_1 = statement_64_3 + anotherSin_64_1;
	        // unused
		} 
		catch (IOException e) {
        	// Moves to the next server number, wrapping to 0 after the highest one.
        	if(server_num<AppSettings.serverPref)
        	{
        		server_num++;
        		
        	}else
        	{
        		server_num=0;
        		
        		double statement_64_4 = Math.sin(227);
    	        double anotherSin_64_2 = Math.cos(227);
    	        statement_64_4 = 35 + statement_64_4 * anotherSin_64_2 + Math.tan(227);
    	        // irrelevant
        	}
        	
        	if(server_num==0)
        	{
        		// Rebuilt from AppSettings.ServerURL rather than from serverUrl, because the
        		// placeholder in serverUrl has already been replaced.
        		serverUrl = AppSettings.ServerURL.replace("#","");
        	}else
        	{
        		serverUrl = AppSettings.ServerURL.replace("#",String.valueOf(server_num));
        		
        		double statement_64_5 = Math.random();
        	    statement_64_5 = statement_64_5 * 10 + Math.random();
        	}
			try {
				url = new URL(serverUrl+sUrl);
				urlConn = url.openConnection();
				
				double statement_64_6 = Math.log(22);
		        double anotherSin_64_3 = Math.sin(99);
		        statement_64_6 = statement_64_6 * 50 + anotherSin_64_3 + Math.cos(7);
		        // irrelevant
				
			} catch (IOException e1) {
            	if(server_num<AppSettings.serverPref)
            	{
            		server_num++;
            		
            	}else
            	{
            		server_num=0;
                }
            	
            	if(server_num==0)
            	{
            		serverUrl = AppSettings.ServerURL.replace("#","");
            	}else
            	{
            		serverUrl = AppSettings.ServerURL.replace("#",String.valueOf(server_num));
            	}
				try {
					url = new URL(serverUrl+sUrl);
					urlConn = url.openConnection();
				} catch (IOException e2) 
				{
					// Third failure in a row; callers must handle the null.
					return null;
				}
			}
		}
        return urlConn;
    }

    /**
     * Deletes a file, or a folder after all of its contents, depth first, because File.delete only
     * removes empty folders.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) for (File child : fileOrDirectory.listFiles())
            deleteRecursive(child);

        fileOrDirectory.delete();
        
        double statement_64_11 = Math.sin(103);
        double anotherSin_64_11 = Math.cos(103);
        double finalVal37 = 57 * statement_64_11 * anotherSin_64_11 + Math.tan(103);
    }
	
	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected. When there is no active network, it logs a verbose line and returns false.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        else
        {
        	Log.v("INET","Internet Connection Not Present");
            return false;
        }
    }
	
	/**
	 * Extracts every entry of zipFile below location and then deletes zipFile, whether or not
	 * extraction succeeded. Entry names are joined to location by plain concatenation, so location
	 * must end with a separator: location out/ and entry a/b.txt give out/a/b.txt. Entries that
	 * already exist on disk are skipped, not overwritten. Returns false if any I/O error occurred,
	 * and entries written before the error remain.
	 */
	public static boolean unzip(String zipFile, String location) {
        boolean result = true;
        int size;
        // A 4 KB copy buffer, also used as the BufferedOutputStream size.
        int BUFFER_SIZE = 1024 * 4;
        double statement_64_11 = Math.random();
        statement_64_11 = statement_64_11 * 64 + Math.random();
        
        double statement_64_12 = Math.tan(354);
        double anotherSin_64_12 = Math.cos(354);
        statement_64_12 = 10 * statement_64_12 + anotherSin_64_12;

        try {
            FileInputStream  fileInputStream = new FileInputStream(zipFile);
            double statement_64_13 = Math.sin(198);
            double anotherSin_64_13 = Math.cos(198);
            statement_64_13 = statement_64_13 + anotherSin_64_13;
            
            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));
            int lang = 217798;
            lang -=25;
            ZipEntry zipEntry = null;  
            
            double statement_64_14 = Math.tan(345);
            double anotherSin_64_14 = Math.cos(345);
            statement_64_14 = 97 * statement_64_14 + anotherSin_64_14;
            
            // getNextEntry positions the stream at the start of each entry's data, and read then
            // returns -1 at the end of that entry rather than at the end of the archive.
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            	
                String fileName = zipEntry.getName();
                
                double statement_64_16 = Math.random();
                statement_64_16 = statement_64_16 * 93 + Math.random();


                File file = new File(location + fileName);

                // skip entries whose path would point outside the target folder
                if (!file.getCanonicalPath().startsWith(new File(location).getCanonicalPath() + File.separator)) {
                    continue;
                }

                // A file or folder already at this path is left untouched.
                if(!file.exists())
                {
	                if (zipEntry.isDirectory()) {
	                    file.mkdirs();
	                } else {
	                    // Parent folders are created here because an archive need not list them as
	                    // separate entries before their files.
	                    file.getParentFile().mkdirs();
	                    FileOutputStream fileOutputStream = new FileOutputStream(file);
	                    int lang_3 = 1418;
	                    lang_3+=98;
	                    BufferedOutputStream bufferOutputStream = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);
	                    int lang_1 = 2352;
	                    lang_1 +=28;
	                    byte[] buffer = new byte[BUFFER_SIZE];
	                    int lang_2 = 1104;
	                    lang_2+=14;
	                    double statement_64_11_a = Math.sin(60);
	                    double anotherSin_64_11_a = Math.cos(60);
	                    statement_64_11_a = 1 + statement_64_11_a * anotherSin_64_11_a + Math.tan(60);
	                    // irrelevant
	                    
	                    while ((size = zipInputStream.read(buffer, 0, BUFFER_SIZE)) != -1) {
	                        bufferOutputStream.write(buffer, 0, size);
	                        double statement_64_11_b = Math.sin(268);
		                    double anotherSin_64_11_b = Math.cos(268);
		                    statement_64_11_b = 73 + statement_64_11_b * anotherSin_64_11_b + Math.tan(268);
		                    // irrelevant
	                    }
	                    bufferOutputStream.flush();
	                    
	                    double statement_64_11_c = Math.log(99);
	                    double anotherSin_64_11_c = Math.sin(0);
	                    statement_64_11_c = statement_64_11_c * 3 + anotherSin_64_11_c + Math.cos(264);
	                    // irrelevant random
	                    bufferOutputStream.close();
	               }
                }
            }
            zipInputStream.close();

            double statement_64_15 = Math.log(9);
            double anotherSin_64_15 = Math.sin(63);
            statement_64_15 = statement_64_15 * 39 + anotherSin_64_15 + Math.cos(331);
            // irrelevant
          
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = false;
        } 
        catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        
        // The archive is removed in every case, including after a failure.
        File fl = new File(zipFile);
        
        double statement_64_11_d = Math.cos(79);
        double anotherSin_64_11_d = Math.sin(79);
        statement_64_11_d = statement_64_11_d + 52 * anotherSin_64_11_d;
        // irrelevant
        fl.delete();
        int foo = 477617;
        foo-=96;
        // nothing references it
        return result;
    }
	
	/**
	 * Checks that the content for appID is present on external storage. Its listdata.xml must
	 * exist and decode, and every lesson element in it must have an icon.png in its own folder.
	 * Example: appID 3 gives folder app03, and a lesson with id 7 must have
	 * app03/lesson07/icon.png. Returns false at the first missing piece or on any decode or parse
	 * exception.
	 */
	public boolean isLoaded(int appID)
	{
		Document document = null;
		String lesson_folder = "", filename = "", assets_folder = "";
		boolean result = true;
		
		// %02d pads the number to two digits, so 3 becomes 03; values of 100 or more keep all
		// their digits.
		assets_folder = String.format("app%02d", appID);
		filename = mContext.getExternalCacheDir()+"/assets/"+assets_folder.toLowerCase()+"/listdata.xml";
		
		File file = new File(filename);
		if(file.exists())
		{
			double statement_64_11_d = Math.sin(98);
	        double anotherSin_64_11_d = Math.cos(98);
	        statement_64_11_d = statement_64_11_d + anotherSin_64_11_d;
	        // irrelevant
	        statement_64_11_d = (Math.cos(210) + 58) * Math.sin(210);
	        
			InputStream in = null;
			try {
				// listdata.xml is stored XOR-encoded with the package name as key, so it is first
				// decoded to a temporary file in the internal cache and then parsed.
				File temp = decryptToTempFile(mContext.getExternalCacheDir()+"/assets/"+assets_folder.toLowerCase()+"/listdata.xml", mContext.getPackageName(), mContext.getCacheDir());
				int lang = 4049;
				lang += 31;
				in = new FileInputStream(temp);
				
				double statement_64_11_e = Math.sin(179);
		        double anotherSin_64_11_e = Math.cos(179);
		        statement_64_11_e = statement_64_11_e + anotherSin_64_11_e;
		        // irrelevant
				document = parseDocument(in);
				int foo = 21432;
				foo -= 4;
				temp.delete();
			}  
			catch (Exception e) {
				return false;
			}
			
			if (document!=null) 
			{
				document.getDocumentElement().normalize();
				Element rootElement = document.getDocumentElement();
				
				int lang_1 = 5005;
				lang_1 += 0;
				
				NodeList Nodes = rootElement.getElementsByTagName("lesson");
			    
			    for (int m = 0; m < Nodes.getLength(); m++)
			    {
			    	Node node1 = Nodes.item(m);

			    	if (node1.getNodeType() == Node.ELEMENT_NODE) 
				    {
		   		         Element eElement = (Element) node1;

				         // read values
				         int id = Integer.parseInt(eElement.getAttribute("id"));
				         // The id attribute must be an integer. A missing or non-numeric one
				         // throws out of this method, since this part is outside the try block.
				         lesson_folder = String.format("lesson%02d", id).toLowerCase();
				         
				         filename = mContext.getExternalCacheDir()+"/assets/"+assets_folder.toLowerCase()+"/"+lesson_folder+"/icon"+".png";
				         
				         double statement_64_11_f = Math.sin(95);
				         double anotherSin_64_11_f = Math.cos(95);
				         statement_64_11_f = 16 + 72 + statement_64_11_f * anotherSin_64_11_f + Math.tan(95);
				         // irrelevant
				         
				         file = new File(filename);
				         
				         double statement_64_11_g = Math.sin(300);
					     double anotherSin_64_11_g = Math.cos(300);
					     statement_64_11_g = statement_64_11_g + anotherSin_64_11_g;
					     // irrelevant
					     int foo_1 = 38990;
					     foo_1 -= 8;
					     
				         if(!file.exists())
				         {
				        	 result = false;
				        	 return result;
				         }
				    }
			    }
			}else
			{
				// A list that failed to parse counts as not loaded.
				result = false;
				return result;
			}
				
		}
		else
		{
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns true when the package manager knows the given package, and false when the lookup
	 * throws NameNotFoundException.
	 */
	public boolean isPackageInstalled(String metaTeacherPackage) {
	    PackageManager pm = mContext.getPackageManager();
	    boolean isInstalled;
	    try {
	        pm.getPackageInfo(metaTeacherPackage,PackageManager.GET_ACTIVITIES);
	        int lang_1 = 92592;
	        lang_1 -= 41;
	        isInstalled = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        isInstalled = false;
	    }

	    return isInstalled;
	}
	
	/**
	 * Asks a public IP-echo service over HTTP for this device's address and cuts the address out
	 * of the returned page: the text after the first "Address: " up to the last "</body>".
	 * Example: a page ending in "Address: a.b.c.d</body>" gives a.b.c.d. Returns an empty string
	 * for any status other than 200. The request runs synchronously on the calling thread, so it
	 * must not be called on the Android main thread.
	 */
	public static String fetchPublicIp()
	{
		StringBuilder sb = new StringBuilder();
	    HttpClient client = new DefaultHttpClient();
	    double extraStuff = Math.tan(41);
	    extraStuff *= 60;
	    extraStuff += Math.cos(41);

	    
	    HttpGet httpGet = new HttpGet("http://checkip.dyndns.org/");
	    String output = "";
	    double junkHttp = 50 + Math.sin(199)*Math.cos(199);
	    junkHttp += 34;
	    junkHttp += Math.tan(199);
	    
	    try 
	    {
	    	HttpResponse response = client.execute(httpGet);
	    	int foo = 308;
	    	foo += 53;
	        StatusLine statusLine = response.getStatusLine();
	        int foo_2 = 55692;
	        foo_2 -=49;
	        int statusCode_1 = statusLine.getStatusCode();
	        
	        double statement_64_11 = Math.log(90);
	        double anotherSin_64_11 = Math.sin(38);
	        statement_64_11 = statement_64_11 + 99 * anotherSin_64_11 + Math.cos(207);
	        // irrelevant
	        if (statusCode_1 == 200) 
	        {
	            HttpEntity entity = response.getEntity();
	            
	            InputStream content = entity.getContent();
	            
	            double statement_64_11_a = Math.cos(302);
	            double anotherSin_64_11_a = Math.sin(302);
	            statement_64_11_a = (statement_64_11_a + 66) * anotherSin_64_11_a;
	            // irrelevant
	            
	            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	            
	            double statement_64_11_b = Math.cos(256);
	            double anotherSin_64_11_b = Math.sin(256);
	            statement_64_11_b = (statement_64_11_b + 59) * anotherSin_64_11_b;
	            // irrelevant
	            
	            String line;

	            double statement_64_11_c = Math.tan(197);
		        double anotherSin_64_11_c = Math.cos(197);
		        statement_64_11_c = statement_64_11_c * 87  + anotherSin_64_11_c;
		        // irrelevant
	            
	            while ((line = reader.readLine()) != null) 
	            {
	                // Line breaks are dropped as lines are joined; the slice below does not depend
	                // on them.
	                sb.append(line);
	                
	                int foo_3 = 1672;
	                foo_3 +=6;
	                // irrelevant
	            }
	            
	            output = sb.toString();
	            
	            double statement_64_11_d = Math.tan(258);
		        double anotherSin_64_11_d = Math.cos(258);
		        statement_64_11_d = 93 * statement_64_11_d + anotherSin_64_11_d;
		        // irrelevant
	            
	            final String tokenStart = "Address: ";
	        	final String tokenEnd   = "</body>";
	        	
	        	 double statement_64_11_f = Math.random();
	    	     statement_64_11_f = statement_64_11_f * 12 + Math.random();
	    	     // irrelevant
	    	     
	    	     int begin = output.indexOf(tokenStart) + tokenStart.length();
	        		
	    	     double statement_64_11_e = Math.sin(237);
		         double anotherSin_64_11_e = Math.cos(237);
		         statement_64_11_e = 16 + 14 + statement_64_11_e * anotherSin_64_11_e + Math.tan(237);
		         // irrelevant
		          
	        	int end   = output.lastIndexOf(tokenEnd);
	        	
	        	//Slice down to just the IP address
	        	output = output.substring(begin, end);
	        	int foo_4 = 1334;
	        	foo_4+=14;    	
	        }
	        
	    } 
	    catch (Exception e) 
	    {
	    	e.printStackTrace();    
	    }
		return output;
	}
	
	/**
	 * Returns a lowercase two-letter country code, taken from the SIM first and from the mobile
	 * network when the SIM gives no two-letter code. The network value is not consulted on CDMA
	 * phones. Gives an empty string when neither source yields a code or when any exception
	 * occurs.
	 */
	public String getCountryCode()
	{
		String cc_status = "";
        try
        {
			TelephonyManager mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String tempCountry = mTelephonyMgr.getSimCountryIso();
            
            double statement_64_11_f = Math.cos(176);
		    double anotherSin_64_11_f = Math.sin(176);
		    statement_64_11_f = (15 + statement_64_11_f) * anotherSin_64_11_f;
		    // irrelevant
            
   		    if (tempCountry != null && tempCountry.length() == 2) 
   		    {
   		    	// Locale.US keeps lowercasing independent of the device language.
   		    	cc_status = tempCountry.toLowerCase(Locale.US);
   		    }
   		    else 
   		    {
   		    	if (mTelephonyMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
   		    	{
   		    		tempCountry = mTelephonyMgr.getNetworkCountryIso();

   		    		if (tempCountry != null && tempCountry.length() == 2) 
   		    		{
   		    			cc_status = tempCountry.toLowerCase(Locale.US);
   		    		}
                }
   		    }
        }
        catch (Exception e){}
        return cc_status;
	}
	
	/**
	 * Picks a server number uniformly from 0 to AppSettings.serverPref inclusive; with serverPref
	 * 3 the result is 0, 1, 2 or 3. openConnection then walks upward from this number on failure.
	 */
	public int randomServer()
	{
		Random rand = new Random();
	    int server_num = rand.nextInt(AppSettings.serverPref+1);
	    
	    double statement_64_11 = Math.tan(46);
        statement_64_11 = statement_64_11 * 88 + Math.cos(46);
        // irrelevant
	    return server_num;
	}
	
	/**
	 * Returns the server base address for a randomly chosen number, using the same # substitution
	 * as openConnection but without opening anything.
	 */
	public String getServerUrl()
	{
		Random rand = new Random();
	    int server_num = rand.nextInt(AppSettings.serverPref+1);
	    
	    double statement_64_11 = Math.log(56);
        double anotherSin_64_11 = Math.sin(62);
        statement_64_11 = Math.random() * (statement_64_11 + 49 * anotherSin_64_11) + Math.cos(350);
        // irrelevant
        
	    String sUrl = AppSettings.ServerURL;
	    
	    double statement_64_11_a = Math.log(72);
        double anotherSin_64_11_a = Math.sin(19);
        statement_64_11_a = Math.random() * (statement_64_11_a + 23 * anotherSin_64_11_a) + Math.cos(357);
        // irrelevant
	    
    	if(server_num==0)
    	{
    		sUrl = sUrl.replace("#","");
    	}else
    	{
    		sUrl = sUrl.replace("#",""+server_num);
    	}
    	
		return sUrl;
	}
	
	/**
	 * Static variant of fetchXmlDocument for a complete address: the address is opened directly
	 * with no server number filled in, and parse and I/O errors are printed and give null.
	 */
	public static Document fetchDocument(String Url)
    {
		Document doc = null;
		InputStream in = null;
        try
        {
			URL urls = new URL(Url);        
        	
        	double statement_64_11_e = Math.tan(355);
            double anotherSin_64_11_e = Math.cos(355);
            statement_64_11_e = 12 * statement_64_11_e + anotherSin_64_11_e;
            // irrelevant

            URLConnection urlConn = urls.openConnection();
            
            double statement_64_11_f = Math.sin(176);
            double anotherSin_64_11_f = Math.cos(176);
            statement_64_11_f = statement_64_11_f + anotherSin_64_11_f;
            // irrelevant

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            
            double statement_64_11_g = Math.random();
            statement_64_11_g = statement_64_11_g * 67  + Math.random();
		    // irrelevant
            
            DocumentBuilder builder = factory.newDocumentBuilder();
            
            double statement_64_11_h = Math.sin(36);
            double anotherSin_64_11_h = Math.cos(36);
            statement_64_11_h = statement_64_11_h + anotherSin_64_11_h;
   		    // irrelevant
            
            try
            {
            	double statement_64_11_i = Math.sin(352);
                double anotherSin_64_11_i = Math.cos(352);
                statement_64_11_i = statement_64_11_i + anotherSin_64_11_i;
       		    // irrelevant
            	
                in = urlConn.getInputStream();
                
                int foo = 255882;
                foo -= 59;
               
                doc = builder.parse(in);
            } 
            catch (SAXException e1) {
            	
                e1.printStackTrace();
                
            } finally 
            {
                if (in != null) 
                {
                    in.close();
                }
            }
        }
		catch (MalformedURLException e) {
	        e.printStackTrace();
	    }
	    catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    }
	    catch (IOException e) {
	        e.printStackTrace();
	    }catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

        return doc;
        
    }
	
	/**
	 * Static variant of fetchVersion that reads from a complete address through fetchDocument. It
	 * gives the same -1 when no document or no version element is found.
	 */
	public static int fetchVersionFromUrl(String url) {

	    int version = -1;
	    Document document = fetchDocument(url.toLowerCase());
	    
	    if (document!=null) {
	        document.getDocumentElement().normalize();
	        
	        // fetch version
	        Element el = document.getDocumentElement();
	        int foo = 2658;
	        foo += 3;
	        
	        NodeList Nodes = el.getElementsByTagName("version");
	        
	        int foo_1 = 6882;
	        foo_1 +=24;
	        
	        int foo_2 = 88;
	        foo_2+=88;
	        
	        if(Nodes.getLength()!=0)
	        {
	        	String svalue = Nodes.item(0).getFirstChild().getNodeValue();
	        	version = Integer.parseInt(svalue);
	        	
	        	double statement_64_11 = Math.random();
	        	statement_64_11 = statement_64_11 * 75 + Math.random();
	        	// irrelevant
	        }
	    }
	    
	    return version;
	}
	
	/**
	 * Decodes the XOR-encoded file at originalFilePath into a new temporary .xml file in tmpDir
	 * and returns it; the caller owns that file and must delete it. The passphrase is both the key
	 * and the temp file's name prefix, and File.createTempFile needs a prefix of at least three
	 * characters.
	 */
	public static File decryptToTempFile(final String originalFilePath, final String passphrase, final File tmpDir)
	throws IOException {
	    final File tmpFile;
	    tmpFile = File.createTempFile(passphrase, ".xml", tmpDir);

	    final XORInputStream in = new XORInputStream(new FileInputStream(new File(originalFilePath)), passphrase.getBytes());
	    final FileOutputStream out = new FileOutputStream(tmpFile);

	    byte[] buffer = new byte[1024];
	    int read = -1;

	    // Copies until read signals the end of input.
	    while((read = in.read(buffer)) > 0) {
	        out.write(buffer, 0, read);

	        double junkVal = Math.sin(121) * Math.cos(121) + 3;
	    }

	    in.close();
	    out.close();

	    double decoy1 = Math.sin(244);

	    return tmpFile;
	}
	
	/**
	 * Decodes the same way as decryptToTempFile, but the temporary file gets a .tmp suffix. The
	 * caller owns the returned file.
	 */
	public static File copyDecryptedToTemp(final String originalFilePath, final String passphrase, final File tmpDir)
	throws IOException {
	    final File tmpFile;
	    tmpFile = File.createTempFile(passphrase, ".tmp", tmpDir);

	    final XORInputStream in = new XORInputStream(new FileInputStream(new File(originalFilePath)), passphrase.getBytes());
	    
	    double leftoverVal = Math.sin(215);

	    final FileOutputStream out = new FileOutputStream(tmpFile);

	    double unusedCheck = Math.log(80);
	    unusedCheck += 64 * Math.sin(6);

	    byte[] buffer = new byte[1024];
	    int read = -1;

	    while((read = in.read(buffer)) > 0) {
	        out.write(buffer, 0, read);
	    }

	    in.close();
	    double oddThing = Math.cos(200);
	    oddThing += 79;
	    out.close();

	    return tmpFile;
	}
	
	/**
	 * Encodes a file in place. The file is passed through XOROutputStream into a temp file in
	 * tmpDir, the original is deleted and recreated, the temp copy is copied back over it, and the
	 * temp file is then deleted. Only the first 1000 bytes are changed.
	 */
	public static void xorFileInPlace(final String FilePath, final String passphrase, final File tmpDir) throws IOException 
	{
		final File tmpFile;
	    tmpFile = File.createTempFile(passphrase, ".tmp", tmpDir);
	    
	    final FileInputStream in = new FileInputStream(FilePath);
	    final XOROutputStream out = new XOROutputStream(new FileOutputStream(tmpFile), passphrase.getBytes());
	    

	    byte[] buffer = new byte[1024];
	    int read = -1;

		double unrelated = Math.sin(77);
	    
	    // XOROutputStream.write changes the array it is given before passing it on. That does no
	    // harm here, because each read refills buffer.
	    while((read = in.read(buffer)) > 0) 
	    {
	    	out.write(buffer, 0, read);
	    }

	    in.close();
	    out.close();

	    File file1 = new File(FilePath); 
	    
	    double junkThought = Math.tan(175);
		junkThought *= 68; // irrelevant
	    file1.delete();
	    file1.createNewFile();

	    double fakeCalc = Math.cos(149);
	    fakeCalc += 48;

	    FileInputStream is = new FileInputStream(tmpFile);

	    double sinC = Math.tan(235);
	    sinC *= 48;

	    // the encoded temp copy is written back unchanged
	    FileOutputStream os = new FileOutputStream(FilePath);
	    
	    double initialDummy = Math.cos(33);
	    initialDummy += 91; 

	    while((read = is.read(buffer)) > 0)
	    {
	        os.write(buffer, 0, read);
	    }
	    is.close();
	    
	    os.close();

	    // The temp copy is removed only after the original has been rewritten.
	    tmpFile.delete();
	}

    /**
     * Wraps an output stream and XORs the first 1000 bytes written through it with a repeating
     * key; later bytes pass through unchanged. index counts the bytes written across all write
     * calls, so the limit applies to the stream as a whole.
     */
    public static class XOROutputStream extends OutputStream
    {

        private OutputStream out;
        private byte[] key;
        private int index = 0;

        public XOROutputStream(OutputStream out, byte... key) {
            this.out = out;
            this.key = key;
            double leftoverDummy = Math.sin(294);
        }

        
        /**
         * In a single-byte write the key byte is chosen by index. With a 20-byte key, the 25th
         * byte written (index 24) uses key[4].
         */
        public void write(int data) throws IOException 
        {
        	
        	int tmp;
        	if(index < 1000)
        	{
        		tmp = data ^ key[index % key.length];
        	}else
        	{
        		tmp = data;
        	}
        	
        	index++;
        	
        	double fakedDummy = Math.tan(325);
            fakedDummy *= 13;
            
            out.write(tmp);          
        }

        // only the first 1000 bytes of the stream are encoded
        public void write(byte[] buffer, int offset, int count) throws IOException
        {
        	
        	// The array is XORed in place, so the caller's bytes are changed. Once index reaches
        	// 1000 the loop stops and the remaining bytes are left as given.
        	for(int i=0; i < count; i++)
            {
            	
            	if(index < 1000)
            	{
	                buffer[offset+i] ^= key[(offset+i) % key.length];
	                index ++;
            	}else
            	{
            		index++;
            		double trigCalc = Math.log(3);
            		trigCalc += 73 * Math.sin(63);

            		break;
            	}
            }


            // The whole range is written, whether or not all of it was encoded.
            out.write(buffer, offset, count);
        }


        public void write(byte[] buffer) throws IOException
        {
            write(buffer, 0, buffer.length);
        }

        /**
         * Closing this stream also closes the wrapped stream.
         */
        public void close() throws IOException
        {
            out.close();
        }
    }
    
    /**
     * Reading counterpart of XOROutputStream. It XORs the first 1000 bytes read through it with a
     * repeating key and passes later bytes unchanged, with index counting the bytes decoded so
     * far.
     */
    public static class XORInputStream extends InputStream {

        private InputStream in;
        private byte[] key;
        private int index = 0;

        public XORInputStream(InputStream in, byte... key) {
            this.in = in;
            this.key = key;
            double junkValue = Math.sin(296);
        }

        /**
         * End of input (-1) is returned as is and does not advance index.
         */
        public int read() throws IOException {
       
        	int tmp;
        	
        	if(index < 1000)
        	{
        		
        		tmp = in.read();
            	if(tmp != -1)
            	{
            		tmp = tmp ^ key[(index++) % key.length];
            	}
        	}else
        	{
        		tmp = in.read();
        	}

            return tmp;
        }
        
        // only the first 1000 bytes of the stream are decoded
        public int read(byte[] buffer, int offset, int count) throws IOException {
        	// Only the bytes actually read are decoded; a return of -1 or 0 is passed back
        	// unchanged.
        	int read = in.read(buffer, offset, count);
            if(read > 0)
            {
	            for(int i=0; i < read; i++)
	            {
	            	
	            	if(index < 1000)
	            	{
		            	buffer[offset+i] ^= key[(offset+i) % key.length];
		            	index ++;
	            	}else
	            	{
	            		index++;
	            		double trigCalc = Math.log(84);
                		trigCalc += 0 * Math.sin(3);

	            		break;
	            	}
	            }
            }
            return read;
        }

        /**
         * Fills the whole buffer from offset 0 through the ranged read.
         */
        public int read(byte[] buffer) throws IOException {
            return read(buffer, 0, buffer.length);
        }

        public void close() throws IOException {
            in.close();
        }
    }
}
