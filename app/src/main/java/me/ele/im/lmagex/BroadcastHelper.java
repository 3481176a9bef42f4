/*
 * Holds string constants used as broadcast actions, extra keys and the names the bridge handlers
 * return from getName. It also has two helpers that send through LocalBroadcastManager and one
 * shared mutable flag. Both helpers swallow every exception, so a caller cannot tell whether a
 * send happened. Each helper forwards to ipc$dispatch instead when AndroidInstantRuntime reports
 * support for its key on $ipChange.
 */
package me.ele.im.lmagex;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class BroadcastHelper {
    private static transient IpChange $ipChange;

    public static final String PAGE_CONFIG = "LIMM2NN_PageConfig";

    public static final String NAV_CLICK_ANNOUNCE = "LIMM2NN_Nav_ClickAnnounce";

    /**
     * 公告数据
     */
    public static final String ANNOUNCE_DATA = "LIMM2NN_Announce_Data";

    public static final String APP_DECIDE_INFO = "LIMM2NN_AppDecide_Info";

    public static final String BOTTOM_TOP_LINE_FRAME = "LIMM2NN_BottomTopLine_Frame";

    /**
     * 按钮点击事件
     */
    public static final String CLICK_BUTTON = "LIMM2NN_Click_Button";

    /**
     * 显示功能tab面板
     */
    public static final String PANEL_SHOW_CONTAINER = "LIMM2MN_Panel_ShowPanelContainer";

    /**
     * 关闭功能tab面板
     */
    public static final String PANEL_CLOSE_CONTAINER = "LIMM2MN_Panel_ClosePanelContainer";

    /**
     * 表情点击
     */
    public static final String EMOJI_CLICK = "LIMM2NN_Emoji_Click";

    /**
     * 删除表情
     */
    public static final String EMOJI_DELETE = "LIMM2NN_Emoji_Delete";

    /**
     * 发送表情
     */
    public static final String EMOJI_SEND = "LIMM2NN_Emoji_Send";

    /**
     * 发送文本消息
     */
    public static final String TEXT_SEND = "LIMM2NN_text_Send";

    /**
     * 更新session
     */
    public static final String SESSION_UPDATE = "LIMN2MN_Session_Update";

    /**
     * 点击公告x
     */
    public static final String ANNOUNCE_CLICK_CLOSE = "LIMN2MN_Announce_ClickClose";

    /**
     * 公告显示状态管理
     */
    public static final String ANNOUNCE_STATUS = "LIMN2MN_Announce_Status";

    /**
     * 导航栏目数据改变
     */
    public static final String NAV_CHANGE = "LIMN2MN_Nav_Change";

    /**
     * 键盘高度改变
     */
    public static final String KEYBOARD_HEIGHT_CHANGE = "LIMN2MN_KeyboardHeight_Change";

    /**
     * session的enale开关控制
     */
    public static final String SESSION_ENABLE = "LIMN2MN_Session_Enable";

    /**
     * 输入框内部已经发送改变
     */
    public static final String TEXTVIEW_CHANGED = "LIMN2MN_Textview_Changed";

    /**
     * 输入框高度改变
     */
    public static final String TEXTVIEW_DIFF_HEIGHT = "LIMN2MN_Textview_DiffHeight";

    /**
     * 输入框编辑状态
     */
    public static final String TEXTVIEW_EDITING = "LIMN2MN_TextView_Editing";

    /**
     * 重制功能面板
     */
    public static final String RESET_PANEL = "LIMN2MN_Reset_Panel";

    public static final String APP_DECIDE_RESPONSE = "LIMN2MN_AppDecide_Response";

    /**
     * 快捷短语刷新
     */
    public static final String PHRASE_REFRESH = "LIMN2MN_Phrase_Refresh";

    public static final String PREFERENCES = "EIM_Preferences";
    public static final String FOLDED_MESSAGE = "FoldedMessage";

    public static final String ON_SEND_VOICE_FILE = "LIMOO_ON_SEND_VOICE_FILE";

    /**
     * Public and mutable; the only write in this code is FetchEmojiHandler resetting it to false
     * after it has delivered emoji data through onComplete.
     */
    public static boolean emojiNeedRefresh;

    public static final String ON_SEND_VOICE_DURATION = "LIMOO_ON_SEND_VOICE_DURATION";

    public static final String INPUT_CONTENT = "limoo_input_content";

    public static final String INPUT_BE_SHOW_KEYBOARD = "limoo_input_be_show_keyboard";

    /**
     * Same string as the extra key SendGoodsInfoHandler puts its JSON under, though that handler
     * spells out the literal instead of using this constant.
     */
    public static final String SEND_SHOP_INFO_DATA = "LIMOO_SEND_SHOP_INFO_DATA";

    /**
     * Same string as the extra key SendPhraseHandler puts the phrase text under.
     */
    public static final String SEND_PHRASE_DATA = "LIMOO_SEND_PHRASE_DATA";

    public static final String ID_KEY = "id";

    public static final String EMOJI_NAME_KEY = "emojiName";

    public static final String ICON_NAME_KEY = "iconName";

    public static final String CLICK_FANSGROUP_BANNER = "LIMOO_ClICK_FANSGROUP_BANNER";

    public static final String SCROLL_TO_MESSAGE_LOCATION = "IMScrollToMessageLocation";

    public static final String CLOSE_IM_PAGE_NOTIFICATION = "closeIMPageNotification";

    /**
     * Sends an Intent that carries only the action, within this process; e.g. the phrase add and
     * delete handlers pass LIMN2MN_Phrase_Refresh. A null context makes
     * LocalBroadcastManager.getInstance throw, and the catch hides it.
     */
    public static void sendBroadcastAction(Context context, String action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19551")) {
            change.ipc$dispatch("19551", new Object[]{context, action});
            return;
        }
        try {
            Intent chatIntent = new Intent(action);
            LocalBroadcastManager.getInstance(context).sendBroadcast(chatIntent);
        } catch (Exception ignore) {
        }
    }

    /**
     * Same delivery as sendBroadcastAction, but for an Intent the caller has already filled, e.g.
     * with extras; failures are dropped silently.
     */
    public static void sendBroadcastIntent(Context context, Intent intent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19561")) {
            change.ipc$dispatch("19561", new Object[]{context, intent});
            return;
        }
        try {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Each LIMM2NA_ constant equals the getName string of one bridge handler, seven in all. The
     * handlers repeat the literal instead of referring here, so both sides must be changed
     * together to stay equal.
     */
    public static final String SEND_GOODS_INFO = "LIMM2NA_SendGoodsInfo";

    /**
     * 获取所有的Emoji表情
     */
    public static final String EMOJI_FETCH_DATA = "LIMM2NA_Emoji_FetchData";

    /**
     * 发送快捷短信
     */
    public static final String PHRASE_SEND = "LIMM2NA_Phrase_Send";

    /**
     * 新增本地快捷短信
     */
    public static final String PHRASE_ADD_LOCAL = "LIMM2NA_Phrase_AddLocal";

    /**
     * 获取本地快捷短信
     */
    public static final String PHRASE_FETCH_LOCAL = "LIMM2NA_Phrase_FetchLocal";

    /**
     * 删除本地快捷短信
     */
    public static final String PHRASE_DELETE_LOCAL = "LIMM2NA_Phrase_DeleteLocal";

    /**
     * 获取请求参数
     */
    public static final String GET_REQ_PARAMS = "LIMM2NA_Get_ReqParams";

    /**
     * These two action strings are the ones SendPhraseHandler and SendGoodsInfoHandler send with
     * Context.sendBroadcast rather than through the LocalBroadcastManager helpers above, so their
     * receivers must be registered on a Context.
     */
    public static final String LOCAL_SEND_PHRASE = "LIMOO_LOCAL_SEND_SEND_PHRASE";

    public static final String LOCAL_SEND_SHOP_INFO = "LIMOO_LOCAL_SEND_SHOP_INFO";

    public static final String LOCAL_INSERT_AT_ROLE = "LIMOO_LOCAL_INSERT_AT_ROLE";

    public static final String LOCAL_ON_BEGIN_RECORD = "LIMOO_LOCAL_ON_BEGIN_RECORD";

    public static final String LOCAL_ON_SEND_VOICE = "LIMOO_LOCAL_ON_SEND_VOICE";
    public static final String LOCAL_KEYBOARD_CLOSED = "LIMOO_LOCAL_KEYBOARD_CLOSED";
    public static final String LOCAL_KEYBOARD_OPENED = "LIMOO_LOCAL_KEYBOARD_OPENED";
}
