/*
 * Hosts the batch order page: launch packs the order parameters and a launch tracking point into
 * an Intent and rejects launches that come 600 ms or less after the last accepted one. onCreate
 * reads them back, commits a success or failure result on the tracking point, and finishes early
 * on bad input. Once the layout is set, initPresenter binds the error view listeners, builds a
 * presenter from a page config holding the header, body and footer containers, attaches the
 * injected data handler and starts loading. The presenter then calls back through the
 * BatchOrderView methods to show or hide the error view, show dialogs and forward data changes to
 * the data handler. Most methods first test the static $ipChange and, when it is set, pass their
 * arguments to ipc$dispatch instead of running their own body.
 */
package me.ele.echeckout.biz.batchorder.entrypoint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import javax.inject.Inject;

import me.ele.base.ui.ActivityContent;
import me.ele.base.utils.WindowUtils;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.magex2.config.MagexConfig;
import me.ele.component.magex2.engine.config.PageMagexConfig;
import me.ele.component.magex2.model.MagexData;
import me.ele.echeckout.R;
import me.ele.echeckout.biz.batchorder.bean.BatchOrderParams;
import me.ele.echeckout.biz.batchorder.bean.DialogButton;
import me.ele.echeckout.biz.batchorder.bean.DialogInfo;
import me.ele.echeckout.biz.batchorder.helper.DialogHelper;
import me.ele.echeckout.biz.batchorder.helper.ErrorViewHelper;
import me.ele.echeckout.biz.batchorder.monitor.BatchOrderMonitor;
import me.ele.echeckout.log.Logger2;
import me.ele.naivetoast.NaiveToast;

public class BatchOrderActivity extends ContentLoadingActivity implements BatchOrderView {

    /**
     * When non-null, each method that tests it sends the call and its arguments to ipc$dispatch
     * and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String LOG_TAG = "BatchOrderActivity";

    /**
     * Logging switch.
     */
    private static final boolean IS_ENABLED = true;

    /**
     * Injected before use; initPresenter calls attach on it, and onDataChanged forwards nothing
     * while it is null.
     */
    @Inject
    public BatchOrderDataHandler dataHandler;

    /**
     * Filled by the view binding; createMagexConfig hands the body, header and footer containers
     * to the page config.
     */
    @BindView(2131493130)
    public RecyclerView mBodyContainer;
    @BindView(2131493629)
    public LinearLayout mHeaderContainer;
    @BindView(2131493595)
    public LinearLayout mFooterContainer;
    /**
     * Receives the retry and back listeners in initPresenter and is shown or hidden through
     * ErrorViewHelper.
     */
    @BindView(2131493238)
    public View mErrorViewContainer;
    @BindView(2131493765)
    public View layoutDebug;

    /**
     * Set in parseIntent and reused unchanged for every load, including retries and onClickBuild.
     */
    private BatchOrderParams orderParams;
    /**
     * Created only in initPresenter, so it stays null when onCreate finishes early on bad input.
     */
    private BatchOrderPresenter orderPresenter;

    /**
     * Minimum interval between two launches, guards against double clicks.
     */
    private static final long CLICK_INTERVAL_MS = 600L;
    /**
     * Shared by all launches in the process and written only inside the synchronized
     * launchWithBundle, and only when a launch is accepted.
     */
    private static long lastLaunchTime = 0;
    /**
     * After parseIntent this is never null: it is either read from the intent or freshly created.
     */
    private BatchOrderMonitor.Launch.Point trackingPoint;

