/*
 * Static helpers for the LMagex chat page. They register the JS API handlers and node stubs, and
 * find the message controller for either activity type. They read the at-user flag from the page
 * config. They also send conversation extension data and app-decide results to the page as local
 * broadcasts, each carrying a serializable map under the "params" key. Failures in registration,
 * flag reading and controller lookup are printed and swallowed, not thrown.
 */
package me.ele.im.lmagex.bridge2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.HashMap;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.lmagex.bridge.AddPhraseHandler;
import me.ele.im.lmagex.bridge.DeletePhraseHandler;
import me.ele.im.lmagex.bridge.FetchEmojiHandler;
import me.ele.im.lmagex.bridge.FetchPhraseHandler;
import me.ele.im.lmagex.bridge.GetReqParamsHandler;
import me.ele.im.lmagex.bridge.SendGoodsInfoHandler;
import me.ele.im.lmagex.bridge.SendPhraseHandler;
import me.ele.im.location.DisplayUtil;
import me.ele.im.lmagex.view.InputTextNodeStub;
import me.ele.im.lmagex.view.SendVoiceNodeStub;
import me.ele.im.uikit.MessageController;

public class BridgeHelper {

    public static boolean enabled = false;

    /**
     * Set when a phrase was added, so the phrase list is loaded again.
     */
    public static boolean sPhraseNeedRefresh;

    public static void registerHandlers() {
        // All registrations share one try block, so a throw from any one of them skips every later
        // handler and both node stubs, and the error is only printed.
        try {
            LMagexInitializer.getJsApiRegistry().register(new SendGoodsInfoHandler());
            LMagexInitializer.getJsApiRegistry().register(new FetchEmojiHandler());
            LMagexInitializer.getJsApiRegistry().register(new FetchPhraseHandler());
            LMagexInitializer.getJsApiRegistry().register(new SendPhraseHandler());
            LMagexInitializer.getJsApiRegistry().register(new DeletePhraseHandler());
            LMagexInitializer.getJsApiRegistry().register(new AddPhraseHandler());
            LMagexInitializer.getJsApiRegistry().register(new GetReqParamsHandler());

            InputTextNodeStub.registerNodeStub();
            SendVoiceNodeStub.registerNodeStub();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Subtracts the argument from the screen height in pixels and converts the difference to dp;
     * for a 2000 px screen and an argument of 500, it converts 1500 px.
     */
    public static long timestampBefore(int timestamp) {
        return DisplayUtil.pxToDp(DisplayUtil.getScreenHeight() - timestamp);
    }



    public static void sendConversationUpdate(Context context, EIMConversation currentConversation) {
        if (context == null || currentConversation == null || currentConversation.getAimConversation() == null) {
            return;
        }

        HashMap<String, String> extension = currentConversation.getAimConversation().extension;
        HashMap<String, String> userExtension = currentConversation.getAimConversation().userExtension;

        // Nothing is sent only when both maps are missing; if just one is null, it still goes into
        // the map as a null value.
        if (extension == null && userExtension == null) {
            return;
        }

        Bundle params = new Bundle();
        HashMap<String, Object> map = new HashMap<>();
        map.put("extension", extension);
        map.put("userExtension", userExtension);
        // HashMap is Serializable, so the whole map travels as one Bundle extra.
        params.putSerializable("params", map);
        LmagexHelper.sendLocalBroadcastWithBundle(context, "LIMN2MN_Session_Update", params);
    }

    public static boolean shouldShowAtUser(EIMActivity eimActivity) {
        boolean shouldShowAtUser = false;
        try {
            if (eimActivity != null && eimActivity.pageConfig != null) {
                Object showAtUserIfExist = eimActivity.pageConfig.get("showAtUserIfExist");
                if (showAtUserIfExist != null) {
                    // castToInt accepts numbers and numeric strings, so both 1 and "1" turn the
                    // flag on, while 0 or "2" leave it false; a value it cannot convert throws and
                    // is caught, which also gives false.
                    Integer showAtUserIfExistInt = TypeUtils.castToInt(showAtUserIfExist);
                    if (showAtUserIfExistInt != null && showAtUserIfExistInt == 1) {
                        shouldShowAtUser = true;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return shouldShowAtUser;
    }

    @SuppressLint("WrongConstant")
    public static MessageController getMessageController2(Context context) {
        MessageController messageController2 = null;
        try {
            // An EIMActivity hands out its controller through getSystemService with a custom
            // service name, which is why the lint check on the constant is suppressed; any other
            // context type yields null.
            if (context instanceof EIMActivity) {
                messageController2 = (MessageController) context.getSystemService("me.ele.im.service.EIM_SERVICE_MESSAGE_CONTROLLER");
            } else if (context instanceof LIMActivity) {
                messageController2 = ((LIMActivity) context).getMessageController();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return messageController2;
    }

    public static void sendAppDecideResponse(EIMActivity eimActivity, String transactionId, JSONArray itemList) {
        // A finishing activity, a null item list or an empty transaction id sends nothing.
        if (eimActivity == null || eimActivity.isFinishing() || itemList == null || TextUtils.isEmpty(transactionId)) {
            return;
        }

        Bundle params = new Bundle();
        HashMap<String, Object> map = new HashMap<>();
        // The transaction id is sent under the key "position".
        map.put("position", transactionId);
        map.put("items",itemList);
        params.putSerializable("params", map);
        LmagexHelper.sendLocalBroadcastWithBundle(eimActivity, "LIMN2MN_AppDecide_Response", params);
    }

}
