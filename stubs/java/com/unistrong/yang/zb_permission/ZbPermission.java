// Replacement for ZbPermission (unistrong): asks for runtime permissions and reports granted or denied per request code.
package com.unistrong.yang.zb_permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Succeeds at once when all permissions are held; else it keeps the callback statically by request
 * code and asks for the missing ones, and the forwarded onRequestPermissionsResult removes it and
 * succeeds only if results exist and all are granted.
 */
public class ZbPermission {
    private static final SparseArray<ZbPermissionCallback> sPending = new SparseArray<>();
    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private ZbPermission(Activity activity) {
        mActivity = activity;
    }

    public static ZbPermission with(Activity activity) {
        return new ZbPermission(activity);
    }

    public ZbPermission addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public ZbPermission permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request(ZbPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.permissionSuccess(mRequestCode);
            return;
        }
        sPending.put(mRequestCode, callback);
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), mRequestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ZbPermissionCallback callback = sPending.get(requestCode);
        if (callback == null) {
            return;
        }
        sPending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionSuccess(requestCode);
        } else {
            callback.permissionFail(requestCode);
        }
    }

    public interface ZbPermissionCallback {
        void permissionSuccess(int requestCode);

        void permissionFail(int requestCode);
    }
}
