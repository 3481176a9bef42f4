/*
 * Gives the app one static entry point to the IM2 messaging layer and forwards almost every call
 * to EIMManager, EIMClient, ConversationHelper or SearchHelper. init makes sure the config asks
 * for IM2 before EIMManager.init runs. The loginIM overloads wrap a user id, a role and a token
 * source into an EIM2LoginOption, then pass it to EIMManager.loginIM2. Most of the other methods
 * fill in the user id themselves through getCurrentUserId, so they act on whichever user
 * EIMManager reports at the moment of the call. The class keeps no state of its own apart from the
 * $ipChange hook; login, listener and conversation state live in EIMManager, EIMClient, EIMState
 * and EIMUserManager. Every method except removeLocalConversation first asks
 * AndroidInstantRuntime.support whether to run $ipChange.ipc$dispatch instead of its own body.
 */
package me.ele.im.limoo;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMAvailableState;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConfig;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMConversationListener;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.EIMOnlineConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.connect.EIM2LoginOption;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.user.EIMAuthResultCallback;
import me.ele.im.base.user.EIMAuthToken;
import me.ele.im.base.user.EIMAuthTokenCallback;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.limoo.network.RequestTokenBody;
import me.ele.im.limoo.network.TokenHelper;
import me.ele.im.limoo.status.EIMQueryStatusAdapter;
import me.ele.im.limoo.status.ISetStatus;
import me.ele.im.limoo.status.RequestSetStatusBody;
import me.ele.im.limoo.status.RequestStatusBody;
import me.ele.im.limoo.status.ResponseCallback;
import me.ele.im.limoo.status.StatusHelper;
import me.ele.im.limoo.status.UserStatus;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.conversation.ConversationHelper;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.network.EIMHttpUtils;
import me.ele.im.uikit.search.EIMSearchResult;
import me.ele.im.uikit.search.SearchHelper;

/**
 * 外部接口
 */
public class LIMManager {
    /**
     * Hook shared by all methods of the class. Whenever AndroidInstantRuntime.support accepts it
     * for a method's key, ipc$dispatch runs in place of that method's body, and the method returns
     * the dispatched result.
     */
    private static transient IpChange $ipChange;

    static {
        // Registers the class with ReportUtil once, when the class is loaded; the number is a
        // fixed id that is passed through unchanged.
        ReportUtil.addClassCallTime(2113031487);
    }

