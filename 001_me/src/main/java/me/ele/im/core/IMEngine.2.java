package me.ele.im.core;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ViewUtils5;
import me.ele.im.ChatManagerApi;
import me.ele.im.IManager;
import me.ele.im.api.ImCardApi;
import me.ele.im.base.AppName.AppNameType;
import me.ele.im.base.EIMAvailableState;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConfig;
import me.ele.im.base.EIMOnlineConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.emoji.network.EIMEmojiResultCallBack;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.emoji.network.ILoadAction;
import me.ele.im.base.emoji.network.RequestEmojiBody;
import me.ele.im.base.industry.IndustryType;
import me.ele.im.base.init.EIMInitCallBack;
import me.ele.im.base.init.EIMInitError;
import me.ele.im.base.log.EIMErrorReporter;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.core.ai.AiCreateConversation;
import me.ele.im.core.engine.IMRoleEngine10;
import me.ele.im.core.engine.IMRoleEngine33;
import me.ele.im.core.setting.EmojiListLoader;
import me.ele.im.core.setting.EmojiVersionLoader;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.core.setting.mist.MistLoader;
import me.ele.im.entity.ImOrderList;
import me.ele.im.event.IMInitEvent;
import me.ele.im.limoo.LIMManager;
import me.ele.im.ImLog;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.window.EIMAPI;
import me.ele.im.util.ImStatsReporter;
import me.ele.im.util.ImUtils;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

@Keep
public class IMEngine implements ChatManagerApi {
    private static transient IpChange $ipChange;

    private IMRoleEngine10 imRoleEngine10 = new IMRoleEngine10(this, EIMRoleModel.EIMRoleType.ELEME);
    private IMRoleEngine33 imRoleEngine33 = new IMRoleEngine33(this, EIMRoleModel.EIMRoleType.CHAT_BUY_C);

    /**
     * Init state: -1 until the SDK answers, then 1 on success or 0 on failure.
     * refreshConversations only proceeds while this is 1.
     */
    private int beInitState = -1;
    /**
     * Held weakly so the error reporter does not keep a card or screen alive. Either may read back
     * as null by the time an error arrives.
     */
    private WeakReference<ImOrderList> tempCard;
    private WeakReference<Context> tempContext;
    private Context appContext;

    /**
     * Conversations keyed by order id. Entries are only added, on the main thread in
     * refreshConversations, and a later conversation with the same order id replaces the earlier
     * one.
     */
    private final Map<String, me.ele.im.uikit.Conversation> orderIdCacheMap = new HashMap<>();

    /**
     * Same conversations keyed by conversation id, filled in the same pass under the same rules as
     * orderIdCacheMap.
     */
    private final Map<String, me.ele.im.uikit.Conversation> converIdCacheMap = new HashMap<>();

