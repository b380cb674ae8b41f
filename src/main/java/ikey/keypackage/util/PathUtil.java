package ikey.keypackage.util;

import java.io.File;

import ikey.keypackage.base.BaseApplication;

public class PathUtil {

    /**
     * The app's log folder, ending in a separator.
     */
    public static String getLogDir() {
        // Sits in internal storage, so no storage permission is needed.
        return new File(BaseApplication.appContext.getFilesDir(), "log").getPath() + File.separator;
    }
}
