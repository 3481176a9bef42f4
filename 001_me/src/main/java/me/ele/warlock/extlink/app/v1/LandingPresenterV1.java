/*
 * Runs an extlink landing screen as both activity and presenter: intent extras become request
 * parameters in dataMap, a Magex engine renders the section list, and two Mist templates supply
 * the category header and a skeleton overlay. Main and load-more requests go through the
 * LandingViewModel singleton, and two observers handle the replies. A main reply either renders
 * sections or moves the skeleton into an error state or shows a tip, while load-more replies are
 * relayed to the engine's DataCenter, which in turn calls back through onCalled for the next page.
 * Location and login checks at startup, and guide or request events later, decide when to route to
 * the guide page or reload. PageTracker collects page status along the whole path, and onDestroy
 * unwinds the Mist subscription, DataCenter callbacks and observers.
 */
package me.ele.warlock.extlink.app.v1;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import me.ele.base.AppEnv;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.UrlRouter;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineBuilder;
import me.ele.component.magex.model.ItemVO;
import me.ele.component.magex.model.SectionVO;
import me.ele.inject.annotation.ExtraKey;
import me.ele.service.account.AccountService;
import me.ele.warlock.extlink.cell.LoadMoreRequest;
import me.ele.warlock.extlink.cell.RecommendListCell;
import me.ele.warlock.extlink.cell.code.CodeChecker;
import me.ele.warlock.extlink.event.GuideClickEvent;
import me.ele.warlock.extlink.event.GuideResultEvent;
import me.ele.warlock.extlink.event.LbsStatusEvent;
import me.ele.warlock.extlink.event.RequestEvent;
import me.ele.warlock.extlink.mist.MistRenderer;
import me.ele.warlock.extlink.util.AppLogger;
import me.ele.warlock.extlink.util.GuideState;
import me.ele.warlock.extlink.util.LbsUtils;
import me.ele.warlock.extlink.util.PageTracker;
import me.ele.warlock.extlink.util.TrackUtils;
import me.ele.warlock.extlink.widget.toast.Toast;

