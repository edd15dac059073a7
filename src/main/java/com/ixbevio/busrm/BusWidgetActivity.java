/*
 * Draws the bus widget. onUpdate and onEnabled refresh trial and message data from the utility
 * library, then createUI builds each widget's RemoteViews from the saved stop, fetched arrival
 * lines, refresh time, a rotating message and the trial text. Each widget's refresh button and
 * body send an update broadcast back here. onReceive shows the progress bar for that ID, and the
 * base class then calls onUpdate with the broadcast's ID array, which hides the bar when it
 * redraws. All widgets share the static fields, and getURLData for one ID sets the values that
 * createUI draws right after.
 */
package com.ixbevio.busrm;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.ixbevio.buslib.BusListElements;
import com.ixbevio.buslib.BusListMessages;
import com.ixbevio.buslib.UtilityLibrary;

import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 * App Widget Configuration implemented in {@link BusConfigureActivity BusConfigureActivity}
 */
public class BusWidgetActivity extends AppWidgetProvider {

    public static final String ACTION_WIDGET_RECEIVER = "com.ixbevio.busrm.ActionReceiverWidget";
	public static final String ACTION_WIDGET_CONFIGURE = "com.ixbevio.busrm.ConfigureWidget";
	public static final String ACTION_WIDGET_REFRESH_CLICK = "com.ixbevio.busrm.RefreshWidgetClick";

	/**
	 * Results of the last fetch, overwritten for each widget in createUI's loop.
	 */
	static String risultato = "";
	static String lineNumber = "--";
	static String strArrivalTime = "--";
    static String busStop = "";
    static String busStopAlias = "--";

    private static UtilityLibrary uLib = null;
    
	/**
	 * Index into the message list, shared by every widget and every redraw.
	 */
	private static int msgCounter = 0;
	private static Calendar trialDate = null;
	/**
	 * Stays false until a trial date is loaded; while false, getLinesToString masks every digit.
	 */
	private static boolean isTrialValid = false;
	private static long trialDays = 0;
	private static BusListMessages busListMessages = null;	
	private static Time savedTime = null;
	