    /**
     * 初始化
     */
    public static void init(Context context, EIMConfig config) {
        // Dispatch step repeated in every method: the key string picks the hook entry and the
        // arguments go over as an Object array in declaration order. A dispatched call never
        // reaches the code below it, either through the else chain or through an early return.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64001")) {
            ipChange$.ipc$dispatch("64001", new Object[]{context, config});
        } else if (context == null || config == null) {
            LogMsg.buildMsg("LIMManager init param is null ").e().submit();
            if (EIMLogUtil.DEBUG) {
                throw new IllegalArgumentException("LIMManager init param is null");
            }
        } else {
            // Forces the config onto IM2. A missing online config, or one whose useIMVersion is
            // anything other than IM2, is replaced by an anonymous config that always answers IM2.
            // Anything else the old config set is lost with it. A config that already answers IM2
            // is kept as it is.
            if (config.getOnlineConfig() == null || config.getOnlineConfig().useIMVersion() != EIMAvailableState.IM2) {
                config.setOnlineConfig(new EIMOnlineConfig() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-896270836);
                    }

                    @Override // me.ele.im.base.EIMOnlineConfig
                    public EIMAvailableState useIMVersion() {
                        IpChange ipChange$ = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$, "63885")) {
                            return (EIMAvailableState) ipChange$.ipc$dispatch("63885", new Object[]{this});
                        }
                        return EIMAvailableState.IM2;
                    }
                });
            }
            // The flag is written on the caller's own config object before EIMManager.init
            // receives it, so that call already sees it and the object still carries it
            // afterwards.
            config.beInitNew = true;
            EIMManager.init(context, config);
            // The SDK version is set to 2.0 only after EIMManager.init has returned, and only on
            // the non-null path; a rejected call leaves the version unchanged.
            EIMClient.setImVersion(EIMSdkVer.SDK_2_0);
        }
    }

    /**
     * Reports only the IM2 login state. The option-based loginIM uses the same isIM2Login check to
     * decide whether to start a login at all.
     */
    public static boolean isLogin() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64004")) {
            return ((Boolean) ipChange$.ipc$dispatch("64004", new Object[0])).booleanValue();
        }
        return EIMManager.isIM2Login();
    }

    /**
     * Starts an IM2 login only when no IM2 user is logged in. If one is, this method returns
     * without calling callback. All loginIM overloads, queryUserStatus and setUserStatus are
     * static synchronized, so they share the lock on LIMManager.class. The overloads that call
     * this one re-enter that lock, which Java allows.
     */
    public static synchronized void loginIM(Context context, EIM2LoginOption option, EIMRequestCallback<String> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64009")) {
            ipChange$.ipc$dispatch("64009", new Object[]{context, option, callback});
        } else if (!EIMManager.isIM2Login()) {
            EIMManager.loginIM2(context, option, callback, true);
        }
    }

    /**
     * The token is fetched by the caller's IFetchToken rather than by TokenHelper. The fetch runs
     * each time the SDK calls obtainAuthToken, not once at login. roleType is the role code the
     * user id is logged in under. forceFetchToken starts the login (and so a token fetch) even
     * when an IM2 user is already logged in.
     */
    public static synchronized void loginIM(Context context, String aimUserId, String roleType, EIMRequestCallback requestCallback, IFetchToken fetchToken, boolean forceFetchToken) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64012")) {
            ipChange$.ipc$dispatch("64012", new Object[]{context, aimUserId, roleType, requestCallback, fetchToken, Boolean.valueOf(forceFetchToken)});
            return;
        }
        // The anonymous callback captures context, aimUserId, roleType, fetchToken and
        // requestCallback. Every later token request the SDK makes for this login uses those
        // captured values.
        EIM2LoginOption option = new EIM2LoginOption(aimUserId, roleType, new EIMAuthTokenCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-896270835);
                ReportUtil.addClassCallTime(-1738068138);
            }

            @Override // me.ele.im.base.user.EIMAuthTokenCallback
            public void obtainAuthToken(EIMUserId userId, EIMAuthResultCallback resultCallback) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "63604")) {
                    ipChange$.ipc$dispatch("63604", new Object[]{this, userId, resultCallback});
                    return;
                }
                // The request body is built afresh from the captured context, user id and role
                // each time the SDK calls obtainAuthToken. Only the URL and the body come from
                // this library.
                RequestTokenBody params = TokenHelper.createTokenBody(context, aimUserId, roleType);
                if (fetchToken != null) {
                    // onStart gets the wall-clock time in milliseconds before the fetch begins.
                    // After handing resultCallback to IFetchToken.onFetch, this method does not
                    // touch resultCallback again, so reporting the token or an error on it is up
                    // to the fetcher.
                    resultCallback.onStart(System.currentTimeMillis());
                    fetchToken.onFetch(EIMHttpUtils.buildUrlForToken(), params, resultCallback);
                    return;
                }
                // Without an IFetchToken, the failure goes to the login's requestCallback with an
                // empty error code, not to the SDK's resultCallback.
                requestCallback.onFailed("", "fetchToken is null");
            }
        });
        // With forceFetchToken false, the call goes through the option-based overload, which
        // checks isIM2Login first. Example: with a user already logged in, false returns at once
        // and no token is fetched, while true calls loginIM2 and so leads to a new
        // obtainAuthToken.
        if (forceFetchToken) {
            EIMManager.loginIM2(context, option, requestCallback, true);
        } else {
            loginIM(context, option, requestCallback);
        }
    }

    /**
     * Builds the query body for userId and gives the query URL, the body and a ResponseCallback to
     * the adapter. The adapter does the network call itself. With a null adapter the body is built
     * but nothing is sent and no callback fires.
     */
    public static synchronized void queryUserStatus(Context context, String userId, EIMQueryStatusAdapter adapter) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64020")) {
            ipChange$.ipc$dispatch("64020", new Object[]{context, userId, adapter});
            return;
        }
        RequestStatusBody params = StatusHelper.createQueryStatusBody(context, userId);
        if (adapter != null) {
            // The URL comes from EIMHttpUtils and the body from StatusHelper, so the adapter only
            // supplies the transport and reports through onResponse or onFail.
            adapter.onFetch(EIMHttpUtils.buildUrlForQueryStatus(), params, new ResponseCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-896270834);
                    ReportUtil.addClassCallTime(423345505);
                }

                @Override // me.ele.im.limoo.status.ResponseCallback
                public void onResponse(List<UserStatus> list) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "63546")) {
                        ipChange$.ipc$dispatch("63546", new Object[]{this, list});
                    }
                }

                @Override // me.ele.im.limoo.status.ResponseCallback
                public void onFail(String code, String message) {
                    IpChange ipChange$ = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$, "63543")) {
                        ipChange$.ipc$dispatch("63543", new Object[]{this, code, message});
                    }
                }
            });
        }
    }

    /**
     * Prepares a set-status request and lets the callback send it; this method neither sends
     * anything nor waits for a result.
     */
    public static synchronized void setUserStatus(Context context, String userId, String status, ISetStatus callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64052")) {
            ipChange$.ipc$dispatch("64052", new Object[]{context, userId, status, callback});
            return;
        }
        // createSetStatusBody takes only context and userId, so the status is written into the
        // body afterwards. The body is built even when callback is null, and in that case it is
        // simply dropped.
        RequestSetStatusBody params = StatusHelper.createSetStatusBody(context, userId);
        params.status = status;
        if (callback != null) {
            // The callback receives the finished URL and body and owns the request from here on.
            callback.onRun(EIMHttpUtils.buildUrlForSetStatus(), params);
        }
    }

    public static synchronized void loginIM(Context context, String aimUserId, EIMRequestCallback requestCallback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64015")) {
            ipChange$.ipc$dispatch("64015", new Object[]{context, aimUserId, requestCallback});
            return;
        }
        // The role code is read from EIMUserManager once, when the option is built, not each time
        // a token is needed. A role change after this call does not reach this login.
        EIM2LoginOption option = new EIM2LoginOption(aimUserId, EIMUserManager.INT().getCurRoleCode(), new EIMAuthTokenCallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-896270833);
                ReportUtil.addClassCallTime(-1738068138);
            }

            @Override // me.ele.im.base.user.EIMAuthTokenCallback
            public void obtainAuthToken(EIMUserId userId, final EIMAuthResultCallback callback) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$, "63568")) {
                    ipChange$.ipc$dispatch("63568", new Object[]{this, userId, callback});
                    return;
                }
                // Each time the SDK asks for a token, TokenHelper fetches one for the captured
                // aimUserId. A token goes back to the SDK's auth callback. A failure skips that
                // callback and goes to the login's requestCallback, so the caller sees token
                // errors the same way as login errors.
                TokenHelper.requestToken(aimUserId, new EIMRequestCallback<EIMAuthToken>() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1972157148);
                        ReportUtil.addClassCallTime(110007302);
                    }

                    @Override // me.ele.im.base.EIMRequestCallback
                    public void onSuccess(EIMAuthToken eimAuthToken) {
                        IpChange ipChange$ = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$, "63879")) {
                            ipChange$.ipc$dispatch("63879", new Object[]{this, eimAuthToken});
                            return;
                        }
                        callback.onSuccess(eimAuthToken);
                    }

                    @Override // me.ele.im.base.EIMRequestCallback
                    public void onFailed(String errorCode, String errorMessage) {
                        IpChange ipChange$ = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange$, "63877")) {
                            ipChange$.ipc$dispatch("63877", new Object[]{this, errorCode, errorMessage});
                            return;
                        }
                        requestCallback.onFailed(errorCode, errorMessage);
                    }
                });
            }
        });
        // There is no force flag here, so while an IM2 user is logged in this overload builds the
        // option and then does nothing with it.
        loginIM(context, option, requestCallback);
    }

    /**
     * Plain forward; the id is whatever EIMManager returns, and nothing is cached here.
     */
    public static String getDeviceId() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63961")) {
            return (String) ipChange$.ipc$dispatch("63961", new Object[0]);
        }
        return EIMManager.getDeviceId();
    }

    /**
     * Together with the next two methods, reads a name from the given message through EIMManager;
     * this class adds no lookup or fallback of its own.
     */
    public static String getRemoteSelfName(EIMMessage message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63993")) {
            return (String) ipChange$.ipc$dispatch("63993", new Object[]{message});
        }
        return EIMManager.getRemoteSelfName(message);
    }

    public static String getRemoteOtherName(EIMMessage message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63988")) {
            return (String) ipChange$.ipc$dispatch("63988", new Object[]{message});
        }
        return EIMManager.getRemoteOtherName(message);
    }

    public static String getRemoteRoleName(EIMMessage message) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63991")) {
            return (String) ipChange$.ipc$dispatch("63991", new Object[]{message});
        }
        return EIMManager.getRemoteRoleName(message);
    }

    /**
     * Forwards to EIMManager; the tracking id comes from the conversation object the caller
     * passes, not from the current user.
     */
    public static String getTrackingId(EIMConversation conversation) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63996")) {
            return (String) ipChange$.ipc$dispatch("63996", new Object[]{conversation});
        }
        return EIMManager.getTrackingId(conversation);
    }

    public static void removeConversationById(@NonNull String bid, EIMRequestCallback<Void> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64032")) {
            ipChange$.ipc$dispatch("64032", new Object[]{bid, callback});
        } else {
            // Deletes under SDK 2.0 for the user id current at this moment. bid is only annotated
            // @NonNull, and this method does no check of its own before forwarding it.
            EIMManager.removeConversationById(getCurrentUserId(), bid, EIMSdkVer.SDK_2_0, callback);
        }
    }

    /**
     * The current IM2 user id, empty when no user is logged in (see EIMManager.getCurrentUserId).
     */
    public static String getCurrentUserId() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63956")) {
            return (String) ipChange$.ipc$dispatch("63956", new Object[0]);
        }
        // Every call writes an info log line with the id. Most methods below call this once per
        // request, so each forwarded request adds one such line.
        String openId = EIMManager.getCurrentUserId();
        EIMLogUtil.i(LogMsg.buildMsg("getCurrentUserId, version 2.0 ", "2,0", openId));
        return String.valueOf(openId);
    }

    public static boolean isServiceConnected() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64007")) {
            return ((Boolean) ipChange$.ipc$dispatch("64007", new Object[0])).booleanValue();
        }
        // Asks about the EIMUserId object held by EIMUserManager rather than the string from
        // getCurrentUserId, so it goes through neither that method nor its log line.
        return EIMManager.isServiceConnected(EIMUserManager.INT().getCurrentEIMUserId());
    }

    public static boolean checkInitFinished() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63907")) {
            return ((Boolean) ipChange$.ipc$dispatch("63907", new Object[0])).booleanValue();
        }
        // init returns nothing, so this is the way to learn whether IM2 initialisation has
        // completed before logging in.
        return EIMClient.checkIM2InitFinished();
    }

    /**
     * Tears down the IM2 connection for EIMUserManager's current EIMUserId, then empties both
     * listener lists in EIMState.
     */
    public static void disconnect(Context ctx) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63920")) {
            ipChange$.ipc$dispatch("63920", new Object[]{ctx});
            return;
        }
        EIMLogUtil.i(LogMsg.buildMsg("disconnect"));
        // Passes null as the third argument, so the caller gets no completion callback for the
        // disconnect.
        EIMManager.disconnectIM2(EIMUserManager.INT().getCurrentEIMUserId(), ctx, null);
        // Listeners are cleared only after the disconnect call, and both lists are emptied
        // outright. Any conversation or message listener in them must be added again after the
        // next login. Connect and auth listeners are not touched here.
        EIMState.getInstance().getConversationListeners().clear();
        EIMState.getInstance().getMessageListeners().clear();
    }

    /**
     * Connect and auth listeners go to EIMManager's IM2-specific lists and are not tied to a user
     * id, unlike message and conversation listeners.
     */
    public static void addConnectStatusListener(EIMConnectStatusListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63895")) {
            ipChange$.ipc$dispatch("63895", new Object[]{listener});
            return;
        }
        EIMLogUtil.i(LogMsg.buildMsg("addConnectStatusListener"));
        EIMManager.addIM2ConnectStatusListener(listener);
    }

    public static void removeConnectStatusListener(EIMConnectStatusListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64027")) {
            ipChange$.ipc$dispatch("64027", new Object[]{listener});
            return;
        }
        EIMLogUtil.i(LogMsg.buildMsg("removeConnectStatusListener"));
        EIMManager.removeIM2ConnectStatusListener(listener);
    }

    public static void addAuthStatusListener(EIMAuthStatusListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63891")) {
            ipChange$.ipc$dispatch("63891", new Object[]{listener});
            return;
        }
        EIMLogUtil.i(LogMsg.buildMsg("addAuthStatusListener"));
        EIMManager.addIM2AuthStatusListener(listener);
    }

    /**
     * The boolean from EIMManager is passed back unchanged, so the caller learns whether the
     * listener was registered.
     */
    public static boolean removeAuthStatusListener(EIMAuthStatusListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64025")) {
            return ((Boolean) ipChange$.ipc$dispatch("64025", new Object[]{listener})).booleanValue();
        }
        EIMLogUtil.i(LogMsg.buildMsg("removeAuthStatusListener"));
        return EIMManager.removeIM2AuthStatusListener(listener);
    }

    public static void addMessageStatusListener(EIMMessageListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63904")) {
            ipChange$.ipc$dispatch("63904", new Object[]{listener});
            return;
        }
        // Registers under the user id current at this moment. Removal needs only the listener, and
        // disconnect clears EIMState's message listener list.
        EIMManager.addMessageStatusListener(getCurrentUserId(), listener);
    }

    public static boolean removeMessageStatusListener(EIMMessageListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64037")) {
            return ((Boolean) ipChange$.ipc$dispatch("64037", new Object[]{listener})).booleanValue();
        }
        return EIMManager.removeMessageStatusListener(listener);
    }

    /**
     * Acts for the current IM user; the caller only chooses the conversation and its type.
     */
    public static void clearConversationUnReadCount(String conversationId, EIMConversationTypeEnum conversationType) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63911")) {
            ipChange$.ipc$dispatch("63911", new Object[]{conversationId, conversationType});
        } else {
            EIMManager.clearConversationUnReadCount(getCurrentUserId(), conversationId, conversationType);
        }
    }

    /**
     * The timestamp goes to EIMManager unchanged along with the current user id. The count arrives
     * later through callback, not as a return value.
     */
    public static void getConversationListCountAfterTimestamp(long timestamp, EIMCallback<Integer> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63953")) {
            ipChange$.ipc$dispatch("63953", new Object[]{Long.valueOf(timestamp), callback});
        } else {
            EIMManager.getConversationListCountAfterTimestamp(getCurrentUserId(), timestamp, callback);
        }
    }

    public static void getConversationListCount(List<Conversation> list, EIMCallback<Integer> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63951")) {
            ipChange$.ipc$dispatch("63951", new Object[]{list, callback});
        } else {
            // Unlike its neighbours, this call does not read the current user; it counts over the
            // list the caller supplies.
            EIMManager.getConversationListCount(list, callback);
        }
    }

    public static void getConversationList(EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63930")) {
            ipChange$.ipc$dispatch("63930", new Object[]{callback});
        } else {
            EIMManager.getConversationList(getCurrentUserId(), callback);
        }
    }

    /**
     * Limits the lookup to the given ids, and yields EIMConversation objects rather than the uikit
     * Conversation model.
     */
    public static void getConversationList(ArrayList<String> convIds, EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63932")) {
            ipChange$.ipc$dispatch("63932", new Object[]{convIds, callback});
        } else {
            EIMManager.getConversationList(getCurrentUserId(), convIds, callback);
        }
    }

    @Deprecated
    public static void getAllConversationList(EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63924")) {
            ipChange$.ipc$dispatch("63924", new Object[]{callback});
        } else {
            // Marked @Deprecated, but it still forwards to EIMManager with the current user id.
            EIMManager.getAllConversationList(getCurrentUserId(), callback);
        }
    }

    public static void getEIMConversationList(EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63967")) {
            ipChange$.ipc$dispatch("63967", new Object[]{callback});
        } else {
            EIMManager.getEIMConversationList(getCurrentUserId(), callback);
        }
    }

    /**
     * Goes to ConversationHelper with a fixed -1L timestamp and without the current user id.
     * Example: getEIMConversationList(20, cb) becomes getConversationListAfterTimestamp2(-1L, 20,
     * cb).
     */
    public static void getEIMConversationList(int count, EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63972")) {
            ipChange$.ipc$dispatch("63972", new Object[]{Integer.valueOf(count), callback});
        } else {
            ConversationHelper.getConversationListAfterTimestamp2(-1L, count, callback);
        }
    }

    /**
     * Same fixed -1L timestamp with paging added. Example: getEIMConversationListOffset(20, 40,
     * cb) becomes getConversationListAfterTimestamp2Offset(-1L, 20, 40, cb).
     */
    public static void getEIMConversationListOffset(int count, int offset, EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63985")) {
            ipChange$.ipc$dispatch("63985", new Object[]{Integer.valueOf(count), Integer.valueOf(offset), callback});
        } else {
            ConversationHelper.getConversationListAfterTimestamp2Offset(-1L, count, offset, callback);
        }
    }

    @Deprecated
    public static void getConversationListAfterTimestamp(long timestamp, EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63936")) {
            ipChange$.ipc$dispatch("63936", new Object[]{Long.valueOf(timestamp), callback});
        } else {
            EIMManager.getConversationListAfterTimestamp(getCurrentUserId(), timestamp, callback);
        }
    }

    @Deprecated
    public static void getConversationListAfterTimestamp2(long timestamp, EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63939")) {
            ipChange$.ipc$dispatch("63939", new Object[]{Long.valueOf(timestamp), callback});
        } else {
            EIMManager.getConversationListAfterTimestamp2(getCurrentUserId(), timestamp, callback);
        }
    }

    @Deprecated
    public static void getConversationListAfterTimestamp3(long timestamp, EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63942")) {
            ipChange$.ipc$dispatch("63942", new Object[]{Long.valueOf(timestamp), callback});
        } else {
            // Unlike the other timestamp variants, only the timestamp and callback go to
            // EIMManager; no user id is passed.
            EIMManager.getConversationListAfterTimestamp3(timestamp, callback);
        }
    }

    public static void getConversationListAfterTimestampForDeliver(long timestamp, EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63946")) {
            ipChange$.ipc$dispatch("63946", new Object[]{Long.valueOf(timestamp), callback});
        } else {
            // The two ForDeliver variants below both pass the current user id with the timestamp
            // unchanged, and differ only in which EIMManager method they reach.
            EIMManager.getConversationListAfterTimestampForDeliver(getCurrentUserId(), timestamp, callback);
        }
    }

    public static void getConversationListAfterTimestamp3ForDeliver(long timestamp, EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63944")) {
            ipChange$.ipc$dispatch("63944", new Object[]{Long.valueOf(timestamp), callback});
        } else {
            EIMManager.getConversationListAfterTimestamp3ForDeliver(getCurrentUserId(), timestamp, callback);
        }
    }

    public static void getConversationListByCount(int count, EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63948")) {
            ipChange$.ipc$dispatch("63948", new Object[]{Integer.valueOf(count), callback});
        } else {
            // count goes to EIMManager unchanged; this method applies no bounds to it.
            EIMManager.getConversationListByCount(getCurrentUserId(), count, callback);
        }
    }

    public static void getUnreadConversationList(EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63997")) {
            ipChange$.ipc$dispatch("63997", new Object[]{callback});
        } else {
            // The two unread variants differ only in the result type: uikit Conversation here,
            // EIMConversation in the next method.
            EIMManager.getUnreadConversationList(getCurrentUserId(), callback);
        }
    }

    public static void getUnreadEIMConversationList(EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63999")) {
            ipChange$.ipc$dispatch("63999", new Object[]{callback});
        } else {
            EIMManager.getUnreadEIMConversationList(getCurrentUserId(), callback);
        }
    }

    /**
     * Predicate is io.reactivex's raw type, so the compiler checks nothing about what it is tested
     * against; EIMManager decides which objects reach it.
     */
    public static void getConversationList(Predicate predicate, EIMCallback<List<Conversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63935")) {
            ipChange$.ipc$dispatch("63935", new Object[]{predicate, callback});
        } else {
            EIMManager.getConversationList(getCurrentUserId(), predicate, callback);
        }
    }

    public static void getEIMConversationList(Predicate predicate, EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63976")) {
            ipChange$.ipc$dispatch("63976", new Object[]{predicate, callback});
        } else {
            EIMManager.getEIMConversationList(getCurrentUserId(), predicate, callback);
        }
    }

    public static void getEIMConversationList(int count, Predicate predicate, EIMCallback<List<EIMConversation>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63979")) {
            ipChange$.ipc$dispatch("63979", new Object[]{Integer.valueOf(count), predicate, callback});
        } else {
            // The count-and-predicate form goes to getEIMConversationListEx, not to the
            // two-argument getEIMConversationList.
            EIMManager.getEIMConversationListEx(getCurrentUserId(), count, predicate, callback);
        }
    }

    public static void getConversation(String conversationId, EIMSdkVer sdkVer, EIMCallback<Conversation> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63927")) {
            ipChange$.ipc$dispatch("63927", new Object[]{conversationId, sdkVer, callback});
        } else {
            EIMManager.getConversation(getCurrentUserId(), conversationId, callback);
        }
    }

    public static void getEIMConversation(String conversationId, EIMCallback<EIMConversation> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63965")) {
            ipChange$.ipc$dispatch("63965", new Object[]{conversationId, callback});
        } else {
            // Looks up one conversation by id for the user current at this moment; the result
            // arrives through callback.
            EIMManager.getEIMConversation(getCurrentUserId(), conversationId, callback);
        }
    }

    /**
     * Removes the conversation from this device only; the callback gets whether it was removed.
     */
    public static void removeLocalConversation(String userId, String conversationId, EIMCallback<Boolean> callback) {
        // Takes userId from the caller instead of getCurrentUserId, so it can act for a user other
        // than the one logged in.
        EIMManager.removeLocalConversation(userId, conversationId, callback);
    }

    public static void convertEIMConversation2Conversation(EIMConversation eimConv, EIMCallback<Conversation> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63917")) {
            ipChange$.ipc$dispatch("63917", new Object[]{eimConv, callback});
        } else {
            // Converts through EIMManager with the current user id; the converted Conversation is
            // delivered through callback.
            EIMManager.convertEIMConversation2Conversation(getCurrentUserId(), eimConv, callback);
        }
    }

    public static void addConversationListener(EIMConversationListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "63900")) {
            ipChange$.ipc$dispatch("63900", new Object[]{listener});
        } else {
            // Registers under the user id current at this moment; disconnect empties EIMState's
            // conversation listener list.
            EIMManager.addConversationListener(getCurrentUserId(), listener);
        }
    }

    public static void removeConversationListener(EIMConversationListener listener) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64035")) {
            ipChange$.ipc$dispatch("64035", new Object[]{listener});
        } else {
            EIMManager.removeConversationListener(listener);
        }
    }

    public static void sendRemindMessage(EIMConversation conversation, ReminderMessageBean bean) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64048")) {
            ipChange$.ipc$dispatch("64048", new Object[]{conversation, bean});
        } else {
            // Sends the reminder in the given conversation as the current user.
            EIMManager.sendRemindMessage(getCurrentUserId(), conversation, bean);
        }
    }

    public static void reminderCallback(Message message, boolean isSuccess) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64021")) {
            ipChange$.ipc$dispatch("64021", new Object[]{message, Boolean.valueOf(isSuccess)});
        } else {
            // Reports to EIMManager whether a reminder message succeeded, tagged with the current
            // user id.
            EIMManager.reminderCallback(getCurrentUserId(), message, isSuccess);
        }
    }

    public static void searchMsgInConversation(String convId, String key, int offset, int count, EIMCallback<EIMSearchResult> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64044")) {
            ipChange$.ipc$dispatch("64044", new Object[]{convId, key, Integer.valueOf(offset), Integer.valueOf(count), callback});
        } else {
            // offset and count go to SearchHelper unchanged, so the paging rules are
            // SearchHelper's; this method adds only the current user id.
            SearchHelper.searchMsgInConversation(getCurrentUserId(), convId, key, offset, count, callback);
        }
    }

    public static void searchChatByKeyword(String keyword, int offset, int count, EIMCallback<List<EIMSearchResult>> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64039")) {
            ipChange$.ipc$dispatch("64039", new Object[]{keyword, Integer.valueOf(offset), Integer.valueOf(count), callback});
        } else {
            // Searches across chats for the current user; offset and count are passed through
            // unchanged, like the per-conversation search above.
            SearchHelper.searchChatByKeyword(getCurrentUserId(), keyword, offset, count, callback);
        }
    }

    public static void setTop(String conversationId, boolean isSetTop, EIMRequestCallback<Long> callback) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "64049")) {
            ipChange$.ipc$dispatch("64049", new Object[]{conversationId, Boolean.valueOf(isSetTop), callback});
            return;
        }
        // If the SDK is not initialised, the SDKNotInitException from this block is caught here
        // rather than thrown to the caller. The stack trace is printed, and the callback gets
        // onFailed with code "-1", so the caller sees it as an ordinary failure.
        try {
            EIMClient.getConversationService().setTop(getCurrentUserId(), conversationId, isSetTop, callback);
        } catch (SDKNotInitException e) {
            e.printStackTrace();
            callback.onFailed("-1", "SDK is not init");
        }
    }
}
