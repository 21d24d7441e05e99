/* Stand-in for the support library's ActivityCompat (served only as an AAR): the permission check. */
package android.support.v4.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
