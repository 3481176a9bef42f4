/*
 * Bundles two flags, a scheme string and an optional page number into one object. It is built once
 * through either constructor and afterwards only read through its getters. toString prints the
 * flags and scheme but omits the page number.
 */
package me.ele.orderlist.event;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SearchState {

    private static transient IpChange $ipChange;

    /**
     * Both constructors take needLogin before networkErr, so callers must pass the flags in that
     * order even though the fields are declared the other way round.
     */
    private final boolean networkErr;
    private final boolean needLogin;
    private final String searchScheme;
    /**
     * Boxed and non-final. Null means no page number was given, which is what the three-argument
     * constructor passes. No setter exists, so the value stays as constructed.
     */
    private Integer pageNo;

    public SearchState(boolean needLogin, boolean networkErr, String searchScheme) {
        // Delegates with a null page number.
        this(needLogin, networkErr, searchScheme, null);
    }

    public SearchState(boolean needLogin,
                       boolean networkErr,
                       String searchScheme,
                       Integer pageNo) {
        this.needLogin = needLogin;
        this.searchScheme = searchScheme;
        this.networkErr = networkErr;
        this.pageNo = pageNo;
    }

    public boolean isNeedLogin() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11865") ?
                ((Boolean) ipChange.ipc$dispatch("11865", new Object[]{this})).booleanValue() :
                needLogin;
    }

    public boolean isNetworkErr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11869") ?
                ((Boolean) ipChange.ipc$dispatch("11869", new Object[]{this})).booleanValue() :
                networkErr;
    }

    public String getSearchScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11859") ? (String) ipChange.ipc$dispatch("11859", new Object[]{this}) : searchScheme;
    }

    public Integer getPageNo() {
        IpChange ipChange = $ipChange;
        // May return null. Unboxing it into an int at a call site would throw
        // NullPointerException.
        return AndroidInstantRuntime.support(ipChange, "11851") ?
                (Integer) ipChange.ipc$dispatch("11851", new Object[]{this}) :
                pageNo;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // The labels use m-prefixed names that differ from the fields. pageNo is left out, so two
        // states differing only in page print the same.
        return AndroidInstantRuntime.support(ipChange, "11873") ?
                (String) ipChange.ipc$dispatch("11873", new Object[]{this}) :
                "{mIsNeedLogin: " + needLogin + ", mIsNetworkErr: " + networkErr +
                        ", mSearchScheme: " + searchScheme + "}";
    }
}
