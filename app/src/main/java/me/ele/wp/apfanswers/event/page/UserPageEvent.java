package me.ele.wp.apfanswers.event.page;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.EventBuilder;

/**
 * Event of type "userPage". The page is set once by create. The no-argument and two-argument sends
 * are dropped while user pages are closed. The overload with key sets is not overridden and always
 * reaches recordEvent.
 */
public class UserPageEvent
extends EventBuilder {
    private static transient IpChange $ipChange;

    private UserPageEvent() {
    }

    private UserPageEvent setPage(String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76567")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76567", new Object[]{this, page});
        }
        this.params.put("page", page);
        return this;
    }

    public UserPageEvent setArg1(String arg1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76509")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76509", new Object[]{this, arg1});
        }
        this.params.put("arg1", arg1);
        return this;
    }

    /**
     * The int is boxed to an Integer in params. Any value is stored without a range check.
     */
    public UserPageEvent setAppear(int appear) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76497")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76497", new Object[]{this, appear});
        }
        this.params.put("appear", appear);
        return this;
    }

    /**
     * The timestamp is stored as a boxed Long in whatever unit the caller passes.
     */
    public UserPageEvent setTimestamp(long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76618")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76618", new Object[]{this, timestamp});
        }
        this.params.put("timestamp", timestamp);
        return this;
    }

    /**
     * Stored as a boxed Integer, as given.
     */
    public UserPageEvent setAddress(int address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76487")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76487", new Object[]{this, address});
        }
        this.params.put("address", address);
        return this;
    }

    public UserPageEvent setSpm(String spm) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76593")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76593", new Object[]{this, spm});
        }
        this.params.put("spm", spm);
        return this;
    }

    public UserPageEvent setFromId(String fromId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76536")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76536", new Object[]{this, fromId});
        }
        // "fromId" and "tabSwitch" are camelCase keys and must stay spelled as the receiver
        // expects.
        this.params.put("fromId", fromId);
        return this;
    }

    public UserPageEvent setPid(String pid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76557")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76557", new Object[]{this, pid});
        }
        this.params.put("pid", pid);
        return this;
    }

    public UserPageEvent setBack(String back) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76515")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76515", new Object[]{this, back});
        }
        this.params.put("back", back);
        return this;
    }

    public UserPageEvent setRepeat(String repeat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76585")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76585", new Object[]{this, repeat});
        }
        this.params.put("repeat", repeat);
        return this;
    }

    public UserPageEvent setTabSwitch(String tabSwitch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76601")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76601", new Object[]{this, tabSwitch});
        }
        this.params.put("tabSwitch", tabSwitch);
        return this;
    }

    public static UserPageEvent create(String page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76521")) {
            return (UserPageEvent) ipChange.ipc$dispatch("76521", new Object[]{page});
        }
        // The private constructor means "page" is always present, though it may be null.
        return new UserPageEvent().setPage(page);
    }

    @Override
    public void send() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76574")) {
            ipChange.ipc$dispatch("76574", new Object[]{this});
            return;
        }
        // Page events are dropped while user page reporting is closed.
        APFAnswers.CloseType closeType = APFAnswers.getCloseType();
        // A close type of user page alone or of page and click drops the event. Click-only still
        // lets page events through. A null close type sends everything.
        if (closeType != null && (closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type || closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPage.type)) {
            return;
        }
        super.send();
    }

    @Override
    public void send(String category, String label) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76580")) {
            ipChange.ipc$dispatch("76580", new Object[]{this, category, label});
            return;
        }
        // This must stay identical to the check in send(). Otherwise page events would leak
        // through this overload while pages are closed.
        APFAnswers.CloseType closeType = APFAnswers.getCloseType();
        if (closeType != null && (closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPageAndClick.type || closeType.type == APFAnswers.CloseType.APFAnswersCloseUserPage.type)) {
            return;
        }
        super.send(category, label);
    }

    @Override
    protected String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76545")) {
            return (String) ipChange.ipc$dispatch("76545", new Object[]{this});
        }
        return "userPage";
    }
}
