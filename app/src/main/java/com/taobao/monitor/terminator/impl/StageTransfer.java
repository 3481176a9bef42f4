/*
 * Turns a Stage into plain text made of newline-separated lines. The text starts with a key line,
 * then page name and page URL lines, then one line per element rendered by StageElementTransfer.
 * Large stages are cut down to their error, exception and app-info elements.
 */
package com.taobao.monitor.terminator.impl;

import android.annotation.TargetApi;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.List;

public class StageTransfer implements ObjectTransfer<Stage, String> {

    private static transient /* synthetic */ IpChange $ipChange;

    private static final String LINE_SPLIT_TOKEN = "\n";
    /**
     * One converter shared by all StageTransfer instances through this static field.
     */
    private static StageElementTransfer stageElementTransfer = new StageElementTransfer();

    @Override
    public String transfer(Stage stage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102461")) {
            return (String) ipChange.ipc$dispatch("102461", new Object[]{this, stage});
        }
        StringBuilder builder = new StringBuilder();
        appendKey(builder, stage);
        appendPageInfo(builder, stage);
        appendContent(builder, stage);
        return builder.toString();
    }

    @TargetApi(14)
    private void appendKey(StringBuilder builder, Stage stage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102438")) {
            ipChange.ipc$dispatch("102438", new Object[]{this, builder, stage});
            return;
        }
        // Builds key:<pageName>, then _<url path> if the page URL is non-empty, then _<error> for
        // each error. For example, page Home with no URL and errors e1 and e2 gives
        // key:Home_e1_e2.
        builder.append("key:");
        builder.append(stage.getPageName());

        if (!TextUtils.isEmpty(stage.getPageUrl())) {
            builder.append("_");
            builder.append(WebPathUtils.getUrlPath(stage.getPageUrl()));
        }

        for (String error : stage.getErrors()) {
            builder.append("_");
            builder.append(error);
        }

        builder.append(LINE_SPLIT_TOKEN);
    }

    private void appendPageInfo(StringBuilder builder, Stage stage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102449")) {
            ipChange.ipc$dispatch("102449", new Object[]{this, builder, stage});
            return;
        }
        builder.append("PageName:").append(stage.getPageName());
        builder.append(LINE_SPLIT_TOKEN);
        // A null page URL is written as the text null, since StringBuilder appends null that way.
        builder.append("PageUrl:").append(stage.getPageUrl());
        builder.append(LINE_SPLIT_TOKEN);
    }

    private void appendContent(StringBuilder builder, Stage stage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102419")) {
            ipChange.ipc$dispatch("102419", new Object[]{this, builder, stage});
            return;
        }
        List<StageElement> elements = stage.getElements();
        // Below 1000 elements every element is written. From 1000 on, only ERROR or EXCEPTION
        // stage types and APP_INFO biz types are kept, so 999 elements give 999 lines while 1000
        // may give far fewer.
        if (elements.size() < 1000) {
            for (StageElement element : elements) {
                builder.append(stageElementTransfer.transfer(element));
                builder.append(LINE_SPLIT_TOKEN);
            }
        } else {
            for (StageElement element : elements) {
                if ("ERROR".equals(element.getStageType()) || "EXCEPTION".equals(element.getStageType())
                    || "APP_INFO".equals(element.getBizType())) {
                    builder.append(stageElementTransfer.transfer(element));
                    builder.append(LINE_SPLIT_TOKEN);
                }
            }
        }
    }

}