    @Override
    public void onEnabled(Context context) {
		// Runs from the base onReceive after uLib is created there, so the compound-data load
		// below has a library to call.
		int[] allids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, BusWidgetActivity.class));

    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    getIxbeVioCompoundData();
		createUI(context, appWidgetManager, allids);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	if (uLib == null) {
			uLib = new UtilityLibrary(context);
		}
    	
		if (intent.getAction() != null) {
			if (intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
				// INVALID_APPWIDGET_ID when the broadcast carries no single ID, only the array.
				int appWidgetIdx = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

				RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_bus_widget);
                remoteViews.setViewVisibility(R.id.progressBarUpdate, View.VISIBLE);
                
				// Shows the progress bar before the base onReceive below leads to the redraw.
				AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIdx, remoteViews);
			}
		}
		// The base class turns update broadcasts into onUpdate and the first enable into
		// onEnabled.
		super.onReceive(context, intent);
	}

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	getIxbeVioCompoundData();
    	createUI(context, appWidgetManager, appWidgetIds);
    }

    public static void createUI(Context context, AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
    	// The configuration screen calls this too, and can be the first thing a new process runs.
    	if (uLib == null) {
			uLib = new UtilityLibrary(context);
		}
        for (int appWidgetId : appWidgetIds) {
        	Intent iBusWidget = new Intent(context, BusWidgetActivity.class);
        	iBusWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			iBusWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			iBusWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			
			Intent iBusConfigure = new Intent(context, BusConfigureActivity.class);
			iBusConfigure.setAction(ACTION_WIDGET_CONFIGURE);
			iBusConfigure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			iBusConfigure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
						
			// The widget ID as request code keeps each widget's PendingIntents apart. With flags
			// 0, an existing match is returned with its earlier extras.
			PendingIntent piBusWidget = PendingIntent.getBroadcast(context, appWidgetId, iBusWidget, 0);
			PendingIntent piBusConfigure = PendingIntent.getActivity(context, appWidgetId, iBusConfigure, 0);
            
			// Sets busStop, busStopAlias, lineNumber and strArrivalTime as side effects, which the
			// calls below read.
			risultato = getURLData(context, appWidgetId);
			// Construct the RemoteViews object
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_bus_widget);
            
            remoteViews.setTextViewText(R.id.update, risultato);
            remoteViews.setTextViewText(R.id.txtViewBusStopTitle, busStop);
            remoteViews.setTextViewText(R.id.txtViewBusStopAlias, busStopAlias);
            remoteViews.setTextViewText(R.id.busArrival, lineNumber);
            remoteViews.setTextViewText(R.id.busArrivalTime, strArrivalTime);
            remoteViews.setTextViewText(R.id.refreshTime, uLib.getTime());
            remoteViews.setTextViewText(R.id.txtVwMsg, getIxbeVioMsg());
            
            remoteViews.setOnClickPendingIntent(R.id.btn1, piBusWidget);
            remoteViews.setOnClickPendingIntent(R.id.btn2, piBusConfigure);
            remoteViews.setOnClickPendingIntent(R.id.LinearLayoutMasterContent, piBusWidget);
            
            // hide the progress bar
            remoteViews.setViewVisibility(R.id.progressBarUpdate, View.GONE);

            // Depends on busStop, which getURLData just set for this widget.
            remoteViews.setTextViewText(R.id.txtTrialDays, getTrialDays());
            
            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
    
    /**
     * An empty stop becomes the prompt "Tocca per Aggiornare", which getTrialDays checks to leave
     * the trial text blank.
     */
    private static String getBusStop(BusPreferences aBusPref) {
    	String resCode = "";
    	resCode = aBusPref.getBusStop();
    	if ("".equals(resCode)) resCode = "Tocca per Aggiornare";
    	return resCode;
    }

	private static String getURLData(Context cx, int appWidgId) {
		BusPreferences busPref = new BusPreferences(cx, appWidgId);
		String resCode = "";
		String link = "";

		busStop = getBusStop(busPref);
		busStopAlias = busPref.getBusStopAliasOnMain();
				
		link = uLib.getURL("busrm", busStop);
		resCode = getLinesToString(link);
		savedTime = getTouchTime();
		
		return resCode;
	}
	
	private static String getLinesToString(String url) {
		// For a valued list the text is getSortedText(1,4), and line and arrival come from entry
		// 0; a numeric arrival gets " MIN", so "5" becomes "5 MIN". Without a valid trial, each
		// digit becomes "#", so "64 in 3" becomes "## in #" plus the notice.
		BusListElements busList = uLib.getInfoTravel("busrm", url);
		String resString;
		
		try {
			if ((busList != null) && busList.isValued()) { 
				resString = busList.getSortedText(1,4) ;
				lineNumber = busList.getBusLine(0);
				strArrivalTime = busList.getArrivalBusLine(0);
				strArrivalTime = uLib.isNumeric(strArrivalTime) ? strArrivalTime + " MIN" : strArrivalTime;
				if (!isTrialValid) {
					resString = resString.replaceAll("[0-9]", "#") + "(#) VISIBILE NELLA VER. PRO" + "\n";
				}
			} else {
				resString = "Nessun Dato Valido Ricevuto\nRiprova tra qualche secondo" ;						
				lineNumber = "--";
				strArrivalTime = "--";
			}
		} catch (Exception e) {
			resString = "Nessun Dato Valido Ricevuto\nTocca per Aggiornare" ;						
			lineNumber = "--";
			strArrivalTime = "--";
			e.printStackTrace();
		}
		
		// Runs after masking, so the "(#)" in the notice ends up as "#".
		resString = resString.replace("Fermata", "Ferm");
		resString = resString.replace("Fermate", "Ferm");				
		resString = resString.replace("(", "");
		resString = resString.replace(")", "");
		
		return resString;
	}
	
	/**
	 * Does nothing until uLib exists. With no trial date, the flag and day count keep their
	 * earlier values.
	 */
	private static void getIxbeVioCompoundData() {
		if (uLib != null) {
			uLib.getIxbeVioCompoundData();
			trialDate = uLib.getLastTrialDate();
			if (trialDate != null) {
				Calendar currentDate = Calendar.getInstance();
				// The trial still counts as valid at its exact end instant.
				isTrialValid = (currentDate.getTimeInMillis() <= trialDate.getTimeInMillis()) ? (true) : (false);
				// Days left until the trial end date
				trialDays = getDays(trialDate.getTimeInMillis() - currentDate.getTimeInMillis());
			} 
			// Update Messages List
			busListMessages = uLib.getBusMessagesList(); 
		}
	}
	
	/**
	 * Integer division by milliseconds per day truncates toward zero: 36 hours gives 1, and minus
	 * 12 hours gives 0, which getTrialDays shows as expired.
	 */
	private static long getDays(long aValue) {
		long resCode = -1;

		try {
			resCode = aValue / 86400000;
		} catch (Exception e) {}
		
		return resCode;
	}
	
	/**
	 * Blank while no stop is set. Otherwise zero or fewer days shows the expired text, and 3 days
	 * shows "VERSIONE FREE X 3gg".
	 */
	private static String getTrialDays(){
		String resCode = "";
		
		if (!busStop.equalsIgnoreCase("Tocca per Aggiornare")){
			if (trialDays <=0) {
				resCode = "VERSIONE FREE SCADUTA";
			} else {
				resCode = "VERSIONE FREE X " + String.valueOf(trialDays) + "gg"; 
			}
		}
		
		return resCode;
	}
	
	/**
	 * Each call advances the shared counter, and the counter wraps at the top. Three widgets drawn
	 * in a row with a two-message list show messages 0, 1 and 0.
	 */
	private static String getIxbeVioMsg() {
		String resCode = "--";
		// Rotate through the messages list
		if (busListMessages != null) { 
			if (msgCounter >= busListMessages.lenSize() ) msgCounter = 0;
			resCode = busListMessages.getIdxMsg(msgCounter);
			msgCounter++;
		}			
		return resCode;
	}
	
	/**
	 * Current local time; getURLData stores it in savedTime.
	 */
	private static Time getTouchTime() {
		Time mTime = new Time();
		mTime.setToNow();
		return mTime;
	}
	
}
