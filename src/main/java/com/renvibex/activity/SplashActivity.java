/*
 * Sequences app start. onCreate checks storage, then hands permission requests to a
 * PermissionManager whose success callback leads to onPermissionGranted. System permission results
 * reach the manager through onRequestPermissionsResult, and onDestroy releases the manager and its
 * dialog. onPermissionGranted does the start-up work at most once and then replaces this activity
 * with NewMapActivity.
 */
package com.renvibex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.autonavi.business.application.BaseMapApplication;
import com.autonavi.business.permission.GrantSuccessCallback;
import com.autonavi.business.permission.PermissionManager;
import com.autonavi.foundation.location.LocationSDK;
import com.autonavi.foundation.utils.MapSharePreference;

import unnamed.LowSpaceChecker;

/**
 * Launcher: with storage low it shows the low-storage screen; otherwise it asks the base
 * permissions and, once they and fine location are granted, starts locating and the delayed init
 * and opens the map screen; a denied permission is explained and opens nothing.
 */
public class SplashActivity extends Activity {
    private PermissionManager mPermissionManager;
    /**
     * Set once the start-up work has run, so a repeated success callback does nothing.
     */
    private boolean mGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the low-space screen is shown, the splash ends at once and no permission manager is
        // made, which is why later uses check it for null.
        if (LowSpaceChecker.handleLowSpace(this)) {
            finish();
            return;
        }
        mPermissionManager = PermissionManager.requestBasePermission(this, true, new GrantSuccessCallback() {
            @Override
            public void onGrantSuccess() {
                onPermissionGranted();
            }
        });
    }

    private void onPermissionGranted() {
        // A success callback while fine location is still not granted starts nothing.
        if (mGranted || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mGranted = true;
        // Clears the PermissionManager.SP_FIRST_REQUESTED flag once the permissions are in place.
        new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences)
                .putBooleanValue(PermissionManager.SP_FIRST_REQUESTED, false);
        LocationSDK.getInstance().startLocationAfterPermissionGranted();
        // Delayed init runs only when the application is a BaseMapApplication.
        if (getApplication() instanceof BaseMapApplication) {
            ((BaseMapApplication) getApplication()).startDelayInit();
        }
        startActivity(new Intent(this, NewMapActivity.class));
        // Finishing keeps the splash out of the back stack, so back from the map does not return
        // here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionManager != null) {
            // Forwarded so the manager receives the results of the requests it made.
            mPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPermissionManager != null) {
            mPermissionManager.onActivityDestroy();
            mPermissionManager.dialogDismiss();
        }
        super.onDestroy();
    }
}
