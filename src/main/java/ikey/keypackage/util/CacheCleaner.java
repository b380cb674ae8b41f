/*
 * Deletes an app's stored data, and measures and formats directory sizes. Most clearing methods
 * hand a directory to deleteFilesIn, which deletes only the direct entries of that directory.
 * clearAll runs those steps in sequence, then clears any caller-given directories, then asks the
 * PackageManager through reflection to free storage. getDirSize sums file lengths recursively,
 * formatSize turns a byte count into text in the largest fitting unit, and getDirSizeText chains
 * the two. deletePath removes a tree depth-first.
 */
package ikey.keypackage.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class CacheCleaner
{
    //清除应用内部缓存
    public static void clearAppCache(Context context)
    {
        deleteFilesIn(context.getCacheDir());
    }

    //清除 databases 数据库缓存
    public static void clearDatabases(Context context)
    {
        // The folder is located by joining /data/data with the package name, giving
        // /data/data/<package>/databases; the same pattern is used for shared_prefs below.
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/databases"));
    }

    //清除 SharedPreferences
    public static void clearSharedPrefs(Context context)
    {
        deleteFilesIn(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
    }

    //清除 指定数据库
    public static void deleteDatabase(Context context, String dbName)
    {
        context.deleteDatabase(dbName);
    }

    //清除/data/data/com.xxx.xxx/files下的内容
    public static void clearFilesDir(Context context)
    {
        deleteFilesIn(context.getFilesDir());
    }

    //清除外部cache下的内容(/mnt/sdcard/android/data/com.your.package/cache)
    public static void clearExternalCache(Context context)
    {
        // External cache is cleared only while external storage reports MEDIA_MOUNTED. A null
        // result from getExternalCacheDir is also ignored by deleteFilesIn.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            deleteFilesIn(context.getExternalCacheDir());
        }
    }

    //清除自定义目录下的文件
    public static void clearDirectory(String dirPath)
    {
        deleteFilesIn(new File(dirPath));
    }

    //清除本应用所有的数据
    public static void clearAll(Context context, String... clearDirPath)
    {
        clearAppCache(context);             // 应用内部缓存
        clearExternalCache(context);        // 外部缓存
        clearDatabases(context);            // 清理数据库
        clearSharedPrefs(context);          // 清理 SharedPreferences
        clearFilesDir(context);             // 清理 data/data/包名/files 下的文件
        // Calling clearAll(context) with no extra arguments passes an empty, non-null array, so
        // freeStorage still runs. Only an explicit null skips both the custom directories and
        // freeStorage.
        if (clearDirPath != null)
        {
            for (String d : clearDirPath)
            {
                clearDirectory(d);          // 清理自定义文件夹下的内容
            }
            try
            {
                // Reflection or invocation failures from freeStorage are printed here and not
                // passed to the caller.
                freeStorage(context);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private static void deleteFilesIn(File dirFile)
    {
        // A null, missing or non-directory path is ignored without error.
        if (dirFile != null && dirFile.exists() && dirFile.isDirectory())
        { // 判断是否是目录。
            for (File file : dirFile.listFiles())
            {    // 遍历目录下所有的文件
                // File.delete removes only files and empty directories, so a subdirectory that
                // still has contents stays. Each entry is logged whether or not its delete
                // succeeded.
                file.delete();
                LogUtil.log("delete " + file.getAbsolutePath());
            }
        }
    }

    //get dir size
    public static long getDirSize(File file) throws Exception
    {

        long size = 0;
        try
        {
            // For a plain file listFiles returns null and the loop throws, so the catch below
            // returns 0 for it. An unreadable subdirectory likewise adds 0 through its own
            // recursive call.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size += getDirSize(fileList[i]);
                } else
                {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Children are always removed recursively with the flag set to true. The flag only decides
     * whether the given path itself is removed afterwards.
     */
    public static void deletePath(String path, boolean isDeleteParentDir)
    {
        if (TextUtils.isEmpty(path))
        {
            return;
        }
        try
        {
            File file = new File(path);
            if (file.isDirectory())
            {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    deletePath(files[i].getAbsolutePath(), true);
                }
            }

            if (isDeleteParentDir == true)
            {
                if (!file.isDirectory())
                {
                    file.delete();
                } else
                {
                    // A directory is deleted only once it has no entries left, so one child that
                    // could not be deleted keeps all its parents.
                    if (file.listFiles().length == 0)
                    {
                        file.delete();
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The value is divided by 1024 one step at a time, alternating between the two variables,
     * until it drops below 1. For example, 1536 gives 1.5 and then 0.0015, which returns "1.50KB".
     * 5242880 gives 5120, then 5, then about 0.005, which returns "5.00MB".
     */
    public static String formatSize(double double1)
    {
        String strSize;
        double double2 = double1 / 1024;
        if (double2 < 1)
        {
            // Below 1024 the raw double is concatenated, so 500 bytes prints as "500.0Byte", not
            // as a rounded value.
            strSize = double1 + "Byte";
            return strSize;
        } else
        {
            double1 = double2 / 1024;
        }
        if (double1 < 1)
        {
            // Double.toString gives the short decimal form, e.g. "1.5", so the half-up rounding to
            // two places works on that text and not on the binary expansion.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(double2));
            strSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "KB";
            return strSize;
        } else
        {
            double2 = double1 / 1024;
        }

        if (double2 < 1)
        {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(double1));
            strSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "MB";
            return strSize;
        } else
        {
            double1 = double2 / 1024;
        }

        if (double1 < 1)
        {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(double2));
            strSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "GB";
            return strSize;
        } else
        {
            // At TB size the BigDecimal is built from the double itself, so the rounding to two
            // places starts from its exact binary value.
            BigDecimal bigDecimal = new BigDecimal(double1);
            strSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString()
                    + "TB";
            return strSize;
        }
    }

    public static String getDirSizeText(File file) throws Exception
    {
        // The long byte count is widened to double for formatSize.
        return formatSize(getDirSize(file));
    }

    /**
     * 获取手机内部总空间
     */
    private static long getTotalDataSize()
    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Both counts are held as long before multiplying, so large partitions do not overflow
        // int; e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000.
        return totalBlocks * blockSize;
    }

    public static void freeStorage(Context context) throws Exception
    {
        PackageManager pm = context.getPackageManager();
        // getMethod finds only public methods; if freeStorageAndNotify(long, IPackageDataObserver)
        // is absent, NoSuchMethodException goes to the caller. The request is one byte less than
        // the data partition's total size, and the observer ignores the outcome.
        Method mtd_freeStorage = pm.getClass().getMethod("freeStorageAndNotify", new Class[]{Long.TYPE,
                IPackageDataObserver.class});
        // 请求释放接近内部总空间大小的缓存
        mtd_freeStorage.invoke(pm, getTotalDataSize() - 1, new IPackageDataObserver.Stub()
        {

            @Override
            public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException
            {
            }
        });
    }
}
