/*
 * Builds a page-view event of type userPage: create records the page, chained setters add arg1,
 * spm and the numeric appear, timestamp and address values, and report or reportAs pass to the
 * base class unless the close type from APFAnswers turns page views off.
 */
package me.ele.wp.apfanswers.event.page;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.model.EventBuilder;

public class PageViewEvent extends EventBuilder {
    private PageViewEvent() {
    }

    private PageViewEvent setPage(String page) {
        params.put("page", page);
        return this;
    }

    public PageViewEvent setArg1(String arg1) {
        params.put("arg1", arg1);
        return this;
    }

    public PageViewEvent setAppear(int appear) {
        params.put("appear", appear);
        return this;
    }

    public PageViewEvent setTimestamp(long timestamp) {
        params.put("timestamp", timestamp);
        return this;
    }

    public PageViewEvent setAddress(int address) {
        params.put("address", address);
        return this;
    }

    public PageViewEvent setSpm(String spm) {
        params.put("spm", spm);
        return this;
    }

    /**
     * The constructor and setPage are private, so every instance comes from this factory with its
     * page already set.
     */
    public static PageViewEvent create(String page) {
        return new PageViewEvent().setPage(page);
    }

    @Override
    public void report() {
        // Page views are muted for APFAnswersCloseUserPage and APFAnswersCloseUserPageAndClick.
        // The latter also mutes ClickEvent, while APFAnswersCloseClick leaves page views reported.
        APFAnswers.CloseType type = APFAnswers.getCloseType();
        if (type != null &&
                (type.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type
                        || type.type == APFAnswers.CloseType.APFAnswersCloseUserPage.type)) {
            return;
        }
        super.report();
    }

    @Override
    public void reportAs(String page, String arg1) {
        // This is the same gate as report, so both ways of sending respect the close type.
        APFAnswers.CloseType type = APFAnswers.getCloseType();
        if (type != null &&
                (type.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type
                        || type.type == APFAnswers.CloseType.APFAnswersCloseUserPage.type)) {
            return;
        }
        super.reportAs(page, arg1);
    }

    @Override
    protected String getType() {
        return "userPage";
    }
}
