/*
 * Hosts the place-order page as an AlscUltronFragment whose business behaviour comes from a
 * PlaceOrderCallback class named in the fragment arguments. newInstance stores that class;
 * setupLoading later reads the arguments, builds the class reflectively with the Context and the
 * PlaceOrderPresenter from getLoader, binds it to the page views and starts a load. resetLoading
 * looks up those views, and createMagexConfig copies three of them into the binding handed to the
 * presenter, so they must be found before createLoader runs. A PlaceOrderScrollTracker reports
 * list scrolling back here, so a sticky view slides up with the content. Each method except
 * showLoadingDialog, ipc$super and the super$ helpers first checks $ipChange and hands the call to
 * it when set.
 */
package me.ele.echeckout.placeorder.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.magex2.config.MagexConfig;
import me.ele.component.magex2.view.binding.MagexViewBinding;
import me.ele.design.skeleton.SkeletonConfig;
import me.ele.echeckout.log.CheckoutLogger;
import me.ele.echeckout.placeorder.api.host.PlaceOrderHost;
import me.ele.echeckout.placeorder.biz.PlaceOrderPresenter;
import me.ele.echeckout.placeorder.biz.PlaceOrderScrollTracker;
import me.ele.echeckout.placeorder.biz.PlaceOrderView;
import me.ele.echeckout.placeorder.biz.helper.ViewVisibilityHelper;
import me.ele.echeckout.placeorder.biz.ui.widget.AlscPlaceOrderHeader;
import me.ele.echeckout.ultronage.entrypoint.AlscUltronFragment;
import me.ele.echeckout.ultronage.entrypoint.Loader;
import me.ele.naivetoast.NaiveToast;

public class AlscPlaceOrderFragment extends AlscUltronFragment implements PlaceOrderView, PlaceOrderScrollTracker.ScrollChangeListener {
    public static transient volatile IpChange $ipChange;
    private final static String TAG2 = "AlscPlaceOrderFragment";
    private static final boolean DEBUG_ENABLED = true;
    /**
     * Bundle key for the handler Class: newInstance writes it and showLoadingDialog reads it back.
     */
    private static final String ARG_BIZ_HANDLER = "biz_handler";

    /**
     * Read in showLoadingDialog; newInstance never sets it, so it stays false unless added to the
     * arguments separately.
     */
    public static final String ARG_IS_ELDER = "is_elder";

    public ConstraintLayout rootLayout;
    public AlscPlaceOrderHeader headerView;
    public RecyclerView recyclerView;
    public LinearLayout priceBar;
    public LinearLayout footerBar;

    public View submitButton;
    public View tipView;

    public boolean isElder = false;

    /**
     * Built in showLoadingDialog and left null if that fails; onDestroy and createSkeleton check
     * for null.
     */
    public PlaceOrderCallback bizHandler;

    /**
     * The tracker gets this fragment as its listener, so list scrolls reach onScrolled, and it
     * keeps the scroll position that updateStickyOffset reads.
     */
    @NonNull
    private final PlaceOrderScrollTracker scrollTracker = new PlaceOrderScrollTracker(this);

    /**
     * Found in resetLoading and moved by updateStickyOffset.
     */
    private View stickyView;

    static {
        ReportUtil.addClassCallTime(-1156788125);
        ReportUtil.addClassCallTime(1445948063);
        ReportUtil.addClassCallTime(163252907);
    }

