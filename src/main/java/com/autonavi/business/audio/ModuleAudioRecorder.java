/*
 * Bridges the script side's "ajx.record" module to native audio recording, binary handles and
 * files in the app's directories. Recording calls go to the AmrAudioRecordManager singleton.
 * fileToHandle and saveRecord move file bytes into and out of CAjxBLBinaryCenter by integer
 * handle. freeData removes both the handle's data and its temp "handle-N.amr" file. Most calls log
 * a key/value map through ActionLogger under "native"/"audio_record". Paths coming from the script
 * side are checked with isInAppDir before files are read or deleted.
 */
package com.autonavi.business.audio;

import android.text.TextUtils;

import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.utils.os.ThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ActionLogger;

@AjxModule("ajx.record")
public class ModuleAudioRecorder extends AbstractModule {
    /**
     * 模块的名字
     */
    public static final String MODULE_NAME = "ajx.record";

    public ModuleAudioRecorder(IAjxContext context) {
        super(context);
    }

    /**
     * 开始录音
     *
     * @param time     录音时间（s）
     * @param callback 完成回调
     */
    @AjxMethod("startRecord")
    public void startRecord(String time, final JsFunctionCallback callback) {
        // The map is logged before the time check, so a call with an empty time is still logged,
        // along with the current temp-directory listing.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "ajx.os.startRecord");
        map.put("timeSeconds", time);
        appendAlcData(map);
        ActionLogger.log("native", "audio_record", map);
        if (!TextUtils.isEmpty(time)) {
            // Fractions are truncated, so "2.9" starts a 2-second recording. With an empty time
            // nothing starts and the callback is never invoked. Non-numeric text makes parseFloat
            // throw.
            final float seconds = Float.parseFloat(time);
            AmrAudioRecordManager.getInstance().start((int) seconds, callback);
        }
    }

