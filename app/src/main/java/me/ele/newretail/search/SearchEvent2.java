/*
 * Serializable holder for an event name and a nested SearchParam2 that carries a search word. Both
 * are plain fields with getters and setters and no validation. Each accessor checks
 * AndroidInstantRuntime.support with its own key and forwards to ipc$dispatch when a replacement
 * is reported, otherwise it reads or writes the field.
 */
package me.ele.newretail.search;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SearchEvent2 implements Serializable {
    private static transient IpChange $ipChange;
    private String event;
    /**
     * This field stays null until setParam() is called, so callers of getParam() must handle null.
     */
    private SearchParam2 param;

    /**
     * As a static nested class it has no hidden reference to an outer SearchEvent2. It implements
     * Serializable itself, which lets a SearchEvent2 holding a non-null param serialize without
     * NotSerializableException.
     */
    public static class SearchParam2 implements Serializable {
        private static transient IpChange $ipChange;
        private String searchWord;

        static {
            ReportUtil.addClassCallTime(1974553597);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * The constructor is package-private, so code outside me.ele.newretail.search cannot
         * create a SearchParam2 with new.
         */
        SearchParam2() {
        }

        public String getSearchWord() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "19457") ? ipChange.ipc$dispatch("19457", new Object[]{this}) : this.searchWord);
        }

        public void setSearchWord(String searchWord) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "19462")) {
                ipChange.ipc$dispatch("19462", new Object[]{this, searchWord});
            } else {
                this.searchWord = searchWord;
            }
        }
    }

    static {
        ReportUtil.addClassCallTime(942548483);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getEvent() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "19506") ? ipChange.ipc$dispatch("19506", new Object[]{this}) : this.event);
    }

    public void setEvent(String event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19527")) {
            ipChange.ipc$dispatch("19527", new Object[]{this, event});
        } else {
            this.event = event;
        }
    }

    public SearchParam2 getParam() {
        IpChange ipChange = $ipChange;
        return (SearchParam2) (AndroidInstantRuntime.support(ipChange, "19521") ? ipChange.ipc$dispatch("19521", new Object[]{this}) : this.param);
    }

    public void setParam(SearchParam2 param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19535")) {
            ipChange.ipc$dispatch("19535", new Object[]{this, param});
        } else {
            this.param = param;
        }
    }
}
