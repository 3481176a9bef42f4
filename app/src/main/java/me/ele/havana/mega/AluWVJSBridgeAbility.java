/*
 * Answers web-view bridge calls by overriding the handlers of AbsAluWVJSBridgeAbility. Login state
 * comes from the AccountFacade registered in BaseApplication and goes back through the caller's
 * event object. The masked phone number is fetched asynchronously from HavanaManager and passed on
 * when its callback fires. Both event replies carry a ret string, HY_SUCCESS or HY_FAILED, beside
 * their payload. The Result-returning handlers build a Result holding null in both slots, with
 * closeWebView forwarding to aluCloseWebView, and no state is kept between calls.
 */
package me.ele.havana.mega;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;

import java.util.Map;

import me.ele.android.abilityidl.ability.AbsAluWVJSBridgeAbility;
import me.ele.android.abilityidl.ability.AluWVJSBridgeAluGetSignOnParams;
import me.ele.android.abilityidl.ability.AluWVJSBridgeAluOpenWebViewByUrlParams;
import me.ele.android.abilityidl.ability.AluWVJSBridgeEnableHookNativeBackParams;
import me.ele.android.abilityidl.ability.AluWVJSBridgeLoginEvent;
import me.ele.android.abilityidl.ability.AluWVJSBridgeLoginMaskPhone;
import me.ele.android.abilityidl.ability.AluWVJSBridgeLoginMaskPhoneParams;
import me.ele.android.abilityidl.ability.AluWVJSBridgeOpenWebViewParams;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeEnableHookNativeBackEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetAluGetSignEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetAppKeyEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetLoginEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetOneKeyTokenEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetSdkVersionEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetUmidEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeGetWuaEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeIsMemberSDKEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeLoginMaskPhoneEvent;
import me.ele.android.abilityidl.ability.IAluWVJSBridgeSdkRegisterEvent;
import me.ele.base.BaseApplication;
import me.ele.havana.HavanaManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.RequestCallback;

public class AluWVJSBridgeAbility extends AbsAluWVJSBridgeAbility {

