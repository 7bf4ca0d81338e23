/*
 * Typed read and write helpers over a single private SharedPreferences file named by SETTING_NAME,
 * where each Field constant's name() is the key. Every write commits synchronously before
 * returning, and each read returns the caller's default when the key is absent.
 */
package com.sybetix.sybetix_client.application;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetting {
	/**
	 * Keys are the constant names, so renaming a constant orphans its stored value. Reading a key
	 * with a different getter type than it was written with makes SharedPreferences throw
	 * ClassCastException.
	 */
	public enum Field { 
		SETTING_HOMEGUIDE,  
		SETTING_GENDER,
		SETTING_PHONENUMBER,
		SETTING_ISLOGIN,
		SETTING_USERNAME,
		SETTING_COMPANYCODE,
		SETTING_PASSWORD,
		SETTING_LOCATION,
		SETTING_ISUPLOADTOKEN,
		SETTING_ACCUNTINFO,
		SETTING_ISGUIED
	}; 
	
	private static String SETTING_NAME = "AppConfig";

	
	public static void addIntValue(Context context, Field field, int value){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(field.name(), value);
		// commit writes to disk on the calling thread, and its boolean result is discarded.
		editor.commit();
	}
	
	public static int getIntValue(Context context, Field field, int defaultValue){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(field.name(), defaultValue);
	}
	
	public static void addBooleanValue(Context context, Field field, boolean value){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(field.name(), value);
		editor.commit();
	}
	
	public static boolean getBooleanValue(Context context, Field field, boolean defaultValue){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		return preferences.getBoolean(field.name(), defaultValue);
	}
	
	public static void addStringValue(Context context, Field field, String value){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(field.name(), value);
		editor.commit();
	}
	
	public static String getStringValue(Context context, Field field, String defaultValue){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		return preferences.getString(field.name(), defaultValue);
	}
	

	/**
	 * Removes every field, including the saved account JSON, though an AccuntEngine already
	 * holding the account keeps its cached copy.
	 */
	public static void deleteAll(Context context){
		SharedPreferences preferences = context.getSharedPreferences(SETTING_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}
}
