/*
 * Once installHandler is called, becomes the JVM-wide default handler for uncaught exceptions. On
 * a crash it prints the trace, then writes it on a separate thread to a .txt file in the log
 * directory named from the current time. It waits for that thread and then ends the process with
 * status 0.
 */
package ikey.keypackage.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{

    public void installHandler()
    {
        // Replaces any default handler set earlier; the earlier one is not called.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable)
    {
        throwable.printStackTrace();
        LogUtil.log(0, "uncaughtException");
        // The file write runs on a new thread; the process exits once it is written.
        Thread writer = new Thread()
        {
            @Override
            public void run()
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                String stackTrace = sw.toString();
                LogUtil.log(2, stackTrace);
                try
                {
                    // The file name comes from the crash time in DateUtil.FILE_NAME_FORMAT, so
                    // each crash normally gets its own file.
                    String date = DateUtil.format(new Date(), DateUtil.FILE_NAME_FORMAT);
                    String file = date + ".txt";
                    FileUtil.writeText(PathUtil.getLogDir() + file, stackTrace);
                    LogUtil.log(0, PathUtil.getLogDir() + file);
                    sw.close();
                } catch (Exception e)
                {
                    LogUtil.log(0, "error save");
                    e.printStackTrace();
                }
                pw.close();
            }
        };
        writer.start();
        try
        {
            // Blocking here keeps System.exit from ending the process before the file is written.
            // If the wait is interrupted, the process exits without waiting.
            writer.join();
        } catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        System.exit(0);
    }
}
