package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.action.NodeActionCallback;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.address.address.HomeAddressServiceImpl;
import me.ele.base.BaseApplication;
import me.ele.newretail.pack.nodeaction.CallbackNodeAction;
import me.ele.android.network.util.ThreadUtils2;

public class GlobalLocationInfoAction extends CallbackNodeAction {
    @Override
    public void invoke(NodeEvent event, String actionName, Object actionParam, NodeActionCallback callback) {
        if (callback == null || event.view == null) {
            return;
        }

        refreshLocationLabel(event, callback);
    }

    private void refreshLocationLabel(NodeEvent event, NodeActionCallback callback) {
        HomeAddressServiceImpl homeAddressService = BaseApplication.getInstance(HomeAddressServiceImpl.class);

        String cityName = homeAddressService.getAddressId();
        final Map labelData = new HashMap();
        labelData.put("labelText", cityName);

        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                event.context.item.getController().updateState(labelData);
            }
        });
    }

    @Override
    public String name() {
        return "getGlobalLocationInfo";
    }
}
