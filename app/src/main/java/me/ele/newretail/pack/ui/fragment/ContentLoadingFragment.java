/*
 * Abstract base fragment that wraps its page content in a ContentLoadingLayout, so the loading
 * state and the error views share one container. onCreate must run first, because it creates the
 * inflater and the error inflater. Then one of the setContentView variants must run, because that
 * creates the wrapper used by showLoading, hideLoading, isLoading and the error-view methods.
 * Error views are inflated into that wrapper. Their retry button reports back through
 * onErrorViewButtonClicked and, for code 1, through onNetworkRetryButtonClicked.
 */
package me.ele.newretail.pack.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.component.widget.ContentLoadingLayout;

public abstract class ContentLoadingFragment extends RetailBaseFragment implements ErrorViewInflater.ErrorViewController {
    private static transient IpChange $ipChange;

    /**
     * Replaced on each setContentView or setRetailContentView call; getContentLoadingLayout
     * returns whichever wrapper was built last.
     */
    private ContentLoadingLayout contentLoadingLayout;
    private ErrorViewInflater errorViewInflater;
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13554")) {
            ipChange.ipc$dispatch("13554", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        this.errorViewInflater = new ErrorViewInflater();
        // Built from the host activity, so this needs the fragment to be attached when onCreate
        // runs.
        this.inflater = LayoutInflater.from(getActivity());
    }

    public void setRetailContentView(int layoutResId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13591")) {
            ipChange.ipc$dispatch("13591", new Object[]{this, new Integer(layoutResId)});
            return;
        }
        // The decor view is passed only as the parent for computing layout params; with
        // attachToRoot false, the wrapper is not added to it.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        this.contentLoadingLayout = (ContentLoadingLayout) inflater
                .inflate(R.layout.activity_content_loading, rootView, false);
        // attachToRoot true puts the inflated page directly inside the wrapper, so the wrapper is
        // what the superclass receives.
        inflater.inflate(layoutResId, contentLoadingLayout, true);
        super.setContentView(contentLoadingLayout);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13571")) {
            ipChange.ipc$dispatch("13571", new Object[]{this, view, params});
            return;
        }
        ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        contentLoadingLayout = (ContentLoadingLayout) inflater
                .inflate(R.layout.activity_content_loading, decorView, false);
        // Adds the given view with its params as a child of a new wrapper, so the view ends up
        // inside the loading layout.
        contentLoadingLayout.addView(view, params);
        super.setContentView(contentLoadingLayout);
    }

    @Override
    public void setContentView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13584")) {
            ipChange.ipc$dispatch("13584", new Object[]{this, view});
            return;
        }
        // -1 is MATCH_PARENT, so the view fills the wrapper in both directions.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    protected ContentLoadingLayout getContentLoadingLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13534")) {
            return (ContentLoadingLayout) ipChange.ipc$dispatch("13534", new Object[]{this});
        }
        return contentLoadingLayout;
    }

    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13614")) {
            ipChange.ipc$dispatch("13614", new Object[]{this});
            return;
        }
        // Throws if no content view has been set yet, because the wrapper field is still null.
        contentLoadingLayout.showLoading();
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13543")) {
            ipChange.ipc$dispatch("13543", new Object[]{this});
            return;
        }
        contentLoadingLayout.hideLoading();
    }

    protected boolean isLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13550")) {
            return ((Boolean) ipChange.ipc$dispatch("13550", new Object[]{this})).booleanValue();
        }
        return this.contentLoadingLayout.isLoading();
    }

    public void showNetworkErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13618")) {
            ipChange.ipc$dispatch("13618", new Object[]{this});
            return;
        }
        // Code 1 is the only code whose retry also clears the error view and calls
        // onNetworkRetryButtonClicked.
        showErrorView(1);
    }

    public void showServerErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13624")) {
            ipChange.ipc$dispatch("13624", new Object[]{this});
            return;
        }
        // Unlike code 1, a retry on this error view only reaches onErrorViewButtonClicked and
        // leaves the view in place.
        showErrorView(18);
    }

    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13526")) {
            ipChange.ipc$dispatch("13526", new Object[]{this});
            return;
        }
        this.errorViewInflater.removeErrorView(this.contentLoadingLayout);
    }

    @Override
    public void showErrorView(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13602")) {
            ipChange.ipc$dispatch("13602", new Object[]{this, new Integer(errorCode)});
            return;
        }
        this.errorViewInflater.inflateErrorView(this.contentLoadingLayout, errorCode, new ErrorViewInflater.ErrorRetryListener() {

            private transient IpChange $ipChange;

            @Override
            public void onRetry(View button, int code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "13505")) {
                    ipChange.ipc$dispatch("13505", new Object[]{this, button, new Integer(code)});
                    return;
                }
                // The general hook runs for every code, before the code-1 steps below.
                ContentLoadingFragment.this.onErrorViewButtonClicked(button, code);
                if (1 == code) {
                    // The error view is cleared before the retry hook runs, so a subclass that
                    // shows a new error inside the hook does not have it removed afterwards.
                    ContentLoadingFragment.this.clearErrorView();
                    ContentLoadingFragment.this.onNetworkRetryButtonClicked();
                }
            }
        });
    }

    /**
     * Does nothing here apart from the dispatch check; subclasses can override it to react to any
     * error-view button.
     */
    public void onErrorViewButtonClicked(View button, int code) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13561")) {
            ipChange.ipc$dispatch("13561", new Object[]{this, button, new Integer(code)});
        }
    }

    /**
     * Does nothing here apart from the dispatch check; subclasses can override it to reload after
     * a network-error retry.
     */
    public void onNetworkRetryButtonClicked() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13566")) {
            ipChange.ipc$dispatch("13566", new Object[]{this});
        }
    }
}
