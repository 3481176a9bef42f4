/*
 * Holds a search word and two flags, isClick and isInputClick, which are set together in the
 * constructor and can be changed later through setters. Each accessor first checks
 * AndroidInstantRuntime.support with its own key and forwards to ipc$dispatch when a replacement
 * is reported. Otherwise it reads or writes the field directly.
 */
package me.ele.newretail.search;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SearchClickInfo implements Serializable {
    /**
     * This field is static and transient, so it never becomes part of a serialized instance.
     */
    private static transient IpChange $ipChange;
    private boolean isClick;
    private boolean isInputClick;
    private String searchWord;

    static {
        ReportUtil.addClassCallTime(448504495);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * There are no checks here: a null search word is stored as given and later returned by
     * getSearchWord().
     */
    public SearchClickInfo(String searchWord, boolean isClick, boolean isInputClick) {
        this.searchWord = searchWord;
        this.isClick = isClick;
        this.isInputClick = isInputClick;
    }

    public String getSearchWord() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "19447") ? ipChange.ipc$dispatch("19447", new Object[]{this}) : this.searchWord);
    }

    public void setSearchWord(String searchWord) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19492")) {
            ipChange.ipc$dispatch("19492", new Object[]{this, searchWord});
        } else {
            this.searchWord = searchWord;
        }
    }

    public boolean isClick() {
        IpChange ipChange = $ipChange;
        // A dispatched result comes back as an Object and is unboxed to boolean, so a null result
        // on that path would throw NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "19465") ? ((Boolean) ipChange.ipc$dispatch("19465", new Object[]{this})).booleanValue() : this.isClick;
    }

    public void setClick(boolean click) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19479")) {
            // The flag is boxed with Boolean.valueOf because ipc$dispatch takes its arguments as
            // an Object array.
            ipChange.ipc$dispatch("19479", new Object[]{this, Boolean.valueOf(click)});
        } else {
            this.isClick = click;
        }
    }

    public boolean isInputClick() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19474") ? ((Boolean) ipChange.ipc$dispatch("19474", new Object[]{this})).booleanValue() : this.isInputClick;
    }

    public void setInputClick(boolean inputClick) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19489")) {
            ipChange.ipc$dispatch("19489", new Object[]{this, Boolean.valueOf(inputClick)});
        } else {
            this.isInputClick = inputClick;
        }
    }
}
