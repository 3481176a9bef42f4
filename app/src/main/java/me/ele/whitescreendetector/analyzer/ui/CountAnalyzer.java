/*
 * Counts visible text, image, video and surface views as analysis is called on each view, then
 * buildResult turns the counters into a white-screen Reason, or null when the page passes. Every
 * branch also reports an outcome to PageAvailabilityReporter. The counters live in instance fields
 * and are never reset between passes, so one instance serves one traversal. After clear, the
 * result is reported as "unqualified" and null is returned. Only non-empty EditText text passes
 * the page outright; otherwise it fails when no text and no image were seen, or when the count is
 * below DetectConfig.getMinElementCount().
 */
package me.ele.whitescreendetector.analyzer.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import me.ele.whitescreendetector.config.DetectConfig;
import me.ele.whitescreendetector.report.PageAvailabilityReporter;
import me.ele.whitescreendetector.reason.Reason;
import me.ele.whitescreendetector.util.Logger2;
import me.ele.whitescreendetector.util.ViewUtils2;

/**
 * 元素个数检测规则
 */
public class CountAnalyzer implements ClearableAnalyzer {
    private static final String TAG = CountAnalyzer.class.getSimpleName();
    /**
     * A ViewGroup adds to the count only through an Integer stored under this tag key; a ViewGroup
     * without it adds nothing.
     */
    private static final int CHILD_COUNT_TAG_KEY = 570425344;
    /**
     * Running total: a view can add 1 in each of the two type checks in analysis, and a tagged
     * ViewGroup adds its stored number.
     */
    private int validViewCount = 0;
    /**
     * When true, the result depends on h5Progress alone: below 100 it fails as unfinished web
     * loading, and 100 or more passes.
     */
    private boolean h5Loading = false;
    private int h5Progress = 0;
    /**
     * Cleared by any visible TextView, even an empty one, whereas hasText needs an EditText with
     * non-empty text.
     */
    private boolean noText = true;
    private boolean noImage = true;
    private boolean hasText = false;
    /**
     * When true, a page without EditText text passes once any image-like view was seen; when
     * false, the counting rules decide.
     */
    private final boolean imageRequired;
    private boolean cleared = false;
    /**
     * Set once any ViewGroup supplied a count tag; it only changes the reported text.
     */
    private boolean rasterized = false;

    public CountAnalyzer(boolean imageRequired) {
        this.imageRequired = imageRequired;
    }

    @Override
    public Reason result() {
        return buildResult();
    }

    @Override
    public boolean analysis(View view) {

        if (view.getVisibility() == View.VISIBLE) {
            String className = view.getClass().getSimpleName();
            if (view instanceof TextView) {
                validViewCount++;
                noText = false;
                String text = ((TextView) view).getText().toString();
                if (view instanceof EditText) {
                    markText(text);
                }
            } else if (view instanceof ImageView) {
                Drawable drawable = ((ImageView) view).getDrawable();
                if (drawable != null) {
                    validViewCount++;
                    noImage = false;
                }
            } else if (view instanceof VideoView) {
                validViewCount++;
                noImage = false;
            } else if (VideoView.class.getSimpleName().equals(className)) {
                validViewCount++;
                noImage = false;
            }

            if (view instanceof SurfaceView) {
                validViewCount++;
                noImage = false;
            } else if (view instanceof TextureView) {
                validViewCount++;
                noImage = false;
            } else {
                // Ends before the leaf and ViewGroup counting; anything the first chain already
                // added stands.
                if ("StatusBarView".equals(className)) {
                    return true;
                }
                if (!(view instanceof ViewGroup)) {
                    validViewCount++;
                } else {
                    if (view instanceof ViewGroup) {
                        // ViewGroup 以该 tag 上记录的元素个数计入
                        Object tag = view.getTag(CHILD_COUNT_TAG_KEY);
                        if (tag instanceof Integer) {
                            validViewCount += (Integer) tag;
                            rasterized = true;
                        }
                    }
                }

            }
        }

        return true;
    }

    private void markText(String text) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(text)) {
            hasText = true;
        }
    }

    private boolean isInTopArea(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // True when the view's top edge lies in the top quarter; with screenHeight 2000, y must be
        // below 500.
        return location[1] < ViewUtils2.screenHeight / 4;
    }

    /**
     * Trace: no EditText text, imageRequired false, no H5 loading, one TextView → validViewCount 2
     * and noText false. With a configured minimum of 5, this fails with noEnoughElements
     * "validViewCount:2".
     */
    public Reason buildResult() {
        // Checked before the count and rasterize info are reported, so a cleared run reports
        // neither.
        if (cleared) {
            PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "unqualified").putResultCount("countAnalyzerResult", 1);
            return null;
        }
        PageAvailabilityReporter.getInstance().appendExtraInfo("rasterizeInfo", rasterized ? "已获取光栅化信息" : "未获取到光栅化信息");
        PageAvailabilityReporter.getInstance().setVisibleElementsCount(validViewCount);
        if (!hasText) {
            if (!imageRequired || noImage) {
                String reason = rasterized ? "已获取光栅化信息" : "未获取到光栅化信息";
                if (h5Loading) {
                    if (h5Progress < 100) {
                        Logger2.error(TAG, "H5未加载完成");
                        PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "fail").putResultCount("countAnalyzerResult", 0);
                        return new Reason(Reason.webLoadingUnfinished, "progress:" + h5Progress);
                    } else {
                        PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "success").putResultCount("countAnalyzerResult", 1);
                        return null;
                    }
                } else {
                    Logger2.error(TAG, reason);
                    // Checked before the minimum, so a page with no text and no image fails here
                    // whatever its count.
                    if (noText && noImage) {
                        Logger2.error(TAG, "无图无文字");
                        PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "fail");
                        PageAvailabilityReporter.getInstance().putResultCount("countAnalyzerResult", 0);
                        return new Reason(Reason.noTextNoImage, "validViewCount:" + validViewCount);
                    } else {
                        if (validViewCount < DetectConfig.getMinElementCount()) {
                            Logger2.error(TAG, "页面布局元素过少:" + validViewCount);
                            PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "fail").putResultCount("countAnalyzerResult", 0);
                            return new Reason(Reason.noEnoughElements, "validViewCount:" + validViewCount);
                        } else {
                            Logger2.error(TAG, "非白屏，页面布局元素：" + validViewCount);
                            PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "success").putResultCount("countAnalyzerResult", 1);
                            return null;
                        }
                    }
                }
            }
        }
        // Reached when an EditText held text, or when imageRequired is true and an image was seen.
        PageAvailabilityReporter.getInstance().putAnalyzerResult("countAnalyzer", "success").putResultCount("countAnalyzerResult", 1);
        return null;
    }

    @Override
    public void clear() {
        // Only the count is reset; the text and image flags keep their values, but cleared
        // short-circuits buildResult anyway.
        cleared = true;
        validViewCount = 0;
    }

    @Override
    public String getAnalyzerType() {
        return "countAnalyzer";
    }
}
