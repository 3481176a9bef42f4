package com.taobao.taopai.business.image.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks of the permissions that the image pages need.
 */
public final class Manifest {

    private Manifest() {
    }

    public static final class Permission {

        private Permission() {
        }

        /**
         * True when every one of the permissions is granted.
         */
        public static boolean isPermissionGranted(Context context, String[] permissions) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
    }
}
