/*
 * Checks whether the large images on a page actually have content and reports when most of them
 * are blank. analysis skips non-images, views whose simple name is HImageView, and small views.
 * For each position-and-size key it records whether a drawable was ever seen, and it collects
 * error markers from a view tag. result reads viewFeatures and errors after the traversal, so one
 * instance covers one pass.
 */
package com.taobao.monitor.terminator.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.utils.DeviceUtils;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class UiImageAnalyzer implements UiAnalyzer {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final int APM_UI_KEY = -308;
    private static final String ERROR = "ERROR";
    private static final String START = "START";
    /**
     * Side length of the small-view threshold in pixels, computed once when the class is
     * initialised.
     */
    private static final int DP50 = DeviceUtils.dp2px(50.0F);
    /**
     * Class names of image views whose tag says ERROR or START, in traversal order; they appear
     * only in the detail text.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Keyed by view2Feature, so views with the same position and size share one entry. The value
     * becomes true once any of them had a drawable.
     */
    private final Map<String, Boolean> viewFeatures = new HashMap<>();

    public UiImageAnalyzer() {

    }

    @Override
    public void analysis(View contentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102142")) {
            ipChange.ipc$dispatch("102142", new Object[]{this, contentView});
            return;
        }
        if (!isImage(contentView)) {
            return;
        }

        if (isSmallView(contentView)) {
            return;
        }

        analysisBitmap(contentView, getRealDrawable(((ImageView) contentView).getDrawable()));


        // Only String tags under APM_UI_KEY are read; other tag types are ignored.
        Object token = contentView.getTag(APM_UI_KEY);
        if (token instanceof String) {
            analysisToken(contentView, (String) token);
        }

    }

    private boolean isSmallView(View ergodicView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102231")) {
            return ((Boolean) ipChange.ipc$dispatch("102231", new Object[]{this, ergodicView})).booleanValue();
        }
        int size = ergodicView.getWidth() * ergodicView.getHeight();
        // Compares areas, so a wide but flat view can still pass. For instance, when DP50 is 150,
        // a 200 by 100 view has an area of 20000, below 22500, and is skipped.
        return size < (DP50 * DP50);
    }


    /**
     * 提取真实的drawable
     */
    private Drawable getRealDrawable(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102185")) {
            return (Drawable) ipChange.ipc$dispatch("102185", new Object[]{this, drawable});
        }
        // DrawableWrapper exists only from API 23, so older devices use the drawable as given.
        // Only one level of wrapping is removed.
        if (Build.VERSION.SDK_INT < 23) {
            return drawable;
        }

        if (drawable instanceof DrawableWrapper) {
            return ((DrawableWrapper) drawable).getDrawable();
        }

        return drawable;
    }

    private void analysisBitmap(View ergodicView, Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102157")) {
            ipChange.ipc$dispatch("102157", new Object[]{this, ergodicView, drawable});
            return;
        }

        String feature = view2Feature(ergodicView);
        Boolean value = viewFeatures.get(feature);
        // The first sighting stores whether a drawable is present. Later sightings can only turn
        // false into true, never true into false.
        if (value == null) {
            if (drawable != null) {
                viewFeatures.put(feature, true);
            } else {
                viewFeatures.put(feature, false);
            }
            return;
        }
        if (!value && drawable != null) {
            viewFeatures.put(feature, true);
        }
    }

    private String view2Feature(View ergodicView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102269")) {
            return (String) ipChange.ipc$dispatch("102269", new Object[]{this, ergodicView});
        }
        int[] location = ViewUtils.getAbsLocationInWindow(ergodicView, ergodicView.getRootView());
        // Joins x, y, width and height as decimal digits with no separator.
        return "" + location[0] + location[1] + ergodicView.getWidth() + ergodicView.getHeight();
    }

    private void analysisToken(View ergodicView, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102170")) {
            ipChange.ipc$dispatch("102170", new Object[]{this, ergodicView, token});
            return;
        }
        // An ERROR tag adds the bare class name and a START tag adds it with an IMAGE_ERROR
        // prefix; any other string adds nothing.
        if (ERROR.equals(token)) {
            errors.add(ergodicView.getClass().getSimpleName());
            return;
        }
        if (START.equals(token)) {
            errors.add("IMAGE_ERROR" + ergodicView.getClass().getSimpleName());
        }
    }

    @Override
    public UiAnalyzerResult result() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102252")) {
            return (UiAnalyzerResult) ipChange.ipc$dispatch("102252", new Object[]{this});
        }

        int totalImageCount = viewFeatures.size();
        int validImageCount = 0;
        for (Boolean value : viewFeatures.values()) {
            if (value != null && value) {
                validImageCount++;
            }
        }

        // Fewer than 4 distinct image keys are too few to judge, so null is returned.
        if (totalImageCount < 4) {
            return null;
        }
        // Float division. With 10 keys of which 2 had drawables, the rate is 0.2, below 0.3, so a
        // result is built; 3 of 10 gives 0.3 and returns null.
        float validRate = validImageCount * 1.0f / totalImageCount;
        if (validRate < 0.3f) {
            StringBuilder errorBuilder = new StringBuilder();
            for (String error : errors) {
                errorBuilder.append(error).append(" ");
            }
            errorBuilder.append(String.format("the images not show!(imageCount:%s;validImageCount:%s)", totalImageCount, validImageCount));

            return new UiAnalyzerResult("70%\u4ee5\u4e0a\u7684\u56fe\u7247\u7a7a\u767d", errorBuilder.toString());
        }


        return null;
    }


    private boolean isImage(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102198")) {
            return ((Boolean) ipChange.ipc$dispatch("102198", new Object[]{this, view})).booleanValue();
        }
        if (view.getClass().getSimpleName().equals("HImageView")) {
            return false;
        }
        return view instanceof ImageView;
    }
}
