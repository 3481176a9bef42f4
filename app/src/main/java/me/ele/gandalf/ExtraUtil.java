/*
 * Reports runtime permission grants as three booleans joined by '#': phone state, location (true
 * only when fine and coarse location are both granted) and external storage write. A check that
 * throws counts as false.
 */
package me.ele.gandalf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class ExtraUtil {

    @SuppressWarnings("ALL")
    public static String getPermissions(Context context) {
        String permission = "";
        // A null context gives an empty string, not the three-flag form.
        if (context == null) {
            return permission;
        }
        boolean phonePermission = false;
        boolean locationPermission = false;
        boolean storagePermission = false;

        try {
            //取的手机信息
            phonePermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //取的地址信息
            locationPermission = ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //存储权限
            storagePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: phone granted, location denied and storage granted give "true#false#true".
        permission = phonePermission + "#" + locationPermission + "#" + storagePermission;

        return permission;
    }
}
