/*
 * A full-screen overlay that shows a Magex page inside a styled, rounded panel over a tinted mask,
 * loads its data, and animates the panel in and out. Callers must run setShowToolbar first,
 * because it inflates the child views; then bindMagexContainer supplies the fragment or activity
 * and its lifecycle owner; then updateByContainerParam applies the style and schedules the open
 * animation; then load starts a request. Data returns through the view model's LiveData, which the
 * observer forwards to StateCallbacks as state 3, ending in handlePageSuccess handing items to the
 * lazily built MagexEngine. A click on this view runs close, which animates out and then leaves
 * the activity.
 */
package me.ele.component.magex.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.android.agent.core.cell.HeaderFooterConfig;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.ErrorViewInflater;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.container.repository.MagexConfig;
import me.ele.component.magex.container.repository.MagexViewModel;
import me.ele.component.magex.container.repository.MtopRepository;
import me.ele.component.magex.container.repository.RequestParams2;
import me.ele.component.magex.container.repository.RepositoryResult;
import me.ele.component.magex.container.widget.RoundedFrameLayout;
import me.ele.component.magex.MagexEngineFactory;
import me.ele.component.magex.StateCallbacks;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.components.refresh.EMSwipeRefreshLayout;

public class MagexView extends FrameLayout {

    private static final String TAG = "MagexView";
    /**
     * While true, the observer in getViewModel logs every LiveData update through LogUtil2.error.
     */
    private static final boolean DEBUG = true;
    protected RecyclerView mRecyclerView;
    protected ContentLoadingLayout mLoadingLayout;
    protected Toolbar mToolbar;
    protected EMSwipeRefreshLayout mRefreshLayout;
    protected LinearLayout mLayoutHeader;
    protected LinearLayout mLayoutFooter;
    protected ErrorViewInflater errorViewInflater;
    protected View contentView;
    /**
     * The styled panel that holds the page. Its alpha starts at 0, and only showOpenAnim in this
     * class raises it again.
     */
    protected RoundedFrameLayout layoutWrapper;

    /**
     * Must be bound before getViewModel or initMagexEngine runs, since both dereference it.
     */
    private MagexView.MagexContainer mMagexContainer;
    private MagexEngine mMagexEngine;
    private MagexViewModel<RequestParams2> mMagexViewModel;
    /**
     * Created lazily by getStateManager, which also registers its handlers for states 2, 3 and 4.
     */
    private StateCallbacks<RepositoryResult> mStateManager;

    /**
     * While null, load and updateStyles do nothing. close and the animation methods dereference it
     * without a check.
     */
    private MagexConfig containerParam;

    public MagexView(@NonNull Context context) {
        this(context, null);
    }

