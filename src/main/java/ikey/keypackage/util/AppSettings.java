/*
 * Keeps a few app-wide values in shared preferences through SpUtils, using the application context
 * held by BaseApplication: a latitude, a longitude and two image strings. Coordinates are stored
 * as decimal strings under mLat and mLon and parsed back to double on read. The image values are
 * stored and returned as given.
 */
package ikey.keypackage.util;

import android.text.TextUtils;

import ikey.keypackage.base.BaseApplication;

public class AppSettings
{
    public static void setReservedA(String num)
    {
        return;
    }

    public static void setReservedB(String num)
    {
        return;
    }

    public static void setReservedC(String num)
    {
        return;
    }


    public static void setReservedF(String num)
    {
        return;
    }

    /**********
     * LatLng/纬度
     *************/
    public static void saveLatitude(double value)
    {
        // Concatenating with an empty string stores the double's decimal text, e.g. 30.25897 is
        // saved as "30.25897".
        SpUtils.putString(BaseApplication.appContext, "mLat", value + "");
    }

    public static double getLatitude()
    {
        String mLat = SpUtils.getString(BaseApplication.appContext, "mLat");
        // A missing or empty entry reads as 0.0, so an unset position comes back as 0.0 instead of
        // reaching Double.parseDouble.
        return TextUtils.isEmpty(mLat) ? 0.0d : Double.parseDouble(mLat);
    }

    /**********
     * LatLng/经度
     *************/
    public static void saveLongitude(double value)
    {
        SpUtils.putString(BaseApplication.appContext, "mLon", value + "");
    }

    public static double getLongitude()
    {
        String mLon = SpUtils.getString(BaseApplication.appContext, "mLon");
        // Same rule as getLatitude: with no stored longitude the result is 0.0.
        return TextUtils.isEmpty(mLon) ? 0.0d : Double.parseDouble(mLon);
    }


    public static String getReservedC()
    {
        return "";
    }

    public static String getReservedD()
    {
        return "";
    }

    /**********
     * 开机页面图片 设置
     *************/
    public static void saveSplashImg(String value)
    {
        SpUtils.putString(BaseApplication.appContext, "setSplashImg", value);
    }

    public static String getSplashImg()
    {
        // null is passed as the default here, not an empty string, so callers should check for
        // null.
        return SpUtils.getStringWithDefault(BaseApplication.appContext, "setSplashImg", null);
    }

    /**********
     * 主页页面图片 设置
     *************/
    public static void saveIndexImg(String value)
    {
        SpUtils.putString(BaseApplication.appContext, "setIndexImg", value);
    }

    public static String getIndexImg()
    {
        return SpUtils.getStringWithDefault(BaseApplication.appContext, "setIndexImg", null);
    }

    public static String getReservedG()
    {
        return "";
    }

    public static String getReservedH()
    {
        return "";
    }
}
