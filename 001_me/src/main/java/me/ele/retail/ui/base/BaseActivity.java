/*
 * Base screen for the retail module. In onCreate it sets up the content, the toolbar, a
 * main-thread Handler and a CallbackManager, and it implements the BaseView contract of showing
 * loading, hiding loading and reporting errors. showLoading and hideLoading post to mainHandler,
 * so the dialog is created and dismissed on the main looper in posting order; once onDestroy has
 * cleared the handler, both do nothing. onDestroy releases the CallbackManager and dismisses any
 * loading dialog before the parent's teardown. Subclasses choose between a layout resource and
 * building views themselves through getLayoutResId and initViews.
 */
package me.ele.retail.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.retail.R;
import me.ele.retail.Tracker;
import me.ele.retail.biz.callback.CallbackManager;
import me.ele.retail.ui.base.mvp.BaseView;
import me.ele.retail.util.ActivityUtils;
import me.ele.retail.util.log.Logger2;

public abstract class BaseActivity extends me.ele.base.ui.BaseActivity implements BaseView {

    /**
     * Fragment tag under which the loading dialog is shown through the support FragmentManager.
     */
    @NonNull
    public static final String LOADING_DIALOG_TAG = "loading_dialog";

    /**
     * Created in onCreate on the main looper and set to null in onDestroy; showLoading and
     * hideLoading check it, so nothing is posted after destruction.
     */
    @Nullable
    public Handler mainHandler;
    /**
     * Created in onCreate and released in onDestroy; getBizCallback creates it lazily if it is
     * still null.
     */
    @Nullable
    public CallbackManager bizCallback;
    /**
     * The loading dialog currently tracked, or null. Only one is tracked at a time, because
     * showLoadingDialog dismisses the old one before storing the new one.
     */
    @Nullable
    public DialogFragment loadingDialog;
    /**
     * Looked up by R.id.toolbar in setupToolbar; null when the content has no such view.
     */
    @Nullable
    public Toolbar toolbar;

    public BaseActivity() {
        InstantFixClassMap.get(18497, 92413);
    }

