/*
 * Installs a process-wide uncaught exception handler that writes each crash report to a file in
 * the app's files folder and then passes the exception on to the handler that stood before. The
 * step keeps at most one of its own writers installed, however often it runs.
 */
package com.autonavi.business.app.init;

import com.autonavi.business.app.DailyPerfAppInitTimeRecorder;
import com.autonavi.business.wing.WingApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes every uncaught exception to files/crash/crash_&lt;time&gt;.txt, then hands it to the
 * handler that was there before (a second run replaces its own handler). Run on its own at
 * start, so it records its own end.
 */
public class DumpCrash extends Initialization {

    @Override
    public void doInitialization(WingApplication application) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Taking the handler the writer wrapped, not the writer itself, keeps writers from
        // nesting, so one crash is written once and not once per run.
        if (previous instanceof CrashWriter) {
            previous = ((CrashWriter) previous).mPrevious;
        }
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashWriter(new File(application.getFilesDir(), "crash"), previous));
        DailyPerfAppInitTimeRecorder.onSegmentEnd(getBizName());
    }

    @Override
    String getBizName() {
        return "DumpCrash";
    }

    private static class CrashWriter implements Thread.UncaughtExceptionHandler {
        private final File mDir;
        private final Thread.UncaughtExceptionHandler mPrevious;

        CrashWriter(File dir, Thread.UncaughtExceptionHandler previous) {
            mDir = dir;
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable e) {
            mDir.mkdirs();
            long now = System.currentTimeMillis();
            // The file is named by the crash time in milliseconds; a failure to make or write it
            // is swallowed so the exception still reaches the handler before.
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(mDir, "crash_" + now + ".txt")))) {
                out.println("time: " + now + ", thread: " + thread.getName());
                e.printStackTrace(out);
            } catch (Exception ignored) {
            }
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, e);
            }
        }
    }
}
