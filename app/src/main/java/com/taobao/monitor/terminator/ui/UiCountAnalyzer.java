/*
 * Counts what a traversal shows on screen and decides whether the page looks empty, sparse or
 * still loading. analysis is called once per view and moves state in one direction only:
 * validViewCount grows, noText and noImage turn false, and isBadCase and isWeb turn true. progress
 * takes the value of the last qualifying WebView. result reads this accumulated state, so one
 * instance serves one pass over one page and is read after that pass.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.Set;

@Keep
public class UiCountAnalyzer implements UiAnalyzer {

    private static transient /* synthetic */ IpChange $ipChange;
    // 业务标记合系统标记
    private static final Set<String> BAD_CASE_FEATURE = TextConfigure.NORMAL_TEXTS;
    private static final String TAG = "UiCountAnalyzer";
    // 可以看见的View的个数
    private int validViewCount = 0;
    // 是否是H5页面
    private boolean isWeb = false;
    // WebView的进度
    private int progress = 0;
    // 是否没有文字
    private boolean noText = true;
    // 是否没有图片
    private boolean noImage = true;
    // 是否有业务Case
    private boolean isBadCase = false;
    // 是否简单页面
    private final boolean isSimplePage;

    public UiCountAnalyzer(boolean isSimplePage) {
        this.isSimplePage = isSimplePage;
    }

    @Override
    public void analysis(View ergodicView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101886")) {
            ipChange.ipc$dispatch("101886", new Object[]{this, ergodicView});
            return;
        }
        if (ergodicView.getVisibility() != 0) {
            return;
        }

        // Any view whose simple name is WXTextView is treated like a text view, and its content
        // description serves as its text.
        String viewSimpleName = ergodicView.getClass().getSimpleName();
        if (ergodicView instanceof TextView || viewSimpleName.equals("WXTextView")) {
            validViewCount++;
            noText = false;
            String text = null;
            if (ergodicView instanceof TextView) {
                // A focused TextView, or an EditText with non-empty text, marks a business case,
                // which makes result return null.
                if (ergodicView.hasFocus()) {
                    isBadCase = true;
                }
                text = ((TextView) ergodicView).getText().toString();
                if (ergodicView instanceof EditText) {
                    analysisEditContent(text);
                }
            } else if (ergodicView.getClass().getSimpleName().equals("WXTextView")) {
                CharSequence contentDescription = ergodicView.getContentDescription();
                if (contentDescription != null) {
                    text = contentDescription.toString();
                }
            }
            // Once isBadCase is set, no later text is checked; a null text matches nothing.
            if (!isBadCase) {
                isBadCase = hasBadCaseFeature(text);
            }

        } else if (ergodicView instanceof ImageView) {
            if (((ImageView) ergodicView).getDrawable() != null) {
                validViewCount++;
                noImage = false;
            }
        } else if (ergodicView instanceof VideoView) {
            validViewCount++;
            noImage = false;
        } else if (viewSimpleName.equals("VideoView")) {
            validViewCount++;
            noImage = false;
        } else if (viewSimpleName.equals("TMCameraPreviewView")) {
            validViewCount++;
            noImage = false;
        } else if (viewSimpleName.equals("MediaTextureView")) {
            validViewCount++;
            noImage = false;
        } else if (ergodicView instanceof SurfaceView) {
            // SurfaceView是否包含 需要根据具体的业务来
            validViewCount++;
            noImage = false;
        } else if (ergodicView instanceof TextureView) {
            // TextureView是否包含 需要根据具体的业务来
            validViewCount++;
            noImage = false;
        } else if (!(ergodicView instanceof ViewGroup)) {
            // ViewGroup 空不空怎么判断? 根据View的类型不做分析
            validViewCount++;
        }

        // A WebView counts only if its top lies in the upper quarter of the screen. isWeb stays
        // true afterwards, and each later qualifying WebView overwrites progress.
        if (ergodicView instanceof WebView && isUpperView(ergodicView)) {
            isWeb = true;
            progress = ((WebView) ergodicView).getProgress();
        }

        if (ergodicView instanceof com.uc.webview.export.WebView && isUpperView(ergodicView)) {
            isWeb = true;
            progress = ((com.uc.webview.export.WebView) ergodicView).getProgress();
        }
    }


    private void analysisEditContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101926")) {
            ipChange.ipc$dispatch("101926", new Object[]{this, content});
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            isBadCase = true;
        }
    }


    private boolean isUpperView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101970")) {
            return ((Boolean) ipChange.ipc$dispatch("101970", new Object[]{this, view})).booleanValue();
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With a screenHeight of 2400 the cut-off is 600, so a view whose top is at y 500 counts
        // and one at 700 does not.
        return location[1] < (ViewUtils.screenHeight / 4);
    }

    @Override
    public UiAnalyzerResult result() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101987")) {
            return (UiAnalyzerResult) ipChange.ipc$dispatch("101987", new Object[]{this});
        }
        // The checks run in a fixed order: business case first, then a simple page with an image,
        // then web pages judged only by progress. The text, image and count rules come last.
        if (isBadCase) {
            return null;
        }
        if (isSimplePage && !noImage) {
            return null;
        }
        if (isWeb) {
            // Progress below 100 gives a result with the progress in the detail. A web page at 100
            // gives null even if nothing else was found.
            if (progress < 100) {
                return new UiAnalyzerResult("H5\u672a\u52a0\u8f7d\u5b8c\u6210", "progress:" + progress);
            }
            return null;
        }

        if (noText && noImage) {
            return new UiAnalyzerResult("\u65e0\u56fe\u65e0\u6587\u5b57", "validViewCount:" + validViewCount);
        }
        // For instance, 3 visible views including a text give a result with "validViewCount:3"; a
        // count of 5 or more gives null.
        if (validViewCount < 5) {
            return new UiAnalyzerResult("\u9875\u9762\u5e03\u5c40\u5143\u7d20\u8fc7\u5c11", "validViewCount:" + validViewCount);
        }

        return null;
    }

    private boolean hasBadCaseFeature(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101948")) {
            return ((Boolean) ipChange.ipc$dispatch("101948", new Object[]{this, text})).booleanValue();
        }
        for (String feature : BAD_CASE_FEATURE) {
            if (feature.equals(text)) {
                return true;
            }
        }

        return false;
    }

}
