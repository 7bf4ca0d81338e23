/*
 * Static helpers around the stored settings. One wipes every setting and resets the account info,
 * and one writes the phone, name, gender and company settings after a server answer. The others
 * hash a password and format the current time.
 */
package com.sybetix.sybetix_client.core;

import android.content.Context;

import com.sybetix.sybetix_client.application.AccuntEngine;
import com.sybetix.sybetix_client.application.AppSetting;
import com.sybetix.sybetix_client.data.AccountInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static void cleanAppSetting(Context context) {
		AppSetting.deleteAll(context);
		AccuntEngine.getInstance(context).createAccountInfo(new AccountInfo());
	}

	public static void saveAppSetting(Context context, String phone, String name, String gender, String comId) {
		AppSetting.addStringValue(context, AppSetting.Field.SETTING_PHONENUMBER, phone);
		AppSetting.addStringValue(context, AppSetting.Field.SETTING_USERNAME, name);
		AppSetting.addStringValue(context, AppSetting.Field.SETTING_GENDER, gender);
		AppSetting.addStringValue(context, AppSetting.Field.SETTING_COMPANYCODE, comId);
	}

	// 本地只保存密码的 SHA-256，不保存明文
	public static String getPasswordHash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			// A signum of 1 keeps the number positive, and %064x left-pads it with zeros to 64
			// lowercase hex digits, so a digest that starts with a zero byte still gives the full
			// length.
			return String.format("%064x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}

	public static String getCurrentTime() {
		// Minute precision, in the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
