// Stand-in for Umeng's update check (com.umeng.update), which no registry serves: there is never a newer
// version. forceUpdate() posts "no update" (status 1) to the listener on the main looper; the silent update()
// finds nothing and shows nothing; showUpdateDialog() has no update to show.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
        UmengUpdateListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onUpdateReturned(STATUS_NO_UPDATE, null));
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
