/*
 * A Fragment whose view is a WebView it creates itself. The fragment forwards pause and resume to
 * that WebView and destroys it when the fragment is destroyed. getWebView hands the WebView out
 * only between onCreateView and onDestroyView, tracked by viewCreated. Every method here first
 * asks the static $ipChange handler whether it supports that method's id; if so, the whole call
 * goes to the handler and the body is skipped.
 */
package com.uc.webview.export;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.webview.export.annotations.Api;

@Api
public class WebViewFragment extends Fragment {
    /**
     * Static handler shared by all instances; it stays null unless assigned from outside this
     * class, and support() decides per method id whether a call is redirected.
     */
    private static transient IpChange $ipChange;

    private WebView webView;
    /**
     * Set by onCreateView and cleared by onDestroyView; only getWebView reads it.
     */
    private boolean viewCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155409")) {
            return (View) change.ipc$dispatch("155409", new Object[]{this, inflater, container, savedInstanceState});
        }
        // onDestroyView keeps the WebView, so a view created again for the same fragment must
        // destroy the previous WebView before replacing it.
        if (webView != null) {
            webView.destroy();
        }
        this.webView = new WebView(getActivity());

        viewCreated = true;
        return this.webView;
    }

    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155432")) {
            change.ipc$dispatch("155432", new Object[]{this});
            return;
        }
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155445")) {
            change.ipc$dispatch("155445", new Object[]{this});
            return;
        }
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155428")) {
            change.ipc$dispatch("155428", new Object[]{this});
            return;
        }
        // Only the flag is cleared here; the WebView survives until onDestroy or the next
        // onCreateView, and getWebView returns null meanwhile.
        viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155421")) {
            change.ipc$dispatch("155421", new Object[]{this});
            return;
        }
        // The null check covers a fragment destroyed before any view was created; clearing the
        // field stops a second destroy() on the same WebView.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public WebView getWebView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155402")) {
            return (WebView) change.ipc$dispatch("155402", new Object[]{this});
        }
        // For example, after onDestroyView but before onDestroy the WebView still exists, yet this
        // returns null.
        if (viewCreated) {
            return this.webView;
        } else {
            return null;
        }
    }
}
