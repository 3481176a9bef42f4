/*
 * Handles the openIM node action. It reads imSessionId and jumpLink from the params entry of a
 * HashMap payload and opens a chat for the store id kept in the page data. If neither the payload
 * nor the page data has a session id, the activity-scoped LmagexImViewModel opens a conversation.
 * Otherwise the jump link is dispatched as a URL. Any exception is printed and swallowed.
 */
package me.ele.shopdetailv2.mist.actions;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.mist.LMagexMistItem;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.shopdetailv2.im.LmagexImViewModel;

public class OpenImAction implements NodeAction {

    public static final String OPEN_IM_NAME = "openIM";

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        LogUtil2.info(OPEN_IM_NAME, "invoke: ");
        try {

            if (params instanceof HashMap) {

                // The nested params value is written to JSON text and parsed back, so any map type
                // can be read as a JSONObject.
                String jsonString = JSON.toJSONString(((HashMap) params).get("params"));
                JSONObject paramsJson = JSON.parseObject(jsonString);
                String imSessionId = paramsJson.getString("imSessionId");
                String jumpLink = paramsJson.getString("jumpLink");

                if (nodeEvent.context != null && nodeEvent.context.item instanceof LMagexMistItem) {
                    LMagexMistItem mistItem = (LMagexMistItem) nodeEvent.context.item;
                    PageContext2 mContext = mistItem.getLMagexContext();
                    String restaurantId = mistItem.getLMagexContext().getPageData().getString("eleStoreId");
                    // fall back to the session id stored in the page data
                    String mmsid = TextUtils.isEmpty(imSessionId) ? mContext.getPageData().getString("imSessionId") : imSessionId;

                    // Only a FragmentActivity can supply the ViewModel, so any other host context
                    // makes this call do nothing.
                    if (mContext.getContext() instanceof FragmentActivity) {
                        if (TextUtils.isEmpty(mmsid)) {
                            LmagexImViewModel lmagexImViewModel = ViewModelProviders.of((FragmentActivity) mContext.getContext())
                                    .get(LmagexImViewModel.class);
                            lmagexImViewModel.openConversation(restaurantId,
                                    "merchandise",
                                    jumpLink);
                        } else {
                            String url;
                            // A session id taken from the page data is appended as a session_id
                            // query parameter; a link with no query gains ?session_id=<id>. A
                            // session id from the payload leaves the link unchanged.
                            if (TextUtils.isEmpty(imSessionId)) {
                                url = Uri.parse(jumpLink).buildUpon().appendQueryParameter("session_id", mmsid).build().toString();
                            } else {
                                url = jumpLink;
                            }
                            SchemeDispatcher.dispatchUrl(mContext.getContext(), url);
                        }
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String name() {
        return OPEN_IM_NAME;
    }
}
