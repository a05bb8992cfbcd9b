package net.syvilia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import net.syvilia.AppSettings;
import net.syvilia.AppUpdater;
import net.syvilia.ColorGridAdapter;
import net.syvilia.ListItemAdapter;
import net.syvilia.UpdateLauncherActivity;
import net.syvilia.paint.PaintActivity;

public class LessonListActivity extends Activity {

    ListView lstMain;
    /**
     * Set to the current instance in onCreate and kept as a static reference.
     */
    static LessonListActivity activity;
    File tmp;
    int[] arID;
    String[] arTitle;
    int[] arSteps;
    int[] arLock;
	int[] arRate;
    int[] arOrder;
    String[] arImg;
	String [] RateImage={"rate1","rate2","rate3","rate4","rate5"};
    private int AppID;
    ResourceLoader resources;
    private AppUpdater mtools;
    String serie;
    String pass;
    int initialWidthSeed=mixWidthSeed(72);
    int initialHeightSeed=mixHeightSeed(111);
    int initialPadSeed=mixPadSeed(131);
    double initialRatioSeed=mixRatioSeed(20);
    /**
     * Lesson ID to lock value. It is loaded from preferences, merged with listdata.xml, handed to
     * the list adapter and saved in onStop.
     */
    Map<Integer, Integer> mapLocks = new HashMap<Integer, Integer>();
    double initialAngleSeed=mixAngleSeed(52);
    int lessonShowCounter=0;
    int initialCountSeed=mixCountSeed(46);
    boolean hasAd=true;
    double initialDecaySeed=mixDecaySeed(23);
    int initialStepSeed=mixStepSeed(56);
    int initialOffsetSeed=mixOffsetSeed(95);
    
    
    /**
     * Equals seed*104-3; for 72 this gives 7485.
     */
    int mixWidthSeed(int seed)
    {
  		return seed*72+seed*32-3;
    }

    int mixHeightSeed(int seed)
    {
  		return seed*33-seed*78+59;
    }

    int mixPadSeed(int seed)
    {
  		return seed*86-seed*45+30;
    }

    double mixRatioSeed(int seed)
    {
  		return seed*Math.cos(101.0)+seed*Math.sin(101.0);
    }

    double mixAngleSeed(int seed)
    {
  		return seed*Math.cos(145.0)+seed*Math.sin(145.0);
    }

    int mixCountSeed(int seed)
    {
  		return seed*46+seed*68-66;
    }

    double mixDecaySeed(int seed)
    {
  		return seed*Math.cos(294.0)+seed*Math.sin(294.0);
    }

    int mixStepSeed(int seed)
    {
  		return seed*29-seed*27+78;
    }

    int mixOffsetSeed(int seed)
    {
  		return seed*95+seed*94-15;
    }

    
    /**
     * Persist the lock map whenever the screen stops, so values merged in onCreate survive a
     * restart.
     */
    @Override
    protected void onStop(){
  	    super.onStop();
        double noise=Math.cos(256.0)+35.0;
        noise=noise*Math.sin(256.0);
  	    SaveSettings();
  	}
    
    @Override
    public void onResume() {
      super.onResume();
      // Retry attaching the ad only if onCreate could not do so.
      if(hasAd==false){
      	boolean online=mtools.isOnline();
          if(UpdateLauncherActivity.activity!=null&online){
          	LinearLayout LLListContainer = (LinearLayout)findViewById(R.id.bglist);
          	UpdateLauncherActivity.activity.setAdView(LLListContainer);
          }
      }       
    }
    
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        int action = event.getAction();  
        int keyCodeT = event.getKeyCode();    
      // Home key-down is handed to MainActivity. Home key-up and all other keys go to super, but
      // the method still always reports the event as handled.
      if (keyCodeT == KeyEvent.KEYCODE_HOME) {        
            switch (action)  
            {    
                case KeyEvent.ACTION_DOWN:
                  UpdateLauncherActivity.activity.handleHomeKey();
                    return true;  
            }  
        } 
    
      super.onKeyDown(keyCode, event);
        double noise=Math.random()*80.0;
        noise=noise+Math.random()*Math.random();
              
