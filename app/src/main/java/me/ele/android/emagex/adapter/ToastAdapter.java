/*
 * Handles LMagex page actions by passing the action URL and the page's context to
 * SchemeDispatcher.dispatchUrl; no toast is shown by this code itself.
 */
package me.ele.android.emagex.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.PageActionListener;
import me.ele.base.utils.SchemeDispatcher;

public class ToastAdapter implements PageActionListener {
    /**
     * Optional handler; when it accepts the method id, the call goes to it instead of the body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onPageAction(PageContext2 pageContext, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64780")) {
            change.ipc$dispatch("64780", new Object[]{this, pageContext, url});
            return;
        }
        SchemeDispatcher.dispatchUrl(pageContext.getContext(), url);
    }

}
