/*
 * Manages on-disk resources for update-hint configs. It builds per-order folders under the map
 * base storage and accepts a downloaded file only when it exists and its MD5 matches. It also
 * unpacks Lottie archives on demand, resolves the paths native views load, and stores and reads
 * Wi-Fi flags for the start and end of APK downloads. Paths are joined by plain string
 * concatenation, so the trailing separator from prepareConfigPath is what lets a file name taken
 * from a URL be appended directly.
 */
package com.autonavi.business.app.update.config.downloader;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.app.update.AppUpdateInfo;
import com.autonavi.business.map.sp.IMapSharedPreferences;
import com.autonavi.foundation.common.AMapServiceManager;
import com.autonavi.foundation.utils.FileUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.NetworkUtil;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.encrypt.MD5Util;
import com.autonavi.utils.io.ZipUtil;

import java.io.File;
import java.util.List;

public class UpdateHintConfigDownloaderHelper {
    /**
     * Leading and trailing slashes let the base storage path and an order number be concatenated
     * on either side without extra separators.
     */
    private static final String CONFIG_FOLDER = "/" + serverkey.getSdRoot() + "/updateConfig/";
    private static final String LOTTIE_IMAGE_FOLDER = "images";
    private static final String LOTTIE_DATA_SUFFIX = ".json";
    public static final String UPDATE_CONFIG_FILE_TYPE_STATIC = "STATIC";
    public static final String UPDATE_CONFIG_FILE_TYPE_GIF = "GIF";
    public static final String UPDATE_CONFIG_FILE_TYPE_VIDEO = "VIDEO";
    public static final String UPDATE_CONFIG_FILE_TYPE_LOTTIE = "LOTTIE";
    public static final String SP_KEY_UPDATE_HINT_CONFIG_FILE_DOWNLOAD_APK_IS_WIFI = "new_update_hint_config_file_download_apk_is_wifi";
    public static final int    APK_DOWNLOAD_START_WIFI_FLAG = 0;
    public static final int    APK_DOWNLOAD_END_WIFI_FLAG   = 1;


