/*
 * Exposes the app's login state to lmagex as a StateProvider and relays account events as global
 * messages. The constructor registers the instance on the app event bus so that its onEvent
 * methods receive TrackingAnchorA and TrackingAnchorB events. These dispatch "on-login" with a
 * fresh getState snapshot and "on-logout" respectively. bindContext opens the login scheme from
 * the page's context.
 */
package me.ele.android.emagex.adapter;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.state.PageState;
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
    public PageState getState() {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        PageState state = new PageState();
        if (accountFacade == null) {
            // Without an AccountFacade the caller gets a PageState with default field values
            // rather than null.
            return state;
        }

        // The fields carry the login facts that "on-login" listeners flatten: enabled is whether a
        // user is logged in, pageName the user id, url the user name, title the mobile number and
        // errorMsg the avatar.
        state.enabled = accountFacade.isLogin();
        state.pageName = accountFacade.getUserId();
        state.url = accountFacade.getNickname();
        state.title = accountFacade.getPhoneNumber();
        state.errorMsg = accountFacade.getAvatarUrl();

        return state;
    }

    @Override
    public void bindContext(PageContext2 pageContext) {
        SchemeDispatcher.dispatchUrl(pageContext.getContext(), "eleme://login");
    }

    public void onEvent(TrackingAnchorA event) {
        // The state is read when the event arrives, so listeners get the account facts as they
        // stand at that moment.
        LMagexManager.getEventTracker().dispatch(Message2.ofGlobal("on-login", getState()));
    }

    public void onEvent(TrackingAnchorB event) {
        LMagexManager.getEventTracker().dispatch(Message2.ofGlobal("on-logout"));
    }

}
