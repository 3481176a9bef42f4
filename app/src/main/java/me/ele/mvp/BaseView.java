/*
 * Base class for the view side of a presenter pairing that works the same whether hosted by an
 * Activity, a Dialog or a ViewGroup: each constructor wraps its host in a ViewHost, and every
 * screen operation goes through that delegate. The view registers itself as an observer of the
 * presenter's Lifecycle. It turns start, resume, pause, stop and destroy events into a numeric
 * state plus overridable callbacks, and unregisters on destroy. Creation and state saving are not
 * lifecycle-driven and must be triggered by the owner through create and saveInstanceState. An
 * optional Toolbar routes menu and navigation clicks to the callback hooks.
 */
package me.ele.mvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * View of MVP architecture.
 * <br><br>
 * A View displays data to the user and forwards user input events to the presenter.
 *
 * @param <Presenter> the presenter for the view
 */
public abstract class BaseView<Presenter extends BasePresenter> implements LifecycleObserver {
    /**
     * Shared by every BaseView instance and bound to the main looper, so post and postDelayed run
     * their Runnable on the main thread whichever thread calls them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once in the constructor; content, focus, keyboard, context and inflater calls all go
     * through it, so behavior differs only by host type.
     */
    private ViewHost<?> delegate;
    // the following values consist the View's lifecycle model.
    private int lifecycleState;

    public BaseView(Activity activity, Presenter presenter) {
        this(new ActivityDelegate(activity), presenter, null);
    }

    public BaseView(Activity activity, Presenter presenter, Bundle savedInstanceState) {
        this(new ActivityDelegate(activity), presenter, savedInstanceState);
    }

    public BaseView(Dialog dialog, Presenter presenter) {
        this(new DialogHost(dialog), presenter, null);
    }

    public BaseView(Dialog dialog, Presenter presenter, Bundle savedInstanceState) {
        this(new DialogHost(dialog), presenter, savedInstanceState);
    }

    public BaseView(ViewGroup parent, Presenter presenter) {
        this(new ViewGroupHost(parent), presenter, null);
    }

    public BaseView(ViewGroup parent, Presenter presenter, Bundle savedInstanceState) {
        this(new ViewGroupHost(parent), presenter, savedInstanceState);
    }

    /**
     * All six public constructors funnel here, each choosing the host wrapper that matches its
     * argument type.
     */
    private BaseView(ViewHost<?> delegate, Presenter presenter, Bundle bundle) {
        this.delegate = delegate;
        // Assigned before the registration Runnable is built or run, because the Runnable reads it
        // through getPresenter; a null presenter fails when registration runs.
        this.presenter = presenter;

        Runnable r = new Runnable() {
            @Override
            public void run() {
                getPresenter().getLifecycle().addObserver(BaseView.this);
            }
        };

        // shouldPostToMain is called while the constructor is still running, so an override
        // executes before the subclass's own fields are initialized and must not depend on them.
        // By default addObserver is deferred to a later main-queue turn, so no lifecycle callback
        // is delivered from inside the constructor.
        if (shouldPostToMain()) {
            post(r);
        } else {
            r.run();
        }

    }

    /**
     * Declared after the constructors but still set by them; exposed only through the final
     * getPresenter.
     */
    private Presenter presenter;

    public final Presenter getPresenter() {
        return presenter;
    }

    /**
     * Returns whether the base view is the top-most window of the current process for keyboard
     * events.
     *
     * @return {@code true} if the view is in focus.
     */
    protected boolean isWindowFocused() {
        return delegate.hasWindowFocus2();
    }

    private Toolbar toolbar;

