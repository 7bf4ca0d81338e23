/*
 * Returns the app's own version name from the package manager, or an empty string when its package
 * info can't be found.
 */
package android.support.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil {

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
