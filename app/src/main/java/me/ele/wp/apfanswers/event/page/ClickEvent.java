/*
 * Builds a click tracking event: create records the page, setters add optional fields to the
 * inherited params, and report or reportAs send it unless the close type from APFAnswers turns
 * clicks off. A null close type lets every event through.
 */
package me.ele.wp.apfanswers.event.page;

import android.text.TextUtils;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.model.EventBuilder;

public class ClickEvent extends EventBuilder {
    private ClickEvent() {
    }

    public ClickEvent setSpm(String spm) {
        params.put("spm", spm);
        return this;
    }

    public ClickEvent setArg1(String arg1) {
        params.put("arg1", arg1);
        return this;
    }

    private ClickEvent setPage(String page) {
        params.put("page", page);
        return this;
    }

    /**
     * This is the only way to get an instance, since the constructor is private, so page is always
     * the first key written.
     */
    public static ClickEvent create(String page) {
        return new ClickEvent().setPage(page);
    }

    /**
     * A null or empty title is ignored, so a title set earlier stays in place.
     */
    public ClickEvent setTitle(String title) {
        if (TextUtils.isEmpty(title))
            return this;
        params.put("title", title);
        return this;
    }

    /**
     * This setter and the ones below return void, so they cannot be used inside a fluent chain.
     */
    public void setTabName(String tabName) {
        params.put("tab_name", tabName);
    }

    public void setGoKey(String goKey) {
        params.put("gokey", goKey);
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
    public void reportAs(String page, String arg1) {
        // The event is dropped when the close type is APFAnswersCloseUserPageAndClick or
        // APFAnswersCloseClick, compared by their type fields. report below uses the same check.
        APFAnswers.CloseType type = APFAnswers.getCloseType();
        if (type != null &&
                (type.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type
                        || type.type == APFAnswers.CloseType.APFAnswersCloseClick.type)) {
            return;
        }
        super.reportAs(page, arg1);
    }

    @Override
    public void report() {
        APFAnswers.CloseType type = APFAnswers.getCloseType();
        if (type != null &&
                (type.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type
                        || type.type == APFAnswers.CloseType.APFAnswersCloseClick.type)) {
            return;
        }
        super.report();
    }

    @Override
    protected String getType() {
        return "click";
    }
}
