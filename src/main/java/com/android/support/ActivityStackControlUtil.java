/*
 * Keeps a static list of activities that register through add and unregister through remove. On
 * logout, goLogin or goRegister starts the chosen page in a new task and then finishes every
 * activity still in the list, leaving it empty.
 */
package com.android.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sybetix.sybetix_client.activity.PostLoginActivity;
import com.sybetix.sybetix_client.activity.RegisterActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出登录时关闭全部并打开登录或注册页
 */
public class ActivityStackControlUtil {

	private static List<Activity> activityList = new ArrayList<Activity>();

	public static void add(Activity activity) {
		activityList.add(activity);
	}

	public static void remove(Activity activity) {
		activityList.remove(activity);
	}

	public static void goLogin(Context context) {
		restart(context, PostLoginActivity.class);
	}

	public static void goRegister(Context context) {
		restart(context, RegisterActivity.class);
	}

	/**
	 * The new page is started before the old ones finish, so the app always has an activity to
	 * show.
	 */
	private static void restart(Context context, Class<?> page) {
		Intent intent = new Intent(context, page);
		// Starting an activity from a context that is not an activity needs this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// Iterating a copy means a remove call made while an activity finishes cannot change the
		// list being walked.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
