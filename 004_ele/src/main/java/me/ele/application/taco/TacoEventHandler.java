/*
 * Keeps the TacoClient login in step with the app user. start logs in with the user id only when
 * UserService reports a login. Each LocationChangedEvent delivered by EventBus logs in again with
 * the current id. Each AddressChangedEvent logs out.
 */
package me.ele.application.taco;

import de.greenrobot.event.EventBus;

import me.ele.AddressChangedEvent;
import me.ele.LocationChangedEvent;
import me.ele.UserService;
import me.ele.base.ServiceLocator;
import me.ele.mt.taco.TacoClient;

public class TacoEventHandler {
    public UserService tacoConfig = ((UserService) ServiceLocator.getInstance(UserService.class));

    public TacoEventHandler() {
        // Registering in the constructor means EventBus delivers events to the onEvent methods
        // from creation on.
        EventBus.getDefault().register(this);
    }

    public void start() {
        if (this.tacoConfig.isLogin()) {
            setUserId(this.tacoConfig.getUserId());
        }
    }

    public void setUserId(String userId) {
        TacoClient.login(userId);
    }

    public void stop() {
        TacoClient.logout();
    }

    public void onEvent(LocationChangedEvent event) {
        setUserId(this.tacoConfig.getUserId());
    }

    public void onEvent(AddressChangedEvent event) {
        stop();
    }
}
