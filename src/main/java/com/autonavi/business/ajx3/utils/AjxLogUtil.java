package com.autonavi.business.ajx3.utils;

import android.text.TextUtils;

import com.autonavi.foundation.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Tag log files: each line goes to "&lt;tag&gt;.log" in the "log" folder of the app's SD-card
 * directory (characters other than letters, digits, '.', '_' and '-' in the tag become '_').
 */
public class AjxLogUtil {

    public static synchronized void recordLogToTagFile(String tag, String log) {
        String root = FileUtil.getAppSDCardFileDir();
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(tag)) {
            return;
        }
        File dir = new File(root, "log");
        dir.mkdirs();
        File file = new File(dir, tag.replaceAll("[^\\w.-]", "_") + ".log");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(log + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
