/*
 * Resolves app resources by name (strings, string arrays, colors, dimensions and images) from XML
 * and PNG files under the external cache directory, instead of from compiled Android resources.
 * Each lookup first tries an updated tree under "new/res" and then the base "res" tree. Within
 * each tree it tries a locale- or screen-size-specific values folder before the plain "values"
 * folder. Each XML file goes through AppUpdater.decryptToTempFile with the package name, the
 * returned temporary file is parsed with AppUpdater.parseDocument and deleted, and the DOM is
 * scanned for an element whose name attribute matches. The constructor fixes the locale and screen
 * bucket that build those folder paths, so later configuration changes are not seen.
 */
package net.syvilia.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import net.syvilia.AppUpdater;

public class ResourceLoader {
/**
 * Shared by every lookup, and each one overwrites it with the temp file it is reading, so it only
 * ever refers to the most recent one.
 */
File tmpFile;
/**
 * Root of both resource trees; getExternalCacheDir can return null when external storage is
 * unavailable, and then every lookup throws NullPointerException.
 */
public File extStore;
	/**
	 * Holds the package name; it is passed to every decryptToTempFile call and to XORInputStream.
	 */
	String pass;
	/**
	 * Only its language code is used, so "de" selects "values-de"; country variants are never
	 * consulted.
	 */
	public Locale locale;
	private InputStream inputStream;
	private Configuration config;
	private Context context;
	/**
	 * Its lowercase constant name becomes the folder name, as in "values-large", in getDimens.
	 */
	private ScreenType screenType;
	enum ScreenType{
		small,
		normal,
		large,
		xlarge
	}
	public ResourceLoader(Context context) {
		this.context = context;
		extStore=context.getExternalCacheDir();
		config = context.getResources().getConfiguration();
		locale = config.locale;
		pass=context.getPackageName();
		// The size bits of screenLayout select the bucket; SCREENLAYOUT_SIZE_UNDEFINED or any
		// unlisted value falls back to measuring the display height.
		switch (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			screenType = ScreenType.small;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			screenType = ScreenType.normal;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			screenType = ScreenType.large;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			screenType = ScreenType.xlarge;
			break;
		default:
			screenType = getScreenType(context);
			break;
		}
	}
	/**
	 * Buckets by display height in dp. For example, 1920 px at density 3.0 gives 640 dp, which
	 * fails the <640 test and returns large. Only the height is used, so in landscape the shorter
	 * side is measured.
	 */
	public ScreenType getScreenType(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		float screenHeight = metrics.heightPixels / metrics.density;
		if (screenHeight < 470) {
			return ScreenType.small;

		} else if (screenHeight < 640) {
			return ScreenType.normal;

		} else if (screenHeight < 960) {
			return ScreenType.large;

		} else if (screenHeight >= 960) {
			return ScreenType.xlarge;
		}
		return ScreenType.normal;
	}
	/**
	 * Search order is new/res/values-<lang>, then new/res/values, then res/values-<lang> (or
	 * res/values if that file fails to load), then res/values again; the first element with a
	 * matching name wins. Literal "\n" sequences become the platform line separator. Returns "" if
	 * nothing matches or the last files fail to load.
	 */
	public String getString(String name) {
		String ret="";
		Node node;
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/new/res/values-" + locale.getLanguage() + "/"+"strings.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			Document doc = AppUpdater.parseDocument(inputStream);
			
			// The DOM is already in memory, so the temporary file is no longer needed.
			tmpFile.delete();
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("string");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					ret=((Element) node).getTextContent().replace("\\n", System.getProperty("line.separator"));
					return ret;
				}
			}

		}
		}catch (IOException e) {
		}
		// An IOException from the updated localized file only moves the search on to the next
		// location, so this method never throws IOException.
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/new/res/values/strings.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			Document doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("string");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					ret=((Element) node).getTextContent().replace("\\n", System.getProperty("line.separator"));
					return ret;
				}
			}

		}
		}catch (IOException e) {
		}
		// Declared outside the try so the catch branch can assign the fallback document and the
		// scan below works on either one.
		Document doc;
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/res/values-" + locale.getLanguage() + "/"+"strings.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		}catch (IOException e) {
			// With no localized base file, the default base file is loaded instead; if that also
			// fails there is nothing left to try.
			try {
				tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
						+ "/res/values/strings.xml", pass, context.getCacheDir());
				 inputStream=new FileInputStream(tmpFile);;
				doc = AppUpdater.parseDocument(inputStream);
				
				tmpFile.delete();
			}catch (IOException e1) {
				return "";
			}
		}
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("string");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					ret=((Element) node).getTextContent().replace("\\n", System.getProperty("line.separator"));
					return ret;
				}
			}

		}
		// not found in the loaded file: fall back to the default strings
		try {
			// Reached when the name was missing from the document above; if that document already
			// came from res/values, the same file is loaded and scanned again.
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/res/values/strings.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		}catch (IOException e) {
			return "";
		}
		root = doc.getDocumentElement();
		userNodes = root.getElementsByTagName("string");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					ret=((Element) node).getTextContent().replace("\\n", System.getProperty("line.separator"));
					return ret;
				}
			}

		}
		
		return ret;
		
	}
	/**
	 * Looks only in res/values-<lang> and then res/values; the new/res tree is not consulted.
	 * Returns null, not an empty array, when no string-array matches or neither file loads.
	 */
	public String[] getStringArray(String name) {
		String[] ret=null;
		Node node;
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/res/values-" + locale.getLanguage() + "/"+"strings.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			Document doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("string-array");
		// The loop does not stop on a match, so if several string-array elements share the name,
		// the items of the last one are returned.
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if (((Element) node).getAttribute("name").equals(name)) {
					Element ell = (Element) node;
					// getElementsByTagName searches all descendants, so nested item elements are
					// counted too. Item text is returned as-is, without the "\n" replacement that
					// getString applies.
					NodeList itemNodes = ell.getElementsByTagName("item");
					ret = new String[itemNodes.getLength()];
					for (int j = 0; j < itemNodes.getLength(); j++) {
						ret[j] = itemNodes.item(j).getTextContent();
					}
				}
			}

		}
		}catch (IOException e) {
		}
		// not found in the localized file, or no such file: the default strings
		if (ret == null) {
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/res/values/strings.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			Document doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("string-array");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);

			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if (((Element) node).getAttribute("name").equals(name)) {
					Element ell = (Element) node;
					NodeList itemNodes = ell.getElementsByTagName("item");
					ret = new String[itemNodes.getLength()];
					for (int j = 0; j < itemNodes.getLength(); j++) {
						ret[j] = itemNodes.item(j).getTextContent();
					}
				}
			}

		}
		}catch (IOException e1) {
		}
		}
		
		
		

		return ret;
		
	}
	/**
	 * Order is new/res/values/colors.xml, else res/values/colors.xml, then res/values/colors.xml
	 * again if the name was missing; there is no locale or screen variant. Returns 0, which is
	 * fully transparent black, when nothing matches or no file loads.
	 */
	public int getColor(String att) {
		int ret = 0;
		Node no;
		Document doc;
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/new/res/values/colors.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		}catch (IOException e) {
			try {
				tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
						+ "/res/values/colors.xml", pass, context.getCacheDir());
				 inputStream=new FileInputStream(tmpFile);;
				doc = AppUpdater.parseDocument(inputStream);
				
				tmpFile.delete();
			}catch (IOException e2) {
				return 0;
			}
		}
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("color");
		for (int i = 0; i < userNodes.getLength(); i++) {
			no = userNodes.item(i);
			
			if (no.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) no).getAttribute("name").equals(att)){
					// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
					// IllegalArgumentException for anything else, such as "@color/x"; that
					// exception is not caught here.
					ret=Color.parseColor(((Element) no).getTextContent());
					return ret;
				}
			}

		}
		// not found in the loaded file: fall back to the default colors
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/res/values/colors.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		}catch (IOException e) {
			return 0;
		}
		root = doc.getDocumentElement();
		userNodes = root.getElementsByTagName("color");
		for (int i = 0; i < userNodes.getLength(); i++) {
			no = userNodes.item(i);
			
			if (no.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) no).getAttribute("name").equals(att)){
					ret=Color.parseColor(((Element) no).getTextContent());
					return ret;
				}
			}

		}
		return ret;
		
	}
	

	/**
	 * Returns the numeric dp or sp value of a dimen, not pixels. Order is new/res/values-<bucket>,
	 * new/res/values, then res/values-<bucket> (or res/values if it fails to load). There is no
	 * final retry of res/values, so a name missing from a bucket file that did load returns 0.
	 */
	public int getDimens(String name) {
		int ret=0;
		Node node;
		try {

			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/new/res/values-"+screenType.toString()+"/"+"dimens.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			Document doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("dimen");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					String r=((Element) node).getTextContent();
					// Units are stripped as text, so "16dp" becomes "16". Only whole numbers
					// parse; "12.5dp" or a "px" value makes Integer.parseInt throw
					// NumberFormatException, which is not caught.
					r=r.replace("dp", "");
					r=r.replace("sp", "");
					ret=Integer.parseInt(r);
					return ret;
				}
			}

		}
		}catch (IOException e) {
		}
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/new/res/values/dimens.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			Document doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("dimen");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					String r=((Element) node).getTextContent();
					r=r.replace("dp", "");
					r=r.replace("sp", "");
					ret=Integer.parseInt(r);
					return ret;
				}
			}

		}
		}catch (IOException e) {
		}
		Document doc;
		try {
			tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
					+ "/res/values-"+screenType.toString()+"/"+"dimens.xml", pass, context.getCacheDir());
			 inputStream=new FileInputStream(tmpFile);;
			doc = AppUpdater.parseDocument(inputStream);
			
			tmpFile.delete();
		}catch (IOException e) {
			try {
				tmpFile=AppUpdater.decryptToTempFile(extStore.getAbsolutePath()
						+ "/res/values/dimens.xml", pass, context.getCacheDir());
				 inputStream=new FileInputStream(tmpFile);;
				doc = AppUpdater.parseDocument(inputStream);
				
				tmpFile.delete();
			}catch (IOException e1) {
				return 0;
				
			}
		}
		Element root = doc.getDocumentElement();
		NodeList userNodes = root.getElementsByTagName("dimen");
		for (int i = 0; i < userNodes.getLength(); i++) {
			node = userNodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {

				if(((Element) node).getAttribute("name").equals(name)){
					String r=((Element) node).getTextContent();
					r=r.replace("dp", "");
					r=r.replace("sp", "");
					ret=Integer.parseInt(r);
					return ret;
				}
			}

		}
		
				return ret;
		
	}
	
	/**
	 * Treats getDimens's value as dp: 16 at density 2.0 gives 32.0, cast to 32. Fractions are
	 * truncated, not rounded. sp values are converted as dp too, so font scaling is ignored, and a
	 * missing name gives 0.
	 */
	public int getDimensPx(String name) {

		int dp=getDimens(name);
		Resources r = context.getResources();
		  float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int)px;
		
	}

	/**
	 * The updated image is chosen only if new/res/drawable/<name>.png exists; otherwise the base
	 * res/drawable path is used. The bytes pass through AppUpdater.XORInputStream with the
	 * package-name bytes before BitmapFactory decodes them.
	 */
	public Bitmap getBitmap(String name) {

		Bitmap bitmap = null;
		//first: try new
		File f=new File(extStore.getAbsolutePath()
				+ "/new/res/drawable/"+name+".png");
		if(f.exists()){
			try (InputStream in = new FileInputStream(f)) {
				// decodeStream returns null for data it cannot decode, so the result can be null
				// without any exception.
				bitmap = BitmapFactory
						.decodeStream(new BufferedInputStream(new AppUpdater.XORInputStream(in, pass.getBytes())));
			} catch (IOException e) {
				
			}
		}
		else {
			f=new File(extStore.getAbsolutePath()
					+ "/res/drawable/"+name+".png");
			// A missing base file throws FileNotFoundException, which is caught and printed,
			// leaving bitmap null.
			try (InputStream in = new FileInputStream(f)) {
				bitmap = BitmapFactory
						.decodeStream(new BufferedInputStream(new AppUpdater.XORInputStream(in, pass.getBytes())));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		
		return bitmap;
	}
	
	/**
	 * Wraps getBitmap's result; when no image was found, the drawable holds a null bitmap.
	 */
	public Drawable getDrawable(String name){
		return new BitmapDrawable(context.getResources(),getBitmap(name));
	}
}
