/*
 * Builds a page-level event sent with type "click", seeded with the page by of() and filled by
 * optional setters. Both send overloads first read APFAnswers' close type and drop the event when
 * it matches the user-page-and-click or click-only setting; otherwise they defer to EventBuilder.
 */
package me.ele.wp.apfanswers.events.page;

import android.text.TextUtils;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.EventBuilder;

public class LaunchTaskConfig extends EventBuilder {

    private LaunchTaskConfig() {
    }

    public LaunchTaskConfig setSpm(String spm) {
        params.put("spm", spm);
        return this;
    }

    public LaunchTaskConfig setArg1(String arg1) {
        params.put("arg1", arg1);
        return this;
    }

    private LaunchTaskConfig setPage(String page) {
        params.put("page", page);
        return this;
    }

    public static LaunchTaskConfig of(String page) {
        return new LaunchTaskConfig().setPage(page);
    }

    public LaunchTaskConfig setTitle(String title) {
        // Empty or null titles are skipped, leaving any earlier title in place, while the other
        // setters store whatever they get.
        if (TextUtils.isEmpty(title)) {
            return this;
        }
        params.put("title", title);
        return this;
    }

    /**
     * 设置tab bar的文字
     */
    public void setTabName(String tabName) {
        // This setter and the ones after it return void, so they cannot be chained after the other
        // setters.
        params.put("tab_name", tabName);
    }

    public void setGokey(String gokey) {
        params.put("gokey", gokey);
    }

    public void setMiniAppId(String miniAppId) {
        params.put("mini_app_id", miniAppId);
    }

    public void setCurrentPagePath(String currentPagePath) {
        params.put("currentPagePath", currentPagePath);
    }

    public void setExt(String ext) {
        params.put("ext", ext);
    }

    @Override
    public void send(String name, String type) {
        APFAnswers.CloseType closeType = APFAnswers.getCloseType();
        // A null close type means nothing is switched off, so the event is sent; close types are
        // compared by their type field.
        if (closeType != null &&
                (closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type || closeType.type == APFAnswers.CloseType.APFAnswersCloseClick.type)) {
            return;
        }
        super.send(name, type);
    }

    @Override
    public void send() {
        APFAnswers.CloseType closeType = APFAnswers.getCloseType();
        if (closeType != null &&
                (closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type || closeType.type == APFAnswers.CloseType.APFAnswersCloseClick.type)) {
            return;
        }
        super.send();
    }

    @Override
    protected String getType() {
        return "click";
    }
}
