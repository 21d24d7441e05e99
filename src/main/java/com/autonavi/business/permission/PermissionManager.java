/*
 * Requests Android runtime permissions for a host Activity, one PermissionModel entry at a time.
 * tryCheckPermission or continuesShowDialog enters checkPermissionOneByOne, which first drops
 * granted entries through checkCurrentPermissionState. It then asks the system for the head
 * entry's related permission group, or, when that entry was the last one asked
 * (lastCheckPermission), shows a dialog that sends the user to settings. The host Activity must
 * forward onRequestPermissionsResult: a grant removes the entry and re-enters the loop, and a
 * denial shows the dialog. The success callback fires whenever the list is found empty, and
 * requestBasePermission builds the location, storage and phone list and starts this flow.
 */
package com.autonavi.business.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.autonavi.foundation.utils.AmapVersionInfoUtil;
import com.autonavi.foundation.utils.MapSharePreference;
import com.autonavi.foundation.utils.ToastHelper;
import com.autonavi.foundation.utils.Utils;
import com.autonavi.foundation.widgets.AlertDialogCompat;
import com.autonavi.foundation.widgets.AlertDialogCompatInterface;
import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 去指定权限的管理类
 * 控制权限的单个或分组申请、检查、解释、回调和弹窗
 */
public class PermissionManager {
    private final static String TAG = "PermissionManager";
    public static final int REQUEST_WHITE_LIST = 10086;
    private static final String tag = "newPermissionManager";

    /**
     * SharePreference中存放权限申请状态的键
     */
    public static final String SP_FIRST_REQUESTED = "SP_FIRST_REQUESTED"; // 是否是第一次向用户申权限的状态键
    /**
     * SP_REQUESTED_CAMERA is written as false by ifCamera when it drops a camera entry outside an
     * outside call.
     */
    public static final String SP_REQUESTED_CAMERA = "SP_REQUESTED_CAMERA"; // 是否是第一次请求Camera权限的状态键

    /*
     * 权限申请标识-多权限申请
     */
    private static final int REQUEST_MULTI_PERMISSION_CODE = 100001;

    /**
     * 权限申请标识-单权限申请
     */
    private static final int REQUEST_SINGLE_PERMISSION_CODE = 100002;

    /**
     * 权限申请的宿主
     */
    private Activity mActivity;

    /**
     * 权限申请回调：全部权限同意
     */
    private GrantSuccessCallback mSuccessCallback;

    /**
     * 需要申请的权限列表
     */
    private List<PermissionModel> mRequiredPermissions;

    /**
     * Used here only to write the SP_REQUESTED_CAMERA flag.
     */
    private MapSharePreference mMapSharePreference;

    /*
     * 是否调试模式
     */
    private final boolean DEBUG = false;

    /**
     * Each group is requested together. Two-element groups go out with
     * REQUEST_MULTI_PERMISSION_CODE and one-element groups with REQUEST_SINGLE_PERMISSION_CODE,
     * which decides how onRequestPermissionsResult reads the answer.
     */
    private final String[] mLocationRelatedPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private final String[] mStorageRelatedPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private final String[] mCameraRelatedPermissions = new String[]{
            Manifest.permission.CAMERA,
    };

    private final String[] mPhoneRelatedPermissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
    };

    /**
     * 上一次检查的权限
     */
    private String lastCheckPermission = null;

    /**
     * 是否为外部调用
     */
    private boolean invokeFromOutside = false;

    /**
     * 构造
     *
     * @param activity    申权限的页面
     * @param permissions 需要申请的权限组
     */
    public PermissionManager(Activity activity, List<PermissionModel> permissions) {
        // The caller's list is kept by reference and changed in place: entries are removed as they
        // are granted and a location entry may be added back.
        mActivity = activity;
        mRequiredPermissions = permissions;
        mMapSharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
    }

    /**
     * 设置权限申请回调
     *
     * @param callback 当所有权申请通过时，回调本接口的onGrantSuccess方法
     * @return 当前实例
     */
    public PermissionManager setCallback(GrantSuccessCallback callback) {
        mSuccessCallback = callback;
        return this;
    }

    public List<PermissionModel> getRequiredPermissions() {
        return mRequiredPermissions;
    }

    /**
     * 全部基础权限和隐私协议是否同意
     */
    public static boolean isBasePermissionAndPrivacyGranted(Activity activity) {
        // Returns false whenever the privacy flag is unset. Below Android M it is true; on M and
        // above all five base permissions must be granted, and where Utils.isMIUIROM() is true
        // Utils.isOpenGPSOPS must also pass.
        boolean isGranted = false;
        if (isPrivacyAgreed()) { // 隐私协议阀门未同意，直接默认当没有全部授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                isGranted =
                        activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

                // MIUI 下额外检查定位开关
                if (isGranted && Utils.isMIUIROM()) {
                    isGranted = Utils.isOpenGPSOPS(activity);
                }

            } else {
                isGranted = true;
            }
        }
        return isGranted;
    }

    public void onActivityDestroy() {
        // Only mDialog is closed here; the explanation dialog is closed through dialogDismiss.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 尝试检查并请求权限
     */
    public void tryCheckPermission() {
        // Below M, permissions are granted at install time, so success is reported without looking
        // at the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionOneByOne();
        } else {
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
        }
    }

    /**
     * 隐私协议是否已经同意
     *
     * @return true为已经同意
     */
    private static boolean isPrivacyAgreed() {
        // 设置SharedPreference
        MapSharePreference preference = new MapSharePreference("SharedPreferences");
        // 获取是否同意隐私协议
        return preference.sharedPrefs().getBoolean("privacy_agreed_flag", false);
    }

    /**
     * 外部调用显示弹出框
     */
    public void continuesShowDialog() {
        // The flag lets the loop drop a camera entry that was already explained instead of
        // explaining it again; showRationale clears the flag.
        invokeFromOutside = true;
        checkPermissionOneByOne();
    }

    /**
     * 按照权限组获取相关联的权限组
     */
    private final String [] getAllRelatedPermissions(String permission) {
        // Only the four group heads map to a group. Any other permission yields an empty array,
        // and because its length is not 1 it would be sent with the multi code.
        String[] permissions = new String[0];
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                permissions = mLocationRelatedPermissions;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                permissions = mStorageRelatedPermissions;
                break;
            case Manifest.permission.CAMERA:
                permissions = mCameraRelatedPermissions;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissions = mPhoneRelatedPermissions;
                break;
        }
        return permissions;
    }

    /**
     * 逐个检查并向系统申请所需权限，已申请过的权限记录为待解释
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissionOneByOne() {
        // Each pass prunes granted entries and looks at the head. A head not yet asked is
        // requested, and the method returns to wait for the system result. A head that was just
        // asked is explained in the dialog. Only the camera entry during an outside call is
        // removed so the loop can go on to the next head.
        while (true) {
            checkCurrentPermissionState();

            // On an empty list the success callback has already run inside
            // checkCurrentPermissionState.
            if (mRequiredPermissions == null || mRequiredPermissions.size() == 0) {
                return;
            }

            String permission = mRequiredPermissions.get(0).permission;
            // lastCheckPermission is null after a grant, so the next head is always requested
            // before it can be explained.
            if (lastCheckPermission == null || !lastCheckPermission.contentEquals(permission)) {
                String[] permissions = getAllRelatedPermissions(permission);
                mActivity.requestPermissions(permissions, permissions.length==1? REQUEST_SINGLE_PERMISSION_CODE
                        : REQUEST_MULTI_PERMISSION_CODE);
                return;
            }

            if (!(invokeFromOutside && permission.contentEquals(Manifest.permission.CAMERA))) {
                this.showRationale(permission);
                return;
            }

            // Reached only when invokeFromOutside is true and the head is CAMERA.
            PermissionModel model = PermissionModel.findByPermission(mRequiredPermissions, permission);
            mRequiredPermissions.remove(model);
        }
    }

    private WebViewDialog mDialog;
    private AlertDialogCompat mPermissionDialog;

    /**
     * Android 6.0以上权限解释
     *
     * @param permission 需要解释的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestSinglePermissionWithExplain(String permission) {
        // The dialog's title is the entry's explain text. It has only a positive button and cannot
        // be cancelled, so its only way out leads to a settings screen.
        final PermissionModel requestPermission = PermissionModel.findByPermission(mRequiredPermissions, permission);

        mPermissionDialog = new AlertDialogCompat(mActivity);
        mPermissionDialog.setTitle(requestPermission.explain);
        mPermissionDialog.setPositiveButton(R.string.allow_this_permission, new AlertDialogCompatInterface.OnClickListener() {

            @Override
            public void onClick(AlertDialogCompat dialog, int which) {
                dialog.dismiss();
                // For location, the first install opens app details and later runs open the
                // location source settings. If that throws, ROMs matched by Utils.isMIUIROM() try
                // their permission editor screen, and other ROMs show a toast.
                if (requestPermission.permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    try {
                        if (AmapVersionInfoUtil.isFirstInstall()){
                            goToDetailSetting();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            mActivity.startActivityForResult(intent, 1705);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Utils.isMIUIROM()) {
                            try {
                                Intent miuiIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                                miuiIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                miuiIntent.putExtra("extra_pkgname", mActivity.getPackageName());
                                mActivity.startActivityForResult(miuiIntent, 1705);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                ToastHelper.showToast(mActivity.getString(R.string.msg_open_setting_failed));
                            }
                        } else {
                            ToastHelper.showLongToast(mActivity.getString(R.string.msg_open_setting_failed));
                        }
                    }
                } else {
                    goToDetailSetting();
                }
            }
        });
        // Without cancelling, back press cannot leave the permission flow with the entry still
        // pending.
        mPermissionDialog.setCancelable(false);

        mPermissionDialog.create();
        mPermissionDialog.show();
    }

    /**
     * 去详细设置界面
     */
    private void goToDetailSetting() {
        // Opens the system app details screen for this package, where the user can grant
        // permissions by hand.
        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        mActivity.startActivityForResult(intent, 1705);
    }

    /**
     * Android 6.0 System 权限回调
     *
     * @param requestCode  请求标志，请保持与 请求方法的入参一致
     * @param permissions  请求的全部权限列表
     * @param grantResults 上述权限所对应的请求结果列表
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Foreign request codes are ignored, so the host can forward every permission result here.
        if (!isPermissionManagerRequest(requestCode)) {
            return;
        }

        if (requestCode == REQUEST_MULTI_PERMISSION_CODE) {
            // 多权限申请，只处理两个权限的结果
            if (permissions.length == 2 && grantResults.length == 2) {
                processMultiRequest(permissions, grantResults);
            }
        } else if (requestCode == REQUEST_SINGLE_PERMISSION_CODE){
            if (permissions.length == 1 && grantResults.length == 1){
                processSingleRequest(permissions[0], grantResults[0]);
            }
        }
    }

    /**
     * permissions[0] is enough to find the entry, because every related group lists its head
     * first, as in COARSE before FINE and WRITE before READ.
     */
    private void processMultiRequest(String [] permissions, int [] grantResults) {
        // A pair counts as granted only when both are granted; a mixed result counts as denied.
        int result = grantResults[0] == grantResults[1] ? grantResults[0] : PackageManager.PERMISSION_DENIED;

        if (result == PackageManager.PERMISSION_GRANTED
                && Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissions[0])) {
            if (Utils.isMIUIROM()) { // 如果是MIUI,再判断一次权限，看是否开启
                Utils.isOpenGPSOPS(mActivity);
            }
        }

        // A grant clears lastCheckPermission and removes the model, so the loop moves on to the
        // next required permission. A denial keeps the model and explains it instead.
        if (result == PackageManager.PERMISSION_GRANTED) {
            lastCheckPermission = null;
            PermissionModel model = PermissionModel.findByPermission(mRequiredPermissions, permissions[0]);
            mRequiredPermissions.remove(model);
            // Re-entering the loop prunes any other entries granted meanwhile, then requests the
            // next head.
            checkPermissionOneByOne();
        } else {
            showRationale(permissions[0]);
        }
    }

    /**
     * A grant removes the permission and moves on; a denial keeps it and explains it.
     */
    private void processSingleRequest(String permission, int result) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Clearing lastCheckPermission makes the next head be requested rather than explained.
            lastCheckPermission = null;
            PermissionModel model = PermissionModel.findByPermission(mRequiredPermissions, permission);
            mRequiredPermissions.remove(model);
            checkPermissionOneByOne();
        } else {
            showRationale(permission);
        }
    }

    /**
     * A camera entry during an outside call reports success but stays in the list. Outside such a
     * call it writes SP_REQUESTED_CAMERA false, is removed, and the loop moves on. Any other
     * permission goes to the explanation dialog.
     */
    private void ifCamera(String permission) {
        PermissionModel model = PermissionModel.findByPermission(mRequiredPermissions, permission);
        boolean isCamera = (model != null && Manifest.permission.CAMERA.equalsIgnoreCase(model.permission));
        if (isCamera) {
            if (invokeFromOutside) {
                if (mSuccessCallback != null) {
                    mSuccessCallback.onGrantSuccess();
                }
            } else {
                mMapSharePreference.putBooleanValue(SP_REQUESTED_CAMERA, false);
                mRequiredPermissions.remove(model);
                checkPermissionOneByOne();
            }
        } else {
            showRationale(permission);
        }
    }

    private void showRationale(String permission) {
        // Setting lastCheckPermission makes the next loop pass treat this entry as already asked,
        // and resetting invokeFromOutside limits the camera skip to one outside call.
        invokeFromOutside = false;
        lastCheckPermission = permission;
        requestSinglePermissionWithExplain(permission);
    }

    private static boolean isPermissionManagerRequest(int requestCode) {
        // Both the single and multi codes belong to this manager.
        return requestCode == REQUEST_MULTI_PERMISSION_CODE ||
                requestCode == REQUEST_SINGLE_PERMISSION_CODE ;
    }

    /**
     * 检查基础权限状态
     *
     * <p>
     * 移除已经同意的权限，全部同意时回调成功
     * </p>
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkCurrentPermissionState() {
        // An empty or null list counts as all granted, and the callback fires at once.
        if (mRequiredPermissions == null || mRequiredPermissions.size() == 0) {
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
            return;
        }

        Iterator<PermissionModel> iter = mRequiredPermissions.iterator();
        while (iter.hasNext()) {
            PermissionModel permissionModel = iter.next();
            // An entry is removed when it is granted, except coarse location on ROMs matched by
            // Utils.isMIUIROM() while Utils.isOpenGPSOPS is false. Example: a granted coarse
            // location with that check off stays in the list and will be explained.
            if (mActivity.checkSelfPermission(permissionModel.permission) == PackageManager.PERMISSION_GRANTED
                    && !(Manifest.permission.ACCESS_COARSE_LOCATION.equalsIgnoreCase(permissionModel.permission)
                    && Utils.isMIUIROM() && !Utils.isOpenGPSOPS(mActivity))) {
                iter.remove();
            }
        }

        if (mRequiredPermissions.size() == 0) {
            // On the one device model matched here, success is not reported directly; location is
            // first checked by reading a last known location.
            if ("OPPO A57".contentEquals(Build.MODEL)) {
                OPPOA57LocationPermissionRequest(mLocationRelatedPermissions);
            } else {
                if (mSuccessCallback != null) {
                    mSuccessCallback.onGrantSuccess();
                }
            }
        }
    }

    /**
     * OPPO A57全部获得权限后，通过获取位置检查定位权限是否真正同意
     */
    private void OPPOA57LocationPermissionRequest(String [] permissions) {
        String provider = null;
        // With a null Activity nothing happens: neither the callback nor the dialog.
        if (mActivity != null) {
            String locationProviders [] = {LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER};
            LocationManager locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                List<String> supportedProviders = locationManager.getAllProviders();
                if (supportedProviders.size() > 0) {
                    // The GPS provider is preferred, and the network provider is used only when
                    // GPS is missing.
                    if (supportedProviders.contains(locationProviders[0])) {
                        provider = locationProviders[0];
                    } else if (supportedProviders.contains(locationProviders[1])) {
                        provider = locationProviders[1];
                    }

                    if (provider != null) {
                        try {
                            // A non-null last location counts as granted. A null location, an
                            // exception, no usable provider or no LocationManager all count as
                            // denied.
                            Location lastLocation = locationManager.getLastKnownLocation(provider);
                            if (lastLocation != null) {
                                // 能拿到定位，说明已经同意了权限
                                onOPPOA57LocationPermissionResult(permissions, true);
                                return;
                            } else {
                                // 权限没有被同意
                                onOPPOA57LocationPermissionResult(permissions, false);
                                return;
                            }
                        } catch (Exception e) {

                        }
                    }
                    // 没有可用的provider或获取定位失败，认为权限被拒绝了
                    onOPPOA57LocationPermissionResult(permissions, false);
                } else {
                    // 没有支持的provider，认为权限被拒绝了
                    onOPPOA57LocationPermissionResult(permissions, false);
                }
            } else {
                // 获取不到LocationManager，认为权限被拒绝了
                onOPPOA57LocationPermissionResult(permissions, false);
            }
        }
    }

    /**
     * OPPO A57的全部权限申请后，再验证时的处理
     * @param granted 定位权限是否已同意
     */
    private void onOPPOA57LocationPermissionResult(String[] permissions, boolean granted) {
        if (granted) {
            if (mSuccessCallback != null) {
                mSuccessCallback.onGrantSuccess();
            }
        } else {
            // A denial puts a location entry back into the list and explains permissions[0], which
            // is coarse location because the caller passes the location group.
            mRequiredPermissions.add(new PermissionModel(Manifest.permission.ACCESS_COARSE_LOCATION, mActivity.getString(R.string.permission_explain_location), Manifest.permission.ACCESS_FINE_LOCATION));
            this.showRationale(permissions[0]);
        }
    }

    private static final void hackJoin(Activity activity) {
        String manufacturer = getManufacturer();
        // Only the brand matched by getManufacturer launches a package. The missing break falls
        // through to default, which does nothing more.
        switch (manufacturer) {
            case "smartisan":
                showActivity(activity, "com.smartisanos.security");
            case "empty":
            default:
                break;
        }
    }

    private static final String getManufacturer() {
        // The brand is compared in lower case, so any casing of the brand matches.
        if (Build.BRAND != null && Build.BRAND.toLowerCase().equals("smartisan")) {
            return "smartisan";
        }
        return "empty";
    }

    /**
     * 启动一个App
     */
    private static final void showActivity(Activity activity, @NonNull String packageName) {
        final PackageManager pm = activity.getPackageManager();
        // Uses the package's launcher intent with request code 0x0800.
        final Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
        activity.startActivityForResult(launchIntent, 0x0800);
    }

    /**
     * 启动指定App的指定页面
     */
    private void showActivity(Activity activity, @NonNull String packageName, @NonNull String className) {
        Intent intent = new Intent();
        // Targets an explicit component and starts it in a new task without waiting for a result.
        intent.setComponent(new ComponentName(packageName, className));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * 关闭权限解释弹窗
     */
    public void dialogDismiss() {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            // The field is cleared after dismissal, so repeated calls do nothing.
            mPermissionDialog = null;
        }
    }

    /**
     * 请求基本权限
     * @param activity 申权限的页面
     */
    public static PermissionManager requestBasePermission(Activity activity, boolean necessary, GrantSuccessCallback grantSuccessCallback) {
        // The order sets the order of requests: location first, then storage, then phone state.
        List<PermissionModel> permissions = new ArrayList<>();

        // GPS
        permissions.add(new PermissionModel(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                activity.getString(R.string.permission_explain_location),
                Manifest.permission.ACCESS_FINE_LOCATION));

        // 内存
        permissions.add(new PermissionModel(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                activity.getString(R.string.permission_explain_storage), Manifest.permission.READ_EXTERNAL_STORAGE));

        //电话权限
        permissions.add(new PermissionModel(Manifest.permission.READ_PHONE_STATE,
                activity.getString(R.string.permission_explain_phone_state)));

        // 申请基础权限
        PermissionManager manager = new PermissionManager(activity, permissions);
        manager.setCallback(grantSuccessCallback);
        // The flow starts at once, so the returned manager must receive the host's
        // onRequestPermissionsResult and onActivityDestroy calls.
        manager.tryCheckPermission();
        return manager;
    }
}
