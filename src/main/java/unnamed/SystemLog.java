/*
 * Runs logcat as a child process that writes this process's log lines, with timestamps, to
 * systemlog.txt in the app's files directory. start and stop share one static process handle and
 * are both synchronized on the class, so their calls never interleave.
 */
package unnamed;

import android.app.Application;
import android.os.Process;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.Logs;

import java.io.File;
import java.io.IOException;

/**
 * Switches a capture of this process's system log (logcat) into files/systemlog.txt on and off.
 */
public final class SystemLog {
    /**
     * Non-null only while a capture runs. start uses it to refuse a second capture, and stop uses
     * it to know what to end.
     */
    private static java.lang.Process sCapture;

    public static synchronized void start() {
        Application application = AMapAppGlobal.getApplication();
        // A second start while a capture runs does nothing. Without an application there is no
        // files directory to write to.
        if (sCapture != null || application == null) {
            return;
        }
        String file = new File(application.getFilesDir(), "systemlog.txt").getAbsolutePath();
        try {
            sCapture = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-v", "time", "--pid=" + Process.myPid(), "-f", file});
        } catch (IOException e) {
            // The handle stays null, so a later start can try again.
            Logs.d("SystemLog", "no logcat: " + e.getMessage());
        }
    }

    public static synchronized void stop() {
        if (sCapture != null) {
            sCapture.destroy();
            // Clearing the handle lets the next start launch a fresh capture.
            sCapture = null;
        }
    }
}
