/*
 * Shows the messages of one message category in a vertical list and connects the list's callbacks
 * to network requests and analytics. On each resume it re-reads the category title, id and unread
 * count from the launching intent and starts an mtop page query. On reply it fills
 * MessageCenterDetailV3Adapter, refreshes the centred toolbar title, and shows either the list or
 * the empty view, or an error view on failure. Row events from the adapter come back through the
 * MessageDetailView methods, which send operate, delete or shop-URL requests and report exposures
 * and clicks; two id sets that live as long as the activity deduplicate some of these reports. The
 * nested MessageCenterTracker builds the maps for those reports and hands most of them to
 * BackgroundExecutor, and onCreate must inject and build the adapter before onResume, because
 * loading reads the adapter's size and writes to the empty view.
 */
package me.ele.message.detail;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.AppInjector;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.task.BackgroundExecutor;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ResponseUtils;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.inject.param.RouteParam;
import me.ele.message.api.MessageCenterApi;
import me.ele.message.detail.model.AccountEntity;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdResponse;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdRequestV3;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryByAccountIdResponse;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryShopDetailUrlByShopId;
import me.ele.message.detail.model.MtopAlscNotifyPageQueryShopDetailUrlResponse;
import me.ele.message.detail.model.MtopOperateMsgByIdRequest;
import me.ele.message.detail.model.MtopOperateMsgByIdResponse;
import me.ele.message.detail.model.ShopDetail;
import me.ele.message.entity.MCenterClearResponse;
import me.ele.message.entity.MsgCategoryClickEvent;
import me.ele.message.entity.ResultEntity;
import me.ele.message.util.ImTipUtil;
import me.ele.message.util.MessagePageTracker;
import me.ele.router.Route;
import me.ele.router.Params;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.service.location.LocationService;
import me.ele.service.tabcontainer.TabUnReadMsgCountEvent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Params(value = {":S{title}", ":S{num}", ":l{msgCategory_id}"})
@Route(value = "eleme://message_center_detail_v3_old")
public class MessageCenterDetailV3Activity extends ContentLoadingActivity implements MessageDetailView {

    // Category title taken from the intent. It is the toolbar text, and it is also sent as
    // page_title, msgClassification and type in the tracking calls.
    @RouteParam(value = "title")
    protected String categoryTitle;
    // Category id sent with the list query and passed to adapter.setViewType. When the intent has
    // no msgCategory_id extra, loadMessageCategory sets it to 0.
    @RouteParam(value = "msgCategory_id")
    protected long msgCategoryId;
    // Unread count as text. An empty value or "0" shows the title alone. After a successful load
    // it is replaced by the server's count, unless that count is above 99.
    @RouteParam(value = "num")
    protected String unreadNum;
    // Injected by AppInjector.inject in onCreate and used only by clearMessageCategory, so it is
    // null until onCreate has run.
    @Inject
    protected MessageCenterApi presenter;
    // Container made visible when a load returns no records or when showEmptyView is called, and
    // hidden when records arrive.
    private LinearLayout emptyView;
    // Created in initViews with this activity as its listener. showLoading reads its item count,
    // so it must exist before the first loadMessageCategory.
    private MessageCenterDetailV3Adapter adapter;
    // Stays null until the first updateTitle call builds the toolbar. Its non-null value is what
    // keeps setupToolbar from running a second time.
    private TextView titleView;
    // Category name taken from the last successful load. Tracking calls made before that load pass
    // null for it.
    private String categoryName;
    // Lazily fetched and cached by getLocationService.
    private LocationService locationService;
    // Ids of messages already reported as exposed. The set is never cleared, so reloads on later
    // resumes do not report the same id again while this instance lives.
    private Set<String> exposedIds = new HashSet<>();
    // Ids of messages already reported as clicked, with the same lifetime rule as exposedIds.
    private Set<String> clickedIds = new HashSet<>();

    // Static helpers that put the given values into a HashMap and send it to UTTrackerUtil through
    // an anonymous SpmProvider. Every helper except setPageProperties posts the work to
    // BackgroundExecutor, so the report does not run on the caller's thread.
    public static class MessageCenterTracker {
        static {
            // Runs once, when this nested class is first initialized.
            ReportUtil.addClassCallTime(-945477742);
        }