    return true;  
    }  

    /**
     * Rebuild mapLocks from preference keys of the form "map_<lessonId>". Other keys are ignored,
     * and a non-numeric ID suffix or value makes parseInt throw.
     */
    private void LoadSettings(){
  		SharedPreferences settings = getPreferences(0);
  		mapLocks.clear();
      double noise=Math.log(86.0)+54.0*Math.sin(27.0);
      noise=Math.random()*noise+Math.cos(234.0);
  	    for (Map.Entry<String, ?> entry : settings.getAll().entrySet())
  	    {
  	      if (entry.getKey()!= null)
  	      {
  	         String key = entry.getKey().toString();
  	         if (key.startsWith("map_"))
  	         {
  	                 key = key.replace("map_", "");
  	                 mapLocks.put(Integer.parseInt(key),Integer.parseInt(entry.getValue().toString()));
  	          }    
  	       }
  	    }
  	}
  
  /**
   * Each entry is written as a string under "map_<lessonId>". Keys are only added or overwritten
   * here, never removed, and commit() writes synchronously.
   */
  private void SaveSettings(){
    	SharedPreferences settings = getPreferences(0);
    	SharedPreferences.Editor prefEditor = settings.edit();
    	int ballast=924+17;
    	if (!mapLocks.isEmpty()){
    		for (int x: mapLocks.keySet())
  	    {
  			prefEditor.putString("map_" + x, mapLocks.get(x).toString());
  	    }
    	}
    	prefEditor.commit();
      double noise=Math.cos(216.0)+61.0;
      noise=noise*Math.sin(216.0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
  	    super.onCreate(savedInstanceState);
    	int ballast=46345-11;
  	    setContentView(R.layout.activity_main);
        double noise=Math.sin(202.0);
        noise=noise+Math.cos(202.0);
  	    resources=new ResourceLoader(this);
        noise=Math.cos(98.0)+35.0;
        noise=noise*Math.sin(98.0);
  	    mtools=new AppUpdater(this);
        noise=Math.sin(314.0)*Math.cos(314.0)+98.0;
        noise=52.0+noise+Math.tan(314.0);
  	    serie=resources.getString("serie_ico");
        noise=Math.log(37.0)+42.0*Math.sin(95.0);
        noise=Math.random()*noise+Math.cos(143.0);
  	    pass=this.getPackageName();
    	ballast=40908-97;
  	    LoadSettings();
        noise=Math.log(49.0)+63.0*Math.sin(21.0);
        noise=Math.random()*noise+Math.cos(345.0);
  	    Bundle extras=getIntent().getExtras();
        noise=Math.sin(55.0);
        noise=noise+Math.cos(55.0);
  	    // The caller must pass a non-zero "appid" extra; 0 calls finish().
  	    AppID=extras.getInt("appid");
  	    if(AppID==0){
  	       finish();
  	       return;
  	    }
  	    activity =this;
        noise=Math.tan(74.0)*60.0;
        noise=noise+Math.cos(74.0);
  	    LinearLayout LLListContainer = (LinearLayout)findViewById(R.id.bglist);
        noise=Math.random()*68.0;
        noise=noise+Math.random()*Math.random();
  	    boolean online=mtools.isOnline();
  	    // With no launcher activity or no connection, hasAd is set to false so onResume tries to
  	    // attach the ad view again.
  	    if(UpdateLauncherActivity.activity!=null&online){
  	    	UpdateLauncherActivity.activity.setAdView(LLListContainer);
  	    }else{
  	    	hasAd=false;
  	    }
  	    Display dsp = getWindowManager().getDefaultDisplay(); 
  	    int width = dsp.getWidth();
        noise=Math.random()*15.0;
        noise=noise+Math.random()*Math.random();
  	    int height = dsp.getHeight();
  	    ballast=255060-32;
  	    lstMain = (ListView) findViewById(R.id.list);
  	    lstMain.setBackgroundDrawable(resources.getDrawable("bg"));
  	    ballast=781;
  	    ballast=ballast+71;
  	    // Layout depends on the "serie" string. H9D and H4D get proportional padding (on a
  	    // 720x1280 display: left 32, right 28, top and bottom 35) and the "separator" divider.
  	    // H11D, H13D and H14D only get the divider. All others get 1/80 padding (9 and 16 on
  	    // 720x1280) with a transparent 8-pixel divider.
  	    if(resources.getString("serie").equals("H9D")||resources.getString("serie").equals("H4D")){
  	    	lstMain.setPadding(width/22,height/36,width/25,height/36);
  	    	lstMain.setDivider(resources.getDrawable("separator"));
  	    	noise=Math.log(60.0)+66.0*Math.sin(82.0);
  	    	noise=Math.random()*noise+Math.cos(82.0);
  	    }else if(resources.getString("serie").equals("H11D")||resources.getString("serie").equals("H13D")||resources.getString("serie").equals("H14D")){
  	    	lstMain.setDivider(resources.getDrawable("separator"));
  	    }else{
  	    	lstMain.setPadding(width/80,height/80,width/80,height/80);
  		    noise=Math.random()*73.0;
  		    noise=noise+Math.random()*Math.random();
  		    lstMain.setDivider(getResources().getDrawable(android.R.color.transparent));
  	        noise=Math.sin(272.0);
  	        noise=noise+Math.cos(272.0);
  	        lstMain.setDividerHeight(8);
  	        noise=Math.cos(55.0)+67.0;
  	        noise=Math.sin(55.0)*noise;
  	    	}
  		// Per-app asset folder on external storage; AppID 7 gives ".../assets/app07/", and AppID
  		// 123 gives "app123".
  		String locPath=resources.extStore.getAbsolutePath()+"/assets/"+String.format("app%02d", AppID).toLowerCase()+"/";
  		Document doc;
  		// listdata.xml is stored encrypted: decrypt it to a temp file, parse it, then delete the temp file
  		try{
      		// The package name is passed as the password argument for the decryption.
      		tmp=AppUpdater.decryptToTempFile(locPath+"listdata.xml", pass,getCacheDir());
          	ballast=129404-29;
          	InputStream inputStream= new FileInputStream(tmp);
          	noise=Math.sin(70.0)*Math.cos(70.0)+9.0;
          	noise=80.0+noise+Math.tan(70.0);
          	doc=AppUpdater.parseDocument(inputStream);
	    	ballast=4645;
	    	ballast=ballast+5;
          	tmp.delete();
          	noise=Math.sin(283.0)*Math.cos(283.0)+53.0;
          	noise=85.0+noise+Math.tan(283.0);
  		}catch(IOException e){
  			doc = null;
  		}	        
  		// a list that can't be read or parsed closes the screen
  		if(doc==null){
  		   finish();
  		   return;
  		}
          Element root=doc.getDocumentElement();
  	    NodeList Nodes = root.getElementsByTagName("lesson");
    	ballast=209;
    	ballast=ballast+49;
    	int cntList=Nodes.getLength();
    	noise=Math.tan(55.0)*1.0;
    	noise=noise+Math.cos(55.0);
  	    arID = new int[cntList];
    	noise=Math.sin(287.0);
    	noise=noise+Math.cos(287.0);
  	    arTitle = new String[cntList];
    	ballast=3038+84;
  	    arSteps = new int[cntList];
    	ballast=3583;
    	ballast=ballast+63;
  	    arLock = new int[cntList];
    	ballast=4185+63;
  	    arRate = new int[cntList];
      	noise=Math.tan(43.0)*34.0;
      	noise=noise+Math.cos(43.0);
  	    arOrder = new int[cntList];
  		for (int i=0;i<Nodes.getLength();i++){
  			Node node = Nodes.item(i);
  			if (node.getNodeType() == Node.ELEMENT_NODE){Element eElement = (Element) node;
  			try{
  				// The <id> child is preferred. When it is absent, item(0) is null and the
  				// resulting exception falls back to the "id" attribute.
  				arID[i]=Integer.parseInt(eElement.getElementsByTagName("id").item(0).getTextContent());	
              	noise=Math.tan(118.0)*24.0;
              	noise=Math.cos(118.0)+noise;
  			}catch(NullPointerException e){
  				arID[i]=Integer.parseInt(eElement.getAttribute("id"));
  			}
  			try{
  				// The localized title comes from name_<country>, such as name_DE, with <name> as
  				// the fallback. steps, rate, lock and order have no fallback and must be present.
  				arTitle[i]=eElement.getElementsByTagName("name_"+resources.locale.getCountry()).item(0).getTextContent().toString();
  		    	ballast=3984;
  		    	ballast=ballast+78;
  			}catch(NullPointerException e){
  				arTitle[i]=eElement.getElementsByTagName("name").item(0).getTextContent().toString();
  			}
  			// The literal two-character sequence \n in titles becomes a real line break.
  			arTitle[i]=arTitle[i].replace("\\n", System.getProperty("line.separator"));
  			arSteps[i]=Integer.parseInt(eElement.getElementsByTagName("steps").item(0).getTextContent());
    		ballast=5952+0;
  		    arRate[i]=Integer.parseInt(eElement.getElementsByTagName("rate").item(0).getTextContent());
  		    noise=Math.sin(272.0);
  		    noise=noise+Math.cos(272.0);
  			arLock[i]=Integer.parseInt(eElement.getElementsByTagName("lock").item(0).getTextContent());
  			noise=Math.sin(18.0);
  			noise=noise+Math.cos(18.0);
  			arOrder[i]=Integer.parseInt(eElement.getElementsByTagName("order").item(0).getTextContent());
  			}
  		}
  		// A bg_<serie>.png in the asset folder replaces the bundled background, except for H10D
  		// and H12D. For those series it only switches the adapter to a white background.
  		File f = new File(locPath+"bg_"+serie.toLowerCase()+".png");  	        
  		if (f.exists()){
  			if(resources.getString("serie").equals("H10D")||resources.getString("serie").equals("H12D")){
  		    	lstMain.setBackgroundDrawable(resources.getDrawable("bg"));	
  	        }else{
  	        	lstMain.setBackgroundDrawable(new BitmapDrawable(locPath+"bg_"+serie.toLowerCase()+".png"));
  	      	  	noise=Math.sin(201.0)*Math.cos(201.0)+62.0;
  	      	  	noise=20.0+noise+Math.tan(201.0);
  	        }
  		} 
  		else 
  		{
  		       lstMain.setBackgroundDrawable(resources.getDrawable("bg"));  
  		       noise=Math.sin(59.0)*Math.cos(59.0)+82.0;
  		       noise=49.0+noise+Math.tan(59.0);
  		}
  	  		String[] arImg=new String[cntList];
  	  		for (int i=0;i<cntList;i++){
  	            // Icon path is built from the lesson ID; ID 5 gives "lesson05/icon.png".
  	            arImg[i]=locPath+String.format("lesson%02d/icon.png",arID[i]);
  	    	}
  	  		String sSeries=resources.getString("app_series");
  	  		String sName=resources.getString("app_category");
    	    // The first <name> element anywhere in the document, in document order, overrides the
    	    // category title. Its first child must be a text node.
    	    Nodes = root.getElementsByTagName("name");
            noise=Math.log(6.0)+61.0*Math.sin(51.0);
            noise=Math.random()*noise+Math.cos(147.0);
  			if (Nodes.getLength()>0){sName=Nodes.item(0).getFirstChild().getNodeValue();  
      			}
  		this.setTitle(sSeries+": "+sName);
  		// Ratings must be 1 to 5; each selects index rate-1, so rate 3 gives the "normal" label
  		// and the "rate3" image. Any other value throws ArrayIndexOutOfBoundsException.
  		String[] RateDescr=resources.getStringArray("diflevels");
  		String[] arRatesText=new String[cntList];
  		ballast=1491+69;
  		// Fallback labels used when the "diflevels" string array is unavailable.
  		if (RateDescr==null){
  			RateDescr=new String[5];
  			RateDescr[0]="simple";
  	        noise=Math.sin(262.0);
  	        noise=noise+Math.cos(262.0);
  			RateDescr[1]="easy";
  	        noise=Math.sin(262.0)*Math.cos(262.0)+5.0;
  	        noise=51.0+noise+Math.tan(262.0);
  			RateDescr[2]="normal";
  	        noise=Math.random()*68.0;
  	        noise=noise+Math.random()*Math.random();
  			RateDescr[3]="hard";
  	        noise=Math.random()*80.0;
  	        noise=noise+Math.random()*Math.random();
  			RateDescr[4]="expert";
  	        noise=Math.sin(181.0)*Math.cos(181.0)+84.0;
  	        noise=62.0+noise+Math.tan(181.0);
  		}
  		for (int i=0;i<cntList;i++){
  			arRatesText[i]=RateDescr[arRate[i]-1];
    	}
  		String[] arRatesImg=new String[cntList];
  		ballast=1600+62;
  		for (int i=0;i<cntList;i++){
  			arRatesImg[i]=RateImage[arRate[i]-1];
  		} 	  
  		final ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(cntList);
  		Map<String, Object> m;
  		ballast=2478-15;
	    noise=Math.sin(303.0);
	    noise=noise+Math.cos(303.0);
  		for (int i = 0; i < cntList; i++){
  			m = new HashMap<String, Object>();
  			m.put(AppSettings.ATTRIBUTE_NAME_TEXT, arTitle[i]);
  			ballast=8262-26;
  			m.put(AppSettings.ATTRIBUTE_NAME_TEXT2, arSteps[i]+" "+resources.getString("steps"));
  		    noise=Math.cos(193.0)+38.0;
  		    noise=noise*Math.sin(193.0);
  			m.put(AppSettings.ATTRIBUTE_NAME_IMAGE, arImg[i]);
  		    noise=Math.random()*32.0;
  		    noise=noise+Math.random()*Math.random();
  			m.put(AppSettings.ATTRIBUTE_NAME_RATE2, arRatesText[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_RATE, arRatesImg[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_LOCK,arLock[i]);
  		    noise=Math.tan(75.0)*34.0;
  		    noise=noise+Math.cos(75.0);
  			m.put(AppSettings.ATTRIBUTE_NAME_ORDER,arOrder[i]);
  			ballast=4843;
  			ballast=ballast+20;
  			m.put(AppSettings.ATTRIBUTE_NAME_ID,arID[i]);
  		    noise=Math.tan(352.0)*71.0;
  		    noise=noise+Math.cos(352.0);
  			m.put(AppSettings.ATTRIBUTE_NAME_STEPS,arSteps[i]);
  		    noise=Math.log(94.0)+74.0*Math.sin(9.0);
  		    noise=Math.random()*noise+Math.cos(238.0);
  			data.add(m);
  			noise=Math.random()*64.0;
  			noise=Math.random()*Math.random()+noise;}
  			// Sort rows ascending by <order>. Collections.sort is stable, so equal orders keep
  			// their XML sequence.
  			Collections.sort(data, new Comparator<Map<String, Object>>(){
  		@Override
  		public int compare(Map<String, Object> o1, Map<String, Object> o2){
  				return ((Integer.parseInt(o1.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString())) - (Integer.parseInt(o2.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString())));} });
  			// Merge XML lock values into the stored map. An ID with no stored value takes the XML
  			// value. A stored value is replaced only when it is 0 and the XML value is non-zero,
  			// so stored 0 with XML 1 gives 1, while stored 1 with XML 0 stays 1.
  			int LockID,ID;
  			for (int i=0;i<data.size();i++){
  			LockID=Integer.parseInt(data.get(i).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
  			ID=Integer.parseInt(data.get(i).get(AppSettings.ATTRIBUTE_NAME_ID).toString());
  			if (!mapLocks.containsKey(ID)){
  	  			mapLocks.put(ID, LockID);
  	    	}else if (((mapLocks.get(ID)==0))&&(LockID!=0)){
  	    			mapLocks.remove(ID);
  	    			mapLocks.put(ID, LockID);
  	    		  	noise=Math.log(16.0)+51.0*Math.sin(45.0);
  	    		  	noise=Math.random()*noise+Math.cos(138.0);
  	    	}
  			}
  			// H10D and H12D use ColorGridAdapter, and every other series uses LessonListAdapter.
  			// Both share the mapLocks instance, so later changes to the map are visible to the
  			// adapter.
  			if(resources.getString("serie").equals("H10D")||resources.getString("serie").equals("H12D")){
  		        boolean whiteBack=false;
  		        if (f.exists()){
  		        	whiteBack=true;
        		}
  		        ColorGridAdapter sAdapter = new ColorGridAdapter(this, data, R.layout.li, mapLocks,whiteBack);
  		        ballast=3600+54;
  		        lstMain.setAdapter(sAdapter); 	        
  			}else{
  		        ListItemAdapter sAdapter = new ListItemAdapter(this, data, R.layout.li, mapLocks);
  		        noise=Math.tan(312.0)*78.0;
  		        noise=noise+Math.cos(312.0);
  		        lstMain.setAdapter(sAdapter); 	        
  		        noise=Math.sin(190.0);
  		        noise=Math.cos(190.0)+noise;
  			}		
  			lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	    	@Override
  			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
  			// Positions index the sorted data list, not the XML arrays.
  			int LockID=Integer.parseInt(data.get(position).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
  			int ID=Integer.parseInt(data.get(position).get(AppSettings.ATTRIBUTE_NAME_ID).toString());
  	        double jitter=Math.cos(277.0)+14.0;
  	        jitter=jitter*Math.sin(277.0);
  			int counter=Integer.parseInt(data.get(position).get(AppSettings.ATTRIBUTE_NAME_STEPS).toString());
  	        jitter=Math.random()*46.0;
  	        jitter=jitter+Math.random()*Math.random();
  			String Title=data.get(position).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString();
  	        jitter=Math.log(68.0)+46.0*Math.sin(15.0);
  	        jitter=Math.random()*jitter+Math.cos(278.0);
  	  		Intent intent = null;
  	        boolean bShowLesson;
  	        // Only lock value 1 can block a lesson; 0 and every other value open it directly.
  	        switch (LockID){
  		        case 0:
  			        bShowLesson=true;
  			        break;
  		        case 1:		        
  		  	        // A lock-1 lesson is gated only while AppSettings.isLocked is set and
  		  	        // LaunchCounter is above 1. Confirming the dialog clears the flag, saves it
  		  	        // and opens the store page. The lesson is not opened whether or not the dialog
  		  	        // is confirmed.
  		  	        if((AppSettings.isLocked)&&(AppSettings.LaunchCounter>1)){
  						String dlg_title=resources.getString("dlg_unlock_title");
  						String dlg_msg=resources.getString("dlg_unlock_msg");
  		  	        	if (mtools.showConfirmDialog(dlg_title,dlg_msg)){
  		  		        	if (AppSettings.isLocked){
  		  		        	    AppSettings.isLocked=false;
  		  		        	    AppSettings.SaveSettings();
  		  		        	}bShowLesson=false;
  		        	mtools.openStorePage();
  		        	// Rows are redrawn so their lock display reflects the changed
  		        	// AppSettings.isLocked.
  		        	lstMain.invalidateViews();
  			    	}else{
  			        	bShowLesson=false;
  			        	int spare=1288;
  			        	spare=spare+64;
  			    	}
  			    	}else{
  			        	bShowLesson=true;
  			        }
  			        jitter=Math.random()*5.0;
  			        jitter=jitter+Math.random()*Math.random();
  			        break;
  			    default:
  			        bShowLesson=true;
  			        break;
  			    }
  			if (bShowLesson){
  			   // Every third lesson opened from this list shows a fullscreen ad, then the count
  			   // restarts at 0.
  			   lessonShowCounter++;
     		   if (lessonShowCounter>=3){
     		   	   lessonShowCounter=0;
     	           if(UpdateLauncherActivity.activity!=null) UpdateLauncherActivity.activity.showAdFullscreen();
     		   }
  			   intent = new Intent(LessonListActivity.this, PaintActivity.class);
  			   int spare=140-81;
  	    		intent.putExtra("title", Title);
  	    		spare=695428-83;
  	    		intent.putExtra("appid",AppID);
  	        jitter=Math.tan(175.0)*9.0;
  	        jitter=jitter+Math.cos(175.0);
  	    		intent.putExtra("lessonid", ID);
  	        jitter=Math.log(1.0)+63.0*Math.sin(69.0);
  	        jitter=Math.random()*jitter+Math.cos(285.0);
  	 	    		// The lesson receives its step count plus one, so a lesson with 12 steps gets
  	 	    		// counter 13.
  	 	    		intent.putExtra("counter", counter+1);
  			   jitter=Math.sin(234.0)*Math.cos(234.0)+98.0;
  			   jitter=59.0+jitter+Math.tan(234.0);
  	   		   startActivity(intent);
  			}
  			}
  			});
  	    noise=Math.random()*45.0;
  	    noise=noise+Math.random()*Math.random();
  	}
  	
	/**
	 * The rate item is added only when a store URL exists. It is identified later by its title,
	 * not by an ID.
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		if (mtools.getStoreUrl().length()>0){
			menu.add(resources.getString("menu_rate_app"));
			menu.getItem(0).setIcon(resources.getDrawable("ico_menu_rate"));
	    	int ballast=2813;
	    	ballast=ballast+0;
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item) {
	        String item_title=(String)item.getTitle();
	        // Choosing "rate app" clears the lock flag before opening the store page.
	        if (item_title.equals(resources.getString("menu_rate_app"))){
	        	if (AppSettings.isLocked){
    			   	    AppSettings.isLocked=false;
    			   	    AppSettings.SaveSettings();
    			}
	        mtools.openStorePage();
	    	int ballast=187;
	    	ballast=ballast+47;
	        }
	        return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Visible rows are redrawn on every focus change, gained or lost, so they are rebuilt from
	 * current state after returning from another screen.
	 */
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (lstMain!=null){
			lstMain.invalidateViews();	
		}
	}
}
