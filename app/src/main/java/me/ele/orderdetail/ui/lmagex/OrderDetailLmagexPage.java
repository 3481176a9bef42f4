/*
 * Page callback for the order-detail lmagex page that saves the PageContext2 it receives at
 * creation, so that subclasses can later store values on it through putPageValue. Until
 * onCreatePageContext has run, the saved context is null and putPageValue stores nothing.
 */
package me.ele.orderdetail.ui.lmagex;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.model.PageModel2;

public class OrderDetailLmagexPage extends BasePageCallback {
    private static transient IpChange $ipChange;
    /**
     * Set only in onCreatePageContext; stays null before that call.
     */
    PageContext2 pageContext;

    @Override
    public void onCreatePageContext(PageContext2 pageContext2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "871")) {
            ipChange.ipc$dispatch("871", new Object[]{this, pageContext2});
            return;
        }
        // The base class handles the context before it is saved here, and the saved reference is
        // what putPageValue writes to.
        super.onCreatePageContext(pageContext2);
        this.pageContext = pageContext2;
    }

    @Override
    public void onAssemblePageData(PageModel2 pageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "864")) {
            ipChange.ipc$dispatch("864", new Object[]{this, pageData});
            return;
        }
        // Adds nothing beyond the base behaviour when the dispatch path does not take over.
        super.onAssemblePageData(pageData);
    }

    /**
     * Silently skips a null value, a null or empty key, or a missing context; e.g.
     * putPageValue("", x) or a call made before onCreatePageContext stores nothing.
     */
    protected void putPageValue(String key, Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "850")) {
            ipChange.ipc$dispatch("850", new Object[]{this, key, object});
        } else if (object != null && !TextUtils.isEmpty(key) && this.pageContext != null) {
            this.pageContext.putParam(key, object);
        }
    }
}
