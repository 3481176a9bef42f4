/*
 * Manages one IM role's connection state (its context, engine and the four listener objects) for
 * the subclasses that implement each role. init must run first, because it sets appContext and
 * creates the listeners that addListener, removeListener and LoginIMMtop use. A subclass logs in
 * through LoginIMMtop, which hands LIMManager a token fetcher backed by TokenDataLoader. After
 * login is confirmed the subclass calls addListener, and on disconnect it calls LimooDisconnect
 * and removeListener. loadEmoji is shared by the roles and runs the emoji download at most once
 * per 24 hours, using a timestamp kept in shared preferences.
 */
package me.ele.im.core.engine;

import android.content.Context;

import androidx.annotation.Keep;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMMessageListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.emoji.network.EmojiLoader;
import me.ele.im.base.user.EIMAuthResultCallback;
import me.ele.im.base.user.EIMAuthToken;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.SharedPreferencesUtils;
import me.ele.im.core.IMEngine;
import me.ele.im.core.AuthStatusListenerImpl;
import me.ele.im.core.ConnectStatusListenerImpl;
import me.ele.im.core.ImPushNotifier;
import me.ele.im.core.ConversationEventDispatcher;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.limoo.IFetchToken;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.EIMManager;
import me.ele.im.limoo.network.RequestTokenBody;
import me.ele.service.account.AccountFacade;

@Keep
public abstract class BaseIMRoleEngine implements IMRoleEngine {

    /**
     * Shared-preferences file and key that hold the last emoji load time, in epoch milliseconds.
     */
    private static final String FILE_NAME = "im_module_sp";

    private static final String FILE_KEY = "emoji_lastLoadTime";

    /**
     * The role's numeric type, sent as a string to be the login type in LoginIMMtop.
     */
    protected EIMRoleModel.EIMRoleType mRoleType;

    protected Context appContext;

    protected IMEngine imEngine;

    protected EIMAuthStatusListener authStatusListener;

    protected EIMMessageListener messageListener;

    protected EIMConnectStatusListener connectListener;

    public ConversationEventDispatcher conversationListener;

    /**
     * Sets no context or listeners, so init must be called before any login or listener call.
     */
    public BaseIMRoleEngine(IMEngine engine, EIMRoleModel.EIMRoleType roleType) {
        this.mRoleType = roleType;
        this.imEngine = engine;
    }

    /**
     * Each call makes new listener objects bound to this engine, and removeListener only removes
     * the objects that the fields currently hold.
     */
    public void init(Context context) {
        appContext = context;
        authStatusListener = new AuthStatusListenerImpl(this);
        messageListener = new ImPushNotifier(context, this);
        connectListener = new ConnectStatusListenerImpl(this);
        conversationListener = new ConversationEventDispatcher(this);
    }

    /**
     * userId is the role-prefixed IM id, such as "10" plus the shop or user id. Auth and connect
     * listeners are global, while message and conversation listeners are tied to that id.
     */
    protected void addListener(String userId) {
        LIMManager.addAuthStatusListener(authStatusListener);
        LIMManager.addConnectStatusListener(connectListener);
        EIMManager.addMessageStatusListener(userId, messageListener);
        EIMManager.addConversationListener(userId, conversationListener);
    }

    /**
     * Removal goes through LIMManager with no user id, and uses the same objects that addListener
     * registered.
     */
    protected void removeListener() {
        LIMManager.removeConversationListener(conversationListener);
        LIMManager.removeAuthStatusListener(authStatusListener);
        LIMManager.removeConnectStatusListener(connectListener);
        LIMManager.removeMessageStatusListener(messageListener);
    }

    /**
     * Disconnects the id from getImUserId. Both callbacks are empty, so the result is ignored.
     */
    protected void LimooDisconnect() {
        EIMManager.disconnectIM2(new EIMUserId(getImUserId()), appContext, new EIMRequestCallback<Void>() {
            @Override
            public void onSuccess(Void data) {

            }

            @Override
            public void onFailed(String errorCode, String errorDes) {

            }
        });
    }

    /**
     * forceFetchToken is passed through to LIMManager.loginIM. The IFetchToken below runs when the
     * SDK asks for a token.
     */
    protected void LoginIMMtop(
        final Context context,
        String userId,
        String type,
        EIMRequestCallback callback,
        boolean forceFetchToken
    ) {
        LIMManager.loginIM(context, userId, type, callback, new IFetchToken() {
            @Override
            public void onFetch(String tokenKey, RequestTokenBody body, final EIMAuthResultCallback authCallback) {
                // The request body always carries the Eleme account id, not the userId argument
                // given to login.
                body.userId = getElemeUserId();
                TokenDataLoader tokenDataLoader = new TokenDataLoader();
                tokenDataLoader.loadToken(context, body, new ResultCallback<TokenDataLoader.TokenResponseData>() {
                    @Override
                    public void onSuccess(TokenDataLoader.TokenResponseData data) {
                        // Invalid token data and request failures both reach the SDK as code 1;
                        // only the message differs.
                        if (TokenDataLoader.isValidData(data)) {
                            authCallback.onSuccess(new EIMAuthToken(data.imPaaS2LoginToken, data.imPaaS2LoginRefreshToken));
                        } else {
                            authCallback.onFail(1, "data is error");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        authCallback.onFail(1, msg);
                    }

                });
            }
        }, forceFetchToken);
    }

    /**
     * Returns "" when no AccountFacade is registered, so the callers' role prefixes then stand
     * alone.
     */
    public static String getElemeUserId() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade == null) {
            return "";
        }
        return accountFacade.getUserId();
    }

    /**
     * Empty hook that the subclasses call after a successful login.
     */
    protected void UTExproLogin() {
    }

    /**
     * With no stored time the default is 0, so the first call always loads. A load 10 hours ago
     * gives 36,000,000 < 86,400,000, so the call returns early.
     */
    protected void loadEmoji() {
        long lateLoadTime = getlastLoadTime();

        long now = System.currentTimeMillis();

        if (now - lateLoadTime < 24 * 60 * 60 * 1000) {
            return;
        }

        // The time is stored before the load starts, so even a failed load blocks retries for a
        // day.
        setLoadTime(now);
        EmojiLoader.INT().load();
    }

    private long getlastLoadTime() {
        return SharedPreferencesUtils.getLong(AppUtils2.getApplication(), FILE_NAME, FILE_KEY, 0L);
    }

    private void setLoadTime(long time) {
        SharedPreferencesUtils.putLong(AppUtils2.getApplication(), FILE_NAME, FILE_KEY, time);
    }

}
