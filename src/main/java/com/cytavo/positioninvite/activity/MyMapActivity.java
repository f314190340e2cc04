/*
 * Shows a map for the address in the launching intent's "address" extra. onCreate logs a
 * statistics event, lays out the view, keeps the map controller and hands the address to
 * GeocodeTask. geocodeAddress queries Google's geocoding web service and returns the first match's
 * coordinates. showPoi zooms in and adds a PositionOverlay marker carrying its data. showPoi uses
 * mapController and mapView, so onCreate must have run first.
 */
package com.cytavo.positioninvite.activity;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import com.cytavo.positioninvite.R;
import com.cytavo.positioninvite.statistics.Statistics;
import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapActivity;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyMapActivity extends MapActivity{

	
        
		private Button backButton;
		
		private MapView mapView;
        Dialog dialog;
        private MapController mapController;
        int mapType=1;
        /**
         * Number of single-level zoomIn calls that showPoi makes. The zoom is relative, so calling
         * showPoi twice zooms in ten levels.
         */
        private int zoomSteps=5;
        String address;
        GeoPoint point;
        
	 
        
        String logTag=getClass().getSimpleName();
        
        public void showPoi(GeoPoint geoPoint,String poiData){
        	
        	for (int i = 0; i < zoomSteps; i++) {
				mapController.zoomIn();
			}
        mapController.setCenter(point);
  
        	Drawable poi = getResources().getDrawable(R.drawable.poi_1);
			
  	      // A drawable loaded from resources starts with empty bounds and would draw nothing, so
  	      // this sizes the marker to its natural width and height.
  	      poi.setBounds(0, 0, poi.getIntrinsicWidth(), poi.getIntrinsicHeight());
  	   PositionOverlay overlay =new PositionOverlay(this, poi,this,geoPoint,poiData);
  	   mapView.getOverlays().add(overlay);
       }
        
	       
   
     @Override
     protected boolean isRouteDisplayed() {
         return false;
     }

     @Override
 	public void onBackPressed() {
         super.onBackPressed();
         finish();
     }

     
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when a window feature is requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

         Map<String, String> map = new HashMap<String, String>();
         map.put("1-4-3", "1-4-3-B-4");
         Statistics.getInstance().logEvent14Map(map);
        setContentView(R.layout.layout_map_view);
        backButton = (Button) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new MapCloseClickListener(this));
        mapView = (MapView) findViewById(R.id.itemizedoverlayview);
        
        mapController = mapView.getController();
        address = getIntent().getStringExtra("address");
        new GeocodeTask(this).execute(address);
     }

      /**
       * Looks up the address; returns {lng, lat} or null.
       */
      public double[] geocodeAddress(String address){
    	    // Stays null unless the JSON holds at least one result, so a network failure, a parse
    	    // error and zero results all return null.
    	    double[] ret = null;	    	
            String addr;
            StringBuffer buffer;
			try {
				// Percent-encodes the address for the query string, so "Main St" becomes
				// "Main+St".
				addr = URLEncoder.encode(address, "UTF-8");
	            String url="http://maps.google.com/maps/api/geocode/json?address="+addr+"&sensor=false";
	            InputStream is=new URL(url).openStream();
		 		BufferedReader reader=new BufferedReader(new InputStreamReader(is));
		 		String line;
		 		buffer=new StringBuffer();
		 		// Joins the whole response without its line breaks, which the JSON parser does not
		 		// need.
		 		while((line=reader.readLine())!=null){
		 			buffer.append(line);
		 		}
		 		reader.close();
		 		is.close();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag, "net error:"+e.getMessage());
				return ret;
			}
			try {
		            	JSONObject json=new JSONObject(buffer.toString());

	            	JSONArray jsonArray=json.getJSONArray("results");
	            	// Only the first result is read; an empty array leaves ret null.
	            	if (jsonArray.length()>0) {
	            	JSONObject result=jsonArray.getJSONObject(0);
	            	JSONObject geometry=result.getJSONObject("geometry");
	            	JSONObject location= geometry.getJSONObject("location");
	            	String lat=location.getString("lat");
	            	String lng=location.getString("lng");
	            	ret=new double[2];
	            	// Longitude is stored at index 0 and latitude at index 1.
	            	ret[0]=Double.parseDouble(lng);
	            	ret[1]=Double.parseDouble(lat);
	            			
					}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(logTag, "json-exception");
			}
            
            return ret;

   }
}
