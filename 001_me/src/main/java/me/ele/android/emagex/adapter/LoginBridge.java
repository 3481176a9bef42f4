package me.ele.android.emagex.adapter;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.state.StateInfo;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.message.Message2;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.event.TrackingAnchorA;
import me.ele.service.account.event.TrackingAnchorB;

public class LoginBridge implements StateProvider {

    public LoginBridge() {
        EventBusManager.getDefault().register(this);
    }

    @Override
    public StateInfo getStateInfo() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        StateInfo stateInfo = new StateInfo();
        if (accountFacade == null) {
            return stateInfo;
        }

        stateInfo.errorCode = accountFacade.getAccessToken();
        stateInfo.loading = accountFacade.isVip();
        stateInfo.state = accountFacade.getNickname();
        stateInfo.source = accountFacade.getSessionKey();
        stateInfo.detail = accountFacade.getAvatarUrl();
        stateInfo.errorMessage = accountFacade.getPhoneNumber();

        return stateInfo;
    }

    @Override
    public void updateState(PageContext2 pageContext) {
        SchemeDispatcher.dispatchUrl(pageContext.getContext(), "eleme://login");
    }

    public void onEvent(TrackingAnchorA event) {
        StateInfo stateInfo = getStateInfo();
        LMagexManager.getEventTracker().dispatch(Message2.ofGlobal("on-login", stateInfo));
    }

    public void onEvent(TrackingAnchorB event) {
        LMagexManager.getEventTracker().dispatch(Message2.ofGlobal("on-logout"));
    }

}
