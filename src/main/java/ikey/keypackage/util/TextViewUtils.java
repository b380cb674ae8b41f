/*
 * Returns a TextView's text as a String with leading and trailing whitespace removed, so "  abc "
 * gives "abc".
 */
package ikey.keypackage.util;

import android.widget.TextView;

/**
 * description：textview 相关的操作工具类
 */

public class TextViewUtils {

    /**
     * 获取textview中的text文字
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }
}
