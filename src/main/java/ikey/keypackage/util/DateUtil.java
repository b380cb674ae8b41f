package ikey.keypackage.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * A time that can stand in a file name.
     */
    public static final String FILE_NAME_FORMAT = "yyyy-MM-dd_HH-mm-ss";

    public static String format(Date date, String pattern) {
        // Locale.US keeps the digits ASCII whatever language the phone uses.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
