/*
 * Shows the lesson list for one app id, read from an encrypted listdata.xml under external
 * storage, sorted by each lesson's order value. onCreate first loads saved lock states into
 * mapLocks. It then parses the XML into parallel arrays, builds one row map per lesson, sorts the
 * rows and merges the XML lock values into mapLocks. Finally it picks an adapter by serie and
 * wires a click handler that either asks to unlock or starts PaintActivity. onStop writes mapLocks
 * back to preferences, and onResume retries attaching the ad view when onCreate could not.
 */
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
     * Set in onCreate only after a nonzero app id is read, so an instance closed for a missing id
     * never becomes this value.
     */
    static LessonListActivity activity;
    File tmp;
    /**
     * Parallel arrays indexed by position in the lesson NodeList; each is sized to the number of
     * lesson elements.
     */
    int[] arID;
    String[] arTitle;
    int[] arSteps;
    int[] arLock;
	int[] arRate;
    int[] arOrder;
    String[] arImg;
	/**
	 * Indexed by rate minus one, so a lesson's rate must be 1 to 5; the same index picks its label
	 * from the difficulty strings.
	 */
	String [] RateImage={"rate1","rate2","rate3","rate4","rate5"};
    private int AppID;
    ResourceLoader resources;
    private AppUpdater mtools;
    String serie;
    /**
     * The package name, passed as the key argument when decrypting the list file.
     */
    String pass;
    /**
     * Lesson id to lock value; filled from preferences, merged with the XML locks, handed to the
     * adapter and saved again in onStop.
     */
    Map<Integer, Integer> mapLocks = new HashMap<Integer, Integer>();
    /**
     * Counts lessons opened from this screen; every third one triggers a fullscreen ad.
     */
    int lessonShowCounter=0;
    /**
     * False when onCreate found no launcher instance or no connection, so onResume knows to try
     * again.
     */
    boolean hasAd=true;
    
    @Override
    protected void onStop(){
  	    super.onStop();
  	    SaveSettings();
  	}
    
    @Override
    public void onResume() {
      super.onResume();
      if(hasAd==false){
      	boolean online=mtools.isOnline();
          if(UpdateLauncherActivity.activity!=null&online){
          	LinearLayout LLListContainer = (LinearLayout)findViewById(R.id.bglist);
          	UpdateLauncherActivity.activity.setAdView(LLListContainer);
          }
      }       
    }
    
    /**
     * Always returns true, so every key counts as handled even after being passed to super; HOME
     * on key-down goes to the launcher activity instead.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        int action = event.getAction();  
        int keyCodeT = event.getKeyCode();    
      if (keyCodeT == KeyEvent.KEYCODE_HOME) {        
            switch (action)  
            {    
                case KeyEvent.ACTION_DOWN:
                  UpdateLauncherActivity.activity.handleHomeKey();
                    return true;  
            }  
        } 
    
      super.onKeyDown(keyCode, event);
              
    return true;  
    }  

    /**
     * Rebuilds mapLocks from every preference whose key starts with "map_", e.g. key "map_12" with
     * value "1" gives 12 -> 1; a non-numeric key or value throws NumberFormatException.
     */
    private void LoadSettings(){
  		SharedPreferences settings = getPreferences(0);
  		mapLocks.clear();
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
   * Writes each entry as a string under "map_" plus the id; keys are only put, so ids no longer in
   * the map keep their old stored values.
   */
  private void SaveSettings(){
    	SharedPreferences settings = getPreferences(0);
    	SharedPreferences.Editor prefEditor = settings.edit();
    	if (!mapLocks.isEmpty()){
    		for (int x: mapLocks.keySet())
  	    {
  			prefEditor.putString("map_" + x, mapLocks.get(x).toString());
  	    }
    	}
    	// commit writes synchronously, so the values are stored before onStop returns.
    	prefEditor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
  	    super.onCreate(savedInstanceState);
  	    setContentView(R.layout.activity_main);
  	    resources=new ResourceLoader(this);
  	    mtools=new AppUpdater(this);
  	    serie=resources.getString("serie_ico");
  	    pass=this.getPackageName();
  	    LoadSettings();
  	    Bundle extras=getIntent().getExtras();
  	    AppID=extras.getInt("appid");
  	    // Zero means no app id was supplied, and there is no list folder to read without it.
  	    if(AppID==0){
  	       finish();
  	       return;
  	    }
  	    activity =this;
  	    LinearLayout LLListContainer = (LinearLayout)findViewById(R.id.bglist);
  	    boolean online=mtools.isOnline();
  	    // Both the launcher instance and a connection are needed; otherwise hasAd is cleared for
  	    // onResume.
  	    if(UpdateLauncherActivity.activity!=null&online){
  	    	UpdateLauncherActivity.activity.setAdView(LLListContainer);
  	    }else{
  	    	hasAd=false;
  	    }
  	    Display dsp = getWindowManager().getDefaultDisplay(); 
  	    int width = dsp.getWidth();
  	    int height = dsp.getHeight();
  	    lstMain = (ListView) findViewById(R.id.list);
  	    lstMain.setBackgroundDrawable(resources.getDrawable("bg"));
  	    // Padding is a fraction of screen size, e.g. a 1080-wide display gives a left padding of
  	    // 1080/22 = 49 pixels for H9D and H4D.
  	    if(resources.getString("serie").equals("H9D")||resources.getString("serie").equals("H4D")){
  	    	lstMain.setPadding(width/22,height/36,width/25,height/36);
  	    	lstMain.setDivider(resources.getDrawable("separator"));
  	    }else if(resources.getString("serie").equals("H11D")||resources.getString("serie").equals("H13D")||resources.getString("serie").equals("H14D")){
  	    	lstMain.setDivider(resources.getDrawable("separator"));
  	    }else{
  	    	lstMain.setPadding(width/80,height/80,width/80,height/80);
  		    lstMain.setDivider(getResources().getDrawable(android.R.color.transparent));
  	        lstMain.setDividerHeight(8);
  	    	}
  		// Per-app folder; for AppID 7 this ends in "/assets/app07/".
  		String locPath=resources.extStore.getAbsolutePath()+"/assets/"+String.format("app%02d", AppID).toLowerCase()+"/";
  		Document doc;
  		// listdata.xml is stored encrypted: decrypt it to a temp file, parse it, then delete the temp file
  		try{
      		tmp=AppUpdater.decryptToTempFile(locPath+"listdata.xml", pass,getCacheDir());
          	InputStream inputStream= new FileInputStream(tmp);
          	doc=AppUpdater.parseDocument(inputStream);
          	tmp.delete();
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
    	int cntList=Nodes.getLength();
  	    arID = new int[cntList];
  	    arTitle = new String[cntList];
  	    arSteps = new int[cntList];
  	    arLock = new int[cntList];
  	    arRate = new int[cntList];
  	    arOrder = new int[cntList];
  		for (int i=0;i<Nodes.getLength();i++){
  			Node node = Nodes.item(i);
  			if (node.getNodeType() == Node.ELEMENT_NODE){Element eElement = (Element) node;
  			// When there is no id child element, item(0) is null and the NullPointerException
  			// switches to reading the id attribute.
  			try{
  				arID[i]=Integer.parseInt(eElement.getElementsByTagName("id").item(0).getTextContent());	
  			}catch(NullPointerException e){
  				arID[i]=Integer.parseInt(eElement.getAttribute("id"));
  			}
  			try{
  				// Tries a title for the locale's country, e.g. name_US, and falls back to the
  				// plain name element when that tag is absent.
  				arTitle[i]=eElement.getElementsByTagName("name_"+resources.locale.getCountry()).item(0).getTextContent().toString();
  			}catch(NullPointerException e){
  				arTitle[i]=eElement.getElementsByTagName("name").item(0).getTextContent().toString();
  			}
  			// Turns a literal backslash-n in the XML text into a real line break.
  			arTitle[i]=arTitle[i].replace("\\n", System.getProperty("line.separator"));
  			arSteps[i]=Integer.parseInt(eElement.getElementsByTagName("steps").item(0).getTextContent());
  		    arRate[i]=Integer.parseInt(eElement.getElementsByTagName("rate").item(0).getTextContent());
  			arLock[i]=Integer.parseInt(eElement.getElementsByTagName("lock").item(0).getTextContent());
  			arOrder[i]=Integer.parseInt(eElement.getElementsByTagName("order").item(0).getTextContent());
  			}
  		}
  		// For H10D and H12D the built-in background is kept even when this file exists, but its
  		// existence still sets whiteBack further down.
  		File f = new File(locPath+"bg_"+serie.toLowerCase()+".png");  	        
  		if (f.exists()){
  			if(resources.getString("serie").equals("H10D")||resources.getString("serie").equals("H12D")){
  		    	lstMain.setBackgroundDrawable(resources.getDrawable("bg"));	
  	        }else{
  	        	lstMain.setBackgroundDrawable(new BitmapDrawable(locPath+"bg_"+serie.toLowerCase()+".png"));
  	        }
  		} 
  		else 
  		{
  		       lstMain.setBackgroundDrawable(resources.getDrawable("bg"));  
  		}
  	  		String[] arImg=new String[cntList];
  	  		for (int i=0;i<cntList;i++){
  	            // Icon path comes from the lesson id, e.g. id 3 gives lesson03/icon.png inside the
  	            // app folder.
  	            arImg[i]=locPath+String.format("lesson%02d/icon.png",arID[i]);
  	    	}
  	  		String sSeries=resources.getString("app_series");
  	  		String sName=resources.getString("app_category");
    	    // The search covers all descendants, so the first name element in document order wins,
    	    // whether it belongs to the root or to a lesson.
    	    Nodes = root.getElementsByTagName("name");
  			if (Nodes.getLength()>0){sName=Nodes.item(0).getFirstChild().getNodeValue();  
      			}
  		this.setTitle(sSeries+": "+sName);
  		String[] RateDescr=resources.getStringArray("diflevels");
  		String[] arRatesText=new String[cntList];
  		// English labels are used when the resources have no diflevels array.
  		if (RateDescr==null){
  			RateDescr=new String[5];
  			RateDescr[0]="simple";
  			RateDescr[1]="easy";
  			RateDescr[2]="normal";
  			RateDescr[3]="hard";
  			RateDescr[4]="expert";
  		}
  		for (int i=0;i<cntList;i++){
  			// A rate of 3 selects RateDescr[2], "normal" in the fallback labels.
  			arRatesText[i]=RateDescr[arRate[i]-1];
    	}
  		String[] arRatesImg=new String[cntList];
  		for (int i=0;i<cntList;i++){
  			arRatesImg[i]=RateImage[arRate[i]-1];
  		} 	  
  		final ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>(cntList);
  		Map<String, Object> m;
  		for (int i = 0; i < cntList; i++){
  			m = new HashMap<String, Object>();
  			m.put(AppSettings.ATTRIBUTE_NAME_TEXT, arTitle[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_TEXT2, arSteps[i]+" "+resources.getString("steps"));
  			m.put(AppSettings.ATTRIBUTE_NAME_IMAGE, arImg[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_RATE2, arRatesText[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_RATE, arRatesImg[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_LOCK,arLock[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_ORDER,arOrder[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_ID,arID[i]);
  			m.put(AppSettings.ATTRIBUTE_NAME_STEPS,arSteps[i]);
  			data.add(m);
  			}
  			// Sorts rows ascending by order; Collections.sort is stable, so lessons with equal
  			// order keep their XML order.
  			Collections.sort(data, new Comparator<Map<String, Object>>(){
  		@Override
  		public int compare(Map<String, Object> o1, Map<String, Object> o2){
  				return ((Integer.parseInt(o1.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString())) - (Integer.parseInt(o2.get(AppSettings.ATTRIBUTE_NAME_ORDER).toString())));} });
  			int LockID,ID;
  			for (int i=0;i<data.size();i++){
  			LockID=Integer.parseInt(data.get(i).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
  			ID=Integer.parseInt(data.get(i).get(AppSettings.ATTRIBUTE_NAME_ID).toString());
  			// Merge rule: an unseen id takes the XML lock, and a saved 0 is replaced by a nonzero
  			// XML lock (saved 12 -> 0 with XML lock 1 becomes 1); any other saved value is kept.
  			if (!mapLocks.containsKey(ID)){
  	  			mapLocks.put(ID, LockID);
  	    	}else if (((mapLocks.get(ID)==0))&&(LockID!=0)){
  	    			mapLocks.remove(ID);
  	    			mapLocks.put(ID, LockID);
  	    	}
  			}
  			// H10D and H12D use the color grid adapter, told whether the custom background file
  			// exists.
  			if(resources.getString("serie").equals("H10D")||resources.getString("serie").equals("H12D")){
  		        boolean whiteBack=false;
  		        if (f.exists()){
  		        	whiteBack=true;
        		}
  		        ColorGridAdapter sAdapter = new ColorGridAdapter(this, data, R.layout.li, mapLocks,whiteBack);
  		        lstMain.setAdapter(sAdapter); 	        
  			}else{
  		        ListItemAdapter sAdapter = new ListItemAdapter(this, data, R.layout.li, mapLocks);
  		        lstMain.setAdapter(sAdapter); 	        
  			}		
  			lstMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	    	@Override
  			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
  			// The lock used for a click comes from the row data, i.e. the XML value, not from
  			// mapLocks.
  			int LockID=Integer.parseInt(data.get(position).get(AppSettings.ATTRIBUTE_NAME_LOCK).toString());
  			int ID=Integer.parseInt(data.get(position).get(AppSettings.ATTRIBUTE_NAME_ID).toString());
  			int counter=Integer.parseInt(data.get(position).get(AppSettings.ATTRIBUTE_NAME_STEPS).toString());
  			String Title=data.get(position).get(AppSettings.ATTRIBUTE_NAME_TEXT).toString();
  	  		Intent intent = null;
  	        boolean bShowLesson;
  	        // Lock 0 opens the lesson. Lock 1 opens it unless the app is locked and has been
  	        // launched more than once; then a confirm dialog appears. Accepting clears the locked
  	        // flag, opens the store page and refreshes the rows, and neither answer opens the
  	        // lesson. Any other lock value opens the lesson.
  	        switch (LockID){
  		        case 0:
  			        bShowLesson=true;
  			        break;
  		        case 1:		        
  		  	        if((AppSettings.isLocked)&&(AppSettings.LaunchCounter>1)){
  						String dlg_title=resources.getString("dlg_unlock_title");
  						String dlg_msg=resources.getString("dlg_unlock_msg");
  		  	        	if (mtools.showConfirmDialog(dlg_title,dlg_msg)){
  		  		        	if (AppSettings.isLocked){
  		  		        	    AppSettings.isLocked=false;
  		  		        	    AppSettings.SaveSettings();
  		  		        	}bShowLesson=false;
  		        	mtools.openStorePage();
  		        	lstMain.invalidateViews();
  			    	}else{
  			        	bShowLesson=false;
  			    	}
  			    	}else{
  			        	bShowLesson=true;
  			        }
  			        break;
  			    default:
  			        bShowLesson=true;
  			        break;
  			    }
  			if (bShowLesson){
  			   lessonShowCounter++;
     		   // Resets at 3, so the third, sixth and later openings show a fullscreen ad before
     		   // the lesson starts.
     		   if (lessonShowCounter>=3){
     		   	   lessonShowCounter=0;
     	           if(UpdateLauncherActivity.activity!=null) UpdateLauncherActivity.activity.showAdFullscreen();
     		   }
  			   intent = new Intent(LessonListActivity.this, PaintActivity.class);
  	    		intent.putExtra("title", Title);
  	    		intent.putExtra("appid",AppID);
  	    		intent.putExtra("lessonid", ID);
  	 	    		// Sends the step count plus one, e.g. 5 steps are sent as 6.
  	 	    		intent.putExtra("counter", counter+1);
  	   		   startActivity(intent);
  			}
  			}
  			});
  	}
  	
	/**
	 * The item is added only when a store URL exists, and it is the only item added here, hence
	 * getItem(0).
	 */
	@Override public boolean onCreateOptionsMenu(Menu menu) {
		if (mtools.getStoreUrl().length()>0){
			menu.add(resources.getString("menu_rate_app"));
			menu.getItem(0).setIcon(resources.getDrawable("ico_menu_rate"));
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override public boolean onOptionsItemSelected(MenuItem item) {
	        String item_title=(String)item.getTitle();
	        // The item is matched by its title text; the locked flag is cleared and saved before
	        // the store page opens.
	        if (item_title.equals(resources.getString("menu_rate_app"))){
	        	if (AppSettings.isLocked){
    			   	    AppSettings.isLocked=false;
    			   	    AppSettings.SaveSettings();
    			}
	        mtools.openStorePage();
	        }
	        return super.onOptionsItemSelected(item);
	}
	
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Redraws the rows on each focus change so lock changes made elsewhere show up; lstMain is
		// null if onCreate finished early.
		if (lstMain!=null){
			lstMain.invalidateViews();	
		}
	}
}
