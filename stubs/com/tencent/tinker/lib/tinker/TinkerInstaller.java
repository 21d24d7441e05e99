/* Stand-in for the hot-patch engine's installer: patches cannot be applied to this program, so a
 * received patch is only noted: its path is kept as "pending_patch" in the "tinker" preferences. */
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class TinkerInstaller {
    public static void onReceiveUpgradePatch(Context context, String patchPath) {
        context.getSharedPreferences("tinker", Context.MODE_PRIVATE).edit().putString("pending_patch", patchPath).apply();
    }
}
