/*
 * Reads this app's version code and name from its own package info, and builds a device identifier
 * from telephony and settings values.
 */
package ikey.keypackage.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class VersionInfo {
    public static Integer getVersionCode (Context ctx) {
		int versionCode = 0;
		try {
			PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionCode = packInfo.versionCode;
			// Both returns give the same value; a failed lookup leaves 0.
			if (versionCode > 0) {
				return Integer.valueOf(versionCode);
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return Integer.valueOf(versionCode);
	}
    
    public static String getVersionName (Context ctx) {
    	// Stays null when the package lookup fails.
    	String versionName = null;
    	try {
			PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
    	return versionName;
    }

	/**
	 * 得到设备的唯一标识
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = null, tmSerial, androidId;
		String deviceId = null;

		try {
			// A device without an id (or a SIM serial) gives null, and the next fallback is used.
			tmDevice = tm.getDeviceId();
			tmSerial = tm.getSimSerialNumber();
		} catch (Exception e) {
			tmSerial = null;
		}

		// Concatenating with "" turns a null ANDROID_ID into the string "null".
		androidId = ""
				+ Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		// If only getSimSerialNumber threw, a device id already read is still used, because
		// tmDevice keeps its value.
		if (tmDevice != null) {
			deviceId = tmDevice;
		} else if (tmSerial != null) {
			deviceId = tmSerial;
		} else {
			deviceId = androidId;
		}
		return deviceId;
	}
}
