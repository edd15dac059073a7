/*
 * Stores a bus stop code and alias for each widget in a SharedPreferences file named from the
 * widget ID, and keeps an instance counter in one file under the base key. Getters read the file
 * on every call and also copy the value into static fields, which the setters update after
 * committing. The context is static, so every instance uses the context of the most recent
 * constructor call.
 */
package com.ixbevio.busrm;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

public class BusPreferences {
	
	/**
	 * Static, so each constructor call replaces the context used by all existing instances.
	 */
	private static Context ctx;
	private int appWidgetId;
	public static final String PREFERENCE_APP_KEY = "com.ixbevio.busrm.BUSRM";
	public static final String PREFERENCE_APP_INSTANCE_KEY = "com.ixbevio.busrm.INSTANCE";
	public static final String PREFERENCE_BUS_STOP_KEY = "com.ixbevio.busrm.BUS_STOP";
	public static final String PREFERENCE_BUS_STOP_ALIAS_KEY = "com.ixbevio.busrm.BUS_STOP_ALIAS";
		
	private static String busStop = "";
	private static String busStopAlias = "";
	
	public BusPreferences(Context cx, int appWidgId) {
		ctx = cx;
		appWidgetId = appWidgId;
	}

	/**
	 * Uses the component's hash code as the ID, so all widgets of one component share one
	 * preferences file.
	 */
	public BusPreferences(Context cx, ComponentName component) {
		ctx = cx;
		appWidgetId = component.hashCode();
	}

	private String getAppKey() {
		// For example, widget 42 gives "com.ixbevio.busrm.BUSRM.42".
		return PREFERENCE_APP_KEY + "." + appWidgetId;
	}

	
	public String getBusStop() {
		busStop = ctx.getSharedPreferences(getAppKey(), Context.MODE_PRIVATE).getString(PREFERENCE_BUS_STOP_KEY, "");
		return busStop;
	}
		
	public void setBusStop(String busString) {
		
		 SharedPreferences prefs = ctx.getSharedPreferences(getAppKey(), Context.MODE_PRIVATE);
		 SharedPreferences.Editor edit = prefs.edit();
		 
		 edit.putString(PREFERENCE_BUS_STOP_KEY, busString).commit();
		 
         edit.commit();
         busStop = busString;
	}
	
	/**
	 * A missing or empty alias returns the label_bus_stop_alias text, which the configure screen
	 * shows. A stored value equal to that label returns "--", so saving that label unchanged shows
	 * "--" on the next open.
	 */
	public String getBusStopAlias() {
		busStopAlias = ctx.getSharedPreferences(getAppKey(), Context.MODE_PRIVATE).getString(PREFERENCE_BUS_STOP_ALIAS_KEY, "");
		if ("".equals(busStopAlias)){
			busStopAlias = ctx.getResources().getString(R.string.label_bus_stop_alias);
		} else {
			busStopAlias = ctx.getResources().getString(R.string.label_bus_stop_alias).equals(busStopAlias) ? "--" : busStopAlias;
		}
		return busStopAlias;
	}
	
	/**
	 * Returns the raw stored alias: "--" only when the key is missing, and an empty saved alias as
	 * empty.
	 */
	public String getBusStopAliasOnMain() {
		return ctx.getSharedPreferences(getAppKey(), Context.MODE_PRIVATE).getString(PREFERENCE_BUS_STOP_ALIAS_KEY, "--");
	}
	
	public void setBusStopAlias(String busString) {		
		SharedPreferences prefs = ctx.getSharedPreferences(getAppKey(), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		 
		edit.putString(PREFERENCE_BUS_STOP_ALIAS_KEY, busString).commit();
		edit.commit();
		busStopAlias = busString;
	}
	
	/**
	 * True only when the stored counter is below 1; a missing key defaults to 1 and so gives
	 * false.
	 */
	public boolean isSingleInstance() {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCE_APP_KEY, Context.MODE_PRIVATE);
		return (prefs.getInt(PREFERENCE_APP_INSTANCE_KEY, 1) < 1);
	}

	/**
	 * Returns -1 when the counter has never been written.
	 */
	public int getInstance() {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCE_APP_KEY, Context.MODE_PRIVATE);
		return prefs.getInt(PREFERENCE_APP_INSTANCE_KEY, -1);
	}
	
	/**
	 * A missing counter counts as 0, so the first call stores 1; unsetInstance counts the same
	 * way, so calling it first stores -1.
	 */
	public void setInstance() {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCE_APP_KEY, Context.MODE_PRIVATE);
		int _instance = prefs.getInt(PREFERENCE_APP_INSTANCE_KEY, 0) + 1;
		SharedPreferences.Editor edit = prefs.edit();
		 
		edit.putInt(PREFERENCE_APP_INSTANCE_KEY, _instance);
		edit.commit();
	}
	
	public void unsetInstance() {
		SharedPreferences prefs = ctx.getSharedPreferences(PREFERENCE_APP_KEY, Context.MODE_PRIVATE);
		int _instance = prefs.getInt(PREFERENCE_APP_INSTANCE_KEY, 0) - 1;
		SharedPreferences.Editor edit = prefs.edit();
		 
		edit.putInt(PREFERENCE_APP_INSTANCE_KEY, _instance);
		edit.commit();
		
	}
}