    /**
     * Starts the IM SDK once per process with the app config. The result arrives later through the
     * init callback, which records it in beInitState and posts an IMInitEvent.
     */
    private void initNewManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16659")) {
            ipChange.ipc$dispatch("16659", new Object[]{this});
            return;
        }
        // Taken before init is called, so both the success and the failure report measure the full
        // init duration.
        final long startTime = System.currentTimeMillis();
        // Environment is chosen in order: online, else pre-release, else debug. Debug logging is
        // turned on only in the pre-release environment.
        LIMManager.init(this.appContext, new EIMConfig.Builder().setAppKey("YOUR_APP_KEY").setIMEnv(AppUtils2.isOnlineEnv() ? EIMClient.EIMEnv.ONLINE : AppUtils2.isPreEnv() ? EIMClient.EIMEnv.PRERELEASE : EIMClient.EIMEnv.DEBUG).setIndustryType(IndustryType.TAKEOUT).setAppNameType(AppNameType.ELEME).setMsgLongClickWindowEnable(true).setOnlineConfig(new EIMOnlineConfig() {
            private static transient IpChange $ipChange;

            @Override
            public EIMAvailableState useIMVersion() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16934")) {
                    return (EIMAvailableState) ipChange.ipc$dispatch("16934", new Object[]{this});
                }
                // Always answers IM2, whatever the online config holds.
                return EIMAvailableState.IM2;
            }
        }).setUtTracker("a2ogi", this.mEIMUTTracker).setErrorReporter(new EIMErrorReporter() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(String error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16935")) {
                    ipChange.ipc$dispatch("16935", new Object[]{this, error});
                    return;
                }
                // Forwards with a null throwable, so the fallback and logging rules in onException
                // cover both entry points.
                onException(error, null);
            }

            @Override
            public void onException(String error, Throwable e) {
                IpChange ipChange = $ipChange;

                if (AndroidInstantRuntime.support(ipChange, "16936")) {
                    ipChange.ipc$dispatch("16936", new Object[]{this, error, e});
                    return;
                }
                // Only these three conversation-load errors trigger the phone fallback. The
                // remembered card and context are passed as null once cleared or collected.
                if ("enter_conv2_fail".equals(error) || "LoadConvFail".equals(error) || "LoadConvMemberFail".equals(error)) {
                    makePhoneIM("PRO_IM_SDK_REPORT", tempCard == null ? null : tempCard.get(), tempContext != null ? tempContext.get() : null);
                }
                ImLog.logFormattedWithThrowable("IMSDK", "PRO_IM_SDK_REPORT", e, error);
            }
        }).setDebugEable(AppUtils2.isPreEnv()).setOpenMessageCache(getGroupCacheOrange()).setMessageCacheTime(getGroupCacheTimeOrange()).setBrandColor("#FF6200").build(), new EIMInitCallBack() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16954")) {
                    ipChange.ipc$dispatch("16954", new Object[]{this});
                    return;
                }
                // State is set before reporting and posting the event, so anything reacting to the
                // event already sees a successful init.
                beInitState = 1;
                // On success the error code is reported as -1 and the reason as empty.
                ImStatsReporter.reportInitResult(beInitState, System.currentTimeMillis() - startTime, -1, "");
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.init.Success");
                sendInitEvent(1, "");
            }

            @Override
            public void onFailed(EIMInitError eimInitError) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16951")) {
                    ipChange.ipc$dispatch("16951", new Object[]{this, eimInitError});
                    return;
                }
                beInitState = 0;
                // A null error object is reported as code -1 with an empty reason.
                ImStatsReporter.reportInitResult(beInitState, System.currentTimeMillis() - startTime, eimInitError != null ? eimInitError.code : -1, eimInitError != null ? eimInitError.reason : "");
                if (eimInitError != null) {
                    sendInitEvent(0, eimInitError.reason + ":" + eimInitError.extraInfo);
                    ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.init.error.reason:" + eimInitError.reason);
                    ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.init.error.extraInfo:" + eimInitError.extraInfo);

                    // A failure while counting the error is swallowed, so it cannot abort the init
                    // failure handling. The event has already been posted by then.
                    try {
                        Apf2Utils.logCountError("InitError", null, new HashMap<String, Object>() {
                            {
                                put("reason", eimInitError.reason);
                                put("extraInfo", eimInitError.extraInfo);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Subscribers still get a failure event when the SDK gives no error details.
                    sendInitEvent(0, "init error reason null");
                }
            }
        });
        // These run right after the init call returns, without waiting for the init callback.
        EIMAPI.COPY.switchOn(true);
        EIMAPI.RECALL.switchOn(true);

        initEmojiLoader();
        MistLoader.preload(this.appContext);
    }

    private void sendInitEvent(int type, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16908")) {
            ipChange.ipc$dispatch("16908", new Object[]{this, Integer.valueOf(type), msg});
            return;
        }
        IMInitEvent event = new IMInitEvent(type, msg);
        EventBusWrapper.getDefault().post(event);
    }

    private void initEmojiLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16650")) {
            ipChange.ipc$dispatch("16650", new Object[]{this});
            return;
        }
        EmojiLoader.INT().setLoadEmojiCallBack(new ILoadAction() {
            private static transient IpChange $ipChange;

            @Override
            public void doAction(String url, RequestEmojiBody body, EIMEmojiResultCallBack callBack) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16168")) {
                    ipChange.ipc$dispatch("16168", new Object[]{this, url, body, callBack});
                } else if (!TextUtils.isEmpty(url) && body != null && callBack != null) {
                    // Routing is by substring. Any url without "getEmojiVersion" is treated as an
                    // emoji list request.
                    if (url.contains("getEmojiVersion")) {
                        EmojiVersionLoader.request("mtop.alsc.impaas.getEmojiVersionNew", body, callBack);
                    } else {
                        EmojiListLoader.request("mtop.alsc.impaas.getEmojiDataNew", body, callBack);

                    }
                }
            }
        });
    }

    @Override
    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16680")) {
            return ((Boolean) ipChange.ipc$dispatch("16680", new Object[]{this})).booleanValue();
        } else {
            String elemeUserId = getElemeUserId();

            // Checks only the main role's login, using the current account's user id. The chat-buy
            // role is not considered.
            return imRoleEngine10.isLogin(elemeUserId);
        }
    }

    @Override
    public boolean isLogin(String cuid, EIMRoleModel.EIMRoleType eimRoleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16683")) {
            return ((Boolean) ipChange.ipc$dispatch("16683", new Object[]{this, cuid, eimRoleType})).booleanValue();
        }
        // The same cuid maps to a different IM user id for each role, so the role must match the
        // session being checked.
        String userId = ImUtils.toImUserId(cuid, eimRoleType);

        return EIMClient.isLogin(userId);
    }

    @Override
    public void connect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16468")) {
            ipChange.ipc$dispatch("16468", new Object[]{this});
            return;
        }
        // Read once and captured, so the delayed chat-buy connect uses the same user id as the
        // main role, even if the account changes within the second.
        final String userId = getElemeUserId();

        tryConnectIM(userId, EIMRoleModel.EIMRoleType.ELEME);

        // The chat-buy role connects one second after the main role.
        MainHandler2.handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16157")) {
                    ipChange.ipc$dispatch("16157", new Object[]{this});
                    return;
                }
                tryConnectIM(userId, EIMRoleModel.EIMRoleType.CHAT_BUY_C);
            }
        }, 1000L);
    }

    @Override
    public void connectEleme(String userId, EIMRequestCallback<Integer> iCallback, boolean firstStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16476")) {
            ipChange.ipc$dispatch("16476", new Object[]{this, userId, iCallback, Boolean.valueOf(firstStart)});
        } else {
            imRoleEngine10.connectEleme(userId, iCallback, firstStart);
        }
    }

    @Override
    public void connectShop(String userId, EIMRequestCallback<Integer> iCallback, boolean firstStart) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16485")) {
            ipChange.ipc$dispatch("16485", new Object[]{this, userId, iCallback, Boolean.valueOf(firstStart)});
        } else {
            imRoleEngine33.connectShop(userId, iCallback, firstStart);
        }
    }

    @Override
    public void refreshConversations(final String userId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16905")) {
            ipChange.ipc$dispatch("16905", new Object[]{this, userId});
        } else if (this.beInitState != 1) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.refreshConversations return: " + this.beInitState);

            try {
                Apf2Utils.logCountError("LoadConvListFail", null, new HashMap<String, Object>() {
                    {
                        put("msg", "refreshConversations failed");
                        put("exception", "beInitState=" + beInitState);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!EIMClient.isLogin(userId)) {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_MANAGER", "IManager.refreshConversations return: is not login");

            try {
                Apf2Utils.logCountError("LoadConvListFail", null, new HashMap<String, Object>() {
                    {
                        put("msg", "refreshConversations failed");
                        put("exception", "EIMManager.isIM2Login():false");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Timestamp 0 asks for every conversation, not just recent ones.
            EIMManager.getConversationListAfterTimestamp3(userId, 0L, new EIMCallback<List<Conversation>>() {
                private static transient IpChange $ipChange;

                @Override
                public void onResult(List<Conversation> list) {
                    handleConversations(list);
                }

                public void handleConversations(final List<Conversation> list) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "16345")) {
                        ipChange.ipc$dispatch("16345", new Object[]{this, list});
                    } else {
                        // Hopped onto the main thread so the two plain HashMaps are only touched
                        // from one thread.
                        MainHandler2.handler.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "15937")) {
                                    ipChange.ipc$dispatch("15937", new Object[]{this});
                                    return;
                                }
                                // A null or empty list leaves the caches untouched and notifies no
                                // observer.
                                if (!CollectionUtils2.isCollectionEmpty(list)) {
                                    for (Conversation conversation : list) {
                                        // Null conversations are skipped. A conversation lacking
                                        // either id is cached only under the id it has.
                                        if (conversation != null) {
                                            String converId = conversation.getConversationId();
                                            if (StringUtils2.isNotEmpty(converId)) {
                                                converIdCacheMap.put(converId, conversation);
                                            }

                                            String orderId = conversation.getOrderId();
                                            if (StringUtils2.isNotEmpty(orderId)) {
                                                orderIdCacheMap.put(orderId, conversation);
                                            }
                                        }
                                    }
                                    // Only user ids starting with "10" are pushed to the main
                                    // role's observers. Other users' conversations are cached
                                    // without notification.
                                    if (userId.startsWith("10")) {
                                        imRoleEngine10.observable.notifyConversations(list);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void startByOrderId(EIMRoleModel.EIMRoleType type, String cuid, String orderId, int bizType, boolean requestCard, final Context context, final RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16910")) {
            ipChange.ipc$dispatch("16910", new Object[]{this, type, cuid, orderId, Integer.valueOf(bizType), Boolean.valueOf(requestCard), context, request});
            return;
        }
        // Final copies so the anonymous callback below can capture the arguments.
        final EIMRoleModel.EIMRoleType eIMRoleType = type;
        final String str = cuid;
        final String str2 = orderId;
        final int i = bizType;
        // Without requestCard the chat opens at once with no card. Otherwise it opens only after
        // the card request finishes either way.
        if (requestCard) {
            BizCallback<ImOrderList> bizCallback = new BizCallback<ImOrderList>() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(Call2 requestId, int statusCode, ImOrderList imOrderList) {
                    handleSuccess(requestId, statusCode, imOrderList);
                }

                public void handleSuccess(Call2 requestId, int statusCode, ImOrderList imOrderList) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15977")) {
                        ipChange.ipc$dispatch("15977", new Object[]{this, requestId, Integer.valueOf(statusCode), imOrderList});
                        return;
                    }
                    ImLog.logMessage("IMPage", "PRO_IM_CARD");
                    startIM(eIMRoleType, str, str2, i, imOrderList, null, context, request);
                }

                @Override
                public void onFailure(GatewayException exception) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15958")) {
                        ipChange.ipc$dispatch("15958", new Object[]{this, exception});
                        return;
                    }
                    // The message falls back to a fixed text when the gateway reports no exception
                    // object.
                    ImLog.logFormattedWithStatus("IMPage", "PRO_IM_CARD", "0", exception == null ? "card\u83b7\u53d6\u5931\u8d25" : exception.getMessage(), exception);
                    // A failed card fetch still opens the chat, just without a card.
                    startIM(eIMRoleType, str, str2, i, null, null, context, request);
                }

                @Override
                public void onFinish(Call2 call) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "15969")) {
                        ipChange.ipc$dispatch("15969", new Object[]{this, call});
                    }
                }
            };
            // The callback is bound to the activity resolved from the given context before the
            // request goes out.
            bizCallback.bind(ViewUtils5.getActivity(context));
            ImCardApi.fetchCard(orderId, bizType, bizCallback);
        } else {
            startIM(type, cuid, orderId, bizType, null, null, context, request);
        }
    }

    /**
     * This overload always fetches send-card order info first, and the chat opens on both success
     * and failure. On success the info goes in the order-info slot, not the card slot.
     */
    @Override
    public void startByOrderId(EIMRoleModel.EIMRoleType type, String cuid, String orderId, int bizType, final Context context, final RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16911")) {
            ipChange.ipc$dispatch("16911", new Object[]{this, type, cuid, orderId, Integer.valueOf(bizType), context, request});
            return;
        }
        final EIMRoleModel.EIMRoleType eIMRoleType = type;
        final String str = cuid;
        final String str2 = orderId;
        final int i = bizType;
        BizCallback<IMCardOderInfo> bizCallback = new BizCallback<IMCardOderInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(Call2 requestId, int statusCode, IMCardOderInfo orderInfo) {
                handleSuccess(requestId, statusCode, orderInfo);
            }

            public void handleSuccess(Call2 requestId, int statusCode, IMCardOderInfo orderInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16322")) {
                    ipChange.ipc$dispatch("16322", new Object[]{this, requestId, Integer.valueOf(statusCode), orderInfo});
                    return;
                }
                startIM(eIMRoleType, str, str2, i, null, orderInfo, context, request);
            }

            @Override
            public void onFailure(GatewayException exception) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16312")) {
                    ipChange.ipc$dispatch("16312", new Object[]{this, exception});
                    return;
                }
                startIM(eIMRoleType, str, str2, i, null, null, context, request);
            }

            @Override
            public void onFinish(Call2 call) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16318")) {
                    ipChange.ipc$dispatch("16318", new Object[]{this, call});
                }
            }
        };
        bizCallback.bind(ViewUtils5.getActivity(context));
        // Sends the role, the order, the peer cuid and the current account's user id.
        ImCardApi.fetchCardForSend(type, orderId, cuid, BaseApplication.getInstance(AccountFacade.class).getUserId(), bizCallback);
    }

    @Override
    public void startBySessionIdForLifeService(EIMRoleModel.EIMRoleType msgRole, String fromUserId, String eleUserId, String fromUserName, String toUserId, String orderId, Context context, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16913")) {
            ipChange.ipc$dispatch("16913", new Object[]{this, msgRole, fromUserId, eleUserId, fromUserName, toUserId, orderId, context, routeRequest});
        } else {
            openIMForLS(msgRole, fromUserId, eleUserId, fromUserName, toUserId, orderId, context, routeRequest);
        }
    }

    @Override
    public void startBySessionId(EIMRoleModel.EIMRoleType msgRole, String fromUserId, String eleUserId, Context context, String fromUserName, String orderId, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16912")) {
            ipChange.ipc$dispatch("16912", new Object[]{this, msgRole, fromUserId, eleUserId, context, fromUserName, orderId, routeRequest});
        } else {
            openIM(msgRole, fromUserId, orderId, 1, eleUserId, null, context, fromUserName, null, "", routeRequest);
        }
    }

    @Override
    public void createAiChat(String eleCuid, Context context, String sla, String messageId, String stuffId, String tradeId, RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16493")) {
            ipChange.ipc$dispatch("16493", new Object[]{this, eleCuid, context, sla, messageId, stuffId, tradeId, request});
            return;
        }
        new AiCreateConversation().loadData(context, sla, messageId, new ResultCallback<AiCreateConversation.CreateAiCovData>() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(AiCreateConversation.CreateAiCovData bean) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16146")) {
                    ipChange.ipc$dispatch("16146", new Object[]{this, bean});
                } else if (bean != null && !TextUtils.isEmpty(bean.cid)) {
                    // IManager.sAiMistData is read when the response arrives, not when
                    // createAiChat was called.
                    enterAiChat(eleCuid, context, request, bean.cid, messageId, stuffId, tradeId, IManager.sAiMistData);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "16137")) {
                    ipChange.ipc$dispatch("16137", new Object[]{this, Integer.valueOf(errorCode), errorMsg});
                }
            }
        });
    }

    @Override
    public void startByNewOrderId(EIMRoleModel.EIMRoleType msgRole, String fromUserId, Context context, String eleUserId, String shopName, String buyerCuid, String buyerName, String orderId, RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16909")) {
            ipChange.ipc$dispatch("16909", new Object[]{this, msgRole, fromUserId, context, eleUserId, shopName, buyerCuid, buyerName, orderId, routeRequest});
        } else {
            extracted(msgRole, fromUserId, context, eleUserId, shopName, buyerCuid, buyerName, orderId, null, routeRequest);
        }
    }
}
