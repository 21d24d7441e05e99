/*
 * Collects performance and environment data for the app and logs it to ActionLogger as JSON under
 * the "buryingPoint" tag. It also keeps launch times, cloud-control flags and other values in a
 * MapSharePreference. getInstance supplies one shared instance that holds all state: the
 * preference handles made by createSp, a battery percentage updated by the registered receiver,
 * CPU baselines with their open /proc files, and a frame counter driven by Choreographer on the
 * main thread. createSp must run before the save and get methods. The saved cloud flags decide
 * whether launch, page and network records are logged.
 */
package com.autonavi.foundation.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Choreographer;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.business.wing.WingApplication;
import com.autonavi.foundation.network2.apachehttp.InetAddressUtils;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionLogger;

public class PropertyCollectUtil {

    /**
     * Battery charge as a percentage, written by mBatInfoReceiver and read into page records;
     * stays 0 until the first battery broadcast arrives after registerReceiver.
     */
    private int batteryLevel;
    /**
     * Holds launch times, cloud flags and the other saved values; null until createSp or clearSp
     * runs, so every save and get method here needs one of them first.
     */
    private MapSharePreference sharePreference;
    private MapSharePreference mapSP;
    private static volatile PropertyCollectUtil sInstance = null;
    private Handler mMainHandler;
    private FrameRateRunnable mRateRunnable;
    /**
     * Frames counted in the last full second, capped at 60; starts at 60 so a read before the
     * first measurement sees a full rate.
     */
    private int mLastFrameRate;
    /**
     * CPU ticks for the whole device and for this process from the previous getCPUData call; both
     * stay null until the first sample, which only sets this baseline.
     */
    private Long mLastCpuTime;
    private Long mLastAppCpuTime;
    /**
     * Kept open across calls and rewound with seek, so each sample rereads the live /proc contents
     * without reopening the files.
     */
    private RandomAccessFile mProcStatFile;
    private RandomAccessFile mAppStatFile;

    /**
     * 构造方法
     */
    public PropertyCollectUtil() {
        // The handler is bound to the main looper, so the frame-rate runnable posted through it
        // runs on the UI thread, alongside the Choreographer callbacks.
        mMainHandler = new Handler(Looper.getMainLooper());
        mRateRunnable = new FrameRateRunnable();
        mLastFrameRate = 60;
    }

    /**
     * Double-checked lazy singleton; the field is volatile, so a thread that sees it set sees the
     * whole instance.
     */
    public static PropertyCollectUtil getInstance() {
        if (sInstance == null) {
            synchronized (PropertyCollectUtil.class) {
                if (sInstance == null) {
                    sInstance = new PropertyCollectUtil();
                }
            }
        }
        return sInstance;
    }

