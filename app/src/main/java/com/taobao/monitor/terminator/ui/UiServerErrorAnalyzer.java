/*
 * Looks for visible text that contains an entry of TextConfigure.SERVER_ERROR_TEXTS and reports it
 * as a critical result. analysis is called per view and keeps the last matching text in
 * currentPageError. result builds the result from that text after the traversal, so one instance
 * covers one page.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.configure.TextConfigure;

import java.util.Set;

@Keep
public class UiServerErrorAnalyzer implements UiAnalyzer {
    private static transient /* synthetic */ IpChange $ipChange;
    //服务端错误黑名单
    private static final Set<String> errors = TextConfigure.SERVER_ERROR_TEXTS;
    private String currentPageError = null;

    public UiServerErrorAnalyzer() {

    }

    @Override
    public void analysis(View ergodicView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101870")) {
            ipChange.ipc$dispatch("101870", new Object[]{this, ergodicView});
            return;
        }
        // 0 is View.VISIBLE, so hidden text views are never matched.
        if (ergodicView.getVisibility() != 0) {
            return;
        }

        if (ergodicView instanceof TextView) {
            String text = ((TextView) ergodicView).getText().toString();

            if (TextUtils.isEmpty(text)) {
                return;
            }

            // A later match overwrites an earlier one, so the reported text is the last one met in
            // traversal order.
            if (inBlackErrors(text)) {
                currentPageError = text;
            }
        }
    }


    @Override
    public UiAnalyzerResult result() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101932")) {
            return (UiAnalyzerResult) ipChange.ipc$dispatch("101932", new Object[]{this});
        }

        if (TextUtils.isEmpty(currentPageError)) {
            return null;
        }

        // The whole matched text becomes the summary, and the detail is empty.
        UiAnalyzerResult result = new UiAnalyzerResult(currentPageError, "");
        //服务端错误 标记为严重
        result.setCritical(true);

        return result;
    }

    /**
     * 是否在黑名单内
     */
    protected boolean inBlackErrors(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101924")) {
            return ((Boolean) ipChange.ipc$dispatch("101924", new Object[]{this, text})).booleanValue();
        }

        // Substring match: an entry contained anywhere in the text counts, whereas UiTextAnalyzer
        // needs an exact match. Because the method is protected, a subclass can replace this rule.
        for (String error : errors) {
            if (text.contains(error)) {
                return true;
            }
        }

        return false;
    }
}
