/*
 * Parses an image reference into LocalImageInfo, splitting optional bundle and package prefixes
 * off the resource name, while asset and data URIs are kept whole.
 */
package com.lorrezo.android.mist.flex.node.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class LocalImageInfo {

    public String resName;
    public String packageName;
    public String bundleName;
    public boolean isAsset = false;
    public Drawable drawable;

    public static LocalImageInfo parser(String res) {
        LocalImageInfo info = new LocalImageInfo();
        // Null or empty input leaves every name field null.
        if (TextUtils.isEmpty(res)) {
            return info;
        }
        if (res.startsWith("asset://")) {
            info.resName = res;
            info.isAsset = true;
            return info;
        } else if (res.startsWith("data:image/")) {   //// 传递dataUri 路由过去
            info.resName = res;
            return info;
        }

        // Example: "b/p:icon" gives bundle "b", package "p", resName "icon"; each prefix is taken
        // only when its split yields exactly two parts.
        String bundleAndUrl[] = res.split("/");
        if (bundleAndUrl.length == 2) {
            info.bundleName = bundleAndUrl[0];
            res = bundleAndUrl[1];
        }
        String packageAndUrl[] = res.split(":");
        if (packageAndUrl.length == 2) {
            info.packageName = packageAndUrl[0];
            res = packageAndUrl[1];
        }
        info.resName = res;
        return info;
    }
}
