package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.autonavi.business.activity.DataFreeLowActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class LowSpaceChecker {
    /**
     * 52428800 = 50 * 1024 * 1024.
     */
    private static final long LOW_SPACE_THRESHOLD = 52428800L; // 50MB字节
    private static LowSpaceChecker instance;
    /**
     * Computed once when the singleton is created; later changes in free space are not seen.
     */
    public boolean isLowSpace;

    /**
     * The first caller's context is used for the one-time check; later contexts are ignored.
     */
    public static LowSpaceChecker getInstance(Context context) {
        if (instance == null) {
            synchronized (LowSpaceChecker.class) {
                if (instance == null) {
                    instance = new LowSpaceChecker(context);
                }
            }
        }
        return instance;
    }

    private LowSpaceChecker(Context context) {
        this.isLowSpace = isDiskSpaceLow(context);
    }

    public static boolean isDiskSpaceLow(Context context) {
        // Below 50MB usable is low at once; otherwise a real 1KB write decides, catching cases
        // where reported space and actual writes disagree.
        return Environment.getDataDirectory().getUsableSpace() < LOW_SPACE_THRESHOLD ?
                true : // 磁盘空间小于阈值，直接返回true
                isOutOfSpaceOnWrite(context); // 通过写入测试文件检查空间
    }

    /**
     * 尝试写入测试文件，检查是否因设备无剩余空间而失败
     * @param context 上下文
     * @return 写入因设备无剩余空间而失败时返回true；否则返回false
     */
    private static boolean isOutOfSpaceOnWrite(Context context) {
        File file = new File(context.getFilesDir(), "checkNoSpace.txt");
        BufferedOutputStream os = null;
        boolean noSpaceLeft = false;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            os = new BufferedOutputStream(new FileOutputStream(file, false));
            os.write(new byte[1024]); // 写入1024字节
            os.flush();
            // Success means the write and flush got through, so space is not considered low.
            return noSpaceLeft;
        } catch (final Throwable th) {
            th.printStackTrace();
            // Only a failure whose message contains the ENOSPC text counts as low space; any other
            // error returns false.
            noSpaceLeft = th.toString().contains("No space left on device");
            return noSpaceLeft;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (final Throwable th) {
                    th.printStackTrace();
                }
            }
            try {
                // Runs on every path so the probe file never lingers in the files directory.
                file.delete(); // 删除文件
            } catch (final Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public static boolean handleLowSpace(Activity activity) {
        // The first call here also triggers the disk probe through getInstance.
        if (!getInstance(activity).isLowSpace) {
            return false;
        }
        showLowSpaceActivity(activity);
        return true;
    }

    /**
     * 跳转到磁盘空间不足的页面
     * @param activity 上下文
     */
    public static void showLowSpaceActivity(Activity activity) {
        // Launch failures are printed and swallowed, so handleLowSpace still returns true.
        try {
            Intent intent = new Intent(activity, DataFreeLowActivity.class);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