    @Override
    public int getLayoutId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("57a83dc", new Object[]{this})).intValue();
        }
        return R.layout.alsc_placeorder_fragment;
    }

    /**
     * The class is stored as a Serializable without checks; showLoadingDialog tests its type and
     * constructor later.
     */
    public static AlscPlaceOrderFragment newInstance(@NonNull Class<? extends PlaceOrderCallback> bizHandlerClass) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (AlscPlaceOrderFragment) change.ipc$dispatch("7b62cc0d", new Object[]{bizHandlerClass});
        }
        AlscPlaceOrderFragment fragment = new AlscPlaceOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BIZ_HANDLER, bizHandlerClass);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void resetLoading() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("56c6c68", new Object[]{this});
            return;
        }
        // Fills every view field by id; the field values at the time createLoader runs are the
        // ones the presenter's binding receives.
        rootLayout = (ConstraintLayout) findView(R.id.konfettiContainer);
        headerView = (AlscPlaceOrderHeader) findView(R.id.headerView);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        priceBar = (LinearLayout) findView(R.id.priceBar);
        footerBar = (LinearLayout) findView(R.id.footerBar);
        //sticky
        stickyView = findView(R.id.sticky_container);
        submitButton = findView(R.id.submitButton);
        tipView = findView(R.id.tipsView);
    }

    @Override
    @NonNull
    public Loader createLoader(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Loader) change.ipc$dispatch("b39dc4ab", new Object[]{this, activity});
        }
        // createMagexConfig reads recyclerView, priceBar and footerBar as they stand at this call.
        return new PlaceOrderPresenter(this, activity, getLifecycle(), createMagexConfig());
    }

    @Override
    public void setupLoading(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("3fdb367b", new Object[]{this, activity});
            return;
        }
        // The base setup runs before the arguments are parsed; the handler constructor below
        // receives the result of getLoader, so a loader must exist by then.
        super.setupLoading(activity);
        boolean success;

        // showLoadingDialog parses the arguments and builds bizHandler. A false result means the
        // page cannot work, so the user sees a toast, the page closes and no view wiring happens.
        success = showLoadingDialog();
        if (!success) {
            logInfo("---[onActivityCreated]---parseIntent-return-false---");
            NaiveToast.makeText("\u586b\u5355\u9519\u8bef(\u53c2\u6570\u9519\u8bef)", 0).show();
            closePage();
            return;
        }

        // The submit button is bound with onSubmitClick and onRefreshClick, and the hide and show
        // methods below switch it through the same helper.
        ViewVisibilityHelper.bind(submitButton, this::onSubmitClick, this::onRefreshClick);

        if (headerView != null) {
            headerView.setBackOnClickListener(this::onBackClick);
            if (isElder) {
                // Elder mode enlarges only the header title text.
                headerView.setTitleTextSize(23.0F);
            }
        }

        if (recyclerView != null) {
            // Scroll events flow from the list through scrollTracker to onScrolled and then to
            // updateStickyOffset.
            recyclerView.addOnScrollListener(this.scrollTracker);
        }

        // The presenter receives the handler first, then the handler is bound to the arguments and
        // views, and only after both does load start. bizHandler is non-null here because parsing
        // succeeded.
        showLoadingWhenResumed().setBizHandler(bizHandler);
        bizHandler.bind(getArguments(), new PlaceOrderViews(rootLayout, headerView, priceBar, recyclerView, footerBar));

        showLoadingWhenResumed().load();
    }

    private void onSubmitClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("8d050128", new Object[]{this, view});
            return;
        }
        goBack();
    }

    private void onRefreshClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("91037249", new Object[]{this, view});
            return;
        }
        // A retry starts a new load on the same presenter.
        showLoadingWhenResumed().load();
    }

    private void onBackClick(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("9501e36a", new Object[]{this, view});
            return;
        }
        goBack();
    }


    // Reads the arguments and builds the biz handler from the class passed in them.
    private boolean showLoadingDialog() {
        logDebug("---[parseIntent]-----------------------------------------------------------------------");
        Bundle arguments = getArguments();
        logDebug("---[parseIntent]---arguments---" + arguments);
        // Missing arguments, a missing class, a class that is not a PlaceOrderCallback, or a
        // failed construction each log an error and return false.
        if (arguments == null) {
            logError("---[parseIntent]---arguments-is-null---");
            return false;
        }

        // Read before the other checks, so isElder is set even when parsing fails later.
        isElder = arguments.getBoolean(ARG_IS_ELDER, false);

        Class<?> bizHandlerClass = (Class<?>) arguments.getSerializable(ARG_BIZ_HANDLER);
        if (bizHandlerClass == null) {
            logError("---[parseIntent]---bizHandlerClass-is-null---");
            return false;
        }

        // Classes that do not implement PlaceOrderCallback are rejected before any reflection, so
        // the cast after construction cannot fail.
        if (!PlaceOrderCallback.class.isAssignableFrom(bizHandlerClass)) {
            logError("---[parseIntent]---bizHandlerClass-is-illegal---");
            return false;
        }

        try {
            // getConstructor finds only a public constructor taking exactly (Context,
            // PlaceOrderHost). The presenter from getLoader fills the host slot, and newInstance
            // throws, which is caught below, if it does not fit.
            Class<?>[] pts = {Context.class, PlaceOrderHost.class};
            Object[] args = {getContext(), showLoadingWhenResumed()};
            Constructor<?> cons = bizHandlerClass.getConstructor(pts);
            Object instance = cons.newInstance(args);
            bizHandler = (PlaceOrderCallback) instance;
        } catch (Exception e) {
            logError("---[parseIntent]---construct-bizHandler-error---" + e.getMessage());
            return false;
        }
        return true;
    }

    private MagexConfig createMagexConfig() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MagexConfig) change.ipc$dispatch("97f831de", new Object[]{this});
        }
        // The binding itself serves as the MagexConfig; the price bar fills its header slot and
        // the footer bar its footer slot.
        MagexViewBinding viewBinding = new MagexViewBinding();
        viewBinding.recyclerView = recyclerView;
        viewBinding.headerContainer = priceBar;
        viewBinding.footerContainer = footerBar;
        return viewBinding;
    }

    @Override
    public void hideLoadingWhenResumed() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("5889b6a", new Object[]{this});
            return;
        }
        // Hides the submit button; dismissLoadingDialog below shows it again, both through
        // ViewVisibilityHelper.
        ViewVisibilityHelper.hide(this.submitButton);
    }

    @Override
    public void dismissLoadingDialog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("596b2eb", new Object[]{this});
            return;
        }
        ViewVisibilityHelper.show(this.submitButton);
    }

    @Override
    public void loadData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("5a4ca6c", new Object[]{this});
            return;
        }
        // Re-applies the sticky offset so the sticky view matches the current scroll position.
        updateStickyOffset();
    }

    @Override
    public void onDestroy() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a6532022", new Object[]{this});
            return;
        }
        // The handler is destroyed before the base class tears down, and skipped when it was never
        // built.
        if (bizHandler != null) {
            bizHandler.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("5c1152c8", new Object[]{this, new Integer(dx), new Integer(dy)});
            return;
        }
        this.updateStickyOffset();
    }

    private void updateStickyOffset() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("64de478", new Object[]{this});
            return;
        }
        // The sticky view moves up by the scroll distance but never by more than its own height.
        // With height 120, scrollY 30 gives -30 and scrollY 300 gives -120.
        float tty = (float) -Math.min(scrollTracker.getScrollY(), stickyView.getHeight());
        stickyView.setTranslationY(tty);
    }

    public PlaceOrderPresenter showLoadingWhenResumed() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (PlaceOrderPresenter) change.ipc$dispatch("a7665135", new Object[]{this});
        }
        // The cast holds because createLoader returns a PlaceOrderPresenter.
        return (PlaceOrderPresenter) getLoader();
    }

    @Nullable
    @Override
    public SkeletonConfig createSkeleton() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (SkeletonConfig) change.ipc$dispatch("75e2d8ce", new Object[]{this});
        }
        // A built handler supplies the skeleton; before construction or after a failure, the base
        // class default is used.
        if (bizHandler != null) {
            return bizHandler.getSkeleton();
        }
        return super.createSkeleton();
    }

    /**
     * These static helpers tag every message with TAG2 and send it to CheckoutLogger at debug,
     * info or error level.
     */
    private static void logDebug(@NonNull String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("f3a64c32", new Object[]{msg});
            return;
        }
        CheckoutLogger.debug(TAG2, msg);
    }

    private static void logInfo(@NonNull String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("3dd7e573", new Object[]{msg});
            return;
        }
        CheckoutLogger.info(TAG2, msg);
    }

    private static void logError(@NonNull String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("88097eb4", new Object[]{msg});
            return;
        }
        CheckoutLogger.error(TAG2, msg);
    }

    // Routes super calls requested by the hot-patch runtime.
    public static Object ipc$super(AlscPlaceOrderFragment fragment, String methodName, Object... args)
            throws InstantReloadException {
        // Only the hash of methodName is compared. Three fixed values select the super call for
        // createSkeleton, for setupLoading with args[0] cast to Activity, or for onDestroy, and
        // any other value throws InstantReloadException.
        int hashCode = methodName.hashCode();
        if (hashCode != -1504501726) {
            if (hashCode != 1071330939) {
                if (hashCode != 1977800910) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "me/ele/echeckout/placeorder/api/AlscPlaceOrderFragment"));
                }
                return fragment.super$createSkeleton();
            }
            fragment.super$setupLoading((Activity) args[0]);
            return null;
        }
        fragment.super$onDestroy();
        return null;
    }

    /**
     * These helpers give ipc$super access to the base-class methods, since a static method cannot
     * call super itself.
     */
    private SkeletonConfig super$createSkeleton() {
        return super.createSkeleton();
    }

    private void super$setupLoading(Activity activity) {
        super.setupLoading(activity);
    }

    private void super$onDestroy() {
        super.onDestroy();
    }
}
