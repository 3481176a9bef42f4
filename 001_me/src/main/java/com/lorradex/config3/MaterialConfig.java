/*
 * Parses a JSON array of per-name material entries into a list of MaterialItem records and answers
 * name lookups against it. applyJsonArray builds a fresh list and only then swaps the volatile
 * items reference in one write, so findItem, which copies that reference once, walks either the
 * old or the new list and never a half-filled one. reset runs the same path with null, leaving an
 * empty list and empty raw text. Rates are forced into 0..1 and durations to at least 0 on the way
 * in.
 */
package com.lorradex.config3;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.msdk.report.plugin.AdnMaterialWindowCopyUtils;
import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 物料配置解析器。
 */
@VersionInfo(version = {0,1,102,39})
public class MaterialConfig {
    // Fields are final and set only in the constructor.
    @VersionInfo(version = {0,1,102,33})
    public static class MaterialItem{
        public final String name;
        public final double showRate;
        public final long showDuration;
        public final double interactRate;
        public final double downloadRate;
        public final boolean downloadPrompt;
        public MaterialItem(final String name,
                            final double showRate,
                            final long showDuration,
                            final double interactRate,
                            final double downloadRate,
                            final boolean downloadPrompt){
            this.name = name;
            this.showRate = showRate;
            this.showDuration = showDuration;
            this.interactRate = interactRate;
            this.downloadRate = downloadRate;
            this.downloadPrompt = downloadPrompt;
        }
    }
    public static String rawJson = "";
    // applyJsonArray never adds to a list after assigning it here; readers should copy the
    // reference once, as findItem does.
    public static volatile List<MaterialItem> items = new ArrayList<>();

    public static void reset(){
        applyJsonArray(null);
    }

    public static void applyJsonArray(final JSONArray array){
        rawJson = array != null ? array.toString() : "";
        final List<MaterialItem> parsed = new ArrayList<>();
        if(array != null){
            for(int i = 0; i < array.length(); i++){
                // Non-object elements such as numbers, strings or nulls are skipped rather than
                // failing the whole array.
                final JSONObject object = array.optJSONObject(i);
                if(object == null){
                    continue;
                }
                // optString gives an empty string for a missing key, so entries without a name are
                // dropped, since the name is the only lookup key.
                final String name = object.optString("a_n");
                if(TextUtils.isEmpty(name)){
                    continue;
                }
                // Missing rate fields default to 0; for example s_r 1.5 becomes 1 and -0.2 becomes
                // 0.
                final double showRate = clampRate(object.optDouble("s_r",0d));
                final long showDuration = Math.max(0L,object.optLong("s_d",0L));
                final double interactRate = clampRate(object.optDouble("i_r",0d));
                final double downloadRate = clampRate(object.optDouble("d_r",0d));
                // Only an exact value of 1 enables the prompt, and only on API 26 or later when
                // the plugin class can be loaded.
                final boolean downloadPrompt = object.optInt("d_p",0) == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPluginAvailable();
                parsed.add(new MaterialItem(name,showRate,showDuration,interactRate,downloadRate,downloadPrompt));
            }
        }
        // This single volatile write publishes the finished list.
        items = parsed;
    }

    public static String getRawJson(){
        return rawJson;
    }

    // Returns the first item whose name matches ignoring case, so with duplicates the earliest
    // array entry wins; fullReport true, an empty name or an empty list all yield null.
    public static MaterialItem findItem(final String name, final boolean fullReport){
        final List<MaterialItem> snapshot = items;
        if(fullReport || snapshot == null || snapshot.isEmpty() || TextUtils.isEmpty(name)){
            return null;
        }
        for(final MaterialItem item : snapshot){
            if(item == null || TextUtils.isEmpty(item.name)){
                continue;
            }
            if(TextUtils.equals(item.name,name) || item.name.equalsIgnoreCase(name)){
                return item;
            }
        }
        return null;
    }

    // Referencing the class literal throws NoClassDefFoundError when the class is absent at
    // runtime; catching Throwable turns that into false.
    private static boolean isPluginAvailable(){
        try{
            AdnMaterialWindowCopyUtils.class.getClassLoader();
            return true;
        }catch(Throwable ignored){
            return false;
        }
    }

    private static double clampRate(final double rate){
        if(rate <= 0d){
            return 0d;
        }
        if(rate >= 1d){
            return 1d;
        }
        return rate;
    }
}
