/*
 * Keeps one process-wide account record cached in memory and stored as JSON text in AppSetting
 * under SETTING_ACCUNTINFO. getInstance hands out the shared engine. getAccountInfo loads the
 * record on first use, createAccountInfo replaces and saves it, and saveAccountInfo writes back
 * changes made to the cached object.
 */
package com.sybetix.sybetix_client.application;

import android.content.Context;

import com.sybetix.sybetix_client.data.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccuntEngine {

	private AccountInfo accountInfo = null;
	private Context mContext;
	private static AccuntEngine accuntengine = null;
	
	private AccuntEngine(Context context){
		mContext = context;
	}
	
	/**
	 * The context from the first call is kept for the life of the process, and contexts passed
	 * later are ignored.
	 */
	public static AccuntEngine getInstance(Context context){
		if (accuntengine == null) {
			accuntengine = new AccuntEngine(context);
		}
		return accuntengine;
	}

	public AccountInfo getAccountInfo() {
		if (accountInfo == null) {
			accountInfo = new AccountInfo();
			// If parsing fails (for example, when nothing has been stored yet), the blank instance
			// made just above is returned and cached instead of null.
			try {
				String accountInfoValue = AppSetting.getStringValue(mContext, AppSetting.Field.SETTING_ACCUNTINFO, "");
				JSONObject saveValue = new JSONObject(accountInfoValue);
				accountInfo = new AccountInfo(saveValue);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return accountInfo;
	}
	
	public void createAccountInfo(AccountInfo accountInfo){
		if (accountInfo != null) {
			this.accountInfo = accountInfo;
			try {
				JSONObject saveValue = accountInfo.toJSON();
				AppSetting.addStringValue(mContext, AppSetting.Field.SETTING_ACCUNTINFO, saveValue.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void saveAccountInfo(){
		if (accountInfo != null) {
			try {
				JSONObject saveValue = accountInfo.toJSON();
				AppSetting.addStringValue(mContext, AppSetting.Field.SETTING_ACCUNTINFO, saveValue.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
