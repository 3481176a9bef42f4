/*
 * Keeps an in-memory table of named feature switches, each mapped to a Boolean flag or a String
 * setting, seeded with defaults in the private constructor. One instance is reached through
 * getInstance. The generic setters and getters read and write the table, and the static helpers
 * each pin one key and forward to them. Getters do not throw on bad input: a missing key, an empty
 * key or a value of the wrong type reads as false or as the literal string "null". Nothing is
 * written to storage, so each process starts again from the defaults.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LimooSwitchManager {

    /**
     * Lookups compare these strings exactly, so a caller spelling one with different casing, such
     * as open_new_extension, reads a missing key and gets false.
     */
    public static final String GALLERY_SWITCH = "Gallery_switch";
    public static final String PHOTO_SLIDE = "Photo_slide";
    public static final String BAN_VIDEO_SWITCH = "Ban_video_switch";
    public static final String BAN_SEND_VIDEO_SWITCH = "Ban_send_video_switch";
    public static final String PREVENT_VIOLENT_CLICK = "Prevent_Violent_Click";
    public static final String EMOJI_SWITCH = "Emoji_switch";
    public static final String PHRASE_SWITCH = "Phrase_switch";
    public static final String MIST_SWITCH = "mist_switch";
    public static final String NEW_AT_PANEL_SWITCH = "new_at_panel_switch";
    public static final String FIX_PHRASE_SWITCH = "fix_phrase_switch";
    public static final String SHORT_CUP_SWITCH = "short_cup_switch";
    /**
     * 扩展框开关，默认关闭
     */
    public final static String EXTENSION_BOX_SWITCH = "extension_box_switch";
    /**
     * 消息中心at功能
     */
    public static final String NEW_AT_MEMBER_SWITCH = "new_at_member_switch";

    /**
     * 第二次迭代at功能
     */
    public static final String NEW_AT_MEMBER_SECOND_SWITCH = "new_at_member_second_switch";
    public static final String SPEECH_RECOGNIZE_SWITCH = "speech_recognize_switch";
    public static final String USER_RANK_SWITCH = "user_rank_switch";
    public static final String CHAIN_IM_SWITCH = "chain_im_switch";

    /**
     * 消息中心新拓展框，默认开启
     */
    public static final String OPEN_NEW_EXTENSION = "open_new_Extension";
    /**
     * 消息中心品牌账号,默认开启
     */
    public static final String OPEN_BRAND_ACCOUNT = "open_brand_account";
    /**
     * 消息中心订单列表,默认开启
     */
    public static final String ORDER_LIST = "order_list";
    /**
     * 消息中心chat（使用或禁用传入true或者false即可）
     */
    public static final String OPEN_MESSAGE_CENTER_CHAT = "open_message_center_chat";

    /**
     * 默认开启会话折叠功能
     */
    public static final String OPEN_FOLDED_MESSAGE = "open_folded_message";

    /**
     * 默认打开测试工具
     */
    public static final String OPEN_MIST_TEST_TOOL = "open_mist_test_tool";

    /**
     * 测试工具中选择的环境，默认false
     */
    public static final String MIST_TEST_TOOL_ENV = "mist_test_tool_env";


    /**
     * 会话折叠首屏数量，默认"1"
     */
    public static final String FOLDED_MESSAGE_FIRST_SCREEN_NUM = "folded_message_first_screen_num";


    /**
     * Values are Boolean for flags and String for text settings. The getters check the runtime
     * type rather than trusting the key, so one key should keep one type.
     */
    private Map<String, Object> mSwitchMap;

    /**
     * A getter returns the defaults seeded here until a setter overwrites the key. Only
     * OPEN_MESSAGE_CENTER_CHAT and FOLDED_MESSAGE_FIRST_SCREEN_NUM start as Strings.
     */
    private LimooSwitchManager() {
        mSwitchMap = new HashMap<>();

        mSwitchMap.put(GALLERY_SWITCH, true);
        mSwitchMap.put(PHOTO_SLIDE, false);
        mSwitchMap.put(BAN_VIDEO_SWITCH, true);
        mSwitchMap.put(BAN_SEND_VIDEO_SWITCH, true);
        mSwitchMap.put(PREVENT_VIOLENT_CLICK, true);
        mSwitchMap.put(EMOJI_SWITCH, true);
        mSwitchMap.put(PHRASE_SWITCH, true);
        mSwitchMap.put(MIST_SWITCH, true);
        mSwitchMap.put(NEW_AT_PANEL_SWITCH, true);
        mSwitchMap.put(FIX_PHRASE_SWITCH, true);
        mSwitchMap.put(SHORT_CUP_SWITCH, true);
        mSwitchMap.put(EXTENSION_BOX_SWITCH, false);
        mSwitchMap.put(NEW_AT_MEMBER_SWITCH, false);
        mSwitchMap.put(NEW_AT_MEMBER_SECOND_SWITCH, true);
        mSwitchMap.put(SPEECH_RECOGNIZE_SWITCH, true);
        mSwitchMap.put(USER_RANK_SWITCH, true);
        mSwitchMap.put(CHAIN_IM_SWITCH, true);
        mSwitchMap.put(OPEN_NEW_EXTENSION, true);
        mSwitchMap.put(OPEN_BRAND_ACCOUNT, true);
        mSwitchMap.put(ORDER_LIST, true);
        // The default is the string "null", the same text getSwitchString returns for a missing
        // key, so a caller cannot tell an unset chat switch from an absent one.
        mSwitchMap.put(OPEN_MESSAGE_CENTER_CHAT, "null");
        mSwitchMap.put(OPEN_FOLDED_MESSAGE, true);
        mSwitchMap.put(OPEN_MIST_TEST_TOOL, true);
        mSwitchMap.put(MIST_TEST_TOOL_ENV, false);
        // Stored as text, so getSwitchValue on this key returns false because the value is not a
        // Boolean.
        mSwitchMap.put(FOLDED_MESSAGE_FIRST_SCREEN_NUM, "1");
    }

    /**
     * INSTANCE is built once, when getInstance first loads this class, and building it runs the
     * default seeding above.
     */
    public static class Holder {
        private final static LimooSwitchManager INSTANCE = new LimooSwitchManager();
    }

    public static LimooSwitchManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Adds or replaces a Boolean entry. A key absent from the defaults becomes a new entry, and an
     * empty or null key is ignored without error.
     */
    public void setSwitchValue(String key, boolean value) {
        if (null == mSwitchMap) {
            mSwitchMap = new HashMap<>(10);
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mSwitchMap.put(key, value);
    }

    /**
     * Writing a String over a key that held a Boolean changes its type, after which getSwitchValue
     * for that key returns false. A null value is stored as is and later reads back as "null" from
     * getSwitchString.
     */
    public void setSwitchString(String key, String value) {
        if (null == mSwitchMap) {
            mSwitchMap = new HashMap<>(10);
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mSwitchMap.put(key, value);
    }

    /**
     * Returns true only when the key maps to Boolean true. For example, getSwitchValue(ORDER_LIST)
     * is true by default, while getSwitchValue(FOLDED_MESSAGE_FIRST_SCREEN_NUM) is false since its
     * value is the String "1".
     */
    public boolean getSwitchValue(String key) {
        if (null == mSwitchMap || TextUtils.isEmpty(key)) {
            return false;
        }
        if (!mSwitchMap.containsKey(key)) {
            return false;
        }
        Object value = mSwitchMap.get(key);
        if (value == null || !(value instanceof Boolean)) {
            return false;
        }
        return (boolean) mSwitchMap.get(key);
    }

    /**
     * Every failure path returns the four-character string "null", never a Java null. For example,
     * getSwitchString(GALLERY_SWITCH) gives "null" because that value is a Boolean, so callers
     * must compare against the text "null" to detect it.
     */
    public String getSwitchString(String key) {
        if (null == mSwitchMap || TextUtils.isEmpty(key)) {
            return "null";
        }
        if (!mSwitchMap.containsKey(key)) {
            return "null";
        }
        Object value = mSwitchMap.get(key);
        if (!(value instanceof String)) {
            return "null";
        }
        return (String) mSwitchMap.get(key);
    }

    /**
     * The static helpers below fetch the singleton on each call, so they see any change made
     * through the instance methods, and the instance methods see theirs.
     */
    public static void setAtPanelValue(boolean value) {
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.NEW_AT_PANEL_SWITCH, value);
    }

    public static boolean beUseNewAtPanel() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.NEW_AT_PANEL_SWITCH);
    }

    public static void setSpeechRecognizeValue(boolean value) {
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.SPEECH_RECOGNIZE_SWITCH, value);
    }

    public static boolean beUseSpeechRecognize() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.SPEECH_RECOGNIZE_SWITCH);
    }

    public static void setUserRankValue(boolean value) {
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.USER_RANK_SWITCH, value);
    }

    public static boolean beUseUserRank() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.USER_RANK_SWITCH);
    }

    /**
     * 第二次迭代beOpenNewAtMember 默认开启
     */
    public static boolean beOpenNewAtMemberSecond() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.NEW_AT_MEMBER_SECOND_SWITCH);
    }

    /**
     * 新拓展框开关 OPEN_NEW_EXTENSION 默认开启
     */
    public static boolean beOpenNewExtension() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.OPEN_NEW_EXTENSION);
    }

    /**
     * 订单列表开关 ORDER_LIST 默认开启
     *
     * @return true（开启）ORDER_LIST false（禁用）
     */
    public static boolean beOrderList() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.ORDER_LIST);
    }

    /**
     * 设置订单列表开关 ORDER_LIST 默认开启
     */
    public static void setOrderListValue(boolean value) {
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.ORDER_LIST, value);
    }

    /**
     * 品牌账号beOpenBrandAccount 默认开启
     *
     * @return true（开启）OPEN_BRAND_ACCOUNT false（禁用）
     */
    public static boolean beOpenBrandAccount() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.OPEN_BRAND_ACCOUNT);
    }

    /**
     * 消息开关OPEN_MESSAGE_CENTER_CHAT
     * true：开启 false：关闭
     */

    public static void setOpenMessageCenterChat(String value) {
        // Stores the text as given, so "true" and "false" stay strings here and getSwitchValue on
        // this key returns false whatever is stored.
        LimooSwitchManager.getInstance().setSwitchString(LimooSwitchManager.OPEN_MESSAGE_CENTER_CHAT, value);
    }

    public static String getOpenMessageCenterChat() {
        return LimooSwitchManager.getInstance().getSwitchString(LimooSwitchManager.OPEN_MESSAGE_CENTER_CHAT);
    }

    /**
     * 会话折叠开关 OPEN_FOLDED_MESSAGE
     * true：开启 false：关闭
     */

    public static void setOpenFolededMessage(Boolean value) {
        // The parameter is a boxed Boolean but setSwitchValue takes a primitive, so passing null
        // throws NullPointerException on unboxing before anything is stored. The same holds for
        // setOpenMistTestTool and setMistTestToolEnv.
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.OPEN_FOLDED_MESSAGE, value);
    }

    public static boolean getOpenFolededMessage() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.OPEN_FOLDED_MESSAGE);
    }

    /**
     * 打开or关闭测试工具 OPEN_MIST_TEST_TOOL
     * true：开启 false：关闭
     */

    public static void setOpenMistTestTool(Boolean value) {
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.OPEN_MIST_TEST_TOOL, value);
    }

    public static boolean getOpenMistTestTool() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.OPEN_MIST_TEST_TOOL);
    }

    /**
     * 选择测试工具环境 MIST_TEST_TOOL_ENV
     */

    public static void setMistTestToolEnv(Boolean value) {
        LimooSwitchManager.getInstance().setSwitchValue(LimooSwitchManager.MIST_TEST_TOOL_ENV, value);
    }

    public static boolean getMistTestToolEnv() {
        return LimooSwitchManager.getInstance().getSwitchValue(LimooSwitchManager.MIST_TEST_TOOL_ENV);
    }

    /**
     * 会话折叠首屏数量 FOLDED_MESSAGE_FIRST_SCREEN_NUM
     */

    public static void setFoldedMessageFirstScreenNumNum(String value) {
        // The count is kept as text. getFoldedMessageFirstScreenNum returns whatever string was
        // set, or "null" if null was set, with no numeric check.
        LimooSwitchManager.getInstance().setSwitchString(LimooSwitchManager.FOLDED_MESSAGE_FIRST_SCREEN_NUM, value);
    }

    public static String getFoldedMessageFirstScreenNum() {
        return LimooSwitchManager.getInstance().getSwitchString(LimooSwitchManager.FOLDED_MESSAGE_FIRST_SCREEN_NUM);
    }
}
