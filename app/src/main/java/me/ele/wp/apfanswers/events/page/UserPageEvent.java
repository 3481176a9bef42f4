/*
 * Builds a "userPage" event: of() sets the page, and chained setters add details such as
 * appearance, timestamp, spm, source and flags, each written straight into params and replacing
 * any earlier value for the same key. Both send overloads check APFAnswers' close type before
 * delegating to EventBuilder, and drop the event when it matches the user-page-and-click or
 * user-page-only setting.
 */
package me.ele.wp.apfanswers.events.page;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.EventBuilder;

public class UserPageEvent extends EventBuilder {

    private UserPageEvent() {
    }

    private UserPageEvent setPage(String page) {
        params.put("page", page);
        return this;
    }

    public UserPageEvent setArg1(String arg1) {
        params.put("arg1", arg1);
        return this;
    }

    public UserPageEvent setAppear(int appear) {
        // The int is stored boxed as an Integer, with no range check.
        params.put("appear", appear);
        return this;
    }

    public UserPageEvent setTimestamp(long timestamp) {
        // The timestamp is stored as given; nothing here reads the clock, so an unset timestamp is
        // simply absent from params.
        params.put("timestamp", timestamp);
        return this;
    }

    public UserPageEvent setAddress(int address) {
        params.put("address", address);
        return this;
    }

    public UserPageEvent setSpm(String spm) {
        params.put("spm", spm);
        return this;
    }

    public UserPageEvent setFromId(String fromId) {
        params.put("fromId", fromId);
        return this;
    }

    public UserPageEvent setPid(String pid) {
        params.put("pid", pid);
        return this;
    }

    public UserPageEvent setBack(String back) {
        params.put("back", back);
        return this;
    }

    public UserPageEvent setRepeat(String repeat) {
        params.put("repeat", repeat);
        return this;
    }

    public UserPageEvent setTabSwitch(String tabSwitch) {
        params.put("tabSwitch", tabSwitch);
        return this;
    }

    public static UserPageEvent of(String page) {
        return new UserPageEvent().setPage(page);
    }

    @Override
    public void send() {
        APFAnswers.CloseType closeType = APFAnswers.getCloseType();
        // A null close type means reporting is not switched off, and the click-only setting does
        // not block page events.
        if (closeType != null &&
                (closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type || closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPage.type)) {
            return;
        }
        super.send();
    }

    @Override
    public void send(String name, String type) {
        APFAnswers.CloseType closeType = APFAnswers.getCloseType();
        if (closeType != null &&
                (closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type || closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPage.type)) {
            return;
        }
        super.send(name, type);
    }

    @Override
    protected String getType() {
        return "userPage";
    }
}
