/*
 * Static helpers for the pop layer: unwrapping weak references, running work off the caller's
 * thread, window and view queries, converting JSON to a map, reading and writing whole files,
 * dp-to-pixel conversion and quiet closing. Several helpers swallow failures and return a fallback
 * such as null, 0, false or an empty string. Every method first offers its call to the $ipChange
 * hook and returns the dispatched result when AndroidInstantRuntime.support accepts it.
 */
package com.alibaba.poplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.layermanager.LayerManager;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Utils {
    private static transient IpChange $ipChange;

    public static <T> T getObjectFromWeak(WeakReference<T> weakReference) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125047")) {
            return (T) change.ipc$dispatch("125047", new Object[]{weakReference});
        }
        // A null reference yields null, the same as a cleared one.
        if(weakReference == null) {
            return null;
        }

        return weakReference.get();
    }

    public static void runNewRunnable(Runnable runnable) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125133")) {
            change.ipc$dispatch("125133", new Object[]{runnable});
            return;
        }
        if(runnable == null) {
            return;
        }

        try {
            IFaceAdapter faceAdapter = PopLayer.getReference().getFaceAdapter();
            // The face adapter gets first chance to run the task. AsyncTask.execute is the
            // fallback when no adapter is set or the adapter returns false, so the runnable is
            // handed off once; any Throwable along the way drops it silently.
            if(faceAdapter == null || !faceAdapter.runNewRunnable(runnable)) {
                AsyncTask.execute(runnable);
            }
        }catch (Throwable throwable) {
            return;
        }
    }

    /*
     *获取状态栏高度,返回值为int类型,失败时返回0
     */
    public static int getStatusBarHeight(Resources res) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125053")){
            return ((Integer) change.ipc$dispatch("125053", new Object[]{res})).intValue();
        }
        try {
            int statusHeight = 0;
            // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was
            // not found and leaves the height at 0, as does any exception.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusHeight = res.getDimensionPixelSize(resourceId);
            }
            return statusHeight;

        }catch(Throwable throwable) {
            return 0;
        }
    }

    public static boolean isActivityImmersive(Activity activity) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125090")){
            return ((Boolean) change.ipc$dispatch("125090", new Object[]{activity})).booleanValue();
        }
        if(activity == null){
            return false;
        }
        try {
            // Below API 16 the flags are not read and the result is false.
            if (Build.VERSION.SDK_INT >= 16) {

                final int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
                // Either flag alone is enough; a decor view with only LAYOUT_FULLSCREEN set counts
                // as immersive.
                boolean hideNavigation = (uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                boolean fullScreen = (uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

                if(hideNavigation) {
                    return true;
                }

                if(fullScreen) {
                    return true;
                }
                return false;
            }
        }catch(Throwable throwable){

        }
        return false;
    }

    public static View getTopView(Activity activity) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125082")){
            return (View) change.ipc$dispatch("125082", new Object[]{activity});
        }
        if(activity == null) {
            return null;
        }

        // Returns the window's root decor view, not the content view.
        return  activity.getWindow().getDecorView();
    }

    public static boolean isInActivityContentView(View view){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125122")){
            return ((Boolean) change.ipc$dispatch("125122", new Object[]{view})).booleanValue();
        }
        ViewParent tempViewParent = view.getParent();

        // Walks up the parent chain while parents are Views and stops at the first parent that is
        // not a View, such as the view root. Only ancestors are checked, not the view itself, so a
        // view nested under android.R.id.content returns true and one added elsewhere on the decor
        // view returns false.
        while(tempViewParent instanceof View) {
            View tempView = (View)tempViewParent;
            if(android.R.id.content == tempView.getId()) {
                return true;
            }

            tempViewParent = tempView.getParent();
        }

        return false;
    }

    /**
     * Return whether the view is attached to a window.
     */
    public static boolean isAttachedToWindow(View view) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125107")){
            return ((Boolean) change.ipc$dispatch("125107", new Object[]{view}))
                    .booleanValue();
        }
        // From KITKAT on, a view whose screen location is not (0, 0) counts as attached without
        // further checks, and only at (0, 0) is isAttachedToWindow consulted; before KITKAT the
        // answer is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            final int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (location[0] == 0 && location[1] == 0) {
                if (view.isAttachedToWindow()){
                    return true;
                }else {
                    return false;
                }
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * is child
     */
    public static boolean isChildActivity(Activity activity) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125116")){
            return ((Boolean) change.ipc$dispatch("125116", new Object[]{activity}))
                    .booleanValue();
        }

        // When LayerManager.sAllowPopOnParentActivity is off, every activity is reported as not a
        // child.
        if(!LayerManager.sAllowPopOnParentActivity) {
            return false;
        }

        // Both conditions must hold; a child whose getParent is not an Activity still returns
        // false.
        if(activity.isChild() && (activity.getParent() instanceof Activity)) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * 将json字符串生成Map<String,String>
     */
    @SuppressWarnings("rawtypes")
    public static Map<String, String> getMapForJson(String jsonStr) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125035")){
            return (Map) change.ipc$dispatch("125035", new Object[]{jsonStr});
        }
        JSONObject jsonObject;
        try {
            // Values are read with getString, so numbers and nested objects come back as their
            // string form; for example {"a":1} maps a to "1". Any exception while parsing or
            // iterating prints the trace and returns null, so callers must handle a null map.
            jsonObject = JSON.parseObject(jsonStr);

            @SuppressWarnings("unchecked")
            Iterator<String> keyIter = jsonObject.keySet().iterator();
            String key;
            String value;
            Map<String, String> valueMap = new HashMap<String, String>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.getString(key);
                valueMap.put(key, value);
            }
            return valueMap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getStringFromFile(String fileName) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125063")) {
                return (String) change.ipc$dispatch("125063", new Object[]{fileName});
        }
        // An empty name, a missing file and a read error all return the empty string, so an empty
        // result cannot be told apart from an empty file.
        String fileStr = "";
        FileInputStream fis = null;
        try {
            if (TextUtils. isEmpty(fileName)) {
                return fileStr;
            }
            File file = new File(fileName);
            if (!file.exists()) {
                return fileStr;
            }
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // Bytes are decoded with the platform default charset.
            fileStr = new String(buffer);
        } catch (Throwable e) {
            PopLayerLog.dealException("Utils.convertStreamToString.error.", e);
            fileStr = "";
        }finally {
            ioClose(fis);
        }

        return fileStr;
    }

    public static void saveStringToFile(String fileName, String content) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125153")) {
            change.ipc$dispatch("125153", new Object[]{fileName,content});
            return;
        }

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter= null;
        try{
            // An empty name or empty content writes nothing, so this cannot shrink a file to zero
            // length.
            if (TextUtils. isEmpty(fileName) || TextUtils. isEmpty(content)) {
                return;
            }
            File file = new File(fileName);
            // A directory at the target path is deleted first, which File.delete does only when
            // the directory is empty. Missing parent directories are then created, and an existing
            // file is removed before createNewFile, so the new content replaces the old file
            // instead of adding to it.
            if(file.exists() && file. isDirectory()) {
                file.delete();
            }
            if (!file.getParentFile().exists()){
                file.getParentFile().mkdirs();
            }
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
            fileWriter = new FileWriter(file);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch(Throwable e) {
            PopLayerLog.dealException("Utils.saveStringToFile.error.", e);
        }finally {
            // Closing the BufferedWriter again after the close in the try block does nothing, and
            // it also covers the path where writing threw before that close.
            ioClose(bufferedWriter);
        }

    }

    /**
     * dp2px
     */
    public static int dip2px(Context context, int px) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125018")) {
               return ((Integer) change.ipc$dispatch("125018", new Object[]{context, px})).intValue();
        }
        // px is multiplied by the display density and rounded to nearest by adding 0.5 before
        // truncating; for example, 10 at density 2.75 gives (int)(27.5 + 0.5) = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px * scale + 0.5f);
    }

    public static void ioClose(Closeable closeable){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125085")){
            change.ipc$dispatch("125085", new Object[]{closeable});
            return;
        }
        // Null is ignored and close failures are swallowed, so this can run in finally blocks
        // without hiding an earlier exception.
        try {
            if (closeable != null) {
                closeable.close();
            }
        }catch (Throwable throwable){

        }
    }

    public static String getStringWithDefault(String value){
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "125074")){
            return (String) change.ipc$dispatch("125074", new Object[]{value});
        }
        // Only null is replaced; an empty string comes back unchanged.
        if(value == null){
            return "";
        }
        return value;
    }

    /**
     * Private constructor, because the class holds only static helpers.
     */
    private Utils() {

    }
}
