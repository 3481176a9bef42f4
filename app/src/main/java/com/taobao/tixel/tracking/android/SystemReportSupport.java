/*
 * Gathers a snapshot of the device's system configuration and reports it under the key SYSTEM
 * through DeviceReportSupport, tied to the incremental build string so it is re-sent only after
 * that changes. The report holds three flat string arrays of alternating name and value: fixed
 * Build fields, the package manager's available features with their versions, and every property
 * printed by the getprop command. Building and serializing happen inside the lambda, so they run
 * on the background task and only when a send is due. A failure while reading getprop leaves the
 * third array null instead of aborting the report.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.tixel.tracking.model.android.SystemReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemReportSupport {

    static {
        ReportUtil.addClassCallTime(-1860348980);
    }

    /**
     * Fills the three arrays in a fixed order; the helpers are independent of each other, and only
     * getSystemProperties can yield null.
     */
    static SystemReport createSystemReport(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "179290")) {
            return (SystemReport) $ipChange.ipc$dispatch("179290", new Object[]{context});
        } else {
            SystemReport report = new SystemReport();
            report.systemBuildProperties = getSystemBuildProperties();
            report.systemAvailableFeatures = getSystemAvailableFeatures(context);
            report.systemProperties = getSystemProperties();
            return report;
        }
    }

    public static void sendSystemReportAsync(final Context context, final Tracker tracker) {
        if (AndroidInstantRuntime.support($ipChange, "179345")) {
            $ipChange.ipc$dispatch("179345", new Object[]{context, tracker});
            return;
        }

        DeviceReportSupport.sendReportIfChangedAsync(context, tracker,
            "SYSTEM",
            // the report is built lazily, only when it is actually sent
            () -> {
                if (AndroidInstantRuntime.support($ipChange, "179335")) {
                    return (String) $ipChange.ipc$dispatch("179335", new Object[]{context});
                } else {
                    SystemReport systemReport = createSystemReport(context);
                    return JSON.toJSONString(systemReport);
                }
            }) ;
    }

    @NonNull
    private static String[] getSystemAvailableFeatures(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "179305")) {
            return (String[]) $ipChange.ipc$dispatch("179305", new Object[]{context});
        } else {
            // Entries are appended as name and version pairs, so the array length is twice the
            // feature count; a null list from the package manager gives an empty array.
            FeatureInfo[] systemFeatureList = context.getPackageManager()
                .getSystemAvailableFeatures();
            ArrayList<String> featureList = new ArrayList<>();
            if (null != systemFeatureList) {
                for (FeatureInfo featureInfo : systemFeatureList) {
                    // A feature with no name stands for the required OpenGL ES version, so it is
                    // recorded under the ro.opengles.version name with reqGlEsVersion as a decimal
                    // integer string.
                    if (null == featureInfo.name) {
                        // OpenGL ES pseudo feature
                        featureList.add(SystemReport.RO_OPENGLES_VERSION);
                        featureList.add("" + featureInfo.reqGlEsVersion);
                    } else {
                        featureList.add(featureInfo.name);
                        featureList.add("" + getFeatureVersion(featureInfo));
                    }
                }
            }

            String[] features = featureList.toArray(new String[0]);
            return features;
        }
    }

    private static String[] getSystemBuildProperties() {
        if (AndroidInstantRuntime.support($ipChange, "179315")) {
            return (String[]) $ipChange.ipc$dispatch("179315", new Object[]{});
        } else {
            // Sixteen name and value pairs give 32 entries, with names at even indices and values
            // at odd ones.
            ArrayList<String> propList = new ArrayList<>();
            propList.add(SystemReport.RO_PRODUCT_BOARD);
            propList.add(Build.BOARD);
            propList.add(SystemReport.RO_PRODUCT_NAME);
            propList.add(Build.PRODUCT);
            propList.add(SystemReport.RO_PRODUCT_DEVICE);
            propList.add(Build.DEVICE);
            propList.add(SystemReport.RO_HARDWARE);
            propList.add(Build.HARDWARE);
            propList.add(SystemReport.RO_BUILD_ID);
            propList.add(Build.ID);
            propList.add(SystemReport.RO_BUILD_DISPLAY_ID);
            propList.add(Build.DISPLAY);
            propList.add(SystemReport.RO_BOOTLOADER);
            propList.add(Build.BOOTLOADER);
            propList.add(SystemReport.RO_PRODUCT_MANUFACTURER);
            propList.add(Build.MANUFACTURER);
            propList.add(SystemReport.RO_PRODUCT_BRAND);
            propList.add(Build.BRAND);
            propList.add(SystemReport.RO_PRODUCT_MODEL);
            propList.add(Build.MODEL);
            propList.add(SystemReport.RO_BUILD_VERSION_BASE_OS);
            // BASE_OS and SECURITY_PATCH exist only from API 23 (M); below that an empty string is
            // added so the value still follows its name and the later pairs stay aligned.
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                propList.add(Build.VERSION.BASE_OS);
            } else {
                propList.add("");
            }
            propList.add(SystemReport.RO_BUILD_VERSION_CODENAME);
            propList.add(Build.VERSION.CODENAME);
            propList.add(SystemReport.RO_BUILD_VERSION_INCREMENTAL);
            propList.add(Build.VERSION.INCREMENTAL);
            propList.add(SystemReport.RO_BUILD_VERSION_RELEASE);
            propList.add(Build.VERSION.RELEASE);
            propList.add(SystemReport.RO_BUILD_VERSION_SDK);
            propList.add("" + Build.VERSION.SDK_INT);
            propList.add(SystemReport.RO_BUILD_VERSION_SECURITY_PATCH);
            if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
                propList.add(Build.VERSION.SECURITY_PATCH);
            } else {
                propList.add("");
            }

            String[] props = propList.toArray(new String[0]);
            return props;
        }
    }

    private static String[] getSystemProperties() {
        if (AndroidInstantRuntime.support($ipChange, "179322")) {
            return (String[]) $ipChange.ipc$dispatch("179322", new Object[]{});
        } else {
            // Any Throwable, such as a missing getprop binary or an I/O error, makes this return
            // null, which ends up in SystemReport.systemProperties.
            try {
                return guardedGetSystemProperties();
            }
            catch (Throwable e) {
                // the error is intentionally ignored.
            }
            return null;
        }
    }

    // this method may throw exceptions,
    // which are intentionally ignored in `getSystemProperties`
    private static String[] guardedGetSystemProperties() throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "179326")) {
            return (String[]) $ipChange.ipc$dispatch("179326", new Object[]{});
        } else {
            // Runs getprop with no arguments, which prints every system property as a [name]:
            // [value] line.
            Process p = new ProcessBuilder("getprop").start();
            ArrayList<String> propList = new ArrayList<>();

            try {
                InputStream inputStream = p.getInputStream();
                BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, StandardCharsets.ISO_8859_1));

                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher matcher = PROPERTY_LINE_PATTERN.matcher(line);
                    // find takes the first bracketed pair in the line: [ro.build.id]: [ABC] adds
                    // ro.build.id and then ABC. A line without both bracket pairs, such as the
                    // continuation of a multi-line value, is skipped.
                    if (matcher.find()) {
                        String property = matcher.group(1);
                        String value = matcher.group(2);
                        propList.add(property);
                        propList.add(value);
                    }
                }
            }
            finally {
                // destroy runs even when reading throws, so the child process is not left running.
                p.destroy();
            }

            String[] props = propList.toArray(new String[0]);
            return props;
        }
    }

    private static int getFeatureVersion(FeatureInfo featureInfo) {
        if (AndroidInstantRuntime.support($ipChange, "179297")) {
            return (Integer) $ipChange.ipc$dispatch("179297", new Object[]{featureInfo});
        } else {
            int version = 0;
            // Below API 24 (N) the version is reported as 0.
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                // `FeatureInfo.version` exists only from Android N on
                version = featureInfo.version;
            }
            return version;
        }
    }

    /**
     * Group 1 is the text inside the first brackets and group 2 the text inside the second;
     * neither may contain a closing bracket, and any number of spaces may follow the colon.
     */
    final static Pattern PROPERTY_LINE_PATTERN = Pattern.compile("\\[([^]]*)\\]: *\\[([^]]*)\\]");
    private static transient IpChange $ipChange;
}
