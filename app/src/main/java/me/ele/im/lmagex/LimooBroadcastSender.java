/*
 * Holds the action names and extra keys for broadcasts passed between the lmagex action handlers
 * and the chat input, and sends intents through LocalBroadcastManager so they stay inside the
 * process. Some handlers, such as SendPhraseAction, SendShopInfoAction and ExtensionClickAction,
 * instead send SEND_PHRASE, SEND_SHOP_INFO and EXTENSION_CLICK with context.sendBroadcast and a
 * package filter. A receiver for those must be registered on a Context, not LocalBroadcastManager.
 * The static emoticonReloadPending flag is shared state that FetchEmoticonDataAction clears once
 * emoticon data reaches the page.
 */
package me.ele.im.lmagex;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LimooBroadcastSender {

    public static final String INPUT_CONTENT = "limoo_input_content";
    public static final String INPUT_BE_SHOW_KEYBOARD = "limoo_input_be_show_keyboard";

    public static final String RELOAD_COUPON = "LIMOO_RELOAD_COUPON";

    public static final String BEGIN_RECORD = "LIMOO_ON_BEGIN_RECORD";

    public static final String SEND_SHOP_INFO = "LIMOO_SEND_SHOP_INFO";
    /**
     * Extra key whose value is the whole shop-info JSONObject sent by SendShopInfoAction.
     */
    public static final String SEND_SHOP_INFO_DATA = "LIMOO_SEND_SHOP_INFO_DATA";

    public static final String SEND_PHRASE = "LIMOO_SEND_PHRASE";
    /**
     * Extra key carrying the phrase text taken from the payload's data field.
     */
    public static final String SEND_PHRASE_DATA = "LIMOO_SEND_PHRASE_DATA";

    public static final String ON_SEND_VOICE = "LIMOO_ON_SEND_VOICE";
    public static final String ON_SEND_VOICE_FILE = "LIMOO_ON_SEND_VOICE_FILE";
    public static final String ON_SEND_VOICE_DURATION = "LIMOO_ON_SEND_VOICE_DURATION";

    /**
     * Action that PanelBroadcastUtil sends, with panel type and height in a params HashMap.
     */
    public static final String INPUT_CLICK_MSG = "LIMOO_INPUT_CLICK_MSG";

    public static final String CHANGE_DISABLE_STATE = "LIMOO_CHANGE_DISABLE_STATE";
    public static final String CHANGE_DISABLE_STATE_VALUE = "LIMOO_CHANGE_DISABLE_STATE_VALUE";

    public static final String EXTENSION_CLICK = "LIMOO_EXTENSION_CLICK";
    /**
     * Extra key holding the actionType string from the extension click payload.
     */
    public static final String EXTENSION_CLICK_TYPE = "LIMOO_EXTENSION_CLICK_TYPE";


    public static final String ACTION_INPUT_ENABLE = "ACTION_LIMOO_INPUT_ENABLE";
    public static final String ACTION_INPUT_DISABLE = "ACTION_LIMOO_INPUT_DISABLE";
    public static final String ACTION_MEMBER_CHANGE = "ACTION_LIMOO_MEMBER_CHANGE";
    public static final String INPUT_DISABLE_MSG = "LIMOO_INPUT_DISABLE_MSG";

    /**
     * 删除表情消息名称
     */
    public static final String DELETE_EMOTICON = "LIMOO_DELETE_EMOTICON";

    /**
     * 点击表情消息名称
     */
    public static final String CLICK_EMOTICON = "LIMOO_ClICK_EMOTICON";

    /**
     * 表情code
     */
    public static final String EMOJI_NAME = "emojiName";

    /**
     * 图标code
     */
    public static final String ICON_NAME = "iconName";

    /**
     * 表情面板是否等待刷新数据
     */
    public static boolean emoticonReloadPending = false;

    /**
     * 发送表情面板刷新数据的消息
     */
    public static final String RELOAD_EMOTICON = "LIMOO_RELOAD_EMOTICON";

    /**
     * Sends an intent that has only an action and no extras, such as LIMOO_NOTIFY_REFRESH_PHRASE
     * after a phrase is deleted. Any exception from the send is ignored.
     */
    public static void sendAction(Context context, String action) {
        try {
            Intent intent = new Intent(action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The caller builds the intent with its extras, and only local receivers get it. A failure to
     * send is ignored, so callers cannot tell that it was not delivered.
     */
    public static void sendBroadcastIntent(Context context, Intent intent) {
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