    public void createSp() {
        sharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.save_property_data);
        mapSP = new MapSharePreference(MapSharePreference.SharePreferenceName.save_map_data);
    }

    public void clearSp() {
        // Builds a fresh handle for the property store, so this also works before createSp; the
        // map-data store in mapSP is left as it is.
        sharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.save_property_data);
        sharePreference.clear();
        sharePreference.commit();
    }

    /**
     * 记录启动开始时间
     */
    public void saveStartTime(long time) {

        sharePreference.putLongValue("oneTime", time);
    }

    public long getStartTime() {

        return sharePreference.getLongValue("oneTime", 0);
    }

    /**
     * 记录服务加载开始时间
     */
    public void saveStartServiceTime(long time) {

        sharePreference.putLongValue("serviceTime", time);
    }

    public long getStartServiceTime() {

        return sharePreference.getLongValue("serviceTime", 0);
    }

    /**
     * 记录启动基础云控结果
     */
    public void saveBaseCloudType(int type) {

        sharePreference.putIntValue("baseCloudType", type);

    }

    public int getBaseCloudType() {

        // The default 0 keeps launch and page logging off; only a saved value of 1 turns them on.
        return sharePreference.getIntValue("baseCloudType", 0);
    }

    /**
     * 记录网络基础云控结果
     */
    public void saveNetCloudType(int type) {

        sharePreference.putIntValue("netCloudType", type);

    }

    public int getNetCloudType() {

        // Same rule for network records: netBuryingPoint logs only when 1 has been saved.
        return sharePreference.getIntValue("netCloudType", 0);
    }

    /**
     * 记录有效状态
     */
    public void saveValidType(int type) {

        sharePreference.putIntValue("valid", type);

    }

    public int getValidType() {

        return sharePreference.getIntValue("valid", 0);
    }

    /**
     * 记录等级
     */
    public void saveLevelType(int type) {

        sharePreference.putIntValue("level", type);

    }

    public int getLevelType() {

        return sharePreference.getIntValue("level", 0);
    }

    /**
     * 记录安全通知tts开关
     */
    public void saveSafetyTTSType(int type) {

        sharePreference.putIntValue("ttsSwitch", type);

    }

    public int getSafetyTTSType() {

        return sharePreference.getIntValue("ttsSwitch", 0);
    }

    /**
     * 记录安全通知tts内容
     */
    public void saveSafetyTTSContent(String content) {

        sharePreference.putStringValue("ttsContent", content);

    }

    public String getSafetyTTSContent() {

        return sharePreference.getStringValue("ttsContent", "");
    }

    public long getFileSize(File file) throws Exception {
        long size = 0;
        // A missing file gives 0 without opening anything; otherwise the size is taken from
        // available() on a fresh stream.
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        }
        return size;
    }
    //**************************启动*********************************
    /**
     * 记录启动
     */
    public void startBuryingPoint(long endTime) {
        if (getBaseCloudType() == 1) {
            // Reads through the singleton rather than this, so the times come from the shared
            // instance's store.
            long startTime = PropertyCollectUtil.getInstance().getStartTime();
            long startServiceTime = PropertyCollectUtil.getInstance().getStartServiceTime();


            // Splits the launch into two spans: with start 1000, service 1300 and end 2100 this
            // logs laun_t_na 300 and laun_t_ajx 800.
            long launch_t_na = startServiceTime - startTime;
            long launch_t_ajx = endTime - startServiceTime;

            // 创建JSONObject对象
            JSONObject jsonObject = new JSONObject();
            try {
                // 添加键值对到JSON对象
                jsonObject.put("type", "launch");
                jsonObject.put("laun_t_na", launch_t_na); //原生启动耗时
                jsonObject.put("laun_t_ajx", launch_t_ajx); //ajx加载
                jsonObject.put("os_v", android.os.Build.VERSION.RELEASE); //操作系统版本
                jsonObject.put("model", android.os.Build.MODEL); //手机型号
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A JSON failure is only printed; the record is still logged with whatever keys were
            // added before it.
            ActionLogger.log("native", "buryingPoint", jsonObject.toString());
        }
    }
    //**************************进入界面*********************************
    public void ajxBuryingPoint(IAjxContext ajxContext) {
        if (getBaseCloudType() == 1) {
            String url = "";
            if (ajxContext != null) {
                url = ajxContext.getJsPath();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // 添加键值对到JSON对象
                jsonObject.put("type", "page");
                // pId is the text between the last '/' and the first ".page": "pages/home.page.js"
                // gives "home". When the last '/' comes after ".page", as in "a.page/x", the slice
                // would run backwards, so an empty id is used.
                if (!TextUtils.isEmpty(url) && url.contains("/") && url.contains(".page")) {
                    if (url.lastIndexOf("/") + 1 > url.indexOf(".page")) {
                        jsonObject.put("pId", ""); //页面名称
                    } else {
                        String subUrl = url.substring(url.lastIndexOf("/") + 1, url.indexOf(".page"));
                        jsonObject.put("pId", subUrl); //页面名称
                    }
                } else {
                    jsonObject.put("pId", ""); //页面名称
                }
                // Android O and later read CPU use through top, while older versions diff
                // /proc/stat counters.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    jsonObject.put("cpu_r", getCpuDataForO()); //cpu
                } else {
                    jsonObject.put("cpu_r", getCPUData()); //cpu
                }
                // getMemoryData uses the current top activity as its context.
                jsonObject.put("mm", getMemoryData(AMapAppGlobal.getTopActivity())); //内存
                jsonObject.put("fps", 0); //fps暂不统计
                // Last value from the battery receiver, or 0 if no broadcast has arrived yet.
                jsonObject.put("qe", batteryLevel); //电量
                jsonObject.put("os_v", android.os.Build.VERSION.RELEASE); //操作系统版本
                jsonObject.put("model", android.os.Build.MODEL); //手机型号
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ActionLogger.log("native", "buryingPoint", jsonObject.toString());
        }
    }

    //**************************网络*********************************
    public void netBuryingPoint(String pageUrl, String url, int md, long st, long rt, int rc, long rf) {
        // url must not be null, since contains is called on it; pageUrl may be null or empty and
        // then gives an empty pId.
        if (getNetCloudType() == 1) {
            // 创建JSONObject对象
            JSONObject jsonObject = new JSONObject();
            try {
                // 添加键值对到JSON对象
                jsonObject.put("type", "net");
                // Each '&' becomes "##": "a?x=1&y=2" is logged as "a?x=1##y=2".
                jsonObject.put("url", url.contains("&") ? url.replace("&", "##") : url); //url
                jsonObject.put("md", String.valueOf(md)); //请求方式
                jsonObject.put("st", String.valueOf(st)); //耗时统计
                jsonObject.put("rt", String.valueOf(rt)); //收到回复时长
                jsonObject.put("rc", String.valueOf(rc)); //回复结果
                jsonObject.put("rf", String.valueOf(rf)); //接收流量
                // Same page-id rule as in ajxBuryingPoint.
                if (!TextUtils.isEmpty(pageUrl) && pageUrl.contains("/") && pageUrl.contains(".page")) {
                    if (pageUrl.lastIndexOf("/") + 1 > pageUrl.indexOf(".page")) {
                        jsonObject.put("pId", ""); //页面名称
                    } else {
                        String subUrl = pageUrl.substring(pageUrl.lastIndexOf("/") + 1, pageUrl.indexOf(".page"));
                        jsonObject.put("pId", subUrl); //页面名称
                    }
                } else {
                    jsonObject.put("pId", ""); //页面名称
                }
                jsonObject.put("os_v", android.os.Build.VERSION.RELEASE); //操作系统版本
                jsonObject.put("model", android.os.Build.MODEL); //手机型号
                jsonObject.put("net_op", getOperator()); //手机运营商
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ActionLogger.log("native", "buryingPoint", jsonObject.toString());
        }
    }

    /**
     * 获取手机运营商信息
     */
    private String getOperator() {
        // Matches the leading digits of the subscriber ID against fixed prefixes. A null ID gives
        // the unknown label, but a non-null ID that matches no prefix returns an empty string.
        String operator = "";
        String subscriberId = UserIdentifierTool.DeviceInfo.getSubscriberId(AMapAppGlobal.getApplication());
        if (subscriberId != null) {
            if (subscriberId.startsWith("46000") || subscriberId.startsWith("46002") || subscriberId.startsWith("46007")) {
                //中国移动
                operator = "中国移动";
            } else if (subscriberId.startsWith("46001") || subscriberId.startsWith("46006")) {
                //中国联通
                operator = "中国联通";
            } else if (subscriberId.startsWith("46003")) {
                //中国电信
                operator = "中国电信";
            }
        } else {
            operator = "未知";
        }
        return operator;
    }

    /**
     * Android O及以上通过top命令获取CPU使用率
     */
    public int getCpuDataForO() {
        int cpuRate = 0;
        Process process = null;
        try {
            // "top -n 1" prints one snapshot and exits, so the read loop ends when the output
            // ends.
            process = Runtime.getRuntime().exec("top -n 1");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            int cpuIndex = -1;
            while ((line = reader.readLine()) != null) {
                String temp = line.trim();
                if (TextUtils.isEmpty(temp)) {
                    continue;
                }
                // A header line containing "CPU" sets the column index used for later rows, and
                // the header itself is skipped.
                int pos = getCPUIndex(temp);
                if (pos != -1) {
                    cpuIndex = pos;
                    continue;
                }
                // The pid is matched as the whole first column, so a longer pid that starts with the
                // same digits is not taken.
                if (temp.startsWith(android.os.Process.myPid() + " ") && cpuIndex != -1) {
                    // Splitting the row on whitespace the same way as the header keeps the column
                    // positions aligned.
                    String[] pidInfo = temp.split("\\s+");
                    if (pidInfo.length > cpuIndex) {
                        String cpu = pidInfo[cpuIndex];
                        if (cpu.endsWith("%")) {
                            cpu = cpu.substring(0, cpu.lastIndexOf("%"));
                        }
                        // Dividing by the core count turns a value that can exceed 100 into a
                        // share of the whole device: "200%" on 8 cores gives 25.
                        float rate = Float.parseFloat(cpu) / Runtime.getRuntime().availableProcessors();
                        cpuRate = (int) rate;
                        break;
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            // Read or parse failures return 0, and the process is still destroyed in the finally
            // block.
            e.printStackTrace();
        }finally {
            if (process != null) {
                process.destroy();
            }
        }
        return cpuRate;
    }

    /**
     * Returns the position of the first whitespace-separated token containing "CPU", or -1 if
     * there is none: "PID USER %CPU ARGS" gives 2.
     */
    private int getCPUIndex(String line) {
        if (line.contains("CPU")) {
            String[] titles = line.split("\\s+");
            for (int i = 0; i < titles.length; i++) {
                if (titles[i].contains("CPU")) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Android O以下通过/proc/stat获取CPU使用率
     */
    public int getCPUData() {
        int cpuRate = 0;
        try {
            // Opens both files on first use and rewinds them on later calls; if either one is
            // null, both are reopened.
            if (mProcStatFile == null || mAppStatFile == null) {
                mProcStatFile = new RandomAccessFile("/proc/stat", "r");
                mAppStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                mProcStatFile.seek(0L);
                mAppStatFile.seek(0L);
            }

            String procStatString = mProcStatFile.readLine();
            String appStatString = mAppStatFile.readLine();
            // The first /proc/stat line is "cpu" followed by two spaces, so a split on one space
            // leaves an empty token at index 1 and the counters start at index 2. Indexes 2 to 8
            // are the user, nice, system, idle, iowait, irq and softirq ticks.
            String[] procStats = procStatString.split(" ");
            String[] appStats = appStatString.split(" ");

            long cpuTime = Long.parseLong(procStats[2]) + Long.parseLong(procStats[3])
                    + Long.parseLong(procStats[4]) + Long.parseLong(procStats[5])
                    + Long.parseLong(procStats[6]) + Long.parseLong(procStats[7])
                    + Long.parseLong(procStats[8]);
            // In /proc/<pid>/stat, tokens 13 and 14 are this process's user and system ticks.
            long appTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);

            // The first call only stores the baseline and returns 0. Later calls use the
            // differences: 1000 total ticks and 50 process ticks since the last call give 5.
            if (mLastCpuTime == null && mLastAppCpuTime == null) {
                mLastCpuTime = cpuTime;
                mLastAppCpuTime = appTime;
            } else {
                long cpuTimeDiff = cpuTime - mLastCpuTime;
                long appTimeDiff = appTime - mLastAppCpuTime;
                cpuRate = (int) (appTimeDiff * 100 / cpuTimeDiff);
                mLastCpuTime = cpuTime;
                mLastAppCpuTime = appTime;
            }
        } catch (Exception e) {
            // Any failure returns 0 and leaves the previous baseline in place.
            e.printStackTrace();
        }
        return cpuRate;
    }


    /**
     * 获取内存
     */
    public int getMemoryData(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memorySize = 0;
        try {
            Debug.MemoryInfo info = null;
            // Above Android P the process's own Debug memory info is read directly; earlier
            // versions ask ActivityManager for the entry of this pid.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                info = new Debug.MemoryInfo();
                Debug.getMemoryInfo(info);
            } else {
                Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
                if (infos != null && infos.length > 0) {
                    info = infos[0];
                }
            }
            int totalPss = info.getTotalPss();
            if (totalPss >= 0) {
                // Total PSS is in kilobytes, so dividing by 1024 gives whole megabytes: 153600 KB
                // becomes 150. A negative value leaves 0.
                memorySize = totalPss / 1024;
            }
        } catch (Exception ex) {
            // Any exception leaves the result at 0.
            ex.printStackTrace();
        }
        return memorySize;
    }

    /**
     * Two callbacks share totalFramesPerSecond on the main thread: doFrame adds one per frame and
     * registers itself again, while run reads the count once a second and resets it.
     */
    class FrameRateRunnable implements Choreographer.FrameCallback, Runnable {
        private int totalFramesPerSecond;

        private FrameRateRunnable() {
        }

        @Override
        public void run() {
            // 这里拿到的是上一秒绘制的帧数
            mLastFrameRate = totalFramesPerSecond;
            // The reported rate never exceeds 60, even when more callbacks land in one second.
            if (mLastFrameRate > 60) {
                mLastFrameRate = 60;
            }
            // 重新归0
            totalFramesPerSecond = 0;
            // 1秒钟回调一次 每隔1秒修改一下帧率每秒的显示
            mMainHandler.postDelayed(this, 1000);
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // 这里计算出1秒绘制了多少帧
            totalFramesPerSecond++;

            // 每帧系统会回调
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * Starts both chains: frame counting from the next frame, and the first one-second read after
     * 1000 ms. Each chain keeps itself going by posting itself again.
     */
    public void startFpsTask() {
        mMainHandler.postDelayed(mRateRunnable, 1000);
        Choreographer.getInstance().postFrameCallback(mRateRunnable);
    }

    /**
     * Returns the last complete one-second count, not a live value.
     */
    private int getFps() {
        return mLastFrameRate;
    }

    //电量相关
    //**************************************************************************************
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                // Integer percentage from level over scale: level 45 of scale 50 gives 90. A
                // missing level counts as 0 and a missing scale as 100.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                batteryLevel = (level * 100 / scale);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off only sets WingApplication.startAPP; the battery level is not changed.
                WingApplication.startAPP = true;
            }

        }
    };

    private IntentFilter filter = null;

    /**
     * The non-null filter marks registration, so repeat calls register only once.
     * unregisterReceiver resets it, so a later call registers again.
     */
    public void registerReceiver(Context context) {
        if (filter == null) {
            filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(mBatInfoReceiver, filter);
        }
    }

    /**
     * Does nothing unless registerReceiver set filter. Android tracks receivers per context, so
     * this needs the same context that was passed to registerReceiver.
     */
    public void unregisterReceiver(Context context) {
        if (filter != null) {
            context.unregisterReceiver(mBatInfoReceiver);
            filter = null;
        }

    }

// **************************************************************************************

    /**
     * 危险权限
     */
    public void dangerJurisdiction(Context context) {
        // Logs the JSON from getMockLocationAppsJson under the dangerJurisdiction tag.
        ActionLogger.log("native", "dangerJurisdiction", getMockLocationAppsJson(context));
    }

    /**
     * @param context
     * @return 返回允许模拟位置的app列表
     */
    private String getMockLocationAppsJson(Context context) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed app, then fetches each app's requested permissions in a second
        // call.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> mockList = new ArrayList<String>();
        for (ApplicationInfo applicationInfo : packages) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(applicationInfo.packageName,
                        PackageManager.GET_PERMISSIONS);

                // Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (int i = 0; i < requestedPermissions.length; i++) {
                        // Apps that request ACCESS_MOCK_LOCATION are recorded by display label,
                        // and this app's own package is left out.
                        if (requestedPermissions[i]
                                .equals("android.permission.ACCESS_MOCK_LOCATION")
                                && !applicationInfo.packageName.equals(context.getPackageName())) {
                            mockList.add(applicationInfo.loadLabel(pm).toString());
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // The output is {"mockList":[labels...]}, with an empty array when no app matches; "" is
        // returned only if building the JSON fails.
        String json = "";
        try {
            //创建一个JSONArray对象
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < mockList.size(); i++) {
                jsonArray.put(mockList.get(i));
            }
            jsonObject.put("mockList", jsonArray);
            json = jsonObject.toString();
        } catch (JSONException e) {
        }
        return json;
    }

    public MapSharePreference getSharePreference() {
        return sharePreference;
    }

    public MapSharePreference getMapSP() {
        return mapSP;
    }

    public String getIP() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) AMapAppGlobal.getTopActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        String ipAddress = "0.0.0.0";//默认
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            ipAddress = getLocalIpAddress();//得到手机移动网络下的IPV4地址！
        } else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            //获取手机wifi下的ip地址
            WifiManager wifiManager = (WifiManager) AMapAppGlobal.getTopActivity().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // Wi-Fi reports the address as an int with the first octet in the low byte; intToIp
            // turns it into dotted form.
            int ip = wifiInfo.getIpAddress();
            ipAddress = intToIp(ip);
        }
        return ipAddress;
    }

    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * IPv4 address; null if there is none or the interfaces can't be listed.
     */
    private String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ipv4 = inetAddress.getHostAddress();
                        //过滤掉ipv6的地址
                        if (!InetAddressUtils.isIPv4Address(ipv4))
                            continue;
                        else
                            return ipv4;
                    }
                }
            }

        } catch (SocketException ex) {

            return null;
        }
        return null;
    }

    /**
     * Takes the low byte as the first octet: 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF drops
     * the sign bits that >> carries in when the top byte is 128 or more.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    public void saveEncryptType(int type) {

        sharePreference.putIntValue("type", type);
    }

    public int getEncryptType() {

        // Defaults to 2 when no type has been saved.
        return sharePreference.getIntValue("type", 2);
    }

}
