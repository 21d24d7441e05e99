/*
 * Resolves app storage folders and offers small read, write, list, copy and delete helpers.
 * Storage prefers the external app files folder and falls back to the internal one when that is
 * unavailable. Read and write report failure through an empty array or false instead of
 * exceptions, while copyFolder passes IOException on to the caller.
 */
package com.autonavi.foundation.utils;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * App folders (the external files dir, else the internal files dir) and small file helpers.
 */
public final class FileUtil {

    public static String getAppSDCardFileDir() {
        return getMapBaseStorage(AMapAppGlobal.getApplication());
    }

    public static String getMapBaseStorage(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not mounted, hence the internal
        // fallback.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    public static String getFilesDir() {
        return AMapAppGlobal.getApplication().getFilesDir().getAbsolutePath();
    }

    /** The whole file, or an empty array when it cannot be read. */
    public static byte[] readFileData(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // An empty array is also what an empty file gives, so callers cannot tell the two
            // cases apart.
            return new byte[0];
        }
    }

    /** The plain files directly inside the folder. */
    public static List<File> getFiles(String dirPath) {
        List<File> files = new ArrayList<>();
        // listFiles is null for a missing, unreadable or non-folder path, which leaves the list
        // empty; subfolders are skipped, not descended into.
        File[] children = new File(dirPath).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile()) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    public static void copyFolder(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            // Each target folder is made before its children are copied into it, and files already
            // at the destination are overwritten.
            dst.mkdirs();
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyFolder(child, new File(dst, child.getName()));
                }
            }
        } else {
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static boolean deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty folder; the result
                // reports only whether the top item itself was removed.
                deleteFolder(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteFolder(new File(path));
    }

    public static boolean writeDatasToFile(String path, byte[] data) {
        File file = new File(path);
        // Missing parent folders are created first; an existing file at the path is replaced.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