    /**
     * Reports login state synchronously. A missing AccountFacade counts as logged out, and ret is
     * HY_SUCCESS either way, so callers must read isLogin rather than ret to learn the state.
     */
    @Override
    public void userIsLogin(IAbilityContext iAbilityContext,
        final IAluWVJSBridgeGetLoginEvent iAluWVJSBridgeGetLoginEvent) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        boolean isLogin = accountFacade != null && accountFacade.isLogin();
        // The login check runs even when the event is null; only the reply is skipped.
        if (iAluWVJSBridgeGetLoginEvent != null) {
            AluWVJSBridgeLoginEvent aluWVJSBridgeLoginEvent = new AluWVJSBridgeLoginEvent();
            aluWVJSBridgeLoginEvent.isLogin = isLogin;
            aluWVJSBridgeLoginEvent.ret = "HY_SUCCESS";
            iAluWVJSBridgeGetLoginEvent.onData(aluWVJSBridgeLoginEvent);
        }
    }

    @Override
    public void getLoginMaskPhone(IAbilityContext iAbilityContext, AluWVJSBridgeLoginMaskPhoneParams params,
        IAluWVJSBridgeLoginMaskPhoneEvent iAluWVJSBridgeLoginMaskPhoneEvent) {
        // The reply is sent from the RequestCallback rather than before this method returns, so it
        // may arrive later on whatever thread invokes the callback; the event parameter is
        // captured by the anonymous class for that purpose.
        HavanaManager.getInstance().getMaskPhone(3000, new RequestCallback() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (iAluWVJSBridgeLoginMaskPhoneEvent != null) {
                    AluWVJSBridgeLoginMaskPhone aluWVJSBridgeLoginMaskPhone = new AluWVJSBridgeLoginMaskPhone();
                    // On failure only ret is set: errorCode and errorMsg are not passed on to the
                    // caller, and retString is left unset.
                    aluWVJSBridgeLoginMaskPhone.ret = "HY_FAILED";
                    iAluWVJSBridgeLoginMaskPhoneEvent.onData(aluWVJSBridgeLoginMaskPhone);
                }
            }

            @Override
            public void onSuccess(Map<String, String> data) {
                if (iAluWVJSBridgeLoginMaskPhoneEvent != null) {
                    AluWVJSBridgeLoginMaskPhone aluWVJSBridgeLoginMaskPhone = new AluWVJSBridgeLoginMaskPhone();
                    // The phone string is read from the "number" key; if the map lacks that key,
                    // retString is null while ret still reports HY_SUCCESS.
                    aluWVJSBridgeLoginMaskPhone.retString = data.get("number");
                    aluWVJSBridgeLoginMaskPhone.ret = "HY_SUCCESS";
                    iAluWVJSBridgeLoginMaskPhoneEvent.onData(aluWVJSBridgeLoginMaskPhone);
                }
            }
        });
    }

    @Override
    public Result<Object, ErrorResult> aluCloseWebView(IAbilityContext iAbilityContext) {
        return new Result<Object, ErrorResult>(null, null);
    }

    /**
     * Both bridge names share one behavior, so any change to aluCloseWebView also changes what
     * closeWebView returns.
     */
    @Override
    public Result<Object, ErrorResult> closeWebView(IAbilityContext iAbilityContext) {
        return aluCloseWebView(iAbilityContext);
    }

    @Override
    public Result<Object, ErrorResult> sdkLogin(IAbilityContext iAbilityContext) {
        return new Result<Object, ErrorResult>(null, null);
    }

    @Override
    public Result<Object, ErrorResult> aluOpenWebViewByUrl(IAbilityContext iAbilityContext,
        AluWVJSBridgeAluOpenWebViewByUrlParams aluOpenWebViewByUrlParams) {
        return new Result<Object, ErrorResult>(null, null);
    }

    @Override
    public Result<Object, ErrorResult> openWebView(IAbilityContext iAbilityContext,
        AluWVJSBridgeOpenWebViewParams aluOpenWebViewByUrlParams) {
        return new Result<Object, ErrorResult>(null, null);
    }

    @Override
    public void aluGetSign(IAbilityContext iAbilityContext, AluWVJSBridgeAluGetSignOnParams aluGetSignOnParams,
        IAluWVJSBridgeGetAluGetSignEvent iAluWVJSBridgeGetAluGetSignEvent) {
    }

    @Override
    public void enableHookNativeBack(IAbilityContext iAbilityContext,
        AluWVJSBridgeEnableHookNativeBackParams iAluWVJSBridgeEnableHookNativeBackParams,
        IAluWVJSBridgeEnableHookNativeBackEvent iAluWVJSBridgeEnableHookNativeBackEvent) {
    }

    @Override
    public void getAppKey(IAbilityContext iAbilityContext, IAluWVJSBridgeGetAppKeyEvent iAluWVJSBridgeGetAppKeyEvent) {
    }

    @Override
    public void getOneKeyToken(IAbilityContext iAbilityContext,
        IAluWVJSBridgeGetOneKeyTokenEvent iAluWVJSBridgeGetOneKeyTokenEvent) {
    }

    @Override
    public void getSdkVersion(IAbilityContext iAbilityContext,
        IAluWVJSBridgeGetSdkVersionEvent iAluWVJSBridgeGetSdkVersionEvent) {
    }

    @Override
    public void getUmid(IAbilityContext iAbilityContext, IAluWVJSBridgeGetUmidEvent iAluWVJSBridgeGetUmidEvent) {
    }

    @Override
    public void getWua(IAbilityContext iAbilityContext, IAluWVJSBridgeGetWuaEvent iAluWVJSBridgeGetWuaEvent) {
    }

    @Override
    public void isMemberSDK(IAbilityContext iAbilityContext,
        IAluWVJSBridgeIsMemberSDKEvent iAluWVJSBridgeIsMemberSDKEvent) {
    }

    @Override
    public void sdkRegister(IAbilityContext iAbilityContext,
        IAluWVJSBridgeSdkRegisterEvent iAluWVJSBridgeSdkRegisterEvent) {
    }
}