    /**
     * Returns "" when base storage is empty; otherwise returns base + CONFIG_FOLDER + orderNum +
     * separator, e.g. order "42" yields ".../updateConfig/42/". The mkdirs result is not checked,
     * so the path is returned even if the folder could not be created.
     */
    public static String prepareConfigPath(String orderNum) {
        String configPath = "";
        String base = FileUtil.getMapBaseStorage(AMapAppGlobal.getApplication());
        if (!TextUtils.isEmpty(base)) {
            configPath = base + CONFIG_FOLDER + orderNum + File.separator;
            File configFolder = new File(configPath);
            if (!configFolder.exists()) {
                try {
                    configFolder.mkdirs();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return configPath;
    }

    /**
     * 记录更新提示配置文件在开始下载或者下载完成后的网络状态标记
     *
     * @param downloadApkIsWiFiFlag  标记键的后缀
     * @param configDownloadAPKState 此代码可选值为 APK_DOWNLOAD_START_WIFI_FLAG（下载开始时标记）
     *                               APK_DOWNLOAD_END_WIFI_FLAG（下载完成时标记）
     */
    public static void addDownloadApkWiFiFlag(String downloadApkIsWiFiFlag, int configDownloadAPKState) {
        // Only the two flag constants are accepted; an empty suffix or any other state writes
        // nothing.
        if (TextUtils.isEmpty(downloadApkIsWiFiFlag)
                || (configDownloadAPKState != APK_DOWNLOAD_START_WIFI_FLAG && configDownloadAPKState != APK_DOWNLOAD_END_WIFI_FLAG)) {
            return;
        }
        boolean result = false;
        int localNetType = NetworkUtil.getCheckNetWork(AMapAppGlobal.getApplication());
        // Only TYPE_WIFI counts as Wi-Fi; mobile data, other types and no connection all store
        // false.
        if (ConnectivityManager.TYPE_WIFI == localNetType) {
            result = true;
        } else {
            result = false;
        }
        MapSharePreference sp = new MapSharePreference("SharedPreferences");
        // The key is prefix + upper-cased suffix + state, e.g. "abc" with 1 gives the prefix
        // followed by "ABC1", so suffix case does not matter to the reader. apply() writes
        // asynchronously.
        sp.sharedPrefs().edit().putBoolean(SP_KEY_UPDATE_HINT_CONFIG_FILE_DOWNLOAD_APK_IS_WIFI + downloadApkIsWiFiFlag.toUpperCase() + configDownloadAPKState, result).apply();
    }

    /**
     * Reads the flag written by addDownloadApkWiFiFlag. Returns false when the inputs are
     * invalid, the preference service is absent, or nothing has been stored.
     */
    public static boolean isDownloaderApkWithWiFiFlag(String downloadApkIsWiFiFlag, int configDownloadAPKState) {
        if (TextUtils.isEmpty(downloadApkIsWiFiFlag)
                || (configDownloadAPKState != APK_DOWNLOAD_START_WIFI_FLAG && configDownloadAPKState != APK_DOWNLOAD_END_WIFI_FLAG)) {
            return false;
        }
        boolean result = false;
        IMapSharedPreferences preferences = AMapServiceManager.getService(IMapSharedPreferences.class);
        if (preferences != null) {
            SharedPreferences sp = preferences.getSharedPreferences("SharedPreferences");

            // Builds the key exactly as addDownloadApkWiFiFlag does, so both methods must keep the
            // same prefix, upper-casing and state order.
            result = sp.getBoolean(SP_KEY_UPDATE_HINT_CONFIG_FILE_DOWNLOAD_APK_IS_WIFI + downloadApkIsWiFiFlag.toUpperCase() + configDownloadAPKState, false);
        }
        return result;
    }


    /**
     * Any exception from decompression is caught and reported as false; a normal return means
     * true.
     */
    public static boolean unZipFile(String oldPath, String newPath) {
        boolean result = true;
        try {
            ZipUtil.decompress(oldPath, newPath);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isUpdateConfigReady(String localPath, List<AppUpdateInfo.UpdateHintInfo> updateConfigList) {
        boolean result = true;
        // Returns false for an empty path, a null or empty list, or a path that is missing or is a
        // regular file.
        if (TextUtils.isEmpty(localPath) || updateConfigList == null || updateConfigList.size() == 0) {
            result = false;
            return result;
        }
        File folder = new File(localPath);
        if (folder.exists() && !folder.isFile()) {
            // Entries without a URL or MD5 are skipped, so a list made only of such entries counts
            // as ready when the folder exists. The loop stops at the first entry whose file is
            // missing or fails its MD5 check.
            for (AppUpdateInfo.UpdateHintInfo info : updateConfigList) {
                //数据不全
                if (TextUtils.isEmpty(info.mURL) || TextUtils.isEmpty(info.mMD5)) {
                    continue;
                }
                result = isFileDownLoadComplete(localPath, info);
                if (!result) {
                    break;
                }
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * 获取直接被原生控件所使用的资源文件路径
     */
    public static String getNativeFilePath(String oldPath, AppUpdateInfo.UpdateHintInfo updateInfo) {
        // Returns "" unless the input is valid and the downloaded file passes
        // isFileDownLoadComplete. Static, GIF and video entries resolve to the downloaded file
        // itself.
        String nativePath = "";
        if (TextUtils.isEmpty(oldPath) || updateInfo == null) {
            return nativePath;
        }
        if (!isFileDownLoadComplete(oldPath, updateInfo)) {
            return nativePath;
        }
        String imagePath = "";
        switch (updateInfo.mFileType) {
            case UPDATE_CONFIG_FILE_TYPE_STATIC:
            case UPDATE_CONFIG_FILE_TYPE_GIF:
            case UPDATE_CONFIG_FILE_TYPE_VIDEO:
                nativePath = oldPath + getFileName(updateInfo.mURL, true);
                break;
            case UPDATE_CONFIG_FILE_TYPE_LOTTIE:
                // For Lottie, the downloaded file is treated as an archive that is unzipped into
                // oldPath only when <orderNum>.json is not already there. The JSON path is
                // returned even if unzipping fails.
                String lottiePath = oldPath + updateInfo.mOrderNum + LOTTIE_DATA_SUFFIX;
                imagePath = oldPath + getFileName(updateInfo.mURL, true);
                if (!new File(lottiePath).exists()) {
                    unZipFile(imagePath, oldPath);
                }
                nativePath = oldPath + updateInfo.mOrderNum + LOTTIE_DATA_SUFFIX;
                break;
            // Unknown file types leave the path as "".
            default:
                break;
        }
        return nativePath;
    }

    /**
     * 用于lottie，返回存放lottie文件的图片路径
     */
    public static String getLottieImagePath(String oldPath) {
        String imagePath = "";
        // The argument is used as the order-number segment, so this also creates that order
        // folder. When base storage is empty the result is just "images/".
        imagePath = prepareConfigPath(oldPath) + LOTTIE_IMAGE_FOLDER + File.separator;
        return imagePath;
    }

    protected static boolean isFileDownLoadComplete(String localPath, AppUpdateInfo.UpdateHintInfo updateInfo) {
        boolean result = false;
        if (updateInfo == null || TextUtils.isEmpty(updateInfo.mURL)) {
            return result;
        }
        // Expects localPath to end with a separator, since the file name from the URL is appended
        // directly.
        String oldPath = localPath + getFileName(updateInfo.mURL, true);
        File downLoadFile = new File(oldPath);
        //文件不存在或MD5不符
        if (!downLoadFile.exists() || !isFileLegal(downLoadFile, updateInfo.mMD5)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }


    public static String getFileName(String oldPath, boolean isIncludeSuffix) {
        String fileName = "";
        //路径为空
        if (TextUtils.isEmpty(oldPath)) {
            return fileName;
        }
        int filePos = oldPath.lastIndexOf(File.separator);
        if (filePos >= 0) {
            try {
                if (isIncludeSuffix) {
                    fileName = oldPath.substring(filePos + 1);
                } else {
                    // With no dot after the last separator, endIndex falls before the start, e.g.
                    // "/d.v/f" gives substring(6, 2). The IndexOutOfBoundsException is caught and
                    // "" is returned.
                    int endIndex = oldPath.lastIndexOf(".");
                    fileName = oldPath.substring(filePos + 1, endIndex);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }


    /**
     * 判断md5是否符合
     */
    public static boolean isFileLegal(File file, String md5) {
        // Compares case-insensitively and returns false for a null file, a missing file or an
        // empty expected MD5 before any hashing is done.
        return file != null
                && file.exists()
                && !TextUtils.isEmpty(md5)
                && md5.equalsIgnoreCase(MD5Util.getFileMD5(file));
    }

    public static void log(String tag, String msg) {
    }

}
