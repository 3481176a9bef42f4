/*
 * Handles the setUpIm node action. It stores the store id from the page data and the imSessionId
 * from the payload's params entry in the page's LmagexImViewModel, and opens nothing. OpenImAction
 * later reads the same page data keys.
 */
package me.ele.shopdetailv2.mist.actions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.LMagexMistItem;
import me.ele.base.log.LogUtil2;
import me.ele.shopdetailv2.im.LmagexImViewModel;

public class SetUpImAction implements NodeAction {
    public static final String SET_UP_IM_NAME = "setUpIm";

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {

        LogUtil2.info(SET_UP_IM_NAME, "invoke: ");
        if (params instanceof HashMap) {
            try {

                // The value is written to JSON text and parsed back so any map type under params
                // reads as a JSONObject; a null imSessionId is passed on unchanged.
                String jsonString = JSON.toJSONString(((HashMap) params).get("params"));
                JSONObject paramsJson = JSON.parseObject(jsonString);
                String imSessionId = paramsJson.getString("imSessionId");
                if (nodeEvent.context != null && nodeEvent.context.item instanceof LMagexMistItem) {
                    LMagexMistItem mistItem = (LMagexMistItem) nodeEvent.context.item;
                    PageContext2 mContext = mistItem.getLMagexContext();
                    String restaurantId = mistItem.getLMagexContext().getPageData().getString("eleStoreId");

                    // The view model is found through the page context, not through a
                    // FragmentActivity as in OpenImAction's fallback.
                    LmagexImViewModel lmagexImViewModel = LmagexImViewModel.get(mContext);
                    lmagexImViewModel.setStoreId(restaurantId);
                    lmagexImViewModel.setImSessionId(imSessionId);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String name() {
        return SET_UP_IM_NAME;
    }
}
