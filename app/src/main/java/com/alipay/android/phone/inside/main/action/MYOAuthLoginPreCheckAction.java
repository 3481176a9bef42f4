/*
 * Asks a precheck service, by name, whether a login session for the appId and loginSessionType
 * taken from the JSON input passes, and blocks the caller until its callback answers. The result
 * starts as FAILED and becomes SUCCESS only when the service's resultCode equals
 * PRE_CHECK_SUCCESS. A null result, any other code, a callback exception or an interrupted wait
 * all leave or set FAILED.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

public class MYOAuthLoginPreCheckAction implements SdkAction {



    @Override
    public String getActionName() {
        return ActionEnum.MY_OAUTH_LOGIN_SESSION_PRECHECK.getActionName();
    }

    @Override
    public OperationResult doAction( JSONObject jsonObject ) {
        LoggerFactory.f().f("MYOAuthLoginPreCheckAction", "AliAutoLoginAction::startAction");
        // A new lock for each call, shared only with this call's callback.
        final Object lock = new Object();
        // jsonObject must be non-null: this runs before the try block, so an exception here leaves
        // doAction uncaught.
        Bundle params = buildLoginParams( jsonObject );
        final OperationResult<MYOAuthLoginPreCheckCode> operationResult =
            new OperationResult<MYOAuthLoginPreCheckCode>( MYOAuthLoginPreCheckCode.FAILED, getActionName() );
        try {
            ServiceExecutor.a("MY_LOGIN_PRECHECK_SERVICE", params, new IInsideServiceCallback() {
                @Override
                public void onComplted( Object object ) {
                    Bundle result = (Bundle) object;
                    handleResult( result );
                }

                public void handleResult( Bundle result ) {
                    if ( result != null ) {
                        boolean isSuccess =
                            TextUtils.equals( "PRE_CHECK_SUCCESS", result.getString( "resultCode" ) );
                        if ( isSuccess ) {
                            operationResult.setCode( MYOAuthLoginPreCheckCode.SUCCESS );
                        } else {
                            operationResult.setCode( MYOAuthLoginPreCheckCode.FAILED );
                        }
                    } else {
                        operationResult.setCode( MYOAuthLoginPreCheckCode.FAILED );
                    }
                    // One notify covers every branch, so the waiting thread wakes whatever the
                    // outcome.
                    notifyWaiter( lock );
                }

                @Override
                public void onException( Throwable ex ) {
                    // Unlike the login action, an exception sets FAILED explicitly here.
                    operationResult.setCode( MYOAuthLoginPreCheckCode.FAILED );
                    notifyWaiter( lock );
                }
            });
            synchronized ( lock ) {
                try {
                    // No timeout, so the thread waits until a callback calls notifyWaiter.
                    lock.wait();
                } catch ( Throwable ex ) {
                    // An interrupt overwrites any code the callback may already have set.
                    operationResult.setCode( MYOAuthLoginPreCheckCode.FAILED );
                    LoggerFactory.e().a( "MYOAuthLoginPreCheck", "MYOAuthLoginPreCheckWaitEx", ex );
                }
            }
        } catch ( Throwable ex ) {
            // Reached when starting the service throws; the result is returned unchanged.
            LoggerFactory.e().a( "MYOAuthLoginPreCheck", "doMYOAuthLoginPreCheck", ex );
            LoggerFactory.f().a("MYOAuthLoginPreCheckAction", ex);
        }
        return operationResult;
    }

    private Bundle buildLoginParams( JSONObject jsonObject ) {
        Bundle bundle = new Bundle();
        // optString returns an empty string for absent keys, so these values are never null.
        bundle.putString( "appId", jsonObject.optString( "appId" ) );
        bundle.putString( "loginSessionType", jsonObject.optString( "loginSessionType" ) );
        return bundle;
    }



    private void notifyWaiter( Object lock ) {
        synchronized ( lock ) {
            // Holding the monitor is required for notifyAll, otherwise it throws
            // IllegalMonitorStateException.
            lock.notifyAll();
        }
    }


}
