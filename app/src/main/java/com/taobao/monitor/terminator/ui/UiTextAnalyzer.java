/*
 * Finds a known error text shown in the middle band of the screen and reports it unless the page
 * shows signs of user input or a texture view. analysis reads text from TextViews and from the
 * content description of views named WXTextView. It sets isBadCase for an EditText holding text or
 * for a view whose simple name ends in TextureView. result reads both fields after the traversal.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.configure.TextConfigure;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.Set;

@Keep
public class UiTextAnalyzer implements UiAnalyzer {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Fixed at class initialisation from ViewUtils.screenHeight; with a height of 2000, TOP is 200
     * and BOTTOM is 1600.
     */
    private static final int TOP = ViewUtils.screenHeight / 10;
    private static final int BOTTOM = ViewUtils.screenHeight * 4 / 5;
    //错误文案列表
    private static final Set<String> errors = TextConfigure.FEATURE_TEXTS;


    // 是否有业务Case
    private boolean isBadCase = false;
    private String currentPageError = null;

    public UiTextAnalyzer() {
    }


    @Override
    public void analysis(View ergodicView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101872")) {
            ipChange.ipc$dispatch("101872", new Object[]{this, ergodicView});
            return;
        }

        // Unlike UiCountAnalyzer and UiServerErrorAnalyzer, this method does not check visibility,
        // so hidden text views can match as well.
        if (ergodicView instanceof TextView) {
            String text = ((TextView) ergodicView).getText().toString();
            analysisError(ergodicView, text);
            if (ergodicView instanceof EditText) {
                analysisEditContent(text);
            }
        } else if (ergodicView.getClass().getSimpleName().equals("WXTextView")) {
            CharSequence contentDescription = ergodicView.getContentDescription();
            if (contentDescription != null) {
                analysisError(ergodicView, contentDescription.toString());
            }
        } else if (ergodicView.getClass().getSimpleName().endsWith("TextureView")) {
            isBadCase = true;
        }
    }

    private void analysisError(View ergodicView, String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101896")) {
            ipChange.ipc$dispatch("101896", new Object[]{this, ergodicView, text});
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Both conditions must hold, and a later match in traversal order replaces an earlier one.
        if (inBlackErrors(text) && inMiddleArea(ergodicView)) {
            currentPageError = text;
        }
    }


    private void analysisEditContent(String content) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101889")) {
            ipChange.ipc$dispatch("101889", new Object[]{this, content});
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            isBadCase = true;
        }
    }


    /**
     * 是否在屏幕中间区域
     */
    private boolean inMiddleArea(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101943")) {
            return ((Boolean) ipChange.ipc$dispatch("101943", new Object[]{this, view})).booleanValue();
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Uses window coordinates and strict bounds. With TOP 200 and BOTTOM 1600, a view at y 200
        // or 1600 is outside and one at 900 is inside.
        return TOP < location[1] && location[1] < BOTTOM;
    }

    @Override
    public UiAnalyzerResult result() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101975")) {
            return (UiAnalyzerResult) ipChange.ipc$dispatch("101975", new Object[]{this});
        }

        if (TextUtils.isEmpty(currentPageError)) {
            return null;
        }

        // isBadCase suppresses the result wherever in the traversal it was set, before or after
        // the error text.
        if (isBadCase) {
            return null;
        }

        // The same text serves as both summary and detail.
        return new UiAnalyzerResult(currentPageError, currentPageError);
    }

    /**
     * 是否在黑名单内
     */
    private boolean inBlackErrors(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101911")) {
            return ((Boolean) ipChange.ipc$dispatch("101911", new Object[]{this, text})).booleanValue();
        }

        // Exact match only: a text with extra characters around a listed entry does not count.
        for (String error : errors) {
            if (text.equals(error)) {
                return true;
            }
        }

        return false;
    }

}
