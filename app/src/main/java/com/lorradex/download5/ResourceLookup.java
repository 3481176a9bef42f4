/*
 * Looks up resource IDs by name at run time through Resources.getIdentifier, with each method
 * fixing the resource type (drawable, style, id or attr) and the package to search. Each lookup
 * returns 0 when the name is not found, as getIdentifier does, and also when the call throws,
 * after logging the throwable. Callers must therefore treat 0 as "no such resource" and cannot
 * tell a missing name from a failure.
 */
package com.lorradex.download5;

import android.content.Context;

import com.lorradex.meta.VersionInfo;
import com.lorradex.sdkbridge.Logger2;

@VersionInfo(version = {0, 1, 158, 57})
public class ResourceLookup {

    public static int getDrawableId ( Context mContext, String name ) {
        try {
            return mContext.getResources().getIdentifier (name, "drawable", mContext.getPackageName ());
        } catch (Exception e) {
            Logger2.logThrowable (e);
            return 0;
        }
    }

    public static int getDrawableIdInPackage ( Context mContext, String name , String packageName) {
        try {
            return mContext.getResources().getIdentifier (name, "drawable", packageName);
        } catch (Exception e) {
            Logger2.logThrowable (e);
            return 0;
        }
    }

    public static int getStyleId ( Context mContext, String name ) {
        try {
            // Searches the framework package "android", not the app's own package, so this finds
            // only platform styles.
            return mContext.getResources().getIdentifier (name, "style", "android");
        } catch (Exception e) {
            Logger2.logThrowable (e);
            return 0;
        }
    }

    public static int getViewId ( Context mContext, String name ) {
        try {
            return mContext.getResources().getIdentifier (name, "id", mContext.getPackageName ());
        } catch (Exception e) {
            Logger2.logThrowable (e);
            return 0;
        }
    }
    public static int getAttrId ( Context mContext, String attrName , String packageName) {
        try {
            return mContext.getResources().getIdentifier (attrName, "attr", packageName);
        } catch (Exception e) {
            Logger2.logThrowable (e);
            return 0;
        }
    }
}
