/*
 * Works out where the app keeps its files on the device and builds the full paths of its working
 * directories. getAvailableFilePath picks a root: the external cache directory when it can be
 * written and has more than 10 MiB free, otherwise the internal files directory. appStartUsePath
 * picks a root the same way but only checks free space. The directory getters add one of the
 * relative FILE_PATH constants to the chosen root. Both roots are resolved through
 * AppUtils.getApplicationContext() and kept in static fields, so once a root is stored it is
 * returned without checking it again.
 */
package com.valravel.ebai.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class AppEnvUtils {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, each method here
     * passes its arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
	/**
	 * Each FILE_PATH constant is a relative suffix that starts with "/", so it can be added
	 * directly to the root returned by getAvailableFilePath() or appStartUsePath().
	 */
	public static final String FILE_PATH_STAT = "/eleme/xinlingshou/stat";
    public static final String FILE_PATH_NETTRAFFIC_PROTOSTAT = "/eleme/xinlingshou/nettrafficprotostat";
    public static final String FILE_PATH_NETDIAGNOSE = "/eleme/xinlingshou/netdiagnose";
    public static final String FILE_PATH_BUGFIX = "/eleme/xinlingshou/bugfix";



    public static final String FILE_PATH_UPDATE = "/eleme/xinlingshou/update";
    public static final String FILE_PATH_CACHE = "/eleme/xinlingshou/Cache";
    public static final String FILE_PATH_IMG_CAMERA = "/eleme/xinlingshou/camera";
    public static final String FILE_PATH_QR_CODE = "/eleme/xinlingshou/qrcode"; // 微信二维码

    /**
     * The file-name constants also begin with "/" so they can be joined straight onto a directory
     * path.
     */
    public static final String FILE_NAME_DISH_CAMERA = "/dish.jpg";

    public static final String FILE_NAME_ORDER_STATISTIC = "/order_statistic.cache";
    public static final String FILE_NAME_HIS_ORDER = "/his_order.cache";
    public static final String FILE_NAME_SHOP_INFO = "/shop_info.cache";
    public static final String FILE_NAME_VCODE_INFO= "/vcode_info.cache";
    public static final String FILE_NAME_PATCH="/patch.jar";
    public static final String FILE_NAME_PATCH_NO_FORM="/patch";
    public static final String FILE_NAME_XDZG="/ebxls.apk";
    public static final String FILE_PATH_PROTOSTAT = "/eleme/xinlingshou/protostat";
    public static final String FORMATE_TEXT = "%02d";
    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the same threshold that isSdcardWriteable() and
     * appStartUse() write as a literal.
     */
    public static final int BASE_FREE_STORAGE_SIZE = 10 * 1024 * 1024;
    /**
     * Stored roots, public and mutable; null or empty means not yet resolved, and once non-empty
     * the getters return the stored value without checking the directory again.
     */
    public static String internalFilesDir;
    public static String externalFilesDir;

    static {
        ReportUtil.addClassCallTime(614277091);
    }

    /**
     * True only when the external cache directory exists, is writable and has more than 10485760
     * bytes free; the test is strict, so exactly 10 MiB free counts as not writable.
     */
    public static boolean isSdcardWriteable() {
        if (AndroidInstantRuntime.support($ipChange, "78724512")) {
            return ((Boolean) $ipChange.ipc$dispatch("78724512", new Object[0])).booleanValue();
        }
        try {
            File externalCacheDir = AppUtils.getApplicationContext().getExternalCacheDir();
            if (externalCacheDir == null || !externalCacheDir.canWrite() || externalCacheDir.getFreeSpace() <= 10485760) {
                return false;
            }
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same test as the no-argument overload but with a caller-supplied threshold in bytes; with j
     * = 0 any free space at all passes, and a negative j makes the free-space test always pass.
     */
    public static boolean isSdcardWriteable(long j) {
        if (AndroidInstantRuntime.support($ipChange, "-1854477140")) {
            return ((Boolean) $ipChange.ipc$dispatch("-1854477140", new Object[]{new Long(j)})).booleanValue();
        }
        try {
            File externalCacheDir = AppUtils.getApplicationContext().getExternalCacheDir();
            if (externalCacheDir == null || !externalCacheDir.canWrite() || externalCacheDir.getFreeSpace() <= j) {
                return false;
            }
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike isSdcardWriteable(), this skips the canWrite() check, so a read-only external cache
     * directory with more than 10 MiB free still returns true.
     */
    public static boolean appStartUse() {
        if (AndroidInstantRuntime.support($ipChange, "629749416")) {
            return ((Boolean) $ipChange.ipc$dispatch("629749416", new Object[0])).booleanValue();
        }
        try {
            File externalCacheDir = AppUtils.getApplicationContext().getExternalCacheDir();
            if (externalCacheDir == null || externalCacheDir.getFreeSpace() <= 10485760) {
                return false;
            }
            return true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Resolves the internal files directory once and stores it; when getFilesDir() returns null it
     * returns "" without storing anything, so the next call tries again.
     */
    public static String getInternalFilesDir() {
        if (AndroidInstantRuntime.support($ipChange, "399908063")) {
            return (String) $ipChange.ipc$dispatch("399908063", new Object[0]);
        } else if (!TextUtils.isEmpty(internalFilesDir)) {
            return internalFilesDir;
        } else {
            File filesDir = AppUtils.getApplicationContext().getFilesDir();
            if (filesDir != null) {
                AppEnvUtils.internalFilesDir = filesDir.getAbsolutePath();
                return internalFilesDir;
            }
            return "";
        }
    }

    /**
     * Despite its name, this stores the external cache directory, not an external files directory,
     * and it returns "" without storing when that directory is unavailable.
     */
    public static String getExternalFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "-1185742928")) {
            return (String) $ipChange.ipc$dispatch("-1185742928", new Object[0]);
        } else if (!TextUtils.isEmpty(externalFilesDir)) {
            return externalFilesDir;
        } else {
            File externalCacheDir = AppUtils.getApplicationContext().getExternalCacheDir();
            if (externalCacheDir != null) {
                AppEnvUtils.externalFilesDir = externalCacheDir.getAbsolutePath();
                return externalFilesDir;
            }
            return "";
        }
    }

    /**
     * Example: an external cache that can be written with 50 MiB free returns the external path,
     * while 8 MiB free returns the internal one. The choice is made on every call, so successive
     * calls can return different roots.
     */
    public static String getAvailableFilePath() {
        if (AndroidInstantRuntime.support($ipChange, "-1017370508")) {
            return (String) $ipChange.ipc$dispatch("-1017370508", new Object[0]);
        } else if (isSdcardWriteable()) {
            return getExternalFileDir();
        } else {
            return getInternalFilesDir();
        }
    }

    /**
     * Same choice as getAvailableFilePath() but with appStartUse() as the test, so write
     * permission on external storage is not required.
     */
    public static String appStartUsePath() {
        if (AndroidInstantRuntime.support($ipChange, "769039809")) {
            return (String) $ipChange.ipc$dispatch("769039809", new Object[0]);
        } else if (appStartUse()) {
            return getExternalFileDir();
        } else {
            return getInternalFilesDir();
        }
    }

    /**
     * This and the getters below only build path strings and create no directories; if both roots
     * resolve to "", the result is the bare relative suffix, such as "/eleme/xinlingshou/stat".
     */
    public static String getStatFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "875087623")) {
            return (String) $ipChange.ipc$dispatch("875087623", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_STAT;
    }

    public static String getNetTrafficStatFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "321999495")) {
            return (String) $ipChange.ipc$dispatch("321999495", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_NETTRAFFIC_PROTOSTAT;
    }

    public static String getNetDiagnoseFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "1111113506")) {
            return (String) $ipChange.ipc$dispatch("1111113506", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_NETDIAGNOSE;
    }

    public static String getBugfixDir() {
        if (AndroidInstantRuntime.support($ipChange, "-770170762")) {
            return (String) $ipChange.ipc$dispatch("-770170762", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_BUGFIX;
    }

    /**
     * This is the only directory getter here that uses appStartUsePath(), so its root depends on
     * free space alone.
     */
    public static String getUpdateFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "-345022542")) {
            return (String) $ipChange.ipc$dispatch("-345022542", new Object[0]);
        }
        return appStartUsePath() + FILE_PATH_UPDATE;
    }

    public static String getCacheFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "1332645499")) {
            return (String) $ipChange.ipc$dispatch("1332645499", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_CACHE;
    }

    public static String getImgCameraFileDir() {
        if (AndroidInstantRuntime.support($ipChange, "433406197")) {
            return (String) $ipChange.ipc$dispatch("433406197", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_IMG_CAMERA;
    }

    public static String getWXSharedDir() {
        if (AndroidInstantRuntime.support($ipChange, "1805341105")) {
            return (String) $ipChange.ipc$dispatch("1805341105", new Object[0]);
        }
        return getAvailableFilePath() + FILE_PATH_QR_CODE;
    }

    /**
     * Joins the external cache directory straight into the string, without the stored
     * externalFilesDir field or any writability check.
     */
    public static String getImagePath() {
        if (AndroidInstantRuntime.support($ipChange, "1461081834")) {
            return (String) $ipChange.ipc$dispatch("1461081834", new Object[0]);
        }
        Context applicationContext = AppUtils.getApplicationContext();
        return applicationContext.getExternalCacheDir() + File.separator + "image.jpg";
    }

    public static File getPhotoFolder() {
        if (AndroidInstantRuntime.support($ipChange, "1947760055")) {
            return (File) $ipChange.ipc$dispatch("1947760055", new Object[0]);
        }
        // Passes the File for getImagePath() to FileUtils.createOnNotFound and returns whatever
        // that call returns.
        return FileUtils.createOnNotFound(new File(getImagePath()));
    }
}