public class LandingPresenterV1 extends BaseActivity implements MessageCallback, Disposable,
    GuideContract.LandingCallback {
    /**
     * Each key names the intent extra injected into the matching field below; onCreate also stores
     * each value in dataMap under the same string.
     */
    public static final String HIT_ITEM_ID_KEY = "hitItemId";
    public static final String EXT_MODULE_KEY = "extModule";
    public static final String EXT_ID_KEY = "extId";
    public static final String BC_FL_SRC_KEY = "bc_fl_src";
    private static final String TAG = "LandingPresenterV1";

    @Inject
    @ExtraKey(value = HIT_ITEM_ID_KEY)
    public String hitItemId;
    @Inject
    @ExtraKey(value = EXT_MODULE_KEY)
    public String extModule;
    @Inject
    @ExtraKey(value = EXT_ID_KEY)
    public String extId;
    @Inject
    @ExtraKey(value = BC_FL_SRC_KEY)
    public String bcFlSrc;

    @Inject
    @ExtraKey(value = "latitude")
    public String latitude;
    @Inject
    @ExtraKey(value = "longitude")
    public String longitude;

    @Inject
    public AccountService accountService;
    @Inject
    public MistRenderer mistLoader;

    private GuideContract.LandingDisplay landingView;
    private MistItem mistItem;
    private MagexEngine magexEngine;

    /**
     * Holds the skeleton template's state flags (skeleton, lbsSkeleton, errorSkeleton, errorType);
     * it is loaded with the template and pushed to mistItem again on each update.
     */
    private GuideState skeletonParams = new GuideState();
    /**
     * Request parameters for every main load, plus a "hitJGS" flag that the main observer sets and
     * clears between loads.
     */
    private GuideState dataMap = new GuideState();

    /**
     * Backs this activity's own Disposable methods, which serve as the placeholder in disposable
     * until initMist replaces it with the real subscription.
     */
    private AtomicBoolean disposed = new AtomicBoolean();
    private Disposable disposable = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.getInstance().onPageCreate();
        PageTracker.getInstance().put("pageStatus", "loading");

        // landingView must exist before initMagex, which binds the engine to it.
        landingView = new LandingView(this, this);

        // 1. magex
        initMagex();

        // 2. viewModel
        LandingViewModel.getInstance().observeMain(this, mainObserver);
        LandingViewModel.getInstance().observeLike(this, likeObserver);
        dataMap.put("hitItemId", hitItemId);
        dataMap.put("extModule", extModule);
        dataMap.put("extId", extId);
        dataMap.put("bc_fl_src", bcFlSrc);
        dataMap.put("latitude", latitude);
        dataMap.put("longitude", longitude);

        final me.ele.component.magex.container.repository.PageVO cachedResult =
            LandingViewModel.getInstance().getMainResult();
        // Only a state 3 result with at least one section counts as preloaded; in that case the
        // method returns before initMist and the location check, so no skeleton or category
        // template is loaded and no new request is made.
        if (cachedResult != null && cachedResult.getState() == 3 && cachedResult.getData() != null
            && !cachedResult.getData().isEmpty()) {
            PageTracker.getInstance().markCategoryStart();
            PageTracker.getInstance().markCategoryEnd();
            AppLogger.info(TAG, true, "have preload data.");
            return;
        }

        AppLogger.info(TAG, true, "no preload data.");

        landingView.showLoading(true);
        // 3. mist
        putSkeletonState(true, false, false, 0);
        initMist();

        // 4. query
        boolean isLbsEnabled = LbsUtils.isServiceEnabled(this);
        boolean isLbsAuth = LbsUtils.hasPermission();
        // Both the location service and the permission must be present to load data; a logged-out
        // user is still sent to the guide page, but the load starts anyway.
        if (isLbsEnabled && isLbsAuth) {
            if (!accountService.isLogin()) {
                UrlRouter.open(this, "eleme://extlink/guide");
            } else {
                JSONObject data = new JSONObject();
                data.put("lbsEnable", true);
                data.put("lbsPermission", true);
                data.put("login", true);
                // For a logged-in user, reports the all-granted status through the same handler
                // the guide flow uses, so PageTracker gets the same keys either way.
                onEvent(new LbsStatusEvent(data));
            }

            PageTracker.getInstance().put("mainRenderStatus", "loading");
            loadData(false);
        } else {
            // 重置骨架屏
            updateSkeleton(false, true, false, 0);
            // 定位不可用，去引导页
            UrlRouter.open(this, "eleme://extlink/guide");
        }
    }

    private void initMagex() {
        // Registers RecommendListCell under "extlinkRecommendList" so sections carrying that type
        // render with it.
        magexEngine = MagexEngineBuilder.with(getContext(), getLifecycle())
            .addCellFactory(new me.ele.android.agent.core.cell.CellFactory())
            .registerCell("extlinkRecommendList", RecommendListCell.class)
            .build();
        DataCenter dataCenter = magexEngine.getDataCenter();
        // Load-more and retry requests from list cells reach onCalled through these keys;
        // onDestroy unregisters both.
        dataCenter.registerCallback("KEY_MESSAGE_OP_LOAD_MORE", this);
        dataCenter.registerCallback("KEY_MESSAGE_OP_LOAD_MORE_RETRY", this);
        dataCenter.putBoolean("MAGEX_KEY_MESSAGE_HOLD_ITEM_SIZE", false, true);

        landingView.bindEngine(magexEngine);
    }

    /**
     * Handles the guide page's result: nothing happens unless location is both enabled and
     * permitted.
     */
    public void onEvent(final GuideResultEvent event) {
        final JSONObject data = event.getData();
        AppLogger.info(TAG, true, "guide callback, %s", data.toJSONString());
        boolean lbsEnable = data.getBooleanValue("lbsEnable");
        boolean lbsPermission = data.getBooleanValue("lbsPermission");

        if (lbsEnable && lbsPermission) {
            // With an empty list the skeleton is shown again and the main load restarts; with
            // items already shown, a reload happens only after a login.
            if (landingView.getItemCount() <= 0) {
                updateSkeleton(true, false, false, 0);

                Boolean hitJGS = (Boolean) dataMap.get("hitJGS");
                PageTracker.getInstance().put("mainRenderStatus", "loading");
                // Uses fast loading only when the previous main result set hitJGS, meaning a
                // JGS-coded section was shown to a logged-out user.
                loadData(hitJGS != null && hitJGS.booleanValue());
            } else {
                if (data.getBooleanValue("login")) {
                    // 重点处理登录或者注册后的情况
                    Boolean hitJGS = (Boolean) dataMap.get("hitJGS");
                    loadData(hitJGS != null && hitJGS.booleanValue());
                }
            }
        }
    }

    public void onEvent(GuideClickEvent event) {
        AppLogger.info(TAG, true, "User clicks guide.");
        UrlRouter.open(this, "eleme://extlink/guide");
    }

    /**
     * A user-triggered retry always reloads with fast loading; the skeleton is shown again only
     * when nothing is on screen yet.
     */
    public void onEvent(RequestEvent event) {
        AppLogger.info(TAG, true, "User tries to request.");
        if (landingView.getItemCount() <= 0) {
            updateSkeleton(true, false, false, 0);
        }
        reloadData();
    }

    @Override
    public void reloadData() {
        loadData(true);
    }

    private void loadData(boolean isFastLoad) {
        // Passes a new GuideState built from dataMap rather than dataMap itself, so later edits to
        // dataMap are not handed over as that request's argument.
        LandingViewModel.getInstance().loadMain(isFastLoad, new GuideState(dataMap));
    }

    /**
     * Used when the list is empty: it turns the skeleton into its error variant, with errorType 1
     * for a location failure, 2 for either network code, and 0 for every other code, including an
     * empty one.
     */
    private void handleErrorCode(String code) {
        switch (code) {
            // 定位失败
            case "ERRCODE_MAIN_LOCATE_FAILURE":
                updateSkeleton(false, false, true, 1);
                PageTracker.getInstance().put("pageStatus", "showLocationTip");
                break;

            case "ANDROID_SYS_NO_NETWORK":
            case "ANDROID_SYS_NETWORK_ERROR":
                updateSkeleton(false, false, true, 2);
                PageTracker.getInstance().put("pageStatus", "showError");
                break;

            case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
            case "ANDROID_SYS_API_41X_ANTI_ATTACK":
            default:
                updateSkeleton(false, false, true, 0);
                PageTracker.getInstance().put("pageStatus", "showError");
                break;
        }
    }

    /**
     * Used when items are already shown, so the list stays and only a tip appears; both network
     * codes map to the same text, and the flow-limit and anti-attack codes share the default text.
     */
    private void showErrorTip(String code) {
        int type;
        switch (code) {
            case "ERRCODE_MAIN_LOCATE_FAILURE":
                type = 0;
                break;

            case "ANDROID_SYS_NO_NETWORK":
                type = 1;
                break;

            case "ANDROID_SYS_NETWORK_ERROR":
                type = 2;
                break;

            case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
                type = 3;
                break;

            case "ANDROID_SYS_API_41X_ANTI_ATTACK":
                type = 4;
                break;

            default:
                type = -1;
        }
        // string resource ids
        switch (type) {
            case 0:
                landingView.showTip(2131755845);
                break;
            case 1:
                landingView.showTip(2131755846);
                break;
            case 2:
                landingView.showTip(2131755846);
                break;
            default:
                landingView.showTip(2131755847);
                break;
        }
    }

    @Override
    public Object onCalled(String key, Object message) {
        switch (key) {
            case "KEY_MESSAGE_OP_LOAD_MORE":
            case "KEY_MESSAGE_OP_LOAD_MORE_RETRY":
                int currentPage = ((LoadMoreRequest) message).getPage();
                LandingViewModel.getInstance().loadLike(currentPage + 1);
                break;
        }
        return null;
    }

    private final Observer<me.ele.component.magex.container.repository.PageVO> mainObserver
        = new Observer<me.ele.component.magex.container.repository.PageVO>() {
        @Override
        public void onChanged(@Nullable me.ele.component.magex.container.repository.PageVO vo) {
            handleMainResult(vo);
        }

        public void handleMainResult(me.ele.component.magex.container.repository.PageVO vo) {
            // Refreshing stops on every callback, null or not, before the state is checked.
            landingView.setRefreshing(false);

            if (vo == null) {
                AppLogger.error(TAG, false, "MainObserver onChanged, PageVO is null.");
            } else {
                AppLogger.info(TAG, true, "Receiver data, state: %s, code: %s.", vo.getState(), vo.getCode());
                switch (vo.getState()) {
                    // 负责处理首页数据
                    case 3:
                        // Cleared first so hitJGS reflects only the sections in this result.
                        dataMap.remove("hitJGS");
                        JSONObject extra = vo.getExtra();
                        List<SectionVO> data = vo.getData();

                        StringBuilder sb = new StringBuilder();
                        List<String> itemCodes = new ArrayList<>();
                        for (SectionVO section : data) {
                            List<ItemVO> voList = section.getVoList();
                            // Sections with no items are skipped entirely: they raise no marked or
                            // JGS check and are not tracked.
                            if (voList == null || voList.isEmpty()) {
                                continue;
                            }
                            String sectionCode = section.getCode();
                            if (CodeChecker.isMarkedCode(sectionCode)) {
                                landingView.onMarkedSection();
                            }
                            // The flag is set only while logged out; a later reload after login
                            // then uses fast loading.
                            if (CodeChecker.isJgsCode(sectionCode) && !accountService.isLogin()) {
                                dataMap.put("hitJGS", true);
                            }
                            sb.append(sectionCode).append("__");
                            itemCodes.add(sectionCode);
                        }
                        if (sb.length() > 1) {
                            sb.deleteCharAt(sb.length() - 1);
                        }

                        // data
                        PageTracker.getInstance().markMainRenderStart();
                        TrackUtils.start();
                        // The view is prepared before the engine gets the new sections, and the
                        // render timing marks wrap only the setData call.
                        landingView.beforeRender();
                        magexEngine.setData(data);

                        // track
                        PageTracker.getInstance().markMainRenderEnd();
                        TrackUtils.finish(true, itemCodes.toArray(new String[0]));
                        PageTracker.getInstance().put("pageStatus", "showData");
                        PageTracker.getInstance().put("mainRenderStatus", "success");
                        PageTracker.getInstance().put("mainCellList", sb);

                        String toast;
                        // A non-empty "toast" string in the result's extra is shown once after
                        // rendering.
                        if (extra != null && !android.text.TextUtils.isEmpty(toast = extra.getString("toast"))) {
                            Toast.make(getContext()).text(toast).show();
                        }
                        break;

                    // 负责处理异常情况
                    case 4:
                        String code = vo.getCode();
                        // A null code becomes empty, so the string switch in either handler cannot
                        // throw and falls to its default branch.
                        if (code == null) {
                            code = "";
                        }
                        // Choosing by item count keeps existing content on screen: a tip when
                        // something is shown, an error skeleton when the list is empty.
                        if (landingView.getItemCount() > 0) {
                            showErrorTip(code);
                        } else {
                            handleErrorCode(code);
                        }
                        break;

                    default:
                }

                // Runs for every non-null result, including states other than 3 and 4.
                PageTracker.getInstance().commitMainRender();
            }
        }
    };

    private final Observer<me.ele.component.magex.container.repository.PageVO> likeObserver
        = new Observer<me.ele.component.magex.container.repository.PageVO>() {
        @Override
        public void onChanged(@Nullable me.ele.component.magex.container.repository.PageVO vo) {
            handleLikeResult(vo);
        }

        public void handleLikeResult(@Nullable me.ele.component.magex.container.repository.PageVO vo) {
            if (vo == null) {
                AppLogger.error(TAG, false, "Receiver like data, the vo is null.");
            } else {
                AppLogger.info(TAG, true, "Receiver like data, state: %s, code: %s.", vo.getState(), vo.getCode());
                // Load-more results go back to the list cells through the engine's DataCenter:
                // state 3 sends the result as a success message, state 4 sends a failure with no
                // payload, and other states send nothing.
                DataCenter dataCenter = magexEngine.getDataCenter();
                switch (vo.getState()) {
                    case 3:
                        dataCenter.sendMessage("KEY_MESSAGE_STATE_LOAD_MORE_SUCCESS", vo);
                        break;

                    case 4:
                        dataCenter.sendMessage("KEY_MESSAGE_STATE_LOAD_MORE_FAILURE", null);
                        break;

                    default:
                }
            }
        }
    };

    private void initMist() {
        // disposable still points to this activity here, so the check reads the disposed flag and
        // skips loading once dispose has been called.
        if (disposable.isDisposed()) {
            return;
        }

        PageTracker.getInstance().markCategoryStart();
        TrackUtils.start();
        // Both templates load through one chain, and renderMistView is called for each emitted
        // item; the subscription replaces the placeholder so onDestroy disposes it.
        disposable = mistLoader.load("extlink_landing_category.mist", new GuideState())
            .load("extlink_landing_skeleton.mist", skeletonParams)
            .subscribe(this::renderMistView);
    }

    public final void renderMistView(final MistItem mistItem) {
        // Items that arrive after disposal are dropped so nothing renders into a destroyed screen.
        if (disposable.isDisposed()) {
            return;
        }

        switch (mistItem.getMistContext().templateModel.getName()) {
            case "extlink_landing_skeleton.mist":
                // Keeping the skeleton item lets updateSkeleton push later states; posting
                // skeletonParams right after rendering applies any change made before the template
                // arrived.
                LandingPresenterV1.this.mistItem = mistItem;
                View skeleton = mistItem.renderConvertView(getContext(), 0);
                landingView.setSkeletonView(skeleton);
                LandingPresenterV1.this.mistItem.postUpdateState(skeletonParams);
                break;

            case "extlink_landing_category.mist":
                // The category timing ends here, closing the mark that initMist started.
                PageTracker.getInstance().markCategoryEnd();
                TrackUtils.finish(true, "eleme_market_home_category");
                View categoryView = mistItem.renderConvertView(getContext(), 0);
                landingView.setCategoryView(categoryView);
                break;
        }
    }

    /**
     * Before the skeleton template has rendered, only skeletonParams changes; renderMistView posts
     * the latest values when the item arrives.
     */
    private void updateSkeleton(boolean skeleton, boolean lbsSkeleton, boolean errorSkeleton, int errorType) {
        putSkeletonState(skeleton, lbsSkeleton, errorSkeleton, errorType);
        if (mistItem != null) {
            mistItem.postUpdateState(skeletonParams);
        }
    }

    private void putSkeletonState(boolean skeleton, boolean lbsSkeleton, boolean errorSkeleton, int errorType) {
        skeletonParams.put("skeleton", skeleton);
        skeletonParams.put("lbsSkeleton", lbsSkeleton);
        skeletonParams.put("errorSkeleton", errorSkeleton);
        skeletonParams.put("errorType", errorType);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onPageAction() {
        PageTracker.getInstance().trackPageAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.getInstance().onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.getInstance().onPagePause();
    }

    @Override
    public void onDestroy() {
        // Disposes either the Mist subscription or, if initMist never ran, this activity's own
        // flag.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }

        PageTracker.getInstance().onPageDestroy();
        // Relies on initMagex having run in onCreate; the callbacks and observers registered there
        // are all removed before the view model is cleared.
        DataCenter dataCenter = magexEngine.getDataCenter();
        dataCenter.unregisterCallback("KEY_MESSAGE_OP_LOAD_MORE", this);
        dataCenter.unregisterCallback("KEY_MESSAGE_OP_LOAD_MORE_RETRY", this);
        LandingViewModel.getInstance().removeMainObserver(mainObserver);
        LandingViewModel.getInstance().removeLikeObserver(likeObserver);
        LandingViewModel.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Translates the location and login status into PageTracker fields, and does nothing else.
     */
    public void onEvent(LbsStatusEvent event) {
        JSONObject data = event.getData();
        boolean isLbsEnabled = data.getBooleanValue("lbsEnable");
        boolean isLbsAuth = data.getBooleanValue("lbsPermission");
        boolean isLogin = data.getBooleanValue("login");
        boolean isAutoLogin = data.getBooleanValue("husNumber");

        // "all" or "locate" are recorded only when location is both off and unpermitted; if just
        // one of them is missing, the else branch runs, e.g. enabled but unpermitted and logged in
        // records "no".
        if (!isLbsEnabled && !isLbsAuth) {
            if (!isLogin) {
                PageTracker.getInstance().put("authDialogStatus", "all");
            } else {
                PageTracker.getInstance().put("authDialogStatus", "locate");
            }
        } else {
            if (!isLogin) {
                PageTracker.getInstance().put("authDialogStatus", "login");
            } else {
                PageTracker.getInstance().put("authDialogStatus", "no");
            }
        }

        // The service check wins over the permission check, so a disabled service records
        // "service" whatever the permission says.
        if (!isLbsEnabled) {
            PageTracker.getInstance().put("locateAuth", "service");
        } else if (!isLbsAuth) {
            PageTracker.getInstance().put("locateAuth", "auth");
        } else {
            PageTracker.getInstance().put("locateAuth", "normal");
        }

        // A logged-in user records "true"; a logged-out user records "number" when husNumber is
        // true and "false" otherwise.
        if (isLogin) {
            PageTracker.getInstance().put("isLogin", "true");
        } else if (!isAutoLogin) {
            PageTracker.getInstance().put("isLogin", "false");
        } else {
            PageTracker.getInstance().put("isLogin", "number");
        }
    }

    @Override
    public String getPageName() {
        return "Page_AdSimpleCJ";
    }

    @Override
    public String getSpmb() {
        return "2100284621002846";
    }

    @Override
    public boolean isPageTrackEnable() {
        // Page tracking is turned off in debug builds and on otherwise.
        return AppEnv.DEBUG ? false : true;
    }

    @Override
    public void dispose() {
        // This flag is only the placeholder state used before initMist replaces disposable;
        // disposing here does not touch the Mist subscription.
        disposed.set(true);
    }

    @Override
    public boolean isDisposed() {
        return disposed.get();
    }
}
