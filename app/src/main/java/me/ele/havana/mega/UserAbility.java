/*
 * Exposes the user's login state, session id and a login trigger to the ability framework. isLogin
 * reads AccountFacade from BaseApplication, while getSid and getEncryptSid both return
 * Login.getSid. A login call first registers a one-shot broadcast receiver and then starts
 * Login.login. When a login success, cancel or failure broadcast arrives, the receiver unregisters
 * itself and userLoginEvents reports a boolean result through the caller's event object.
 * recordAndCheckNeedLogin answers false on every call.
 */
package me.ele.havana.mega;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.taobao.android.abilityidl.ability.AbsUserAbility;
import com.taobao.android.abilityidl.ability.IUserLoginEvents;
import com.taobao.android.abilityidl.ability.UserLoginParams;
import com.taobao.android.abilityidl.ability.UserLoginResult;
import com.taobao.android.abilityidl.ability.UserRecordAndCheckNeedLoginParams;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class UserAbility extends AbsUserAbility {
    @Override
    public Result<Boolean, ErrorResult> isLogin(IAbilityContext iAbilityContext) {
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

        // A missing AccountFacade is treated as logged out rather than as an error.
        boolean login = accountService != null && accountService.isLogin();
        return new Result<Boolean, ErrorResult>(login);
    }

    @Override
    public void login(IAbilityContext iAbilityContext, UserLoginParams userLoginParams, IUserLoginEvents iUserLoginEvents) {
        // The receiver is registered before Login.login so that a broadcast sent as soon as login
        // finishes is not missed; each call adds its own receiver.
        registerLoginReceiver(iAbilityContext, iUserLoginEvents);
        // autoLoginOnly set to true suppresses the login UI; false lets Login.login show it.
        boolean isShowUI = !userLoginParams.autoLoginOnly;
        String biz = userLoginParams.source;
        // The bundle carries the same pageLoginType and autoLoginType values on every call,
        // regardless of the params passed in.
        Bundle splitBundle = new Bundle();
        splitBundle.putString("pageLoginType", "pageOnekeyLogin");
        splitBundle.putString("autoLoginType", "mtopAutoLogin");
        Login.login(isShowUI,splitBundle);
    }

    private void registerLoginReceiver(final IAbilityContext iAbilityContext, final IUserLoginEvents iUserLoginEvents) {
        BroadcastReceiver loginBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // One-shot receiver: unregister on the first login broadcast
                LoginBroadcastHelper.unregisterLoginReceiver(iAbilityContext.getAbilityEnv().getContext(), this);
                if (intent == null) {
                    return;
                }
                // valueOf requires the action string to match a LoginAction constant name exactly
                // and throws otherwise.
                LoginAction action = LoginAction.valueOf(intent.getAction());
                // Cancel and failure both map to false, so the caller cannot tell them apart.
                // Because unregistering already happened, any other action ends listening without
                // sending a reply.
                switch (action) {
                    case NOTIFY_LOGIN_SUCCESS:
                        userLoginEvents(true, iUserLoginEvents);
                        break;
                    case NOTIFY_LOGIN_CANCEL:
                        userLoginEvents(false, iUserLoginEvents);
                        break;
                    case NOTIFY_LOGIN_FAILED:
                        userLoginEvents(false, iUserLoginEvents);
                        break;
                    default:
                        break;
                }
            }
        };
        LoginBroadcastHelper.registerLoginReceiver(iAbilityContext.getAbilityEnv().getContext(),
                loginBroadcastReceiver);
    }

    /**
     * Every outcome, including failure, goes through onSuccess with the boolean in
     * UserLoginResult.result; a null events object drops the reply.
     */
    public void userLoginEvents(boolean result, IUserLoginEvents iUserLoginEvents) {
        if (iUserLoginEvents == null) {
            return;
        }
        UserLoginResult userLoginResult = new UserLoginResult();
        userLoginResult.result = result;
        iUserLoginEvents.onSuccess(userLoginResult);
    }

    @Override
    public Result<Boolean, ErrorResult> recordAndCheckNeedLogin(
            IAbilityContext iAbilityContext,
            UserRecordAndCheckNeedLoginParams userRecordAndCheckNeedLoginParams
    ) {
        return new Result<>(false);
    }

    @Override
    public Result<String, ErrorResult> getSid(IAbilityContext iAbilityContext) {
        String sid = Login.getSid();
        return new Result<String, ErrorResult>(sid);
    }

    @Override
    public Result<String, ErrorResult> getEncryptSid(IAbilityContext iAbilityContext) {
        String sid = Login.getSid();
        return new Result<String, ErrorResult>(sid);
    }
}
