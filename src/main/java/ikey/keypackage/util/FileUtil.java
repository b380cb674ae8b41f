package ikey.keypackage.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtil {

    /**
     * Writes the text as UTF-8, replacing the file and making its folders.
     */
    public static void writeText(String path, String text) throws IOException {
        File file = new File(path);
        // The path must have a parent folder; a bare file name has none.
        file.getParentFile().mkdirs();
        // An existing file is truncated when it is opened.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        } finally {
            // The stream is closed even when the write throws.
            out.close();
        }
    }
}