    /**
     * Turns the parameters into a Bundle and leaves throttling and starting the activity to
     * launchWithBundle.
     */
    public static void launch(Context context, @NonNull BatchOrderParams orderParams, @NonNull BatchOrderMonitor.Launch.Point trackingPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lme/ele/echeckout/biz/batchorder/bean/b;Lme/ele/echeckout/biz/batchorder/b/b$a$a;)V", new Object[]{context, orderParams, trackingPoint});
        } else {
            launchWithBundle(context, BatchOrderParams.toBundle(orderParams), trackingPoint);
        }
    }

    /**
     * Starts the activity only when more than 600 ms have passed since the last accepted launch.
     * For example, with the last accepted launch at t=1000, a call at t=1500 is rejected (500 is
     * not above 600), while a call at t=1700 starts the activity. A rejected call commits a failed
     * DOUBLE_CLICK result on the point and leaves lastLaunchTime unchanged, so the window keeps
     * counting from the last accepted launch.
     */
    public synchronized static void launchWithBundle(Context context, @NonNull Bundle extras, @NonNull BatchOrderMonitor.Launch.Point trackingPoint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Landroid/os/Bundle;Lme/ele/echeckout/biz/batchorder/b/b$a$a;)V", new Object[]{context, extras, trackingPoint});
        } else if (System.currentTimeMillis() - lastLaunchTime > CLICK_INTERVAL_MS) {
            lastLaunchTime = System.currentTimeMillis();
            Intent intent = new Intent(context, BatchOrderActivity.class);
            intent.putExtras(extras);
            // The point travels as a serializable extra under the key "point", which parseIntent
            // reads back.
            intent.putExtra("point", trackingPoint);
            context.startActivity(intent);
        } else {
            trackingPoint.setCause(BatchOrderMonitor.Launch.Cause.DOUBLE_CLICK);
            trackingPoint.setResult(BatchOrderMonitor.Launch.Result.FAILED);
            trackingPoint.commit();
            logWarn("launch interval less then " + CLICK_INTERVAL_MS + "ms");
        }
    }

    @Override
    @NonNull
    public ActivityContent onCreateContent() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (ActivityContent) ipChange.ipc$dispatch("onCreateContent.()Lme/ele/base/ui/a;", new Object[]{this}) : new ActivityContent(this, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        logDebug("onCreate");
        // On invalid input, report the failure on the point, show a toast and finish before any
        // layout or presenter exists.
        if (!parseIntent()) {
            if (trackingPoint != null) {
                trackingPoint.setResult(BatchOrderMonitor.Launch.Result.FAILED);
                trackingPoint.setCause(BatchOrderMonitor.Launch.Cause.INTENT_ERROR);
                trackingPoint.commit();
            }
            logWarn("---[onCreate]---parseIntent-return-false---");
            NaiveToast.makeText("填单错误(参数错误)", 0).show();
            finish();
            return;
        }
        // Success is committed before the layout is set, so it records only that the intent passed
        // validation.
        if (trackingPoint != null) {
            trackingPoint.setResult(BatchOrderMonitor.Launch.Result.SUCCEEDED);
            trackingPoint.commit();
        }
        WindowUtils.setupWindow(getWindow());
        setContentView(R.layout.bo_activity_order_container);
        // Runs after setContentView, so the layout and its containers exist when the presenter and
        // page config are built.
        initPresenter();
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        logDebug("onDestroy");
        // The presenter is only created once the intent was parsed successfully
        if (orderPresenter != null) {
            orderPresenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        logVerbose("onResume");
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        logVerbose("onPause");
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        super.onStart();
        logVerbose("onStart");
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        logVerbose("onStop");
    }

    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }
        super.onBackPressed();
        logVerbose("onBackPressed");
        orderPresenter.release();
    }

    /**
     * Returns true only when the extras exist and BatchOrderParams.fromBundle yields non-null
     * parameters whose available() is true. Each failing check logs an error and returns false,
     * leaving orderParams unusable. The method also sets trackingPoint, creating a new point when
     * the intent carries none.
     */
    private boolean parseIntent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("c.()Z", new Object[]{this})).booleanValue();
        }
        logVerbose("---[parseIntent]-----------------------------------------------------------------------");
        final Intent intent = getIntent();
        // Cleared first, so if reading the extras throws, the point stays null and a fresh one is
        // created below.
        trackingPoint = null;
        Bundle extras = null;
        try {
            extras = intent.getExtras();
            trackingPoint = (BatchOrderMonitor.Launch.Point) intent.getSerializableExtra("point");
        } catch (Exception e) {
            // malformed extras are handled by the checks below
        }
        if (trackingPoint == null) {
            trackingPoint = BatchOrderMonitor.Launch.createPoint();
        }
        logVerbose("---[parseIntent]---intent---" + intent);
        logVerbose("---[parseIntent]---extras---" + extras);
        if (extras == null) {
            logError("---[parseIntent]---extras-is-null---");
            return false;
        }
        orderParams = BatchOrderParams.fromBundle(extras);
        if (orderParams == null) {
            logError("---[parseIntent]---params-is-null---");
            return false;
        }
        if (!orderParams.available()) {
            logError("---[parseIntent]---params-is-not-available---");
            return false;
        }
        return true;
    }

    /**
     * Order matters: the error view listeners are bound first, then the presenter is created and
     * initialised with the lifecycle and page config. The data handler is attached before the
     * first load starts, so data that reaches onDataChanged finds the handler ready.
     */
    private void initPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        View.OnClickListener retryListener = this::onRetryClick;
        View.OnClickListener backListener = this::onBackClick;
        ErrorViewHelper.bind(mErrorViewContainer, retryListener, backListener);
        orderPresenter = new BatchOrderPresenter(this, this);
        orderPresenter.init(this.getLifecycle(), createMagexConfig());
        dataHandler.attach(this);
        orderPresenter.load(orderParams);
    }

    /**
     * Back from the error view goes through onBackPressed, which also releases the presenter.
     */
    public final void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Retry reloads with the same parameters parsed at launch; the presenter must already exist.
     */
    public final void onRetryClick(View view) {
        orderPresenter.load(orderParams);
    }

    /**
     * The config carries only the three bound containers, so it must be built after the view
     * fields are bound.
     */
    private MagexConfig createMagexConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MagexConfig) ipChange.ipc$dispatch("e.()Lme/ele/component/magex2/a/a;", new Object[]{this});
        }
        PageMagexConfig config = new PageMagexConfig();
        config.bodyContainer = mBodyContainer;
        config.headerContainer = mHeaderContainer;
        config.footerContainer = mFooterContainer;
        return config;
    }

    /**
     * Reloads with the original parameters, the same as a retry from the error view.
     */
    public void onClickBuild(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClickBuild.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        orderPresenter.load(orderParams);
    }

    @Override
    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else {
            ErrorViewHelper.hide(mErrorViewContainer);
        }
    }

    @Override
    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            ErrorViewHelper.show(mErrorViewContainer);
        }
    }

    @Override
    public void showDialog(DialogInfo dialog) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/echeckout/biz/batchorder/bean/c;)V", new Object[]{this, dialog});
        } else {
            DialogHelper.show(this, dialog, null);
        }
    }

    /**
     * Builds a single-button dialog with a fixed title and button label and the given message as
     * content. When isNeedFinnishPage is true, the button carries ACTION_CODE_CLOSE_PAGE;
     * otherwise no action code is set on it. The dialog is then shown through showDialog.
     */
    @Override
    public void showWarning(String message, boolean isNeedFinnishPage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Z)V", new Object[]{this, message, new Boolean(isNeedFinnishPage)});
            return;
        }
        DialogInfo dialog = new DialogInfo();
        dialog.setTitle("温馨提示");
        dialog.setContent(message);
        DialogButton okBtn = new DialogButton();
        okBtn.setBtnText("知道了");
        if (isNeedFinnishPage) {
            okBtn.setBtnActionCode("ACTION_CODE_CLOSE_PAGE");
        }
        dialog.setPositiveBtn(okBtn);
        showDialog(dialog);
    }

    /**
     * Hands presenter data to the injected handler; when the handler is null the update is
     * dropped.
     */
    @Override
    public void onDataChanged(DMContext dmContext, MagexData data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/android/ultron/datamodel/imp/DMContext;Lme/ele/component/magex2/f/h;)V", new Object[]{this, dmContext, data});
        } else if (dataHandler != null) {
            dataHandler.onDataChanged(dmContext, data);
        }
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (String) ipChange.ipc$dispatch("getPageName.()Ljava/lang/String;", new Object[]{this}) : "Page_Mergecheck";
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        return (ipChange instanceof IpChange) ? (String) ipChange.ipc$dispatch("getSpmb.()Ljava/lang/String;", new Object[]{this}) : "20462325";
    }

    /**
     * The five logging helpers differ only in the Logger2 level they use; each logs under LOG_TAG
     * only while IS_ENABLED is true.
     */
    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{message});
        } else {
            if (IS_ENABLED) {
                Logger2.verbose(LOG_TAG, message);
            }
        }
    }

    private static void logDebug(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;)V", new Object[]{message});
        } else {
            if (IS_ENABLED) {
                Logger2.debug(LOG_TAG, message);
            }
        }
    }

    private static void logError(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ljava/lang/String;)V", new Object[]{message});
        } else {
            if (IS_ENABLED) {
                Logger2.error(LOG_TAG, message);
            }
        }
    }

    private static void logWarn(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;)V", new Object[]{message});
        } else {
            if (IS_ENABLED) {
                Logger2.warn(LOG_TAG, message);
            }
        }
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;)V", new Object[]{message});
        } else {
            if (IS_ENABLED) {
                Logger2.info(LOG_TAG, message);
            }
        }
    }
}