    /**
     * Static bridges that the posted Runnables use to reach the private show and dismiss methods.
     */
    public static void accessShowLoadingDialog(BaseActivity activity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92437);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92437, activity);
        } else {
            activity.showLoadingDialog();
        }
    }

    public static void accessDismissLoadingDialog(BaseActivity activity) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92438);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92438, activity);
        } else {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * Returning 0, the default here, makes onCreate call initViews instead of setting a layout; a
     * subclass returns its layout id to have it inflated through setContentView.
     */
    public int getLayoutResId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92414);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(92414, this)).intValue();
        }
        return 0;
    }

    /**
     * Hook for subclasses that build their views themselves. It is called only when getLayoutResId
     * returns 0, and the default does nothing.
     */
    public void initViews() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92415);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92415, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92416);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92416, this, savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // Example: a subclass returning a layout id gets setContentView with that id and initViews
        // is skipped; a subclass returning 0 gets initViews only.
        int contentViewId = getLayoutResId();
        if (contentViewId != 0) {
            setContentView(contentViewId);
        } else {
            initViews();
        }
        // setupToolbar follows content setup because it searches the views just added for
        // R.id.toolbar.
        setupToolbar();
        // The handler and callback manager are created only after content and toolbar setup, so a
        // showLoading call made from initViews finds mainHandler null and shows nothing.
        this.mainHandler = new Handler(getMainLooper());
        this.bizCallback = new CallbackManager(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92417);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92417, this, Integer.valueOf(layoutResID));
        } else {
            // The layout is handed to the container returned by the parent class's
            // getActivityContent instead of to the super implementation.
            getActivityContent().setContentView(layoutResID);
        }
    }

    public void setupToolbar() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92418);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92418, this);
            return;
        }
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        ActionBar ab = getSupportActionBar();
        // The null check covers the case where no support action bar is available after
        // setSupportActionBar.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        if (this.toolbar != null) {
            // Tapping the navigation icon goes through onSupportNavigateUp, which here finishes
            // the activity with the slide-out animation.
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                {
                    InstantFixClassMap.get(18494, 92407);
                }

                @Override
                public void onClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18494, 92408);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(92408, this, v);
                    } else {
                        BaseActivity.this.onSupportNavigateUp();
                    }
                }
            });
        }
    }

    @Nullable
    public Toolbar getToolbar() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92419);
        if (incrementalChange != null) {
            return (Toolbar) incrementalChange._access$dispatch(92419, this);
        }
        return this.toolbar;
    }

    @Override
    public boolean onSupportNavigateUp() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92420);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(92420, this)).booleanValue();
        }
        // Up navigation just finishes this activity, and returning true reports that the
        // navigation was handled.
        finish();
        return true;
    }

    @Override
    public void setTitle(@StringRes int resId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92421);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92421, this, Integer.valueOf(resId));
        } else {
            // Resolves the string and delegates to the CharSequence overload, so both overloads
            // end up setting the support action bar's title.
            setTitle(getString(resId));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92422);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92422, this, title);
            return;
        }
        // The title is applied only to the support action bar; without one, the call has no effect
        // here.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(title);
        }
    }

    @Override
    @NonNull
    public Context getContext() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92423);
        if (incrementalChange != null) {
            return (Context) incrementalChange._access$dispatch(92423, this);
        }
        // The activity itself serves as the Context for the BaseView contract.
        return this;
    }

    @Override
    public void showLoading() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92424);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92424, this);
            return;
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            // Posted rather than run directly, so callers on any thread get the dialog created on
            // the main looper, and show and hide posts run in the order they were made.
            handler.post(new Runnable() {

                {
                    InstantFixClassMap.get(18495, 92409);
                }

                @Override
                public void run() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18495, 92410);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(92410, this);
                    } else {
                        BaseActivity.accessShowLoadingDialog(BaseActivity.this);
                    }
                }
            });
        }
    }

    private void showLoadingDialog() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92425);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92425, this);
            return;
        }
        // Dismissing first keeps a single tracked dialog: two showLoading calls in a row leave one
        // dialog, not two.
        dismissLoadingDialog();
        LoadingDialogFragment dialogFragment = LoadingDialogFragment.newInstance((String) null);
        dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), LOADING_DIALOG_TAG);
        this.loadingDialog = dialogFragment;
    }

    @Override
    public void hideLoading() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92426);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92426, this);
            return;
        }
        Handler handler = this.mainHandler;
        if (handler != null) {
            handler.post(new Runnable() {

                {
                    InstantFixClassMap.get(18496, 92411);
                }

                @Override
                public void run() {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(18496, 92412);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(92412, this);
                    } else {
                        BaseActivity.accessDismissLoadingDialog(BaseActivity.this);
                    }
                }
            });
        }
    }

    private void dismissLoadingDialog() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92427);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92427, this);
        } else if (this.loadingDialog != null) {
            // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss can
            // throw after the activity state is saved.
            this.loadingDialog.dismissAllowingStateLoss();
            this.loadingDialog = null;
        }
    }

    @Override
    public void showError(String message) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92428);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92428, this, message);
            return;
        }
        // The message is logged first and then shown through Tracker.showMessage.
        Logger2.e("showError.message = " + message);
        Tracker.showMessage(message);
    }

    @Override
    public void onDestroy() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92429);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92429, this);
            return;
        }
        // Teardown order: the ActivityUtils hook, then the callback release, then the handler is
        // cleared so later show and hide calls post nothing, then the dialog is dismissed, and
        // only then does the parent's onDestroy run.
        ActivityUtils.onDestroy(this);
        CallbackManager callback = this.bizCallback;
        if (callback != null) {
            callback.release();
        }
        this.mainHandler = null;
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissAllowingStateLoss();
            this.loadingDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92430);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92430, this);
            return;
        }
        super.finish();
        // Replaces the exit transition with the module's left and right slide animations. This
        // also applies when onSupportNavigateUp finishes the activity.
        overridePendingTransition(R.anim.re_enter_from_left, R.anim.re_exit_to_right);
    }

    @NonNull
    public final CallbackManager getBizCallback() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92431);
        if (incrementalChange != null) {
            return (CallbackManager) incrementalChange._access$dispatch(92431, this);
        }
        // Creates the manager lazily, so callers get a non-null value even before onCreate; after
        // onDestroy this returns the same instance that was released.
        if (this.bizCallback == null) {
            this.bizCallback = new CallbackManager(this);
        }
        return this.bizCallback;
    }

    @Override
    public void onStart() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92432);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92432, this);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onResume() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92433);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92433, this);
            return;
        }
        super.onResume();
        // Each resume is reported to Tracker.onPageResume with this activity and a null second
        // argument.
        Tracker.onPageResume(this, null);
    }

    @Override
    public void onRestart() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92434);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92434, this);
        } else {
            super.onRestart();
        }
    }

    @Override
    public void onPause() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92435);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92435, this);
        } else {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18497, 92436);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92436, this);
        } else {
            super.onStop();
        }
    }
}
