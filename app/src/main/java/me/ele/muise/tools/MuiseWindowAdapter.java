/*
 * Gives the Weex framework the current window bounds as a rectangle anchored at the origin. Its
 * size comes from uncached screen width and height, so each call reflects the activity's present
 * dimensions.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;

import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.util.MUSViewUtil;

public class MuiseWindowAdapter implements IWeexApplicationAdapter {
    @SuppressLint("RestrictedApi")
    @Override
    public Rect computeCurrentWindowMetrics(Activity activity) {

        int width = MUSViewUtil.getScreenWidthNoCache(activity);
        int height = MUSViewUtil.getScreenHeightNoCache(activity);

        return new Rect(0, 0, width, height);
    }
}