    public MagexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor funnels here. init is empty, so no child view exists until setShowToolbar
     * calls initViews.
     */
    public MagexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Inflates the layout directly into this view and caches its children. Everything else that
     * touches views relies on these fields being set.
     */
    private void initViews(boolean showToolbar) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magex_fragment_notoolbar, this, true);
        mRefreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.refreshLayout);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLayoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);
        mLayoutFooter = (LinearLayout) findViewById(R.id.layoutFooter);
        mLoadingLayout = (ContentLoadingLayout) findViewById(R.id.loadingLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        layoutWrapper = (RoundedFrameLayout) findViewById(R.id.layoutWrapper);
        layoutWrapper.setAlpha(0);

        // Pull-to-refresh stays off until a successful page whose model carries a refresh config
        // switches it on in handlePageSuccess.
        mRefreshLayout.setEnabled(false);
        mRefreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads with the same containerParam.params as the first load.
                load();
            }
        });

        // Clicks on the overlay itself, including the mask area around the panel, dismiss the
        // view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        errorViewInflater = new ErrorViewInflater();
    }

    /**
     * Only restyles. Loading still needs a separate call to load.
     */
    public void updateByContainerParam(MagexConfig param) {
        this.containerParam = param;
        updateStyles();
    }

    public void setShowToolbar(boolean showToolbar) {
        initViews(showToolbar);
    }

    public void bindMagexContainer(MagexContainer container) {
        this.mMagexContainer = container;
    }

    /**
     * Builds the panel background, corner radii and margins, sets the mask color, and arms the
     * open animation. It does nothing until a config with a style is present.
     */
    protected void updateStyles() {
        if (containerParam == null || containerParam.style == null) {
            return;
        }

        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setGradientType(GradientDrawable.RECTANGLE);
        // If parseColor throws on a malformed or null color string, the Throwable is swallowed and
        // the panel stays white.
        int backgroundColor = Color.WHITE;
        try {
            backgroundColor = Color.parseColor(containerParam.style.backgroundColor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bgDrawable.setColor(backgroundColor);

        if (containerParam.style.cornerRadius != null) {
            // Each radius is converted from dp to pixels. For example, topLeft 8 on a density-3
            // screen gives 24 px.
            float tl = ScreenUtil2.dpToPxRounded((float) containerParam.style.cornerRadius.topLeft);
            float tr = ScreenUtil2.dpToPxRounded((float) containerParam.style.cornerRadius.topRight);
            float br = ScreenUtil2.dpToPxRounded((float) containerParam.style.cornerRadius.bottomRight);
            float bl = ScreenUtil2.dpToPxRounded((float) containerParam.style.cornerRadius.bottomLeft);
            // Eight values as x/y pairs in top-left, top-right, bottom-right, bottom-left order,
            // matching Android's rounded-rect radii arrays. Each corner uses the same value for x
            // and y.
            float[] rads = new float[]{tl, tl, tr, tr, br, br, bl, bl};
            layoutWrapper.setRadius(rads);
        }

        layoutWrapper.setBackground(bgDrawable);

        if (containerParam.style.margin != null) {
            // Margins are edited in place on the panel's existing layout params, each converted
            // from dp to pixels.
            MarginLayoutParams lp = (MarginLayoutParams) layoutWrapper.getLayoutParams();
            lp.topMargin = ScreenUtil2.dpToPxRounded((float) containerParam.style.margin.top);
            lp.leftMargin = ScreenUtil2.dpToPxRounded((float) containerParam.style.margin.left);
            lp.bottomMargin = ScreenUtil2.dpToPxRounded((float) containerParam.style.margin.bottom);
            lp.rightMargin = ScreenUtil2.dpToPxRounded((float) containerParam.style.margin.right);
        }

        // The default mask is black at alpha 0x80, about half opacity. A valid mask color from the
        // style replaces it, and an invalid one leaves this default.
        int maskColor = Color.parseColor("#80000000");
        if (containerParam.style.mask != null) {
            try {
                maskColor = Color.parseColor(containerParam.style.mask.color);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // The mask becomes this view's own background, so the area outside the panel's margins is
        // tinted.
        setBackgroundColor(maskColor);

        if (containerParam.style != null && containerParam.style.animationType != null) {
            // Wait for the first real layout so the animation knows the wrapper's size
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Layout passes made before this view has a size are ignored and leave
                            // the listener registered. The first sized pass removes it before
                            // animating, so the open animation runs once per updateStyles call.
                            if (getWidth() > 0 && getHeight() > 0) {
                                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                showOpenAnim();
                            }
                        }
                    });
        }
    }

    /**
     * Combines a fade of the whole overlay, a fade of the panel and an optional slide chosen by
     * animationType. Each slide starts one panel-size away from the resting spot; for example,
     * "bottom" with a 600 px tall panel moves translationY from 600 to 0.
     */
    protected void showOpenAnim() {
        final View contentView = layoutWrapper;
        ObjectAnimator animator1 = null;
        int contentViewHeightPx = contentView.getHeight();
        int contentViewWidthPx = contentView.getWidth();
        // A switch on a String throws on null, so this method relies on its caller having checked
        // animationType. An unrecognised type leaves animator1 null, and only the fades play.
        switch (containerParam.style.animationType) {
            case "top":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, -contentViewHeightPx,
                        0f);
                break;
            case "bottom":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, contentViewHeightPx,
                        0f);
                break;
            case "left":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, -contentViewWidthPx,
                        0f);
                break;
            case "right":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X, contentViewWidthPx,
                        0f);
                break;
            case "center":
                animator1 = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0f, 1f);
                break;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // The panel starts this fade at 0.5, so it jumps from the 0 set in initViews to half
        // opacity when the set starts.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 0.5f, 1f);

        // Fades the overlay, mask included, from transparent to opaque.
        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        alphaAnimator2.setDuration(200);
        animatorList.add(alphaAnimator2);
        animatorList.add(alphaAnimator);
        if (animator1 != null) {
            animatorList.add(animator1);
        }
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // Setting a duration on the AnimatorSet applies it to every child animator, so all three
        // run for 300 ms, including alphaAnimator2.
        animatorSet.setDuration(300);
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * With an animation type, navigation waits for the close animation; otherwise it happens at
     * once. containerParam must already be set.
     */
    public void close() {
        if (containerParam.style != null && containerParam.style.animationType != null) {
            showCloseAnim();
        } else {
            onSupportNavigateUp();
        }
    }

    /**
     * The mirror of showOpenAnim, with accelerating motion. Each slide starts from the panel's
     * current translation, so a close during the open animation continues from where the panel is.
     * For example, "left" on a 400 px wide panel moves translationX from its current value to
     * -400.
     */
    protected void showCloseAnim() {
        final View contentView = layoutWrapper;
        if (contentView == null) {
            return;
        }
        ObjectAnimator animator1 = null;
        int contentViewHeightPx = contentView.getHeight();
        int contentViewWidthPx = contentView.getWidth();
        switch (containerParam.style.animationType) {
            case "top":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y,
                        contentView.getTranslationY(), -contentViewHeightPx);
                break;
            case "bottom":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y,
                        contentView.getTranslationY(), contentViewHeightPx);
                break;
            case "left":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X,
                        contentView.getTranslationX(), -contentViewWidthPx);
                break;
            case "right":
                animator1 = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_X,
                        contentView.getTranslationX(), contentViewWidthPx);
                break;
            case "center":
                animator1 = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0f);
                break;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(contentView, View.ALPHA, 1f, 0.5f);

        ObjectAnimator alphaAnimator2 = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        alphaAnimator2.setDuration(200);
        animatorList.add(alphaAnimator2);
        animatorList.add(alphaAnimator);
        if (animator1 != null) {
            animatorList.add(animator1);
        }
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener is detached, and the activity is left only after every animator in
                // the set has ended.
                animation.removeListener(this);

                onSupportNavigateUp();
            }
        });
        animatorSet.start();
    }

    /**
     * Prefers AppCompat's up navigation and falls back to finishing a plain activity. The
     * transition override then turns off the window animation, because the view has already
     * animated itself.
     */
    protected void onSupportNavigateUp() {
        AppCompatActivity activity = getAppCompatActivity();
        if (activity != null) {
            activity.onSupportNavigateUp();
        } else {
            getActivity().finish();
        }
        getActivity().overridePendingTransition(0, 0);
    }

    private AppCompatActivity getAppCompatActivity() {
        Activity context = getActivity();
        if (context instanceof AppCompatActivity) {
            return (AppCompatActivity) context;
        }

        return null;
    }

    /**
     * Only an Activity context, or a ContextWrapper one level above its base, resolves. The base
     * context is cast to Activity without a type check.
     */
    private Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }

        // Unwrap one level of ContextWrapper to reach the hosting activity
        if (getContext() instanceof ContextWrapper) {
            return (Activity) ((ContextWrapper) getContext()).getBaseContext();
        }

        return null;
    }

    private void init() {
    }

    /**
     * Builds the engine at most once. It passes the header and footer layouts as header/footer
     * views, ties the engine to the container's lifecycle, and attaches the RecyclerView. An
     * engine injected through setMagexEngine skips all of this.
     */
    protected void initMagexEngine() {
        if (mMagexEngine != null) {
            return;
        }

        HeaderFooterConfig sectionBuilder = new HeaderFooterConfig();
        sectionBuilder.setHeaderView(mLayoutHeader);
        sectionBuilder.setFooterView(mLayoutFooter);
        mMagexEngine = MagexEngineFactory.newBuilder(getActivity(), getMagexContainer()
                .getLifecycleOwner()
                .getLifecycle())
                .setHeaderFooterConfig(sectionBuilder)
                .build();
        mMagexEngine.attachRecyclerView(mRecyclerView);
    }

    /**
     * Creates the engine on first access, so the first successful page load builds it if nothing
     * earlier did.
     */
    public MagexEngine getMagexEngine() {
        initMagexEngine();
        return mMagexEngine;
    }

    /**
     * Scopes the view model to the bound Fragment, or otherwise casts the container to
     * FragmentActivity. While mMagexViewModel is null, this sets a new MtopRepository and
     * registers a lifecycle-bound observer on the view model's LiveData.
     */
    protected MagexViewModel<RequestParams2> getViewModel() {
        if (mMagexViewModel == null) {
            mMagexViewModel = getMagexContainer().getContainer() instanceof Fragment
                    ? ViewModelProviders.of((Fragment) getMagexContainer().getContainer())
                    .get(MagexViewModel.class)
                    : ViewModelProviders.of((FragmentActivity) getMagexContainer().getContainer())
                            .get(MagexViewModel.class);
            mMagexViewModel.setRepository(new MtopRepository());
            Observer<RepositoryResult> pageObserver = new Observer<RepositoryResult>() {
                @Override
                public void onChanged(@Nullable RepositoryResult result) {
                    // Every emission, including null, is forwarded as the success state.
                    onPageLoaded(result);
                }

                public void onPageLoaded(@Nullable RepositoryResult page) {
                    if (DEBUG) {
                        LogUtil2.error(TAG, "Page LiveData:"
                                + (page != null ? page.toString() : "page vo is null"));
                    }
                    // 3: success state
                    getStateManager().notifyState(page, 3);
                }
            };
            mMagexViewModel.getLiveData().observe(getMagexContainer().getLifecycleOwner(),
                    pageObserver);
        }

        return mMagexViewModel;
    }

    /**
     * Maps state codes to handlers: 2 clears errors and shows loading, 4 shows the error view, and
     * 3 renders the page. Within this class, only the LiveData observer notifies, always with 3.
     */
    protected StateCallbacks<RepositoryResult> getStateManager() {
        if (mStateManager == null) {
            mStateManager = new StateCallbacks<>("Magex");

            // 2: loading state
            mStateManager.addListener(2,
                    new Consumer<RepositoryResult>() {
                        @Override
                        public void accept(RepositoryResult o) throws Exception {
                            onLoading(o);
                        }

                        public void onLoading(RepositoryResult o) {
                            clearErrorView();
                            showLoading(true);
                        }
                    });

            // 4: error state
            mStateManager.addListener(4,
                    new Consumer<RepositoryResult>() {
                        @Override
                        public void accept(RepositoryResult o) throws Exception {
                            onError(o);
                        }

                        public void onError(RepositoryResult o) {
                            handlePageError(o);
                        }
                    });

            // 3: success state
            mStateManager.addListener(3,
                    new Consumer<RepositoryResult>() {
                        @Override
                        public void accept(RepositoryResult o) throws Exception {
                            onSuccess(o);
                        }

                        public void onSuccess(RepositoryResult o) {
                            handlePageSuccess(o);
                        }
                    });
        }
        return mStateManager;
    }

    /**
     * Without a config, nothing is requested. Otherwise the params go to the view model, and the
     * result comes back through the observer set up in getViewModel.
     */
    public void load() {
        if (containerParam == null) {
            return;
        }
        RequestParams2 param = containerParam.params;
        getViewModel().load(param);
    }

    /**
     * Hides loading and stops the refresh spinner if pull-to-refresh is enabled, then shows the
     * error view.
     */
    protected void handlePageError(RepositoryResult error) {
        hideLoading();

        if (mRefreshLayout.isEnabled()) {
            mRefreshLayout.setRefreshing(false);
        }

        showError(error);
    }

    public void showLoading(boolean showBg) {
        mLoadingLayout.showLoading(showBg);
    }

    public void hideLoading() {
        mLoadingLayout.hideLoading();
    }

    /**
     * Ignores the error's content and always shows the same status that showNetworkErrorView uses.
     */
    protected void showError(RepositoryResult error) {
        showErrorView(1);
    }

    protected void clearErrorView() {
        errorViewInflater.removeErrorView(mLoadingLayout);
    }

    protected void showNetworkErrorView() {
        showErrorView(1);
    }

    protected void showServerErrorView() {
        showErrorView(18);
    }

    /**
     * Looks for a child tagged "errorview_tag" inside the loading layout.
     */
    protected boolean isErrorViewShown() {
        return mLoadingLayout.findViewWithTag("errorview_tag") != null;
    }

    /**
     * Places the error view in the loading layout. Its retry button routes to
     * onErrorViewButtonClicked.
     */
    public void showErrorView(int errorStatus) {
        errorViewInflater.inflateErrorView(mLoadingLayout, errorStatus,
                new ErrorViewInflater.ErrorRetryListener() {
                    @Override
                    public void onRetry(View errorView, int errorStatus) {
                        onErrorViewButtonClicked(errorView, errorStatus);
                    }
                });
    }

    /**
     * Same as the single-argument form but targets the given container. A null container is
     * ignored.
     */
    public void showErrorView(int errorStatus, ViewGroup container) {
        if (container == null) {
            return;
        }
        errorViewInflater.inflateErrorView(container, errorStatus,
                new ErrorViewInflater.ErrorRetryListener() {
                    @Override
                    public void onRetry(View errorView, int errorStatus) {
                        onErrorViewButtonClicked(errorView, errorStatus);
                    }
                });
    }

    public void clearErrorView(ViewGroup container) {
        if (container != null) {
            errorViewInflater.removeErrorView(container);
        }
    }

    /**
     * Starts a reload and shows the loading layout with its background.
     */
    public void onErrorViewButtonClicked(View errorView, int errorStatus) {
        load();
        showLoading(true);
    }

    /**
     * Clears any error and loading UI, then stops the refresh spinner. Pull-to-refresh is switched
     * on or off only when the model carries a refresh config, so a page without one keeps the
     * previous setting. Finally the items go to the engine, which is created here if needed.
     */
    protected void handlePageSuccess(RepositoryResult data) {
        clearErrorView();
        hideLoading();

        if (mRefreshLayout.isEnabled()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (data.getModel() != null && data.getModel().getRefreshConfig() != null) {
            mRefreshLayout
                    .setEnabled(data.getModel().getRefreshConfig().enabled);
        }

        getMagexEngine().setPages(data.getItems());
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public ContentLoadingLayout getLoadingLayout() {
        return mLoadingLayout;
    }

    /**
     * Replacing the engine bypasses initMagexEngine, which then neither attaches the RecyclerView
     * nor sets header and footer for it.
     */
    public void setMagexEngine(MagexEngine mMagexEngine) {
        this.mMagexEngine = mMagexEngine;
    }

    public MagexContainer getMagexContainer() {
        return mMagexContainer;
    }

    protected ErrorViewInflater getErrorViewInflater() {
        return errorViewInflater;
    }

    /**
     * getContainer must return a Fragment or FragmentActivity, because getViewModel casts to one
     * of them. The lifecycle owner drives the engine and the LiveData observer.
     */
    public interface MagexContainer {
        Object getContainer();

        LifecycleOwner getLifecycleOwner();
    }

}
