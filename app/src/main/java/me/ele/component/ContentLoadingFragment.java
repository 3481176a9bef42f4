/*
 * Gives fragments a ContentLoadingLayout as their root, so loading indicators and error views can
 * be shown over their content. onAttach captures the activity's inflater and creates the
 * ErrorViewInflater. onCreate then inflates the loading layout, optionally nests it under a
 * toolbar layout and hands the result to the base fragment, unless a custom content view was
 * already used. Later setContentView calls fill the loading layout instead of replacing the root,
 * and the loading and error methods all act on that same layout.
 */
package me.ele.component;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import me.ele.R;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.widget.ContentLoadingLayout;

public abstract class ContentLoadingFragment extends BaseFragment implements ErrorViewInflater.ErrorViewController {

    private boolean customContentViewUsed;
    private LayoutInflater layoutInflater;
    protected ErrorViewInflater errorViewInflater;
    private ContentLoadingLayout loadingLayout;
    private Toolbar toolbar;
    /**
     * Read only in onCreate, so setHasToolbar has an effect only if it is called before onCreate
     * runs.
     */
    private boolean hasToolbar = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        layoutInflater = activity.getLayoutInflater();
        errorViewInflater = new ErrorViewInflater();
    }

    public void setHasToolbar(boolean hasToolbar) {
        this.hasToolbar = hasToolbar;
    }

    /**
     * Replaces the layout that every content, loading and error call here acts on; this is the way
     * to supply one when onCreate skipped building it.
     */
    protected void setLoadingLayout(ContentLoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    public ErrorViewInflater getErrorViewInflater() {
        return errorViewInflater;
    }

    public ContentLoadingLayout getLoadingLayout() {
        return loadingLayout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If baseFragmentSetContentView ran before onCreate, no default root is built, and
        // loadingLayout stays null unless setLoadingLayout provides one.
        if (customContentViewUsed) {
            return;
        }

        // Uses the inflater captured in onAttach, which the lifecycle runs before onCreate.
        // Inflating with no parent leaves the view without layout params.
        loadingLayout = (ContentLoadingLayout) layoutInflater.inflate(R.layout.fragment_content_loading, null, false);

        ViewGroup root = loadingLayout;
        // With a toolbar, the loading layout is added as the first child of the toolbar layout,
        // and that add gives it layout params. Its top margin is then raised by the action bar
        // height so the content starts below the toolbar. The margin is read only after addView
        // because the parentless inflate left no params to change.
        if (hasToolbar) {
            ContentLoadingLayout realRoot = loadingLayout;
            root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.content_loading_fragment_with_toolbar, null);
            toolbar = (Toolbar) root.findViewById(R.id.base_toolbar);
            //先把它存起来，然后重新生成rootview，然后把它再装进rootview。
            root.addView(realRoot, 0);
            ((ViewGroup.MarginLayoutParams) realRoot.getLayoutParams()).topMargin += ScreenUtil2.getActionBarHeight(getActivity());
        }
        super.setContentView(root);
    }


    /**
     * Both overloads set the fragment's root directly, skipping the loading wrapper, and set the
     * flag that stops onCreate from building the default root.
     */
    protected void baseFragmentSetContentView(View contentView) {
        super.setContentView(contentView);
        customContentViewUsed = true;
    }

    protected void baseFragmentSetContentView(int layoutResID) {
        super.setContentView(layoutResID);
        customContentViewUsed = true;
    }

    /**
     * This and both setContentView overrides delegate to loadingLayout, so they need onCreate to
     * have built it or setLoadingLayout to have set it.
     */
    public void setContentVisible(int visibility) {
        loadingLayout.setContentVisible(visibility);
    }

    @Override
    public void setContentView(int layoutResID) {
        loadingLayout.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        loadingLayout.setContentView(view);
    }

    public boolean isContentViewInflated() {
        // Returns false before any loading layout exists; otherwise it is true only when the
        // layout holds more than one child.
        return loadingLayout != null && loadingLayout.getChildCount() > 1;
    }

    /**
     * @deprecated use {@link #showLoading(boolean)}
     */
    @Deprecated
    public void showLoading() {
        loadingLayout.showLoading();
    }

    public void showLoading(boolean loadSubView) {
        loadingLayout.showLoading(loadSubView);
    }

    public void showAlscLoading() {
        loadingLayout.showAlscLoading();
    }


    public void hideLoading() {
        loadingLayout.hideLoading();
    }

    public boolean isLoading() {
        return loadingLayout.isLoading();
    }

    public void showNetworkErrorView() {
        showErrorView(1);
    }

    public void showServerErrorView() {
        showErrorView(18);
    }

    @Override
    public void clearErrorView() {
        errorViewInflater.removeErrorView(loadingLayout);
    }


    public boolean isErrorViewShown() {
        return loadingLayout.findViewWithTag("errorview_tag") != null;
    }

    @Override
    public void showErrorView(int errorType) {
        // Unlike the activity version, retry here only calls the hook for every type; clearing the
        // error view or reloading is left to onErrorViewButtonClicked.
        errorViewInflater.inflateErrorView(loadingLayout, errorType, new ErrorViewInflater.ErrorRetryListener() {
            @Override
            public void onRetry(View errorView, int errorType) {
                ContentLoadingFragment.this.onErrorViewButtonClicked(errorView, errorType);
            }
        });
    }

    public void showErrorView(int errorType, ViewGroup extraParent) {
        // A null parent is ignored silently, so no error view appears and no callback is wired.
        if (extraParent == null) {
            return;
        }
        errorViewInflater.inflateErrorView(extraParent, errorType, new ErrorViewInflater.ErrorRetryListener() {
            @Override
            public void onRetry(View errorView, int errorType) {
                ContentLoadingFragment.this.onErrorViewButtonClicked(errorView, errorType);
            }
        });
    }

    public void clearErrorView(ViewGroup extraParent) {
        // A null parent is skipped, so this is a no-op rather than a failure.
        if (extraParent != null) {
            errorViewInflater.removeErrorView(extraParent);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public boolean isNetWorkError(int errorType) {
        // Type 1 is the one showNetworkErrorView passes.
        return errorType == 1;
    }

    public void onErrorViewButtonClicked(View errorView, int errorType) {
    }

}
