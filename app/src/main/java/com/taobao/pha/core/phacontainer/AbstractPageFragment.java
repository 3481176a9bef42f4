package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;

/**
 * A page of a PHA container (a tab page or its header): it runs script in its own web view, and
 * sends page events both to that view and to the container's worker.
 */
public abstract class AbstractPageFragment extends Fragment {

    /** Runs the script in this page's web view. */
    protected abstract void evaluateSourceCodeToPage(String source);

    public void setWebViewVisible() {
    }

    public void setWebViewInVisible() {
    }

    /** The view the page's content and bars sit in. */
    public ViewGroup getRootView() {
        View view = getView();
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /** Fires the event in the container's worker, when the page's activity holds a container. */
    public void sendEventToPHAWorker(String event, JSONObject data) {
        Activity activity = getActivity();
        ITabContainer container = activity == null ? null : CommonUtils.getTabContainer(activity);
        if (container instanceof IPHAContainer) {
            String script = CommonUtils.getEventScriptString(event, data, null);
            if (script.length() > 0) {
                ((IPHAContainer) container).evaluateJavaScript(script);
            }
        }
    }

    /** Fires the event in this page's web view, marked with the page key when one is given. */
    public void sendEventToPageView(String event, JSONObject data, String pageKey) {
        String script = CommonUtils.getEventScriptString(event, data, pageKey);
        if (script.length() > 0) {
            evaluateSourceCodeToPage(script);
        }
    }
}
