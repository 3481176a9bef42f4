/*
 * Keeps at most one active service card message in a single shared instance.
 * setActiveServiceCardData copies ActiveServiceCardData into a MistCardMessage and adds the device
 * location. It then renders a trial view to check that the layout works and decides the animation
 * flag and delay. After that delay it stores the message and hands it to the callback. The other
 * accessors read or change the stored message while holding this instance's monitor. The two
 * feature switches come from OrangeConfig and default to enabled.
 */
package me.ele.message.mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.taobao.orange.OrangeConfig;

import me.ele.base.BaseApplication;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.internal.UI;
import me.ele.message.entity.ActiveServiceCardData;
import me.ele.message.mist.env.IMMistEnvManager;
import me.ele.service.address.AddressService;

@Keep
public class MistCardManager {

    /**
     * Null means no card is stored. Most accessors read or write this field while synchronized on
     * this instance.
     */
    private MistCardMessage mistCardMessage = null;
    /**
     * With the holder idiom, INSTANCE is created on the first call to INT, and class
     * initialisation makes that creation happen once.
     */
    public static class InstanceHolder {
        private static final MistCardManager INSTANCE = new MistCardManager();
    }

    public static MistCardManager INT() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isOpenCard() {
        // The default "1" applies when the key is absent. Any value other than "1" turns the card
        // off.
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "open_mist_card", "1"));
    }

    public boolean isOpenCardAnim() {
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "open_mist_card_anim", "1"));
    }

    public void clearData() {
        synchronized (this) {
            mistCardMessage = null;
        }
    }

    public MistCardMessage getMessageData() {
        synchronized (this) {
            return mistCardMessage;
        }
    }

    public boolean isHaveCid(String cid) {
        // A null or empty cid returns false without taking the lock.
        if (TextUtils.isEmpty(cid)) {
            return false;
        }
        synchronized (this) {
            if (mistCardMessage == null || mistCardMessage.cidList == null) {
                return false;
            } else {
                return mistCardMessage.cidList.contains(cid);
            }
        }
    }

    public void clearRedCount(String afterSaleCid) {
        // Returns early when no card, or no cid, is stored. Otherwise each cid is given the domain
        // suffix and its MULTI conversation unread count is cleared under afterSaleCid.
        if (mistCardMessage == null || mistCardMessage.cidList == null || mistCardMessage.cidList.size() == 0) {
            return;
        }
        for (String cid : mistCardMessage.cidList) {
            EIMManager.clearConversationUnReadCount(afterSaleCid, getDomainCid(cid), EIMConversationTypeEnum.MULTI);
        }
    }

    /**
     * For example, "123" becomes "123@eleme" and "123@eleme" is returned unchanged. Null and empty
     * ids are returned as they are.
     */
    private String getDomainCid(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        if (id.endsWith("@eleme")) {
            return id;
        } else {
            return id + "@eleme";
        }
    }

    public void setMistCardMessage(MistCardMessage message) {
        synchronized (this) {
            mistCardMessage = message;
        }
    }

    /**
     * Returns true when no message is stored.
     */
    public boolean getIsHaveAnim() {
        synchronized (this) {
            if (mistCardMessage != null) {
                return mistCardMessage.isAnim;
            }
            return true;
        }
    }

    public boolean isSameMsgId(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return false;
        }
        synchronized (this) {
            if (mistCardMessage != null) {
                return msgId.equals(mistCardMessage.msgId);
            }
            return false;
        }
    }

    /**
     * This only ever sets the flag to true, and does nothing when no message is stored.
     */
    public void setIsHaveAnim() {
        synchronized (this) {
            if (mistCardMessage != null) {
                mistCardMessage.isAnim = true;
            }
        }
    }

    /**
     * Returns 0 when no message is stored.
     */
    public int getMessageDataIndex() {
        synchronized (this) {
            if (mistCardMessage != null) {
                return mistCardMessage.index;
            }
            return 0;
        }
    }

    public boolean isHaveData() {
        synchronized (this) {
            if (mistCardMessage != null) {
                return true;
            }
            return false;
        }
    }

    private JSONObject addlngAndlat(JSONObject jsonObject) {
        // A null input is replaced by a new object, so the method never returns null.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            double lat_lng[] = addressService.getLatLng();
            // Coordinates are written only when the array has exactly two entries. Index 0 is
            // stored as latitude and index 1 as longitude. Otherwise the object is returned
            // without location keys.
            if (lat_lng != null && lat_lng.length == 2) {
                jsonObject.put("longitude", lat_lng[1]);
                jsonObject.put("latitude", lat_lng[0]);
            }
        }
        return jsonObject;
    }

    public void setActiveServiceCardData(Context context, final ActiveServiceCardData data, final CardCallback cardCallback) {

        final MistCardMessage message = new MistCardMessage();
        message.mLayout = data.getLayout();
        message.mMistData = addlngAndlat(data.getData());
        message.index = data.getIntIndex();
        message.msgId = data.getMsgId();
        message.delayTime = data.getIntDelayTime();
        message.cidList = data.getCidList();
        message.layoutId = data.getLayoutId();
        message.layoutVersion = data.getLayoutVersion();
        message.cardSource = data.getCardSource();
        message.bizExtraInfo = data.getBizExtraInfo();
        message.actionUrl = data.getActionUrl();

        // The trial render passes a null parent, so renderCardView uses a fresh FrameLayout. The
        // view is only checked for null and then discarded. On failure the callback gets code 1
        // and nothing is stored.
        View view = renderCardView(context, null, message.mLayout, message.mMistData);
        if (view == null) {
            cardCallback.onError(1, "render error"); //render error
            return;
        }
        // A stored card with the same msgId ends the call silently, without any callback. A stored
        // card with a different msgId forces animation on.
        if (isHaveData()) {
            if (isSameMsgId(message.msgId)) {
                return;
            }
            message.isAnim = true;
        }

        // Delays of 10 ms or less, including negative values, also force animation.
        if (message.delayTime <= 10L) {
            message.isAnim = true;
        }

        // The delay is capped at 5000 ms, so 8000 becomes 5000.
        if (message.delayTime > 5000) {
            message.delayTime = 5000;
        }

        // The message is stored and the callback runs only after the delay. Until then, isHaveData
        // and isSameMsgId do not see this message.
        UI.postDelay(new Runnable() {
            @Override
            public void run() {
                setMistCardMessage(message);
                cardCallback.onSuccess(message);
            }
        }, message.delayTime);
    }

    /**
     * A null layout returns null. Any Exception during template creation, node building or
     * rendering is printed, and the method returns null.
     */
    public View renderCardView(Context context, ViewGroup parent, JSONObject layout, JSONObject data) {
        if (layout == null) {
            return null;
        }
        try {
            Env env = IMMistEnvManager.env;
            // The template is built from the layout JSON using the shared Env held in
            // IMMistEnvManager.env.
            MistTemplateModelImpl model = MistTemplateModelImpl.createFromContent(env, "xxx", "{}", layout);
            MistItem item = new MistItem(context, env, model, data);

            // The display node is built before renderConvertView is called.
            item.buildDisplayNode();
            View view = item.renderConvertView(context, parent == null ? new FrameLayout(context) : parent, null, 0L);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
