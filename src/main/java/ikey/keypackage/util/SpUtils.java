/*
 * Thin static wrappers over one private SharedPreferences file named by prefName, with every call
 * looking the file up again. Writers use commit(), which writes synchronously and returns whether
 * it succeeded. Readers delegate to a WithDefault variant with a fixed default of null, -1, -1L,
 * -1f or false.
 */
package ikey.keypackage.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 将数据存到SP的辅助工具，其余都是对应基本的set和get方法
 */

public class SpUtils {

    /**
     * Public and not final, so reassigning it sends every later call to another file, while data
     * saved under the old name stays where it is.
     */
    public static String prefName = "spf";

    private SpUtils() {
        // Throwing keeps the class from being instantiated even through reflection.
        throw new AssertionError();
    }

    /**
     * 存String类型的键值对
     *
     * @param context 上下文
     * @param key     键
     * @param value   值
     */
    public static boolean putString(Context context, String key, String value) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() blocks the calling thread until the write finishes, so each call on the main
        // thread waits for a disk write.
        return editor.commit();
    }

    /**
     * 得到保存的String类型的值
     *
     * @param context 上下文
     * @param key     从相应map中取出对应的key
     * @return return对应的值如果是null 返等null
     */
    public static String getString(Context context, String key) {
        // A missing key returns null.
        return getStringWithDefault(context, key, null);
    }

    /**
     * 得到保存的String类型的值
     *
     * @param context     上下文
     * @param key         从相应map中取出对应的key
     * @param defaultText 默认值
     * @return return 对应的值如果是null 返等defaultText
     */
    public static String getStringWithDefault(Context context, String key,
                                              String defaultText) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // If the key was saved with another type, for instance through putInt, SharedPreferences
        // throws ClassCastException instead of returning the default.
        return settings.getString(key, defaultText);
    }

    /**
     * 保存int类型的键值对
     *
     * @return 返回保存Int的结果
     */
    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 根据key取出int
     *
     * @param key     对应取出的int值得key
     * @return 返回默认值-1
     */
    public static int getInt(Context context, String key) {
        // -1 can also be stored, so a stored -1 and a missing key read the same.
        return getIntWithDefault(context, key, -1);
    }

    /**
     * 根据key取出int值
     *
     * @param defaultInt 默认值
     */
    public static int getIntWithDefault(Context context, String key,
                                        int defaultInt) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        // As with strings, a key saved under another type throws ClassCastException rather than
        // yielding defaultInt.
        return settings.getInt(key, defaultInt);
    }

    /**
     * 长整型
     */
    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static long getLong(Context context, String key) {
        // A stored -1L is indistinguishable from a missing key.
        return getLongWithDefault(context, key, -1l);
    }

    public static long getLongWithDefault(Context context, String key,
                                          long defaultLong) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return settings.getLong(key, defaultLong);
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static float getFloat(Context context, String key) {
        // The int -1 is widened to -1.0f as the default.
        return getFloatWithDefault(context, key, -1);
    }

    public static float getFloatWithDefault(Context context, String key,
                                            float defaultFloat) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return settings.getFloat(key, defaultFloat);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false, the same as a stored false.
        return getBooleanWithDefault(context, key, false);
    }

    /**
     * @param defaultBoolean 默认值
     */
    public static boolean getBooleanWithDefault(Context context, String key,
                                                boolean defaultBoolean) {
        SharedPreferences settings = context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultBoolean);
    }

}