    /**
     * Copies the title only when the context is an Activity with a non-empty title; otherwise the
     * toolbar keeps its own title. The toolbar must be non-null, and setupMenu then lets the
     * subclass fill the menu immediately.
     */
    protected final void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        Context context = getContext();
        if (context instanceof Activity) {
            CharSequence title = ((Activity) context).getTitle();
            if (!TextUtils.isEmpty(title)) {
                this.toolbar.setTitle(title);
            }
        }
        this.toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        setupMenu();
    }

    private boolean onMenuItemClick(MenuItem item) {
        dispatchMenuItem(item);
        // Always reports the click as handled, even when onMenuItemSelected does nothing with it.
        return true;
    }

    private void onNavigationClick(View view) {
        onNavigationClick();
    }

    protected void onNavigationClick() {
        onBackPressed();
    }

    /**
     * Returns without effect before setToolbar; after that, each call hands the toolbar's current
     * menu to onPrepareMenu again.
     */
    protected void setupMenu() {
        if (toolbar == null) {
            return;
        }
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            onPrepareMenu(menu);
        }
    }

    @SuppressLint("RestrictedApi")
    protected MenuInflater getMenuInflater() {
        return new SupportMenuInflater(getContext());
    }

    private void dispatchMenuItem(MenuItem item) {
        // The home item id is treated like navigation: it goes to onBackPressed instead of
        // onMenuItemSelected.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            onMenuItemSelected(item);
        }
    }

    public final void post(Runnable r) {
        mainHandler.post(r);
    }

    /**
     * The delay is in milliseconds and uses the same shared main handler as post, so ordering
     * follows the main message queue.
     */
    public final void postDelayed(Runnable r, int delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }

    /**
     * Each setContentView overload maps to the host method matching its parameters.
     */
    protected final void setContentView(@LayoutRes int layoutResID) {
        delegate.setLayoutRes(layoutResID);
    }

    protected final void setContentView(View view) {
        delegate.setContentView4(view);
    }

    protected final void setContentView(View view, ViewGroup.LayoutParams params) {
        delegate.setContentView3(view, params);
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a mismatched type
     * fails with ClassCastException at the assignment.
     */
    protected final <V extends View> V findViewById(@IdRes int viewId) {
        return delegate.findViewById2(viewId);
    }

    /**
     * Lifecycle events set lifecycleState to 1 through 5 for start, resume, pause, stop and
     * destroy. It stays 0 until the first ON_START, so every isX query returns false before then,
     * and exactly one is true afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStart() {
        lifecycleState = 1;
        onStarted();
    }

    protected final boolean isStarted() {
        return lifecycleState == 1;
    }

    /**
     * A resume after a pause moves the state from 3 back to 2, so isPaused turns false again;
     * isStarted is false while resumed because the states replace each other rather than
     * accumulate.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResume() {
        lifecycleState = 2;
        onResumed();
    }

    protected final boolean isResumed() {
        return lifecycleState == 2;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPause() {
        lifecycleState = 3;
        onPaused();
    }

    protected final boolean isPaused() {
        return lifecycleState == 3;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStop() {
        lifecycleState = 4;
        onStopped();
    }

    protected final boolean isStopped() {
        return lifecycleState == 4;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        // Order matters: the state is marked destroyed first, finish asks the host to hide the
        // soft input, and the observer is removed so no further events arrive. Only then is
        // onDestroyed called.
        lifecycleState = 5;
        finish();
        getPresenter().getLifecycle().removeObserver(this);
        onDestroyed();
    }

    protected final boolean isDestroyed() {
        return lifecycleState == 5;
    }

    /******************************************************************************************
     * public
     ******************************************************************************************/

    public final void create(Bundle savedInstanceState) {
        // ON_CREATE is not observed, so onCreate runs only when the owner calls create and passes
        // its bundle.
        onCreate(savedInstanceState);
    }

    public final void saveInstanceState(@NonNull Bundle outState) {
        // Saving is not automatic either; the owner must forward its outState here.
        onSaveInstanceState(outState);
    }

    /******************************************************************************************
     * protected
     ******************************************************************************************/

    protected final boolean isFinishing() {
        return delegate.isInputMethodActive();
    }

    protected final boolean showKeyboard(View focusedView) {
        // Returns whatever the host reports after asking it to show the soft keyboard for
        // focusedView.
        return delegate.showSoftInput2(focusedView);
    }

    protected final boolean finish() {
        return delegate.hideSoftInputForWindow();
    }

    /******************************************************************************************
     * helper
     ******************************************************************************************/

    // context & resources

    @NonNull
    protected Context getContext() {
        // Annotated non-null; for an Activity host this is the Activity itself.
        return delegate.getContext();
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    public LayoutInflater getLayoutInflater() {
        return delegate.getLayoutInflater();
    }

    // inflate layout

    protected View inflateLayout(@LayoutRes int resource) {
        // With a null root and no attaching, the layout root's LayoutParams from XML are not
        // applied; the inflated root view is returned.
        return getLayoutInflater().inflate(resource, null, false);
    }

    protected View inflateLayout(@LayoutRes int resource, ViewGroup root) {
        // LayoutInflater attaches the inflated view when root is non-null and then returns root
        // rather than the inflated view.
        return getLayoutInflater().inflate(resource, root);
    }

    protected View inflateLayout(@LayoutRes int resource, ViewGroup root, boolean attachToRoot) {
        return getLayoutInflater().inflate(resource, root, attachToRoot);
    }

    // toolbar title

    public void setTitle(@StringRes int resId) {
        // The title and subtitle setters do nothing until setToolbar has been called.
        if (toolbar != null) {
            toolbar.setTitle(resId);
        }
    }

    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    public void setSubtitle(@StringRes int resId) {
        if (toolbar != null) {
            toolbar.setSubtitle(resId);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    // get resources

    @NonNull
    public final CharSequence getText(@StringRes int id) {
        return getContext().getText(id);
    }

    @NonNull
    public final String getString(@StringRes int resId) {
        return getContext().getString(resId);
    }

    @NonNull
    public final String getString(@StringRes int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    public final Drawable getDrawable(@DrawableRes int id) {
        return getContext().getDrawable(id);
    }

    @ColorInt
    public final int getColor(@ColorRes int id) {
        return getResources().getColor(id);
    }

    public final String[] getStringArray(@ArrayRes int id) {
        return getResources().getStringArray(id);
    }

    public final int[] getIntArray(@ArrayRes int id) {
        return getResources().getIntArray(id);
    }

    // show toast

    public void showToast(String message) {
        showToast(message, 2000);
    }

    public void showToast(String message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    public void showToast(@StringRes int message) {
        showToast(message, 2000);
    }

    public void showToast(@StringRes int message, int duration) {
        Toast.makeText(getContext(), message, duration).show();
    }

    /******************************************************************************************
     * callback
     ******************************************************************************************/

    protected void onBackPressed() {
    }

    /**
     * Called from setupMenu with the toolbar's menu; by default the menu is left unchanged.
     */
    protected void onPrepareMenu(Menu menu) {
    }

    /**
     * Receives every clicked toolbar item except the home item, which goes to onBackPressed.
     */
    protected void onMenuItemSelected(MenuItem item) {
    }

    protected void onResumed() {
    }

    protected void onPaused() {
    }

    protected void onStopped() {
    }

    protected void onDestroyed() {
    }

    // view-related callback

    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onStarted() {

    }

    protected void onSaveInstanceState(@NonNull Bundle outState) {

    }

    // Whether the lifecycle observer is registered through a post to the main thread.

    protected boolean shouldPostToMain() {
        // Returning false makes the constructor call addObserver synchronously, on whichever
        // thread constructs the view.
        return true;
    }

}
