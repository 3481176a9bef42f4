/*
 * Shows the notification messages of one message-center account as a list, with a title that
 * carries the unread count. onCreate fills the list from messages already held by NotifyMsgManager
 * when there are any. Otherwise onResume fetches the page over Mtop and switches between list,
 * empty and network-error states. The adapter calls back through the IMessageOperation methods for
 * exposure and click tracking, read marking, feedback and delete operations, and relation ("关联有礼")
 * queries and updates. Relation results can also arrive as sticky UpdateRelationEvents. When the
 * activity finishes, it unregisters from the event bus, restarts relation-cache loading and clears
 * all unread marks on the server.
 */
package me.ele.message.detailv4;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.elightinteraction.InteractionManager;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.lightinteraction.scene.transition.SceneDecorator;
import me.ele.lightinteraction.scene.transition2.SharedElementScene;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdResponse;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryShopDetailUrlByShopId;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryShopDetailUrlResponse;
import me.ele.message.detail.model.MtopOperateMsgByIdRequest;
import me.ele.message.detail.model.MtopOperateMsgByIdResponse;
import me.ele.message.detail.model.ShopDetail;
import me.ele.message.detailv4.model.AccountEntity;
import me.ele.message.detailv4.model.ExposureMsgDetailInfo;
import me.ele.message.detailv4.model.MtopAlscMsgCenterSecondPageInfoRequest;
import me.ele.message.detailv4.model.MtopAlscQueryRelationDetailRequest;
import me.ele.message.detailv4.model.MtopAlscQueryRelationDetailResponse;
import me.ele.message.detailv4.model.MtopAlscSecondPageInfoResponse;
import me.ele.message.detailv4.model.MtopAlscUpdateRelationOnClickingRequest;
import me.ele.message.detailv4.model.MtopUpdateRelationResponse;
import me.ele.message.detailv4.model.RelationDetail;
import me.ele.message.detailv4.model.UpdateMsgCenterRelationResponse;
import me.ele.message.detailv4.model.UpdateRelationEvent;
import me.ele.message.entity.MCenterClearResponse;
import me.ele.message.entity.ResultEntity;
import me.ele.message.mcenter.MCenterRemoteService;
import me.ele.message.mcenter.MCenterRemoteServiceImpl;
import me.ele.message.util.LocationHelper;
import me.ele.message.util.MessageCenterUtils2;
import me.ele.message.util.NotifyMsgManager;
import me.ele.message.util.ResultCallback;
import me.ele.message.util.WidgetGuideHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessageCenterDetailV4Activity extends ContentLoadingActivity implements IMessageOperation {

    /**
     * Intent extra key read in onCreate into clickId; a launch without this extra stores -1.
     */
    public static String clickIdExtra = "CLICK_ID";
    private AddressService appService;
    protected MCenterRemoteService presenter;
    private AlscLoadingDialog loadingDialog;
    private TextView titleView;
    private View settingView;
    private View emptyView;
    private View toolbarView;
    private EleErrorView errorView;
    private MessageCenterDetailV4Adapter adapter;
    /**
     * Fallback used by updateTitle when the server or cached account gives an empty account name.
     */
    private String defaultTitle = "平台消息";
    /**
     * Numeric mirror of the count in the title, kept by updateTitle and decremented by
     * delTitleNumber. A title count of "99+" cannot be parsed, so it is stored as 0.
     */
    private int unreadCount = 0;
    private int clickId = 0;  // 传递过来的二级页id

    /**
     * Last account name shown in the title, from the cached account or the page response.
     * delTitleNumber and clickRelationButton reuse it when they rewrite the title, so it may still
     * be null before any data has arrived.
     */
    private String notifyMsgName;

    /**
     * Message ids already reported by expoItem. The set lives as long as this activity instance,
     * so scrolling an item back into view does not report it again.
     */
    private Set<String> exposedItemIds = new HashSet<>();
    /**
     * Keys built as message id string plus relation title, shared by expoRelationItem and
     * expoSurpriseRelationItem for the same de-duplication.
     */
    private Set<String> exposedRelationKeys = new HashSet<>();

    /**
     * Check and insert happen in one synchronized block, so the first call for a key records it
     * and returns false, and every later call returns true. For example, id "12" and title "A"
     * give key "12A": the first call returns false and the second returns true.
     */
    private boolean isRelationExposed(String relationKey) {
        synchronized (exposedRelationKeys) {
            if (exposedRelationKeys.contains(relationKey)) {
                return true;
            } else {
                exposedRelationKeys.add(relationKey);
                return false;
            }
        }
    }

    /**
     * Same first-call-wins check as isRelationExposed, keyed by message id alone.
     */
    private boolean isItemExposed(String itemId) {
        synchronized (exposedItemIds) {
            if (exposedItemIds.contains(itemId)) {
                return true;
            } else {
                exposedItemIds.add(itemId);
                return false;
            }
        }
    }

    /**
     * The presenter is created in the constructor, so it exists before any lifecycle callback;
     * readMsg and the finishing branch of onStop rely on it.
     */
    public MessageCenterDetailV4Activity() {
        super();
        presenter = new MCenterRemoteServiceImpl();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        this.clickId = getIntent().getIntExtra(clickIdExtra, -1);

        // The layout must be set before initViews, because initViews looks up every view by id.
        setContentView(R.layout.activity_message_center_detail_v4);

        initViews();

        // Needs the adapter, title view and empty view that initViews just created; it fills them
        // only when NotifyMsgManager already holds messages.
        refreshUnreadHeader();

        WidgetGuideHelper.recordWidgetDetailEnter();

        // 监听 关联有礼 数据加载完回调
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            // Unregistering first keeps the activity from ending up registered twice before the
            // sticky registration below.
            EventBusWrapper.getDefault().unregister(this);
        }
        EventBusWrapper.getDefault().registerSticky(this);

        // Relation-cache loading is paused while this page is open; onStop restarts it only when
        // the activity is finishing.
        me.ele.message.detailv4.RelationDetailCache.getInstance().stopLoading();
    }

    /**
     * Uses the shared NotifyMsgManager account instead of a network call. If the account's total
     * unread count is above 99, the title shows "99+"; otherwise it shows the account's
     * notify-message unread string. With no held messages it returns early, and onResume then
     * requests the page instead.
     */
    private void refreshUnreadHeader() {
        if (!NotifyMsgManager.getInstance().hasNotifyMsgs()) {
            return;
        }

        String unreadStr = NotifyMsgManager.getInstance().getAccount().getUnreadCount() > 99 ?
                "99+" : NotifyMsgManager.getInstance().getAccount().getNotifyMsgUnreadCount();

        notifyMsgName = NotifyMsgManager.getInstance().getAccount().getNotifyMsgName();
        updateTitle(notifyMsgName, unreadStr);
        emptyView.setVisibility(View.GONE);
        adapter.setItems(NotifyMsgManager.getInstance().getNotifyMsgs());
    }

    /**
     * The layout draws its own top bar, so the default activity toolbar is hidden each time the
     * status-bar colour is set.
     */
    private void applyStatusBar(int color) {
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        StatusBarUtils2.setStatusBarColor(getWindow(), color);
        // 去掉顶部默认 toolbar
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list state uses the light gray colour; showEmptyState and showNetworkErrorState
        // switch the bar to white, and hideEmptyState switches it back.
        applyStatusBar(ResourceHelper.getColor(R.color.color_f5));

        // Blanks the activity title; the visible title is the custom titleView set by updateTitle.
        setTitle("");

        // Held messages were already put on screen in onCreate, so this branch only clears the
        // held account. Without them, every resume fetches the page again.
        if (NotifyMsgManager.getInstance().hasNotifyMsgs()) {
            NotifyMsgManager.getInstance().clearAccount();
        } else {
            requestPageInfo();
        }

        WidgetGuideHelper.showWidgetGuideIfEligible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Applies a relation detail delivered through the event bus to the list item with the event's
     * message id. Events without a detail, or whose detail fails isWeekOneValid, are dropped. The
     * adapter null check covers an event that arrives before initViews has built the adapter.
     */
    public void onEventMainThread(UpdateRelationEvent event) {
        if (event != null && event.mRelationDetail != null && event.mRelationDetail.isWeekOneValid()) {
            if (adapter != null) {
                adapter.updateRelationById(event.msgId, event.mRelationDetail);
            }
        }
    }

    @Override
    protected void onStop() {
        // Cleanup runs only when the activity is really finishing, not when it merely goes to the
        // background, so returning to the page keeps its registration and cached state.
        if (isFinishing()) {
            EventBusWrapper.getDefault().unregister(this);
            me.ele.message.detailv4.RelationDetailCache.getInstance().startLoading();
            // Marks all messages cleared on the server. Only success triggers an unread refresh
            // for other screens; errors are ignored.
            presenter.clearAll(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    try {
                        // Wrapped so that a failure while broadcasting the refresh cannot crash
                        // the network callback.
                        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.NEW_PUSH_MESSAGE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onError(int requestId, MtopResponse mtopResponse, Object o) {
                }

                @Override
                public void onSystemError(int requestId, MtopResponse mtopResponse, Object o) {
                }
            });
        }
        super.onStop();
    }

    /**
     * The dialog is built lazily and shown only while the list has no items, so a refresh over
     * existing content shows no spinner. Throwable is caught because showing a dialog can fail
     * once the window is no longer usable.
     */
    private void showLoading3() {
        try {
            if (loadingDialog == null) {
                loadingDialog = AlscLoadingDialog.createBuilder(this).build();
            }
            if (adapter.getItemCount() == 0) {
                loadingDialog.show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dropped after dismissal, so the next showLoading3 builds a fresh one.
     */
    private void hideLoading3() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the device's longitude, latitude, city and address from LocationHelper and registers
     * the result handlers before starting. A success with no messages shows the empty state. A
     * success with messages restores the list state, title and items. Both error callbacks show
     * the network-error state, whose retry button calls this method again. The loading dialog is
     * shown after the request has been started and is hidden in every callback.
     */
    private void requestPageInfo() {
        MtopAlscMsgCenterSecondPageInfoRequest businessRequest = new MtopAlscMsgCenterSecondPageInfoRequest();
        businessRequest.setLongitude(LocationHelper.getLongitude());
        businessRequest.setLatitude(LocationHelper.getLatitude());
        businessRequest.setCityId(LocationHelper.getCity());
        businessRequest.setDistrictId(LocationHelper.getAddress());

        MtopBusiness.build(MtopManager.getMtopInstance(), businessRequest)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        hideLoading3();
                        // The response class passed to startRequest makes the payload an
                        // AccountEntity.
                        AccountEntity account = (AccountEntity) baseOutDo.getData();
                        if (account == null || account.getNotifyMsgs() == null || account.getNotifyMsgs().size() == 0) {
                            showEmpty();
                        } else {
                            hideEmptyState();

                            // For example, an unread count of 120 gives "99+", while a count of 5
                            // uses the server's own notify-message unread string.
                            String notifyMsgUnreadStr = account.getUnreadCount() > 99 ? "99+"
                                    : account.getNotifyMsgUnreadCount();

                            notifyMsgName = account.getNotifyMsgName();
                            updateTitle(notifyMsgName, notifyMsgUnreadStr);
                            emptyView.setVisibility(View.GONE);
                            adapter.setItems(account.getNotifyMsgs());
                        }

                        // Sent on every successful load, whether empty or not, so other unread
                        // badges refresh.
                        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
                    }

                    @Override
                    public void onSystemError(int requestId, MtopResponse mtopResponse, Object o) {
                        hideLoading3();
                        showNetworkErrorState();
                    }

                    @Override
                    public void onError(int requestId, MtopResponse mtopResponse, Object o) {
                        hideLoading3();
                        showNetworkErrorState();
                    }
                }).startRequest(MtopAlscSecondPageInfoResponse.class);
        showLoading3();
    }

    /**
     * An empty title falls back to defaultTitle. An empty or "0" count shows the name alone; any
     * other count is appended in full-width brackets. For example, updateTitle(null, "3") shows
     * "平台消息（3）" and sets unreadCount to 3. A value such as "99+", or null, fails Integer.parseInt,
     * so unreadCount becomes 0.
     */
    private void updateTitle(String title, String unreadCount) {
        if (TextUtils.isEmpty(title)) {
            title = defaultTitle;
        }
        if (!TextUtils.isEmpty(unreadCount) && !TextUtils.equals("0", unreadCount)) {
            // 显示 平台消息（1）
            titleView.setText(String.format("%s（%s）", title, unreadCount));
        } else {
            titleView.setText(title);
        }

        try {
            this.unreadCount = Integer.parseInt(unreadCount);
        } catch (Exception ex) {
            this.unreadCount = 0;
        }
    }

    /**
     * Called by the adapter as a single message becomes read. The count never goes below zero. For
     * example, at 3 it becomes 2 and the title reads "name（2）". When the count reaches 0, the
     * title shows notifyMsgName without brackets, not defaultTitle.
     */
    @Override
    public void delTitleNumber() {
        this.unreadCount = Math.max(0, this.unreadCount - 1);
        if (this.unreadCount == 0) {
            titleView.setText(notifyMsgName);
        } else {
            titleView.setText(String.format("%s（%d）", notifyMsgName, unreadCount));
        }
    }

    private void openMessageSettings() {
        RouteRequest.newBuilder(this, "eleme://message_settings_2").navigate();
    }

    /**
     * The settings entry is hidden, and the back control finishes the activity.
     */
    private void initViews() {
        toolbarView = findViewById(R.id.top_toolbar);
        titleView = (TextView) findViewById(R.id.tv_detail_title);

        settingView = findViewById(R.id.v_to_setting);
        settingView.setVisibility(View.GONE);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageSettings();
            }
        });
        findViewById(R.id.v_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyView = findViewById(R.id.message_detail_empty);
        errorView = (EleErrorView) findViewById(R.id.ele_error_view);

        RecyclerView listView = (RecyclerView) findViewById(R.id.message_detail_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A shared-element scene exists only when the page was opened through such a transition;
        // otherwise sharedScene stays null and the adapter gets null.
        SceneDecorator sceneDecorator =
                InteractionManager.getInstance().findSceneByActivity(this);

        SharedElementScene sharedScene = null;
        if (sceneDecorator instanceof SharedElementScene) {
            sharedScene = (SharedElementScene) sceneDecorator;
        }

        if (sharedScene != null) {
            // 共享元素转场时 页面使用灰色背景
            View rootView = findViewById(R.id.container);
            if (rootView != null) {
                rootView.setBackgroundResource(R.color.gray_bg);
            }
        }

        // The activity passes itself as the IMessageOperation, so item events from the adapter
        // come back into the methods of this class.
        adapter = new MessageCenterDetailV4Adapter(this, sharedScene);
        adapter.setOperation(this);
        listView.setAdapter(adapter);
    }

    /**
     * Reached through showEmpty when the page response has no messages. Both buttons are disabled,
     * so this state offers no action.
     */
    private void showEmptyState() {
        applyStatusBar(Color.WHITE);
        toolbarView.setBackgroundColor(Color.WHITE);
        this.emptyView.setVisibility(View.VISIBLE);
        errorView.setErrorType(5);
        errorView.setErrorTitle("竟然没有消息");
        errorView.setErrorSubtitle("你知道吗 我永远是你招之即来的朋友");
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
    }

    /**
     * Unlike the empty state, the positive button here retries the page request.
     */
    private void showNetworkErrorState() {
        applyStatusBar(Color.WHITE);
        toolbarView.setBackgroundColor(Color.WHITE);
        this.emptyView.setVisibility(View.VISIBLE);
        errorView.setErrorType(102);
        errorView.setErrorTitle("出错了也没关系");
        errorView.setErrorSubtitle("总要些时间 才能修理好生活的花园");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPageInfo();
            }
        });
    }

    /**
     * Reverts the white bar and toolbar set by the empty and error states, and hides the overlay.
     */
    private void hideEmptyState() {
        applyStatusBar(ResourceHelper.getColor(R.color.color_f5));
        toolbarView.setBackgroundColor(Color.TRANSPARENT);
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Looks up the address service once and caches it for later coordinate reads.
     */
    private AddressService getAppService() {
        if (appService == null) {
            appService = BaseApplication.getInstance(AddressService.class);
        }
        return appService;
    }

    /**
     * Index 0 of the legacy pair is read as latitude. Any exception, such as a missing service or
     * a short array, yields 0.
     */
    private double getLatitude() {
        try {
            return getAppService().getLatLngLegacy()[0];
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * Index 1 of the same pair is read as longitude, with the same 0 fallback.
     */
    private double getLongitude() {
        try {
            return getAppService().getLatLngLegacy()[1];
        } catch (Exception ignore) {
        }
        return 0;
    }

    /**
     * The request pairs the message id with the signed-in user's id. Success only shows a toast
     * and leaves the list as it is. A system error shows the server-error view, and a business
     * error shows the network-error view.
     */
    @Override
    public void deleteByUserIdAndId(String msg, long msgId) {
        MtopAlscNotifyDeleteByUserIdAndIdRequest businessRequest = new MtopAlscNotifyDeleteByUserIdAndIdRequest();
        businessRequest.setId(msgId);
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        businessRequest.setUserId(accountService.getUserId());

        MtopBusiness.build(MtopManager.getMtopInstance(), businessRequest)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        MtopAlscNotifyDeleteByUserIdAndIdResponse response = (MtopAlscNotifyDeleteByUserIdAndIdResponse) baseOutDo.getData();
                        NaiveToast.makeText(getContext(), "删除成功", 1500).show();
                    }

                    @Override
                    public void onSystemError(int requestId, MtopResponse mtopResponse, Object o) {
                        showServerErrorView();
                    }

                    @Override
                    public void onError(int requestId, MtopResponse mtopResponse, Object o) {
                        showNetworkErrorView();
                    }
                }).startRequest(MtopAlscNotifyDeleteByUserIdAndIdResponse.class);
    }

    @Override
    public void showEmpty() {
        showEmptyState();
    }

    /**
     * Sends a clear request of type 1 for this message id. The reply is parsed but no outcome
     * changes the screen, and errors are ignored.
     */
    @Override
    public void readMsg(String msgId) {
        // 标记消息已读
        presenter.clearMessage(1, msgId, new IRemoteBaseListener() {

            @Override
            public void onSuccess(int requestId, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                MCenterClearResponse resp = (MCenterClearResponse) ViewUtils2.cast(baseOutDo);
                if (resp == null || resp.getData() == null) {
                    return;
                }

                ResultEntity responseResult = resp.getData();
                if (responseResult != null && !responseResult.isResult()) {
                }
            }

            @Override
            public void onError(int requestId, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int requestId, MtopResponse mtopResponse, Object o) {
            }
        });
    }

    /**
     * The relation scene and business mark are copied from the item's existing relation detail, so
     * that detail must be non-null. The callback fires only on a successful reply whose detail
     * passes isWeekOneValid. On errors, or on an invalid detail, it is never called.
     */
    @Override
    public void queryRelationDetail(ExposureMsgDetailInfo detailInfo, ResultCallback<RelationDetail> callback) {
        final MtopAlscQueryRelationDetailRequest relationRequest =
                new MtopAlscQueryRelationDetailRequest();
        relationRequest.setLongitude(me.ele.message.util.LocationHelper.getAccuracyY());
        relationRequest.setLatitude(me.ele.message.util.LocationHelper.getAccuracyX());

        relationRequest.setCityId(me.ele.message.util.LocationHelper.getCity());
        relationRequest.setDistrictId(me.ele.message.util.LocationHelper.getAddress());

        // Appending an empty string turns the numeric message id into the string the request
        // expects.
        relationRequest.setMsgId(detailInfo.getId() + "");
        relationRequest.setRelationBizScene(detailInfo.getRelationDetail().getRelationBizScene());
        relationRequest.setRelationBusinessMark(detailInfo.getRelationDetail().getRelationBusinessMark());

        MtopBusiness.build(MtopManager.getMtopInstance(), relationRequest)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse response,
                                          BaseOutDo baseOutDo, Object handler) {
                        try {
                            RelationDetail detail = (RelationDetail) baseOutDo.getData();
                            if (detail != null && detail.isWeekOneValid()) {
                                callback.onSuccess(detail);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int statusCode, MtopResponse response,
                                        Object handler) {
                    }

                    @Override
                    public void onSystemError(int statusCode, MtopResponse response,
                                              Object handler) {
                    }
                }).startRequest(MtopAlscQueryRelationDetailResponse.class);
    }

    /**
     * Resolves a shop id into a page URL on the server, then opens that URL. An empty id sends
     * nothing. Coordinates come from the address service, or 0 when unavailable. Replies without a
     * ShopDetail or with an empty URL, and all errors, leave the screen unchanged.
     */
    @Override
    public void onGotoShopDetail(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        MtopAlscNotifyPageQueryShopDetailUrlByShopId request = new MtopAlscNotifyPageQueryShopDetailUrlByShopId();
        request.setEleShopId(shopId);
        request.setLatitude(getLatitude());
        request.setLongitude(getLongitude());

        MtopBusiness.build(MtopManager.getMtopInstance(), request)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        Object object = baseOutDo.getData();
                        if (object != null && object instanceof ShopDetail) {
                            ShopDetail detail = (ShopDetail) object;
                            if (!TextUtils.isEmpty(detail.getEleShopUrl())) {
                                SchemeDispatcher.dispatchUrl(MessageCenterDetailV4Activity.this, detail.getEleShopUrl());
                            }
                        }
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                    }
                }).startRequest(MtopAlscNotifyPageQueryShopDetailUrlResponse.class);
    }

    /**
     * Reports each message at most once per page instance, as two exposure events whose ids end
     * with the item's current list position.
     */
    @Override
    public void expoItem(int position, ExposureMsgDetailInfo exposureMsgDetailInfo) {
        if (isItemExposed(exposureMsgDetailInfo.getIdString())) {
            return;
        }
        Map<String, String> props = buildTrackingParams(exposureMsgDetailInfo);
        MessageCenterUtils2.trackExposure(getPageName(), "a2ogi.bx732267.cx139739_" + position, props);
        MessageCenterUtils2.trackExposure(getPageName(), "a2ogi.bx732267.cx139739.dx180483_" + position, props);
    }

    /**
     * A null info gives an empty map. Otherwise the map holds the account name, message id,
     * subject id, title and market flag, plus a fixed classification value. isMarketMark must
     * return non-null, because its toString is called directly.
     */
    private Map<String, String> buildTrackingParams(ExposureMsgDetailInfo exposureMsgDetailInfo) {
        Map<String, String> props = new HashMap<>();
        if (exposureMsgDetailInfo == null) {
            return props;
        }

        props.put("msgClassification", "xxxxx");
        props.put("infoAccounts", exposureMsgDetailInfo.getAccountName());
        props.put("msgid", exposureMsgDetailInfo.getIdString());
        props.put("notify_id", exposureMsgDetailInfo.getSubjectId());

        props.put("realtitle", exposureMsgDetailInfo.getTitle());
        props.put("is_activity", exposureMsgDetailInfo.isMarketMark().toString());

        return props;
    }

    /**
     * Click tracking reuses the exposure parameters, and the click is also recorded for the widget
     * guide.
     */
    @Override
    public void clickItem(View view, int position, ExposureMsgDetailInfo exposureMsgDetailInfo) {
        Map<String, String> props = buildTrackingParams(exposureMsgDetailInfo);
        MessageCenterUtils2.trackClick(view, getPageName(), "a2ogi.bx732267.cx139739.dx180483_" + position, props);

        WidgetGuideHelper.recordWidgetClick();
    }

    /**
     * The item title in the parameters is replaced by the relation entry's title, and is_surprised
     * is "0" for an ordinary relation.
     */
    @Override
    public void clickRelationItem(View view, int position, ExposureMsgDetailInfo exposureMsgDetailInfo, String title) {
        Map<String, String> props = buildTrackingParams(exposureMsgDetailInfo);
        props.put("realtitle", title);
        props.put("is_surprised", "0");
        MessageCenterUtils2.trackClick(view, getPageName(), "a2ogi.bx732267.cx139739.dx180491_" + position, props);
    }

    /**
     * Same as clickRelationItem, except is_surprised is "1".
     */
    @Override
    public void clickSurpriseRelationItem(View view, int position,
                                          ExposureMsgDetailInfo exposureMsgDetailInfo, String title) {
        Map<String, String> props = buildTrackingParams(exposureMsgDetailInfo);
        props.put("realtitle", title);
        props.put("is_surprised", "1");
        MessageCenterUtils2.trackClick(view, getPageName(), "a2ogi.bx732267.cx139739.dx180491_" + position, props);
    }

    /**
     * Shares its key set with expoRelationItem, so a given message-and-title pair is reported
     * once, whether it is first seen as a surprise or an ordinary relation.
     */
    @Override
    public void expoSurpriseRelationItem(int position, ExposureMsgDetailInfo exposureMsgDetailInfo, String title) {
        if (isRelationExposed(exposureMsgDetailInfo.getIdString() + title)) {
            return;
        }
        Map<String, String> props = buildTrackingParams(exposureMsgDetailInfo);
        props.put("realtitle", title);
        props.put("is_surprised", "1");
        MessageCenterUtils2.trackExposure(getPageName(), "a2ogi.bx732267.cx139739.dx180491_" + position, props);
    }

    /**
     * Exposure counterpart of clickRelationItem, de-duplicated on message id plus title.
     */
    @Override
    public void expoRelationItem(int position, ExposureMsgDetailInfo exposureMsgDetailInfo, String title) {
        if (isRelationExposed(exposureMsgDetailInfo.getIdString() + title)) {
            return;
        }
        Map<String, String> props = buildTrackingParams(exposureMsgDetailInfo);
        props.put("realtitle", title);
        props.put("is_surprised", "0");
        MessageCenterUtils2.trackExposure(getPageName(), "a2ogi.bx732267.cx139739.dx180491_" + position, props);
    }

    @Override
    public void showDelDialog(int position, ExposureMsgDetailInfo exposureMsgDetailInfo) {

    }

    /**
     * Types 1 and 2 thank the user on success. Type 3 removes the item at the position given when
     * the request was made. Any failed layer of the reply, or an error callback, shows the same
     * network-error toast and leaves the list unchanged.
     */
    @Override
    public void operateMessage(final int position, final int operateType, long id) {
        MtopOperateMsgByIdRequest request = new MtopOperateMsgByIdRequest();
        request.setId(id);
        request.setOperateStatus(operateType);

        MtopBusiness.build(MtopManager.getMtopInstance(), request)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse response,
                                          BaseOutDo baseOutDo, Object handler) {
                        // The reply is checked at three levels in turn: the response type, its
                        // nested data, and finally the operation result flag.
                        if (baseOutDo == null || !(baseOutDo instanceof MtopOperateMsgByIdResponse)) {
                            NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                            return;
                        }
                        MtopOperateMsgByIdResponse operResp = (MtopOperateMsgByIdResponse) baseOutDo;
                        if (operResp.getData() == null || operResp.getData().getData() == null) {
                            NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                            return;
                        }
                        if (!operResp.getData().getData().getOperateRes()) {
                            NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                            return;
                        }
                        // 1，点赞 / 2，点踩 / 3，删除。入参区分。
                        if (1 == operateType || 2 == operateType) {
                            NaiveToast.makeText("感谢您的反馈", 1500).show();
                        } else if (3 == operateType) {
                            adapter.removeItem(position);
                        }
                    }

                    @Override
                    public void onSystemError(int statusCode, MtopResponse response,
                                              Object handler) {
                        NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                    }

                    @Override
                    public void onError(int statusCode, MtopResponse response,
                                        Object handler) {
                        NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                    }
                }).startRequest(MtopOperateMsgByIdResponse.class);
    }

    @Override
    public void clickDelItem(boolean isDel, int position, ExposureMsgDetailInfo exposureMsgDetailInfo) {
    }

    /**
     * Page name passed to every exposure and click tracking call in this class.
     */
    @Override
    public String getPageName() {
        return "消息二级页2023";
    }

    @Override
    public String getSpmb() {
        return "bx732267";
    }

    /**
     * Reports a relation action for the message with the given scene and action. Every failure
     * path calls callback.onError with the status code and response log. Success hands back only
     * the relation detail of the updated message, and the list is not touched here.
     */
    @Override
    public void updateRelation(ExposureMsgDetailInfo exposureMsgDetailInfo, String bizScene,
                               String bizAction, ResultCallback<RelationDetail> callback) {
        final MtopAlscUpdateRelationOnClickingRequest updateRelationRequest =
                new MtopAlscUpdateRelationOnClickingRequest();
        updateRelationRequest.setMsgId(exposureMsgDetailInfo.getId() + "");
        updateRelationRequest.setRelationBizScene(bizScene);
        updateRelationRequest.setRelationBizAction(bizAction);

        MtopBusiness.build(MtopManager.getMtopInstance(), updateRelationRequest)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse response,
                                          BaseOutDo baseOutDo, Object handler) {
                        if (baseOutDo == null || !(baseOutDo instanceof MtopUpdateRelationResponse)) {
                            callback.onError(statusCode, response.getResponseLog());
                            return;
                        }

                        MtopUpdateRelationResponse resp = (MtopUpdateRelationResponse) baseOutDo;
                        if (resp.getData() == null || !resp.getData().isValid()) {
                            callback.onError(statusCode, response.getResponseLog());
                            return;
                        }

                        UpdateMsgCenterRelationResponse body = resp.getData();
                        callback.onSuccess(body.getExposureMsgDetailInfo().getRelationDetail());
                    }

                    @Override
                    public void onSystemError(int statusCode, MtopResponse response,
                                              Object handler) {
                        callback.onError(statusCode, response.getResponseLog());
                    }

                    @Override
                    public void onError(int statusCode, MtopResponse response,
                                        Object handler) {
                        callback.onError(statusCode, response.getResponseLog());
                    }
                }).startRequest(MtopUpdateRelationResponse.class);
    }

    /**
     * Sends only the message id, with no scene or action. On success it refreshes both the title
     * count and the item at the clicked position from the returned message. Any failure shows a
     * toast and changes nothing.
     */
    @Override
    public void clickRelationButton(View view, final int position, ExposureMsgDetailInfo exposureMsgDetailInfo) {
        final MtopAlscUpdateRelationOnClickingRequest updateRelationRequest =
                new MtopAlscUpdateRelationOnClickingRequest();
        updateRelationRequest.setMsgId(exposureMsgDetailInfo.getId() + "");

        MtopBusiness.build(MtopManager.getMtopInstance(), updateRelationRequest)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse response,
                                          BaseOutDo baseOutDo, Object handler) {
                        if (baseOutDo == null || !(baseOutDo instanceof MtopUpdateRelationResponse)) {
                            NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                            return;
                        }

                        MtopUpdateRelationResponse resp = (MtopUpdateRelationResponse) baseOutDo;
                        if (resp.getData() == null || !resp.getData().isValid()) {
                            NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                            return;
                        }

                        UpdateMsgCenterRelationResponse body = resp.getData();
                        // 刷新 根据接口中的字段判断是否还有标题数字需要调整 unreadCount
                        String unreadStr = body.getUnreadCount() > 99 ? "99+" : body.getNotifyMsgUnreadCount();
                        updateTitle(notifyMsgName, unreadStr);

                        adapter.updateItem(position, body.getExposureMsgDetailInfo());
                    }

                    @Override
                    public void onSystemError(int statusCode, MtopResponse response,
                                              Object handler) {
                        NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                    }

                    @Override
                    public void onError(int statusCode, MtopResponse response,
                                        Object handler) {
                        NaiveToast.makeText(getContext(), "网络错误", 1500).show();
                    }
                }).startRequest(MtopUpdateRelationResponse.class);
    }

    /**
     * Overridden to a plain finish, so closing the page runs without the reverse shared-element
     * transition.
     */
    @Override
    public void finishAfterTransition() {
        finish();
    }
}
