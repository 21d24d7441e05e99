package com.autonavi.business.ajx3.upgrade;

import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.utils.os.ThreadPool;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in CP's script bundles, kept under the app's files dir in "ajx3/base" (full
 * bundles) and "ajx3/cpdiff" (patches). No bundle-update server is reachable from this program,
 * so a check reports what the two folders hold.
 */
public class Ajx3UpgradeManager {
    private static final Ajx3UpgradeManager INSTANCE = new Ajx3UpgradeManager();
    private final AtomicInteger checks = new AtomicInteger();

    /**
     * Hears bundle loading start and succeed.
     */
    public interface LoadingCP {
        void loadingFile();

        void loadingSucceed();
    }

    public static Ajx3UpgradeManager getInstance() {
        return INSTANCE;
    }

    public String getBaseDir() {
        return FileUtil.getFilesDir() + "/ajx3/base";
    }

    public String getCPDiffDir() {
        return FileUtil.getFilesDir() + "/ajx3/cpdiff";
    }

    /**
     * On a worker thread, answers the callback with {"base": [names], "diff": [names]} of the
     * bundle files found, unless cancelUpgradeCP comes first.
     */
    public void reCheckUpgrade(final JsFunctionCallback callback, final LoadingCP loading) {
        final int check = checks.incrementAndGet();
        ThreadPool.defaultPool().execute(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.loadingFile();
                }
                JSONObject found = new JSONObject();
                try {
                    found.put("base", names(getBaseDir())).put("diff", names(getCPDiffDir()));
                } catch (JSONException e) {
                    return;
                }
                if (checks.get() != check) {
                    return;
                }
                if (loading != null) {
                    loading.loadingSucceed();
                }
                if (callback != null) {
                    callback.callback(found.toString());
                }
            }
        });
    }

    public void cancelUpgradeCP() {
        checks.incrementAndGet();
    }

    /**
     * On makes the CP bundle folders; off deletes them, so the app's own bundles are used.
     */
    public void cpSwitch(boolean on, LoadingCP loading) {
        loading.loadingFile();
        for (String dir : new String[]{getBaseDir(), getCPDiffDir()}) {
            if (on) {
                new File(dir).mkdirs();
            } else {
                FileUtil.deleteDirectory(dir);
            }
        }
        loading.loadingSucceed();
    }

    private static JSONArray names(String dir) {
        JSONArray names = new JSONArray();
        for (File file : FileUtil.getFiles(dir)) {
            names.put(file.getName());
        }
        return names;
    }
}
