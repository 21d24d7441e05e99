/*
 * Routes every public log call into add. add builds one JSON object per record and appends it as a
 * line to a shared in-memory buffer under LOCK. flush writes the buffer to a file in append mode;
 * it runs when add finds the buffer full, or when called directly. upload reads, deletes and sends
 * that file on the shared pool. The buffer and the file are touched only while holding LOCK. state
 * is read once per call into a local, so one call works with a single AlcState. Until state is
 * set, records are only held in memory, up to a cap.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.business.app.amapLog.AmapLogConstant;
import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.utils.os.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records action logs as JSON lines. Records wait in memory until flush() appends them to the
 * ALC log directory (AlcState.appSecret); upload() sends the written records through the
 * AlcState's record network. A full cache (AlcState.mode records or AlcState.timeout bytes)
 * flushes by itself.
 */
public final class ActionLogger {
    private static final String FILE_NAME = "action.log";
    private static final Object LOCK = new Object();
    private static final StringBuilder pending = new StringBuilder();
    /**
     * Number of records in pending; it is reset whenever pending is cleared after a write or a
     * drop.
     */
    private static int pendingCount;
    /**
     * Nesting depth of debug sections, so nested begin/end pairs keep the marking until the
     * outermost end. It is volatile so add can read it outside the lock.
     */
    private static volatile int debugDepth;
    /**
     * Read into a local by each method, so a change made during a call does not mix two states.
     */
    static volatile AlcState state;

    private ActionLogger() {
    }

    public static void log(String from, String code, Map<String, ?> data) {
        // For a null map, JSONObject.put with a null value removes the name, so the record has no
        // data key.
        add(from, code, data == null ? null : new JSONObject(data));
    }

    public static void logEvent(String from, String code, Map<String, ?> data) {
        log(from, code, data);
    }

    public static void log(String from, String code, String data) {
        add(from, code, data);
    }

    public static void record(String from, String code, String data) {
        log(from, code, data);
    }

    public static void logJson(String from, String code, String data) {
        log(from, code, data);
    }

    public static void logAction(String from, String code, String data) {
        log(from, code, data);
    }

    /**
     * Opens a debug section: records made inside it carry "debug": true.
     */
    public static void begin() {
        synchronized (LOCK) {
            debugDepth++;
        }
    }

    public static void end() {
        synchronized (LOCK) {
            // An end without a matching begin leaves the depth at 0 rather than going negative.
            if (debugDepth > 0) {
                debugDepth--;
            }
        }
    }

    public static void trace() {
        begin();
    }

    public static void debug() {
        end();
    }

    /**
     * Records made between onLogoutStarted and onLogoutFinished carry the debug mark.
     */
    public static void onLogoutStarted() {
        begin();
    }

    public static void onLogoutFinished() {
        end();
    }

    /**
     * Makes sure the log directory exists.
     */
    public static void init() {
        File dir = dir(state);
        if (dir != null) {
            dir.mkdirs();
        }
    }

    public static void flush() {
        synchronized (LOCK) {
            File dir = dir(state);
            // With no directory, or nothing pending, nothing is written and the records stay in
            // memory.
            if (dir == null || pending.length() == 0) {
                return;
            }
            dir.mkdirs();
            // Opened in append mode, so each flush adds to what earlier flushes wrote.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, FILE_NAME), true), StandardCharsets.UTF_8)) {
                writer.write(pending.toString());
                // The buffer is cleared only after the write succeeds; after an IOException it is
                // kept for the next flush.
                pending.setLength(0);
                pendingCount = 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends everything recorded so far on a worker thread; content the network refuses is kept
     * for the next upload.
     */
    public static void upload() {
        // Taken once, so the check and the worker use the same state.
        final AlcState current = state;
        if (dir(current) == null || current.recordNetwork == null) {
            return;
        }
        ThreadPool.defaultPool().execute(new Runnable() {
            @Override
            public void run() {
                send(current);
            }
        });
    }

    private static void send(AlcState current) {
        String content;
        synchronized (LOCK) {
            // LOCK is reentrant, so flush can take it again here. Holding it across flush, read
            // and delete keeps another flush from writing between the read and the delete.
            flush();
            File file = new File(dir(current), FILE_NAME);
            content = new String(FileUtil.readFileData(file), StandardCharsets.UTF_8);
            file.delete();
        }
        if (content.isEmpty()) {
            return;
        }
        // A null response counts as refused. The content goes back to the front of pending, so it
        // stays ahead of records logged meanwhile.
        if (current.recordNetwork.requestSynchronous(content, current.mode, AmapLogConstant.GROUP_NAME_MAIN, 0) == null) {
            synchronized (LOCK) {
                pending.insert(0, content);
            }
        }
    }

    private static void add(String from, String code, Object data) {
        JSONObject record = new JSONObject();
        try {
            record.put("time", System.currentTimeMillis()).put("from", from).put("code", code).put("data", data);
            if (debugDepth > 0) {
                record.put("debug", true);
            }
        } catch (JSONException e) {
            return;
        }
        boolean full;
        synchronized (LOCK) {
            pending.append(record).append('\n');
            pendingCount++;
            AlcState current = state;
            // Without state there is no directory to flush to. Once the buffer exceeds
            // AlcState.getMaxCacheBytes(), everything held is dropped, including this record.
            if (current == null && pending.length() > AlcState.getMaxCacheBytes()) {
                pending.setLength(0);
                pendingCount = 0;
            }
            // For example, with mode 50 and timeout 65536, the 50th buffered record or the 65536th
            // character triggers a flush. flush runs after the lock is released and takes it again
            // itself.
            full = current != null && (pendingCount >= current.mode || pending.length() >= current.timeout);
        }
        if (full) {
            flush();
        }
    }

    private static File dir(AlcState current) {
        // A null state or an empty appSecret means there is no directory.
        return current == null || TextUtils.isEmpty(current.appSecret) ? null : new File(current.appSecret);
    }
}
