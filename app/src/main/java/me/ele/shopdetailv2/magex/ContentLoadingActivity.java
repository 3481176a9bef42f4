/*
 * Activity base that wraps any content view in a ContentLoadingLayout so loading indicators and
 * error views can be shown over the content. Each setContentView variant builds a new full-size
 * wrapper, places the given view or inflated layout inside it and installs the wrapper, so
 * loadingLayout always refers to the latest one. The loading and error methods act on that
 * wrapper, and the error view's retry path calls the onErrorViewClick and onRetry hooks, which are
 * empty here for subclasses to override.
 */
package me.ele.shopdetailv2.magex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.annotations.NonNull;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.component.widget.ContentLoadingLayout;

public class ContentLoadingActivity extends BaseActionBarActivity implements ErrorViewInflater.ErrorViewController {

    private static transient IpChange $ipChange;
    /**
     * Created in onCreate; showErrorView and clearErrorView dereference it, so they must run after
     * onCreate.
     */
    private ErrorViewInflater errorViewHelper;
    private LayoutInflater inflater;
    /**
     * Null until a setContentView variant runs. The loading, error and hasErrorView methods use it
     * without checks, so they require a content view to have been set.
     */
    private ContentLoadingLayout loadingLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23949")) {
            ipChange.ipc$dispatch("23949", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        this.errorViewHelper = new ErrorViewInflater();
        this.inflater = LayoutInflater.from(this);
    }

    @Override
    public void setContentView(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23968")) {
            ipChange.ipc$dispatch("23968", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        ViewGroup createLoadingLayout = createLoadingLayout();
        // attachToRoot is true, so the layout's root becomes a child of the wrapper with params
        // taken from that wrapper.
        this.inflater.inflate(i, createLoadingLayout, true);
        super.setContentView(createLoadingLayout);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23979")) {
            ipChange.ipc$dispatch("23979", new Object[]{this, view, layoutParams});
            return;
        }
        ViewGroup createLoadingLayout = createLoadingLayout();
        createLoadingLayout.addView(view, layoutParams);
        super.setContentView(createLoadingLayout);
    }

    @NonNull
    protected ViewGroup createLoadingLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23892")) {
            return (ViewGroup) ipChange.ipc$dispatch("23892", new Object[]{this});
        }
        this.loadingLayout = new ContentLoadingLayout(this);
        // -1 is MATCH_PARENT in both dimensions, so the wrapper fills its parent.
        this.loadingLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        return this.loadingLayout;
    }

    @Override
    public void setContentView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23983")) {
            ipChange.ipc$dispatch("23983", new Object[]{this, view});
            return;
        }
        // Delegates with MATCH_PARENT params so a bare view also fills the wrapper.
        setContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    protected ContentLoadingLayout getLoadingLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23903")) {
            return (ContentLoadingLayout) ipChange.ipc$dispatch("23903", new Object[]{this});
        }
        return this.loadingLayout;
    }

    public void showDefaultLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23995")) {
            ipChange.ipc$dispatch("23995", new Object[]{this});
            return;
        }
        this.loadingLayout.showAlscLoading();
    }

    public void showLoading(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23998")) {
            ipChange.ipc$dispatch("23998", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.loadingLayout.showLoading(z);
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23909")) {
            ipChange.ipc$dispatch("23909", new Object[]{this});
            return;
        }
        this.loadingLayout.hideLoading();
    }

    protected boolean isLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23938")) {
            return ((Boolean) ipChange.ipc$dispatch("23938", new Object[]{this})).booleanValue();
        }
        return this.loadingLayout.isLoading();
    }

    public void showNetworkError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24005")) {
            ipChange.ipc$dispatch("24005", new Object[]{this});
            return;
        }
        // Type 1 is the only type whose retry clears the error view and calls onRetry.
        showErrorView(1);
    }

    public void showEmptyError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24015")) {
            ipChange.ipc$dispatch("24015", new Object[]{this});
            return;
        }
        // A type 18 view only notifies onErrorViewClick when clicked; it gets no automatic retry.
        showErrorView(18);
    }

    @Override
    public void clearErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23883")) {
            ipChange.ipc$dispatch("23883", new Object[]{this});
            return;
        }
        this.errorViewHelper.removeErrorView(this.loadingLayout);
    }

    @Override
    public void showErrorView(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23990")) {
            ipChange.ipc$dispatch("23990", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        this.errorViewHelper.inflateErrorView(this.loadingLayout, i, new ErrorViewInflater.ErrorRetryListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onRetry(View view, int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23835")) {
                    ipChange.ipc$dispatch("23835", new Object[]{this, view, Integer.valueOf(i)});
                    return;
                }
                // Each click is forwarded to onErrorViewClick. For type 1 the error view is also
                // removed before onRetry, so the retry starts with the content visible.
                ContentLoadingActivity.this.onErrorViewClick(view, i);
                if (1 == i) {
                    ContentLoadingActivity.this.clearErrorView();
                    ContentLoadingActivity.this.onRetry();
                }
            }
        });
    }

    public boolean hasErrorView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23923")) {
            return ((Boolean) ipChange.ipc$dispatch("23923", new Object[]{this})).booleanValue();
        }
        // True when any view under the wrapper carries the "errorview_tag" tag.
        return this.loadingLayout.findViewWithTag("errorview_tag") != null;
    }

    /**
     * Empty hook called for every error-view click, whatever its type.
     */
    public void onErrorViewClick(View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23954")) {
            ipChange.ipc$dispatch("23954", new Object[]{this, view, Integer.valueOf(i)});
        }
    }

    /**
     * Empty hook called only after a type 1 error view is retried and removed.
     */
    public void onRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23963")) {
            ipChange.ipc$dispatch("23963", new Object[]{this});
        }
    }
}
