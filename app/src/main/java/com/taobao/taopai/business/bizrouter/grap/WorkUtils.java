/*
 * Helpers for loading workflow definitions and matching pages. scanWorkflowJson lists candidate
 * JSON files under the assets dsl directory. getString reads one asset into a UTF-8 string through
 * the two toString overloads. isActivityMatchName decides whether a page URL resolves to a given
 * Activity's class, which Workflow.getPrevious uses to find the matching previous vertex.
 */
package com.taobao.taopai.business.bizrouter.grap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class WorkUtils {
    private static transient IpChange $ipChange;
    public static final String WORKFLOW_DSL_PREFIX = "workflow_graph";// 扫描json文件的前缀
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";// assets下存放json文件的目录

    static {
        ReportUtil.addClassCallTime(-1875708057);
    }

    /**
     * 扫描assets下的业务流json文件
     *
     * @param context
     * @return
     */
    public static ArrayList<String> scanWorkflowJson(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136350")) {
            return (ArrayList<String>) ipChange.ipc$dispatch("136350", new Object[]{context});
        }
        // Returns bare file names from the dsl directory, not paths, so a caller must prefix the
        // directory before opening one; an IOException or null listing gives an empty list.
        ArrayList<String> workflows = new ArrayList<>(8);
        String[] files = null;
        try {
            files = context.getAssets().list(WORKFLOW_DSL_DIR_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (files == null) {
            return workflows;
        }
        for (String file : files) {
            // Only the name prefix is checked, not the file extension.
            if (!TextUtils.isEmpty(file) && file.startsWith(WORKFLOW_DSL_PREFIX)) {
                workflows.add(file);
            }
        }
        return workflows;
    }

    /**
     * 通过url查找匹配的Activity
     *
     * @param pageUrl
     * @param activity
     * @return
     */
    public static boolean isActivityMatchName(String pageUrl, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136339")) {
            return (boolean) ipChange.ipc$dispatch("136339", new Object[]{pageUrl, activity});
        }
        Uri uri = Uri.parse(pageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the activity's own package keeps resolution to components of
        // this app.
        intent.setPackage(activity.getPackageName());
        intent.setData(uri);
        PackageManager pm = activity.getApplicationContext().getPackageManager();
        // Flags of 0 ask for the best single match; when nothing resolves, the URL names no
        // activity here and the result is false.
        ResolveInfo info = pm.resolveActivity(intent, 0);
        if (info == null) {
            return false;
        }
        // Compares fully qualified class names, so a subclass of the resolved activity does not
        // count as a match.
        return activity.getClass().getName().equals(info.activityInfo.name);
    }

    @NonNull
    public static String getString(AssetManager manager, String path) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136321")) {
            return (String) ipChange.ipc$dispatch("136321", new Object[]{manager, path});
        }
        InputStream inputStream = manager.open(path);
        // The finally block closes the stream even when reading throws, and the read error still
        // propagates to the caller.
        try {
            return toString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    public static String toString(final InputStream input) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136383")) {
            return (String) ipChange.ipc$dispatch("136383", new Object[]{input});
        }
        // Bytes are decoded as UTF-8 regardless of the platform default charset.
        return toString(new InputStreamReader(input, StandardCharsets.UTF_8));
    }

    /**
     * Does not close the reader; the caller owns it, as getString does by closing the underlying
     * stream.
     */
    public static String toString(final Reader input) throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136391")) {
            return (String) ipChange.ipc$dispatch("136391", new Object[]{input});
        }
        final StringWriter sw = new StringWriter();
        final char[] buffer = new char[1024 * 4];
        // Copies chunks of up to 4096 chars until read returns -1; an empty input yields an empty
        // string.
        for (int n = 0; (n = input.read(buffer)) >= 0; ) {
            sw.write(buffer, 0, n);
        }
        return sw.toString();
    }
}
