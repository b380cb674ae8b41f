/*
 * Static Android system queries: the top task's activity and package, a floating overlay view, a
 * log of installed packages and a check whether a named service is running.
 */
package ikey.keypackage.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

public class SystemUtils {
	/** 获取正在运行的activity完全限定名 */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; since API 21 the system returns just the
		// caller's own tasks. A null list gives a null name.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		String activityName = null;
		if (list != null) {
			ActivityManager.RunningTaskInfo info = list.get(0);
			ComponentName cn = info.topActivity;
			activityName = cn.getClassName();
		}
		return activityName;
	}

	/** 获取正在运行的activity包名 */
	public static String getTopPackageName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Same lookup as getTopActivityName, but it returns the package of the top activity.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		String packageName = null;
		if (list != null) {
			ActivityManager.RunningTaskInfo info = list.get(0);
			ComponentName cn = info.topActivity;
			packageName = cn.getPackageName();
		}
		return packageName;
	}

	/** 在屏幕指定位置显示浮动窗口 */
	@SuppressWarnings("deprecation")
	public static void showFloatView(Context context, int x, int y, final View floatView) {
		// The application context keeps the window from being tied to the calling activity; the
		// view stays until it is removed with WindowManager.removeView.
		WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.x = x;
		params.y = y;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;//指定悬浮窗口的高
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;//指定悬浮窗口的宽
		// With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;//指定悬浮窗口的位置

		params.format = PixelFormat.TRANSLUCENT;//指定悬浮窗口的格式
		//指定悬浮窗口出现的类型
		params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		//指定悬浮窗口的行为
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		wm.addView(floatView, params);
	}

	/** 查看手机应用列表 */
	public static void logInstalledPackages(Context context) {
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packs.size(); i++) {
			PackageInfo p = packs.get(i);
			// Each package name is logged at error level under the same tag.
			Log.e("getInstallInfos----: ", p.packageName + "");
		}
	}

	/**
	 * 判断服务是否开启
	 */
	public static boolean isServiceRunning(Context context, String className) {
		// 进程的管理者,活动的管理者
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在运行的服务,最多获取100个
		List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(100);
		// Matching is an exact, case-sensitive compare of the fully qualified class name, such as
		// "ikey.keypackage.services.MyService", against at most 100 running services.
		for (ActivityManager.RunningServiceInfo service : runningServices) {
			String clsName = service.service.getClassName();
			if (clsName.equals(className)) {
				return true;
			}
		}
		return false;
	}
}
