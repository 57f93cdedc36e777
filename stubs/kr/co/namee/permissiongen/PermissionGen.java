/*
 * Stand-in for PermissionGen (kr.co.namee.permissiongen.PermissionGen), which no registry serves.
 * Over the platform's permission calls: request() asks for the permissions not yet granted, or, when
 * all are granted already, calls the host's @PermissionSuccess(requestCode) method at once.
 * onRequestPermissionsResult, forwarded from the activity, calls the @PermissionSuccess or
 * @PermissionFail method of that request code. The methods are found by reflection on the host's
 * class and its superclasses, private ones included.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Activity mActivity;
    private int mRequestCode;
    private String[] mPermissions = new String[0];

    private PermissionGen(Activity activity) {
        mActivity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public void request() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invokeAnnotated(mActivity, true, mRequestCode);
        } else {
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
        }
    }

    /**
     * Success when every asked permission was granted; an empty answer (the request was dismissed)
     * counts as refused.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        invokeAnnotated(activity, granted, requestCode);
    }

    private static void invokeAnnotated(Object host, boolean success, int requestCode) {
        for (Class<?> type = host.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Integer code = null;
                if (success) {
                    PermissionSuccess annotation = method.getAnnotation(PermissionSuccess.class);
                    if (annotation != null) code = annotation.requestCode();
                } else {
                    PermissionFail annotation = method.getAnnotation(PermissionFail.class);
                    if (annotation != null) code = annotation.requestCode();
                }
                if (code == null || code != requestCode) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(host);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new RuntimeException(cause);
                }
                return;
            }
        }
    }
}
