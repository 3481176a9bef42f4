/*
 * Runs a blocking login: it gathers an app id and session type from the tiny-app info provider, a
 * product id, and an access token fetched from a second service, packs them into a Bundle, and
 * hands that to the login service by name. Both service calls answer through callbacks, and the
 * calling thread waits on a private lock object until a callback calls notifyWaiter. The returned
 * OperationResult starts as FAILED and only the login callback changes it, to SUCCESS with the
 * auth code when resultCode equals RESULT_SUCCESS. Only the token wait has a time limit.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.container.DataProviderManager;
import com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginCode;
import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

public class MYOAuthLoginAction implements SdkAction {

    /**
     * Service names handed to ServiceExecutor.a in startLoginService and fetchMcAuthInfo.
     */
    private static final String myoAuthLoginService = "MY_OAUTH_LOGIN_SERVICE";
    private static final String obtainMcAuthInfoService = "OBTAIN_MC_AUTHINFO_SERVICE";

    @Override
    public String getActionName() {
        return ActionEnum.MY_OAUTH_LOGIN.getActionName();
    }

    @Override
    public OperationResult doAction( JSONObject jsonObject ) {
        // A new lock for each call, so concurrent doAction calls never wake each other's waits.
        final Object lock = new Object();
        Bundle params = buildLoginParams( jsonObject );
        // FAILED is the default, and it stays that way when the callback reports an exception,
        // when starting the service throws, or when the wait is interrupted.
        final OperationResult<MYOAuthLoginCode> operationResult =
            new OperationResult<MYOAuthLoginCode>( MYOAuthLoginCode.FAILED, getActionName() );
        LoggerFactory.f().b( "MYOAuthLoginAction", "doAction param:" + params.keySet() );
        try {
            startLoginService( operationResult, params, lock );
            synchronized ( lock ) {
                // There is no timeout here, unlike fetchMcAuthInfo, so the thread resumes only
                // when a callback calls notifyWaiter on this same lock.
                lock.wait();
            }
        } catch ( Throwable e ) {
            // Exceptions from starting the service and interrupts during the wait both end up
            // here, and the result is returned as it stands.
            LoggerFactory.e().a( "MYOAuthLoginAction", "doAction error", e.toString() );
        }
        return operationResult;
    }

    private void startLoginService(
        final OperationResult<MYOAuthLoginCode> operationResult, Bundle params, final Object lock ) {
        ServiceExecutor.a( myoAuthLoginService, params, new IInsideServiceCallback() {
            @Override
            public void onComplted(Object object ) {
                Bundle result = (Bundle) object;
                handleResult( result );
            }

            public void handleResult(Bundle result ) {
                LoggerFactory.f().b("MYOAuthLoginAction", "doMYOAuthLogin result:"
                    + ( result != null ? result.keySet() : null ) );
                if (result != null) {
                    boolean isSuccess =
                        TextUtils.equals( result.getString( "resultCode" ), "RESULT_SUCCESS" );
                    if (isSuccess) {
                        operationResult.setCode(MYOAuthLoginCode.SUCCESS);
                        // Bundle.getString returns null for an absent key, so a success without
                        // authCode still reports SUCCESS with a null result.
                        operationResult.setResult(result.getString("authCode"));
                        notifyWaiter(lock);
                    } else {
                        operationResult.setCode(MYOAuthLoginCode.FAILED);
                        notifyWaiter(lock);
                    }
                } else {
                    operationResult.setCode(MYOAuthLoginCode.FAILED);
                    notifyWaiter(lock);
                }
            }

            @Override
            public void onException( Throwable ex ) {
                LoggerFactory.e().a( "MYOAuthLoginAction", "callback exception:",
                    ex.toString() );
                // The code is not changed here, so the caller gets the initial FAILED.
                notifyWaiter( lock );
            }
        });
    }

    private Bundle buildLoginParams( JSONObject jsonObject ) {
        Bundle bundle = new Bundle();
        bundle.putString( "appId", getAppId() );
        bundle.putString("productId", getProductId());
        bundle.putString("SESSION_TYPE",getSessionType());
        // Adds accessToken and uid to the bundle in place; if fetching fails, the bundle simply
        // lacks those keys.
        fetchAccessToken( bundle );
        return bundle;
    }

    private String getAppId() {
        ITinyAppInfoProvider tinyAppInfoProvider =
            DataProviderManager.getInstance().getTinyAppInfoProvider();
        // Returns null when no provider is registered; Bundle.putString accepts a null value.
        if ( tinyAppInfoProvider != null ){
            return tinyAppInfoProvider.getCurrentTinyAppInfo().getString( "appId" );
        } else {
            return null;
        }
    }

    private String getSessionType(){
        ITinyAppInfoProvider tinyAppInfoProvider =
            DataProviderManager.getInstance().getTinyAppInfoProvider();
        if ( tinyAppInfoProvider != null ) {
            return tinyAppInfoProvider.getCurrentTinyAppInfo().getString( "SESSION_TYPE" );
        } else {
            return null;
        }
    }

    private String getProductId(){
        return AppInfo.a().e();
    }

    private String fetchAccessToken(Bundle bundle) {
        String result = null;
        try {
            Bundle authInfo = fetchMcAuthInfo();
            // A TimeoutException from fetchMcAuthInfo skips both puts and reaches the catch below,
            // so null is returned.
            result = authInfo.getString("authToken");
            bundle.putString("accessToken",authInfo.getString("authToken"));
            // uid holds the fixed string shown, not a value taken from authInfo.
            bundle.putString("uid","alipayUserId");
        }
        catch (Throwable e) {
            LoggerFactory.f().b("MYOAuthLoginAction", "getAccessToken Error:", e);
        }
        return result;
    }

    // Blocks until the auth info callback fires or roughly five minutes pass.
    private Bundle fetchMcAuthInfo(  ) throws Exception {
        final Object lock = new Object();
        final Bundle resultBundle = new Bundle();
        Bundle params = new Bundle();
        params.putString( "needRefreshToken", "NO" );
        ServiceExecutor.a( obtainMcAuthInfoService, params, new IInsideServiceCallback() {
            @Override
            public void onComplted( Object object ) {
                Bundle result = (Bundle) object;
                handleMcAuthInfo( result );
            }

            public void handleMcAuthInfo( Bundle result) {
                LoggerFactory.f().f("openauth",
                    "get McAuthInfo result：" + ( result != null ? result.keySet() : null ));
                // The data is copied into resultBundle, a final local shared with the waiting
                // thread, before notifyWaiter runs, so the waiter sees it once it wakes.
                resultBundle.putAll(result);
                notifyWaiter( lock );
            }

            @Override
            public void onException( Throwable ex ) {
                LoggerFactory.e().a( "openauth", "McAuthInfo", ex );
                notifyWaiter( lock );
            }
        } );
        // The wait allows 299,000 + 1,000 = 300,000 ms. A callback at 120,000 ms gives delta
        // 120,000, which is not over 299,000, so the bundle is returned. A wait that times out at
        // 300,000 ms, or a callback after 299,000 ms, throws TimeoutException.
        final long intervalTime = 299_000;
        final long startTime = System.currentTimeMillis();
        synchronized (lock) {
            try {
                lock.wait( intervalTime + 1000 );
            } catch( Throwable throwable ) {
                LoggerFactory.e().a( "openauth", "McAuthInfo", throwable );
            }
        }
        final long delta = System.currentTimeMillis() - startTime;
        if (delta > intervalTime) {
            throw new TimeoutException();
        }
        // The bundle is empty if onException fired, so later getString calls return null.
        return resultBundle;
    }

    private void notifyWaiter( Object lock ) {
        // notifyAll requires holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized ( lock ) {
            LoggerFactory.f().b( "MYOAuthLoginAction", "lock notify" );
            lock.notifyAll();
        }
    }
}
