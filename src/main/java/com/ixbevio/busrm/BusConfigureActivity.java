/*
 * Lets the user set the stop code and alias for one widget. It reads the widget ID and the
 * optional ID array from the launching intent, then sets a cancelled result first so that backing
 * out aborts placement. It fills two text fields from BusPreferences keyed by that ID. On save it
 * writes both values, redraws through BusWidgetActivity.createUI and returns RESULT_OK with the
 * widget ID. Three views open the same text share chooser, and an ad banner is loaded on create
 * and destroyed in onDestroy.
 */
package com.ixbevio.busrm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * The configuration screen for the {@link BusWidgetActivity BusWidget}
 * AppWidget. 
 */
public class BusConfigureActivity extends Activity {

	/**
	 * Widget being configured. It is INVALID_APPWIDGET_ID when the intent has none; saveClick then
	 * skips the redraw but still stores the values under that ID's preferences file.
	 */
	private int appWidgetId;
	/**
	 * The ID array from the launching intent. It is null when the host opens this screen on
	 * placement with only the widget ID, and saveClick then redraws that widget alone.
	 */
	private int[] appWidgetIds;
	private Context self = this;
	
	public static final String PREFERENCE_APP_KEY = "com.ixbevio.busrm.BUSRM";
	public static final String PREFERENCE_BUS_STOP_KEY = "com.ixbevio.busrm.BUS_STOP";
	public static final String PREFERENCE_BUS_STOP_ALIAS_KEY = "com.ixbevio.busrm.BUS_STOP_ALIAS";
		
	Button btnSave;
	ImageButton btnShare;
	EditText edtTextBusStop;
	EditText edtTextBusStopAlias;
	TextView txtViewLabelShare;
	ImageView imgViewIxbeVioLogo;
	private BusPreferences busPref;
	
	private AdView adView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
	    Bundle extras = intent.getExtras();
	    appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
	    appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		
		// Set the result to CANCELED.  This will cause the widget host to cancel
		// out of the widget placement if the user presses the back button.
		Intent cancelResultValue = new Intent();
		cancelResultValue.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// The cancel result carries the update action and the ID array, which may be null.
		cancelResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		setResult(RESULT_CANCELED, cancelResultValue);
		
		setContentView(R.layout.configure_bus_widget);
		// The title is the app name and version from getBusAppVersion, or empty if the package
		// lookup fails.
		setTitle(getBusAppVersion());
		
		//-------------------------------------------
		adMobProgrammatically();
        
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest();
	    // Load Ads
        adView.loadAd(adRequest);
        //-------------------------------------------
		
		busPref = new BusPreferences(self, appWidgetId);
		
		// Both fields come from the per-widget preferences. The alias field gets the
		// label_bus_stop_alias text when nothing is stored, and "--" when the stored alias equals
		// that label.
		edtTextBusStop = (EditText) findViewById(R.id.edtTextBusStop);
		edtTextBusStop.setText(busPref.getBusStop());
		
		edtTextBusStopAlias = (EditText) findViewById(R.id.edtTextBusStopAlias);
		edtTextBusStopAlias.setText(busPref.getBusStopAlias());
		
		
		btnSave=(Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveClick();
		        }
			});
		 
		// The share button, the logo image and the share label all open the same chooser through
		// shareApp.
		btnShare=(ImageButton) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareApp();
		        }
			});
	        
		imgViewIxbeVioLogo = (ImageView) findViewById(R.id.imgViewIxbeVioLogo);
		imgViewIxbeVioLogo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareApp();
		    }
		});

		txtViewLabelShare = (TextView) findViewById(R.id.txtViewLabelShare);
		txtViewLabelShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareApp();
		    }
		});
	}

	/**
	 * Writes both fields before redrawing, because createUI reads the stop and alias back from
	 * preferences through getURLData; reversing the order would draw the old values.
	 */
	private void saveClick() {
		busPref.setBusStop(edtTextBusStop.getText().toString());
		busPref.setBusStopAlias(edtTextBusStopAlias.getText().toString());
		
		if (self != null) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(self);
					
			// createUI redraws every ID in the array, not only appWidgetId, or appWidgetId alone when
			// no array came. If a guard fails, the saved values show at the next onUpdate.
			if ((appWidgetManager != null) && (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID)) 
				BusWidgetActivity.createUI(self, appWidgetManager, (appWidgetIds != null) ? appWidgetIds : new int[] {appWidgetId});
		}
		
		// Make sure we pass back the original appWidgetId
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);

		finish();	
	}
	
	/**
	 * Sends a fixed Italian subject and message as plain text through a system chooser; nothing
	 * from the widget's preferences is included.
	 */
	private void shareApp() {
		String subjectShareTxt = "App Android BusRm Lite"; 
		String contentShareTxt = "Ciao, sto usando l'App Android BusRm Lite Finalmente un Widget che mi dice i tempi di attesa dei Bus alle pensiline.\nProvalo anche tu! Scaricalo Gratis \n"+
								 "https://play.google.com/store/apps/details?id=com.ixbevio.busrm";
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		//----------------------------------------------------------------------------
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectShareTxt);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, contentShareTxt);
		//----------------------------------------------------------------------------
		startActivity(Intent.createChooser(sharingIntent, "Share using"));
	}
	
	private void adMobProgrammatically(){
	}
	
	/**
	 * adView is null if onCreate ended before the banner was found, hence the check.
	 */
	@Override
	public void onDestroy() {
	  if (adView != null) {
	    adView.destroy();
	  }
	  super.onDestroy();
	}
	
	/**
	 * Builds the app_name string, then " v", then the package versionName, so version name 1.2
	 * gives the app name followed by " v1.2". It returns an empty string on NameNotFoundException.
	 */
	private String getBusAppVersion(){
		String resCode = "";
		
		try {
			String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			resCode = this.getResources().getString(this.getResources().getIdentifier("app_name", "string", this.getPackageName()))+" v"+versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return resCode;
	}
	
}