        /**
         * Unlike the other helpers, this one updates the current page's properties on the caller's
         * thread. loadMessageCategory calls it after every reply: with the server count and
         * category name on success, and with empty strings otherwise.
         */
        public static void setPageProperties(String title, String count, String categoryName) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("page_title", title);
            hashMap.put("num", count);
            hashMap.put("type", categoryName);
            UTTrackerUtil.updatePageProperties(hashMap);
        }

        /**
         * Sends an exposure whose map holds only the type key. deleteMessage calls it with the
         * message type once a delete succeeds.
         */
        public static void trackTypeExposure(final String type) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("type", type);
                    // The provider returns "1" for spmd and empty strings for the other three
                    // parts.
                    UTTrackerUtil.trackExpo("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
        }

        /**
         * Builds the same nine-field map as trackExposure, then sends two exposure reports with
         * it. The first report's provider returns "1" for spmd and the second returns null.
         * onDetailAction calls this helper.
         */
        public static void trackExposureWithDefault(final String page_title,
                                                    final String msgClassification,
                                                    final String user_id,
                                                    final String service,
                                                    final String msgid,
                                                    final String type,
                                                    final String pos,
                                                    final String status,
                                                    final String realtitle) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page_title", page_title);
                    hashMap.put("msgClassification", msgClassification);
                    hashMap.put("user_id", user_id);
                    // The service value is stored under the literal key written here, and the
                    // other nine-field helpers use the same key.
                    hashMap.put("", service);
                    hashMap.put("msgid", msgid);
                    hashMap.put("type", type);
                    hashMap.put("pos", pos);
                    hashMap.put("status", status);
                    hashMap.put("realtitle", realtitle);
                    UTTrackerUtil.trackExpo("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                    // Reuses the same map object for the second report; only the provider's spmd
                    // differs from the first call.
                    UTTrackerUtil.trackExpo("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return null;
                        }
                    });
                }
            });
        }

        /**
         * Sends a single exposure with the nine-field map and spmd "1"; the map layout is the same
         * as in trackExposureWithDefault.
         */
        public static void trackExposure(final String page_title,
                                         final String msgClassification,
                                         final String user_id,
                                         final String service,
                                         final String msgid,
                                         final String type,
                                         final String pos,
                                         final String status,
                                         final String realtitle) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page_title", page_title);
                    hashMap.put("msgClassification", msgClassification);
                    hashMap.put("user_id", user_id);
                    hashMap.put("", service);
                    hashMap.put("msgid", msgid);
                    hashMap.put("type", type);
                    hashMap.put("pos", pos);
                    hashMap.put("status", status);
                    hashMap.put("realtitle", realtitle);
                    UTTrackerUtil.trackExpo("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
        }

        /**
         * Sends a click report with the nine-field map, and the provider returns empty strings for
         * all four spm parts.
         */
        public static void trackItemClick(final String page_title,
                                          final String msgClassification,
                                          final String user_id,
                                          final String service,
                                          final String msgid,
                                          final String type,
                                          final String pos,
                                          final String status,
                                          final String realtitle) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page_title", page_title);
                    hashMap.put("msgClassification", msgClassification);
                    hashMap.put("user_id", user_id);
                    hashMap.put("", service);
                    hashMap.put("msgid", msgid);
                    hashMap.put("type", type);
                    hashMap.put("pos", pos);
                    hashMap.put("status", status);
                    hashMap.put("realtitle", realtitle);
                    UTTrackerUtil.trackClick("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return "";
                        }
                    });
                }
            });
        }

        /**
         * Same body as trackExposure: one exposure with the nine-field map and spmd "1".
         */
        public static void trackListExposure(final String page_title,
                                             final String msgClassification,
                                             final String user_id,
                                             final String service,
                                             final String msgid,
                                             final String type,
                                             final String pos,
                                             final String status,
                                             final String realtitle) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page_title", page_title);
                    hashMap.put("msgClassification", msgClassification);
                    hashMap.put("user_id", user_id);
                    hashMap.put("", service);
                    hashMap.put("msgid", msgid);
                    hashMap.put("type", type);
                    hashMap.put("pos", pos);
                    hashMap.put("status", status);
                    hashMap.put("realtitle", realtitle);
                    UTTrackerUtil.trackExpo("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
        }

        /**
         * Same body as trackItemClick: one click report with all spm parts empty.
         */
        public static void trackListClick(final String page_title,
                                          final String msgClassification,
                                          final String user_id,
                                          final String service,
                                          final String msgid,
                                          final String type,
                                          final String pos,
                                          final String status,
                                          final String realtitle) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page_title", page_title);
                    hashMap.put("msgClassification", msgClassification);
                    hashMap.put("user_id", user_id);
                    hashMap.put("", service);
                    hashMap.put("msgid", msgid);
                    hashMap.put("type", type);
                    hashMap.put("pos", pos);
                    hashMap.put("status", status);
                    hashMap.put("realtitle", realtitle);
                    UTTrackerUtil.trackClick("", "", hashMap, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpma() {
                            return "";
                        }

                        @Override
                        public String getSpmb() {
                            return "";
                        }

                        @Override
                        public String getSpmc() {
                            return "";
                        }

                        @Override
                        public String getSpmd() {
                            return "";
                        }
                    });
                }
            });
        }

        /**
         * Sends a click report with the nine-field map, where isDelete chooses which of two fixed
         * labels goes in trackClick's second argument. trackDeleteAction calls it with the flag
         * from the adapter.
         */
        public static void trackDeleteClick(final boolean isDelete, final String page_title,
                                            final String msgClassification,
                                            final String user_id,
                                            final String service,
                                            final String msgid,
                                            final String type,
                                            final String pos,
                                            final String status,
                                            final String realtitle) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("page_title", page_title);
                    hashMap.put("msgClassification", msgClassification);
                    hashMap.put("user_id", user_id);
                    hashMap.put("", service);
                    hashMap.put("msgid", msgid);
                    hashMap.put("type", type);
                    hashMap.put("pos", pos);
                    hashMap.put("status", status);
                    hashMap.put("realtitle", realtitle);
                    // A true value uses the first label below and false uses the second; both
                    // branches use the same map and empty spm parts.
                    if(isDelete) {
                        UTTrackerUtil.trackClick("", "消息中心取消删除", hashMap, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpma() {
                                return "";
                            }

                            @Override
                            public String getSpmb() {
                                return "";
                            }

                            @Override
                            public String getSpmc() {
                                return "";
                            }

                            @Override
                            public String getSpmd() {
                                return "";
                            }
                        });
                    }else {
                        UTTrackerUtil.trackClick("", "消息中心确认删除", hashMap, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpma() {
                                return "";
                            }

                            @Override
                            public String getSpmb() {
                                return "";
                            }

                            @Override
                            public String getSpmc() {
                                return "";
                            }

                            @Override
                            public String getSpmd() {
                                return "";
                            }
                        });
                    }
                }
            });
        }
    }

    // Sets the layout, injects dependencies, then builds the list. The order matters because
    // initViews looks up views in the layout and onResume relies on adapter and emptyView that
    // initViews creates.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_detail_v2);
        AppInjector.inject(this);
        initViews();
        MessagePageTracker.trackPageCreate();
    }

    // Every resume reloads the list, so data changed on another screen is shown again when the
    // user returns here.
    @Override
    public void onResume() {
        super.onResume();
        // The request only starts here. Its success callback calls updateTitle a second time once
        // the server count is known, while the call just after this one shows the intent's values
        // right away.
        loadMessageCategory();
        updateTitle();
        resetTabUnreadCount();
        MessagePageTracker.trackPageResume();
    }

    // On the first call it installs the custom title view and clears the toolbar's own title, so
    // that only the centred TextView shows text. After that, an empty unreadNum or "0" gives the
    // plain title, and any other value such as "5" goes through the formatted branch.
    private void updateTitle() {
        if (titleView == null) {
            setupToolbar(categoryTitle);
            setTitle("");
        }

        if (TextUtils.isEmpty(unreadNum) || TextUtils.equals("0", unreadNum)) {
            titleView.setText(categoryTitle);
        } else {
            titleView.setText(String.format("", categoryTitle, unreadNum));
        }
    }

    // Posts a TabUnReadMsgCountEvent with a null unReadMsg on each resume, for whatever subscribes
    // to that event on EventBus2.
    private void resetTabUnreadCount() {
        TabUnReadMsgCountEvent event = new TabUnReadMsgCountEvent();
        event.unReadMsg = null;
        EventBus2.getDefault().post(event);
    }


    // Makes the status bar light with the color_f5 colour, makes the toolbar transparent with the
    // back icon, and adds a bold, black, 17sp TextView holding the title. updateTitle calls it
    // only while titleView is null.
    private void setupToolbar(String title) {
        StatusBarUtils.setLightStatusBar(getWindow(), true);
        StatusBarUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(R.color.color_f5));
        Toolbar toolbar = getToolbar();
        toolbar.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
        toolbar.setNavigationIcon(ResourceUtils.getDrawable(R.drawable.msg_center_109_back));
        // The wrap-content size with centre gravity places the title in the middle of the toolbar
        // instead of next to the navigation icon.
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar
                .LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        titleView = new TextView(this);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        toolbar.addView(titleView, params);
    }

    // Uses a LinearLayoutManager for a vertical list. The activity registers itself as the
    // adapter's listener, so row events come back through the MessageDetailView methods in this
    // class.
    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.message_detail_empty);
        RecyclerView detailList = (RecyclerView) findViewById(R.id.message_detail_list);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageCenterDetailV3Adapter();
        adapter.setListener(this);
        detailList.setAdapter(adapter);
    }

    // Fetches the service from BaseApplication on first use and then reuses the cached reference.
    private LocationService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(LocationService.class);
        }
        return locationService;
    }

    // Returns element 0 of getLatLng. Any exception, for example a missing service or array, gives
    // 0 instead.
    private double getLatitude() {
        try {
            return getLocationService().getLatLng()[0];
        } catch (Exception ignore) {

        }
        return 0;
    }

    // Returns element 1 of getLatLng, and falls back to 0 on any exception in the same way as
    // getLatitude.
    private double getLongitude() {
        try {
            return getLocationService().getLatLng()[1];
        } catch (Exception ignore) {

        }
        return 0;
    }

    // Does nothing for an empty shop id. Otherwise it asks the server for the shop page URL,
    // sending the current coordinates (0 when they are unavailable), and opens the returned URL
    // through the router. The error and system-error callbacks do nothing, so a failed lookup
    // shows no message to the user.
    @Override
    public void openShopDetail(String eleShopId) {
        if (TextUtils.isEmpty(eleShopId)) {
            return;
        }

        MtopAlscNotifyPageQueryShopDetailUrlByShopId mtopShopId = new MtopAlscNotifyPageQueryShopDetailUrlByShopId();
        mtopShopId.setEleShopId(eleShopId);
        mtopShopId.setLatitude(getLatitude());
        mtopShopId.setLongitude(getLongitude());

        MtopBusiness.build(MtopManager.getMtopInstance(), mtopShopId).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                Object data = baseOutDo.getData();
                // The instanceof check alone already excludes null data, and only a ShopDetail
                // with a non-empty URL leads to navigation.
                if (data != null && data instanceof ShopDetail) {
                    ShopDetail shopDetail = (ShopDetail) data;
                    if (shopDetail != null && !TextUtils.isEmpty(shopDetail.getEleShopUrl())) {
                        RouterUtils.open(MessageCenterDetailV3Activity.this, shopDetail.getEleShopUrl());
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        }).startRequest(MtopAlscNotifyPageQueryShopDetailUrlResponse.class);
    }

    // Re-reads title, category id and count from the intent, then queries that category's records.
    // On success with at least one record it sets unreadNum, categoryName and the title, hides the
    // empty view and fills the adapter. A success with no records shows the empty view instead. An
    // error shows the network error view, a system error shows the server error view, and all
    // failure paths set the page properties with empty strings.
    private void loadMessageCategory() {
        categoryTitle = getIntent().getStringExtra("title");
        msgCategoryId = getIntent().getLongExtra("msgCategory_id", 0);
        unreadNum = getIntent().getStringExtra("num");
        // Declared final so the anonymous listener can capture it. The listener itself reads only
        // fields of the activity.
        final MtopAlscNotifyPageQueryByAccountIdRequestV3 cards = new MtopAlscNotifyPageQueryByAccountIdRequestV3();
        cards.setMsgCategoryId(msgCategoryId);
        MtopBusiness.build(MtopManager.getMtopInstance(),
                cards).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Runs before the content checks, so the loading state ends for both a filled list
                // and an empty one.
                hideLoading();

                AccountEntity accountEntity = (AccountEntity) baseOutDo.getData();
                if (accountEntity != null && accountEntity.getMsgCategoryRecord() != null && accountEntity
                        .getMsgCategoryRecord().size() != 0) {
                    // Parses the server's count as a decimal integer. For example, "120" is above
                    // 99 and takes the first branch, while "7" is stored and shown as is.
                    if (Integer.valueOf(accountEntity.getUnreadCount()) > 99) {
                        unreadNum = "";
                    } else {
                        unreadNum = accountEntity.getUnreadCount();
                    }
                    categoryName = accountEntity.getMsgCategoryName();
                    updateTitle();
                    emptyView.setVisibility(View.GONE);
                    // Sets the view type from the category id before setData, so the new rows are
                    // bound with the type for this category.
                    adapter.setViewType(msgCategoryId);
                    adapter.setData(accountEntity.getMsgCategoryRecord());
                    // Reports the raw server count rather than the capped unreadNum, so a count of
                    // 120 is still tracked as "120".
                    MessageCenterTracker.setPageProperties(categoryTitle, accountEntity.getUnreadCount(), accountEntity
                            .getMsgCategoryName());
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    MessageCenterTracker.setPageProperties(categoryTitle, "", "");
                }
                // Posted after every successful reply, whether or not it contained records.
                EventBus2.getDefault().post(new MsgCategoryClickEvent("-1"));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MessageCenterTracker.setPageProperties(categoryTitle, "", "");
                hideLoading();
                showNetworkErrorView();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                hideLoading();
                showServerErrorView();
                MessageCenterTracker.setPageProperties(categoryTitle, "", "");
            }
        }).startRequest(MtopAlscNotifyPageQueryByAccountIdResponse.class);

        // Called after the request has started. showLoading shows the overlay only while the
        // adapter is empty, so a reload on resume does not cover rows that are already shown.
        showLoading();
    }


    // Sends the message id and operation status, then checks the reply in three steps: the reply
    // type, non-null nested data, and a true getOperateRes. A failure at any step shows a short
    // toast and stops. Statuses 1 and 2 end with a feedback toast, status 3 removes the row, and
    // any other status has no visible effect after a successful reply.
    @Override
    public void operateMessage(final int position, final int operateStatus, long id) {
        MtopOperateMsgByIdRequest mtopOperateRequest = new MtopOperateMsgByIdRequest();
        mtopOperateRequest.setId(id);
        mtopOperateRequest.setOperateStatus(operateStatus);

        MtopBusiness.build(MtopManager.getMtopInstance(), mtopOperateRequest).registerListener(new
                                                                                                       IRemoteBaseListener() {
                                                                                                   @Override
                                                                                                   public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                                                                                                       // Requires the BaseOutDo itself to be the expected
                                                                                                       // response type; a null or different object counts
                                                                                                       // as a failure.
                                                                                                       if (baseOutDo == null || !(baseOutDo instanceof
                                                                                                               MtopOperateMsgByIdResponse)) {
                                                                                                           Toast.makeText
                                                                                                                   (getContext(),
                                                                                                                    "",
                                                                                                                    Toast
                                                                                                                            .LENGTH_SHORT).show();
                                                                                                           return;
                                                                                                       }

                                                                                                       MtopOperateMsgByIdResponse
                                                                                                               mtopOperateMsgByIdResponse = (MtopOperateMsgByIdResponse) baseOutDo;
                                                                                                       if
                                                                                                               (mtopOperateMsgByIdResponse == null ||
                                                                                                                       mtopOperateMsgByIdResponse
                                                                                                                               .getData() == null || mtopOperateMsgByIdResponse.getData().getData() == null) {
                                                                                                           Toast.makeText
                                                                                                                   (getContext(),
                                                                                                                    "",
                                                                                                                    Toast
                                                                                                                            .LENGTH_SHORT).show();
                                                                                                           return;
                                                                                                       }

                                                                                                       if (!mtopOperateMsgByIdResponse.getData().getData()
                                                                                                               .getOperateRes()) {
                                                                                                           Toast.makeText
                                                                                                                   (getContext(),
                                                                                                                    "",
                                                                                                                    Toast
                                                                                                                            .LENGTH_SHORT).show();
                                                                                                           return;
                                                                                                       }

                                                                                                       // For example, operateStatus 2 shows the feedback
                                                                                                       // toast for 1500 ms and returns before the removal
                                                                                                       // check below.
                                                                                                       if (1 == operateStatus || 2 == operateStatus) {
                                                                                                           NaiveToast.makeText("感谢您的反馈", 1500).show();
                                                                                                           return;
                                                                                                       }

                                                                                                       // Removes the row at the position captured when the
                                                                                                       // call was made. The adapter is not reloaded to
                                                                                                       // confirm the removal.
                                                                                                       if (3 == operateStatus) {
                                                                                                           adapter.removeItem(position);
                                                                                                       }
                                                                                                   }

                                                                                                   // Both failure callbacks only show a toast, and the
                                                                                                   // list is left unchanged.
                                                                                                   @Override
                                                                                                   public void onError(int i, MtopResponse mtopResponse, Object o) {
                                                                                                       Toast.makeText
                                                                                                               (getContext(),
                                                                                                                "",
                                                                                                                Toast
                                                                                                                        .LENGTH_SHORT).show();
                                                                                                   }

                                                                                                   @Override
                                                                                                   public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                                                                                       Toast.makeText
                                                                                                               (getContext(),
                                                                                                                "",
                                                                                                                Toast
                                                                                                                        .LENGTH_SHORT).show();
                                                                                                   }
                                                                                               }).startRequest(MtopOperateMsgByIdResponse.class);
    }

    // Deletes one message on the server, identified by id, platform type and the current user id.
    // On success it shows a toast and reports the message type through trackTypeExposure. On
    // failure it switches to the network or server error view. This method leaves the adapter's
    // rows as they are.
    @Override
    public void deleteMessage(final String msgType, long id, int platformType) {
        MtopAlscNotifyDeleteByUserIdAndIdRequest mtopRequest = new MtopAlscNotifyDeleteByUserIdAndIdRequest();
        mtopRequest.setId(id);
        mtopRequest.setPlatformType(platformType);
        // The user id is read from AccountService when the request is built, not when the activity
        // is created.
        mtopRequest.setUserId(BaseApplication.getInstance(AccountService.class).getUserId());

        MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                MtopAlscNotifyDeleteByUserIdAndIdResponse response = (MtopAlscNotifyDeleteByUserIdAndIdResponse)
                        baseOutDo.getData();
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                MessageCenterTracker.trackTypeExposure(msgType);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                showNetworkErrorView();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                showServerErrorView();
            }
        }).startRequest(MtopAlscNotifyDeleteByUserIdAndIdResponse.class);
    }

    // Called by the adapter side through MessageDetailView; it only reveals the container, and
    // nothing here hides the list.
    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    // The Alsc loading overlay appears only when the adapter has no items, so it shows on the
    // first load but not on reloads that already have data.
    @Override
    public void showLoading() {
        if (adapter.getItemCount() == 0) {
            getContentLoadingLayout().showAlscLoading();
        }
    }

    // Asks the injected MessageCenterApi to clear, with a fixed first argument of 1 and the given
    // category id. It needs onCreate's injection to have run, and no view is updated in any
    // callback.
    @Override
    public void clearMessageCategory(String categoryId) {
        presenter.clear(1, categoryId, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // ResponseUtils.unwrap extracts the payload, and a null payload or null data ends
                // the callback.
                MCenterClearResponse mCenterClearResponse = (MCenterClearResponse) ResponseUtils.unwrap
                        (baseOutDo);
                if (mCenterClearResponse == null || mCenterClearResponse.getData() == null) {
                    return;
                }
                ResultEntity result = mCenterClearResponse.getData();

                if (result == null || !result.isResult()) {
                    return;
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            }
        });
    }

    // Reports each message id once per activity instance. The ext map carries the category title
    // as both msgClassification and type, together with the account name and message id. It is
    // then sent through ImTipUtil.track, followed by a second track call with an empty map.
    @Override
    public void onDetailExposed(final int position, final AccountEntity.Detail detail) {
        // markExposed returns true when this id was already recorded, so repeat exposures of the
        // same message stop here.
        if (markExposed(detail.getIdStr())) {
            return;
        }

        Map<String, String> ext = new HashMap<String, String>();
        ext.put("msgClassification", categoryTitle);
        ext.put("infoAccounts", detail.getAccountName());
        ext.put("msgid", detail.getIdStr());
        ext.put("type", categoryTitle);
        ImTipUtil.track("","", ext);
        ImTipUtil.track("","", new HashMap<String, String>());
    }

    // No deduplication here: every tap reports a view click through ImTipUtil and counts an item
    // click in MessagePageTracker.
    @Override
    public void onDetailViewClick(final View view, final int position, final AccountEntity.Detail detail) {
        ImTipUtil.trackView(view, "", "", new HashMap<String, String>());
        MessagePageTracker.trackItemClick();
    }

    // Reports a click on a child view of the row, without deduplication and without the
    // MessagePageTracker count.
    @Override
    public void onDetailChildClick(View view, int position, AccountEntity.Detail detail) {
        ImTipUtil.trackView(view, "", "", new HashMap<String, String>());
    }

    // Checks and adds inside one block locked on the set, so two callers cannot both see an id as
    // new. It returns true only for an id already present. Because HashSet accepts one null, a
    // null id is also recorded only once.
    private boolean markClicked(String msgId) {
        synchronized (clickedIds) {
            if (clickedIds.contains(msgId)) {
                return true;
            }
            clickedIds.add(msgId);
        }
        return false;
    }

    // Same check-and-add as markClicked, but on exposedIds, and used by onDetailExposed.
    private boolean markExposed(String msgId) {
        synchronized (exposedIds) {
            if (exposedIds.contains(msgId)) {
                return true;
            }
            exposedIds.add(msgId);
        }
        return false;
    }

    // Reports the first click on each message id only; later clicks on the same id return early.
    @Override
    public void onDetailClicked(int position, AccountEntity.Detail detail) {
        if (markClicked(detail.getIdStr())) {
            return;
        }

        ImTipUtil.track("", "", new HashMap<String, String>());

    }

    // Sends the double exposure from trackExposureWithDefault. The detail's numeric id goes in as
    // msgid, its account name as type, the list position as pos and its push title as realtitle.
    // The status slot receives the current user id as text, and categoryName is null until a load
    // has succeeded.
    @Override
    public void onDetailAction(int position, AccountEntity.Detail detail) {
        MessageCenterTracker.trackExposureWithDefault(
                categoryTitle,
                categoryName,
                BaseApplication.getInstance(AccountService.class).getUserId(),
                "",
                String.valueOf(detail.getId()),
                detail.getAccountName(),
                String.valueOf(position),
                String.valueOf(BaseApplication.getInstance(AccountService.class).getUserId()),
                detail.getPushTitle());
    }

    // Passes the adapter's isDelete flag through to choose the click label, and fills the other
    // nine fields exactly as onDetailAction does.
    @Override
    public void trackDeleteAction(boolean isDelete, int position, AccountEntity.Detail detail) {
        MessageCenterTracker.trackDeleteClick(
                isDelete,
                categoryTitle,
                categoryName,
                BaseApplication.getInstance(AccountService.class).getUserId(),
                "",
                String.valueOf(detail.getId()),
                detail.getAccountName(),
                String.valueOf(position),
                String.valueOf(BaseApplication.getInstance(AccountService.class).getUserId()),
                detail.getPushTitle());
    }

    // Returns a constant page name for the base activity's tracking.
    @Override
    public String getPageName() {
        return "";
    }

    // Returns a constant spmb value for the base activity's tracking.
    @Override
    public String getSpmb() {
        return "";
    }
}
