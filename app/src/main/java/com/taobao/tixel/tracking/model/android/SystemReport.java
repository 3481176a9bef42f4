package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holds the system report that SystemReportSupport builds and fastjson serializes, along with the
 * property names used as the name half of its name and value pairs.
 */
public class SystemReport {

    /**
     * Each array alternates name and value, so index 2i is a name and 2i+1 its value;
     * systemProperties is null when getprop could not be read.
     */
    @JSONField(name = "systemBuildProperties")
    public String[] systemBuildProperties;

    @JSONField(name = "systemAvailableFeatures")
    public String[] systemAvailableFeatures;

    @JSONField(name = "systemProperties")
    public String[] systemProperties;


    /**
     * These are the names paired with Build fields in systemBuildProperties, added in this order
     * of declaration.
     */
    public static final String RO_PRODUCT_BOARD = "ro.product.board";
    public static final String RO_PRODUCT_NAME = "ro.product.name";
    public static final String RO_PRODUCT_DEVICE = "ro.product.device";
    public static final String RO_HARDWARE = "ro.hardware";
    public static final String RO_BUILD_ID = "ro.build.id";
    public static final String RO_BUILD_DISPLAY_ID = "ro.build.display.id";
    public static final String RO_BOOTLOADER = "ro.bootloader";
    public static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    public static final String RO_PRODUCT_BRAND = "ro.product.brand";
    public static final String RO_PRODUCT_MODEL = "ro.product.model";
    public static final String RO_BUILD_VERSION_BASE_OS = "ro.build.version.base_os";
    public static final String RO_BUILD_VERSION_CODENAME = "ro.build.version.codename";
    public static final String RO_BUILD_VERSION_INCREMENTAL = "ro.build.version.incremental";
    public static final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";
    public static final String RO_BUILD_VERSION_SDK = "ro.build.version.sdk";
    public static final String RO_BUILD_VERSION_SECURITY_PATCH =
        "ro.build.version.security_patch";
    /**
     * Used in the features array for the unnamed OpenGL ES feature, not for a Build field.
     */
    public static final String RO_OPENGLES_VERSION = "ro.opengles.version";

    static {
        ReportUtil.addClassCallTime(362247593);
    }
}