    /**
     * 停止录音
     */
    @AjxMethod("stopRecord")
    public void stopRecord() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "ajx.os.stopRecord");
        ActionLogger.log("native", "audio_record", map);
        AmrAudioRecordManager.getInstance().stop();
    }

    /**
     * Sync mode returns the boolean directly to the script caller instead of through a callback.
     */
    @AjxMethod(value = "isRecording", invokeMode = "sync")
    public boolean isRecording() {
        return AmrAudioRecordManager.getInstance().isRecording();
    }

    @AjxMethod("saveRecord")
    public void saveRecord(final int handle, JsFunctionCallback callback) {
        // Only handles of 2000 or more with stored data produce a callback; otherwise the callback
        // is never invoked.
        saveBinaryToFile(handle, callback);
    }

    /**
     * @param filePath 文件路径
     * @return int 二进制句柄
     */
    @SuppressWarnings("unused")
    @AjxMethod(value = "fileToHandle", invokeMode = "sync")
    public int fileToHandle(String filePath) {
        // Stays -1 when the path is empty, resolves outside the app directories, or names a
        // missing file.
        int result = -1;

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "ajx.os.fileToHandle");
        if (TextUtils.isEmpty(filePath)) {
            map.put("filePath", "isEmpty");
            ActionLogger.log("native", "audio_record", map);
        } else {
            File file = new File(filePath);
            map.put("filePath", filePath);

            // The directory check comes before the existence check, so a file outside the app
            // directories is never read, even if it exists.
            if (!isInAppDir(filePath)) {
                map.put("file.outside", "true");
                ActionLogger.log("native", "audio_record", map);
            } else if (file.exists()) {
                byte[] bytes = FileUtil.readFileData(file);

                map.put("file.length", "" + file.length());
                map.put("data.length", "" + bytes.length);
                ActionLogger.log("native", "audio_record", map);

                CAjxBLBinaryCenter.HANDLE_START++;
                result = CAjxBLBinaryCenter.addBinaryDataS(bytes, false);
            } else {
                map.put("file.exists", "false");
                ActionLogger.log("native", "audio_record", map);
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    @AjxMethod("freeData")
    public void deleteHandle(int handle) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "ajx.record.deleteHandle");
        map.put("handle", String.valueOf(handle));
        ActionLogger.log("native", "audio_record", map);

        // The binary is removed only for handles of 2000 or more, but the temp-file removal is
        // attempted for any handle.
        deleteBinaryByHandle(handle);
        deleteFileByHandle(handle);
    }

    @SuppressWarnings("unused")
    @AjxMethod("deleteFile")
    public void deleteFile(String filePath) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "ajx.record.deleteFile");
        map.put("filePath", filePath);
        ActionLogger.log("native", "audio_record", map);

        // Paths outside the app directories are logged but not deleted.
        if (!TextUtils.isEmpty(filePath) && isInAppDir(filePath)) {
            deleteFileByPath(filePath);
        }
    }

    /**
     * Canonical resolution collapses ".." and symbolic links, so a path like "files/../other" is
     * judged by where it really points. Any IOException rejects the path.
     */
    private static boolean isInAppDir(String path) {
        try {
            String canonical = new File(path).getCanonicalPath();
            return isInside(canonical, String.valueOf(FileUtil.getAppSDCardFileDir()))
                    || isInside(canonical, String.valueOf(FileUtil.getFilesDir()));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean isInside(String canonical, String base) throws IOException {
        String baseCanonical = new File(base).getCanonicalPath();
        // Appending the separator excludes the base directory itself and siblings sharing its
        // prefix. With base "/a/files", "/a/files/x" passes but "/a/files2/x" does not.
        return canonical.startsWith(baseCanonical + File.separator);
    }

    /**
     * 获取本地录音文件的路径;
     */
    @AjxMethod("getRecordTmpFile")
    public void getRecordTmpFile(final JsFunctionCallback callback) {
        // The callback runs on the executor's thread, because getFilePaths copies, deletes and
        // lists files.
        ThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                callback.callback(getFilePaths());
            }
        });
    }


    private String getFilePaths() {
        String paths;
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "ajx.os.getRecordTmpFile-getFilePaths");

        try {
            File tempDir = new File(FileUtil.getAppSDCardFileDir() + "/temp");
            File recordDir = new File(FileUtil.getAppSDCardFileDir() + "/record");
            if (!tempDir.exists()) {
                map.put("msg", "temp non-exists");
                ActionLogger.log("native", "audio_record", map);

                // Returns before scanning, so recordings already in the record directory are not
                // reported while temp is absent.
                return "[]";
            }
            // Copy followed by delete moves temp files into record. Files left in record from
            // earlier calls are listed again.
            FileUtil.copyFolder(tempDir, recordDir);
            FileUtil.deleteFolder(tempDir);

            List<File> list = FileUtil.getFiles(recordDir.getAbsolutePath());
            if (list != null && !list.isEmpty()) {
                JSONArray pathArray = new JSONArray();
                for (File file : list) {
                    // 大于5K的才是正常的文件
                    if (file.length() >= 1024 * 5) {
                        pathArray.put(file.getAbsoluteFile());
                    } else {
                        map.put("file", file.getAbsolutePath() + " ; " + file.length());
                        deleteFileByPath(file.getAbsolutePath());
                    }
                }
                paths = pathArray.toString();
            } else {
                paths = "[]";

            }
        } catch (Exception e) {
            e.printStackTrace();
            paths = "[]";
        }
        map.put("paths", paths);
        ActionLogger.log("native", "audio_record", map);

        return paths;
    }


    /**
     * Deletion failures are ignored. The boolean result of delete is discarded.
     */
    public void deleteFileByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            new File(path).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handle 2001 maps to "<sdcard dir>/temp/handle-2001.amr". Only a missing file is logged,
     * together with the temp-directory listing.
     */
    public void deleteFileByHandle(int handle) {
        File tempDir = new File(FileUtil.getAppSDCardFileDir() + "/temp");
        File file = new File(tempDir.getAbsolutePath(), "handle-" + handle + ".amr");

        if (file.exists()) {
            file.delete();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("action", "ajx.record.deleteFileByHandle");
            map.put("msg", "deleteFileByHandle failed!!! file not exists");
            map.put("binaryHandle", String.valueOf(handle));
            appendAlcData(map);

            ActionLogger.log("native", "audio_record", map);
        }
    }

    /**
     * Adds each temp file's name and length as a JSON array. Errors are recorded under
     * "temp-catch" instead of propagating, so logging never breaks the calling method.
     */
    private void appendAlcData(Map<String, String> map) {
        try {
            List<File> tmpList = FileUtil.getFiles(
                    new File(FileUtil.getAppSDCardFileDir() + "/temp")
                            .getAbsolutePath());

            if (tmpList != null && !tmpList.isEmpty()) {
                map.put("temp-files.length", "" + tmpList.size());
                JSONArray files = new JSONArray();
                for (File f : tmpList) {
                    JSONObject entry = new JSONObject();
                    entry.put("name", f.getName());
                    entry.put("length", f.length());

                    files.put(entry);
                }
                map.put("temp-files", "" + files.toString());
            } else {
                map.put("temp-files", "null || isEmpty");
            }
        } catch (Exception e) {
            map.put("temp-catch", "" + e.toString());
        }
    }

    public void deleteBinaryByHandle(int handle) {
        // Handles below 2000 are ignored without logging.
        if (handle >= 2000) {
            CAjxBLBinaryCenter.removeBinaryDataS(handle);
        }
    }

    public void saveBinaryToFile(int handle, JsFunctionCallback callback) {
        if (handle >= 2000) {

            byte[] data = CAjxBLBinaryCenter.getBinaryDataBytes(handle);

            if (data != null) {

                // Writes under the internal files directory, not the SD-card temp directory used
                // elsewhere. The file is named by the current millisecond time and has no
                // extension. The same path string is returned to the callback.
                String path = FileUtil.getFilesDir() + "/temp/" + System.currentTimeMillis();
                FileUtil.writeDatasToFile(path, data);
                if (callback != null) {
                    callback.callback(path);
                }
            }
        }
    }

}
