/*
 * Assembles the Android Intent that opens the chat screen, LIMActivity. Callers get a Builder from
 * builder(), chain setters that each write one or more extras into the single Intent the Builder
 * owns, and finish with build(), which attaches the collected menu and panel item lists and
 * refuses to continue without a conversation id. The resulting EIMLaunchIntent only holds that
 * Builder; intent(context) sets the target component and, for a non-Activity context, the new-task
 * flag, and launch(context) starts it after a device ABI check. Apart from launching, a static
 * listener lets updateCustomData hand a fresh Bundle to whoever registered it. Every method first
 * offers its call to the static $ipChange dispatcher.
 */
package me.ele.im.uikit;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.DeviceUtil;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.im.limoo.activity.LIMMenuCallback;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.TemplateTextBean;

public class EIMLaunchIntent {

    /**
     * Static dispatch hook checked at the top of every method in this class: when
     * AndroidInstantRuntime.support reports that it handles the method's key string, the arguments
     * are passed to ipc$dispatch and its result is returned in place of running the method body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Keys used inside each per-item Bundle that addMenuItem builds (id, icon, action, title,
     * tips, type, overflow), not top-level Intent extras; setCloseButton also reuses KEY_ICON
     * inside its own wrapper Bundle.
     */
    public static final String KEY_ID = "me.ele.im.action.ID";
    public static final String KEY_ICON = "me.ele.im.action.ICON";
    public static final String KEY_ACTION = "me.ele.im.action.ACTION";
    public static final String KEY_TITLE = "me.ele.im.action.TITLE";
    public static final String KEY_TIPS = "me.ele.im.action.TIPS";
    public static final String KEY_TYPE = "me.ele.im.action.TYPE";
    public static final String KEY_OVERFLOW = "me.ele.im.action.OVERFLOW";
    /**
     * Names of the top-level Intent extras written by the Builder setters; the receiving screen
     * has to read each one back under the same key and with the same value type the setter used,
     * or it gets the reader's default instead.
     */
    public static final String EXTRA_TITLE = "me.ele.im.extra.TITLE";
    public static final String EXTRA_SUB_TITLE = "me.ele.im.extra.SUB_TITLE";
    public static final String EXTRA_CUSTOM_DATA = "me.ele.im.extra.CUSTOM_DATA";
    public static final String EXTRA_CUSTOM_PHRASES_COUNT = "me.ele.im.extra.CUSTOM_PHRASES_COUNT";
    public static final String EXTRA_BITMAP_LOADER_ADAPTER = "me.ele.im.extra.BITMAP_LOADER_ADAPTER";
    public static final String EXTRA_IMAGE_LOADER_ADAPTER = "me.ele.im.extra.IMAGE_LOADER_ADAPTER";
    public static final String EXTRA_MESSAGE_ADAPTER = "me.ele.im.extra.MESSAGE_ADAPTER";
    public static final String EXTRA_MESSAGE_LISTVIEW_ADAPTER = "me.ele.im.extra.MESSAGE_LISTVIEW_ADAPTER ";

    public static final String EXTRA_LMAGEX_SCENE_NAME = "me.ele.im.extra.LMAGEX_SCENE_NAME";
    public static final String EXTRA_MIST_LOADER_ADAPTER = "me.ele.im.extra.MIST_LOADER_ADAPTER";
    public static final String EXTRA_MEMBER_STATUS_ADAPTER = "me.ele.im.extra.MEMBER_STATUS_ADAPTER";
    public static final String EXTRA_FIXED_PHRASES = "me.ele.im.extra.FIXED_PHRASES";
    public static final String EXTRA_FIXED_PHRASES_LOADER = "me.ele.im.extra.FIXED_PHRASES_LOADER";
    public static final String EXTRA_USER_RANK_LOADER = "me.ele.im.extra.USER_RANK_LOADER";
    public static final String EXTRA_AI_OPERATE_LOADER = "me.ele.im.extra.AI_OPERATE_LOADER";
    public static final String EXTRA_TOOL_BAR_LOADER = "me.ele.im.extra.TOOL_BAR_LOADER";
    public static final String EXTRA_COMMON_LOADER = "me.ele.im.extra.EXTRA_COMMON_LOADER";
    public static final String EXTRA_RAIL_DATA = "me.ele.im.extra.RAIL_DATA";
    public static final String EXTRA_RAIL_VIEW_IMPL = "me.ele.im.extra.RAIL_VIEW_IMPL";
    public static final String EXTRA_ENTER_CONVERSATION_MOMENT_LOADER = "me.ele.im.extra.USER_ENTER_CONVERSATION_MOMENT_LOADER";
    public static final String EXTRA_FIRST_ENTER_ADAPTER = "me.ele.im.extra.FIRST_ENTER_ADAPTER";
    public static final String EXTRA_BANNER_VIEW_IMPL = "me.ele.im.extra.BANNER_VIEW_IMPL";
    public static final String EXTRA_ANNOUNCE_VIEW_IMPL = "me.ele.im.extra.ANNOUNCE_VIEW_IMPL";
    public static final String EXTRA_MEMBERSHIP_TOOL_BAR_LOADER = "me.ele.im.extra.EXTRA_MEMBERSHIP_TOOL_BAR_LOADER";
    public static final String EXTRA_PRESALE_TOOL_BAR_LOADER = "me.ele.im.extra.PRESALE_TOOL_BAR_LOADER";
    public static final String EXTRA_GROUP_ACTIVITY_TOOL_BAR_LOADER = "me.ele.im.extra.EXTRA_GROUP_ACTIVITY_TOOL_BAR_LOADER";
    public static final String EXTRA_COUPONS_TOOL_BAR_LOADER = "me.ele.im.extra.COUPONS_TOOL_BAR_LOADER";
    public static final String EXTRA_BRAND_BOTTOM_LOADER = "me.ele.im.extra.EXTRA_BRAND_BOTTOM_LOADER";
    public static final String EXTRA_SHORT_CUT_DATA_LOADER = "me.ele.im.extra.SHORT_CUT_DATA_LOADER";
    public static final String EXTRA_SHORT_CUT_CLICK_LISTENER = "me.ele.im.extra.SHORT_CUT_CLICK_LISTENER";
    public static final String EXTRA_SPEECH_RECOGNIZER_LOADER = "me.ele.im.extra.SPEECH_RECOGNIZER_LOADER";
    public static final String EXTRA_AVATOR_IMAGE_LOADER_ADAPTER = "me.ele.im.extra.AVATOR_IMAGE_LOADER_ADAPTER";
    public static final String EXTRA_EXTENSION_BOX_LOADER = "me.ele.im.extra.EXTENSION_BOX_LOADER";
    public static final String EXTRA_MESSAGE_ROLE_TYPE = "me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE";
    public static final String EXTRA_BE_FORCE_SHOW_TITLE = "me.ele.im.extra.be.force.show.TITLE";
    public static final String EXTRA_BE_FORBIDDEN_INVALID = "me.ele.im.extra.be.Forbidden.Invalid";
    public static final String EXTRA_SHOW_SHORT_CUT_BAR = "me.ele.im.extra.SHOW_SHORT_CUT_BAR";
    public static final String EXTRA_SHOW_AT_PANEL = "me.ele.im.extra.SHOW_AT_PANEL";
    public static final String EXTRA_MSG_SCHEME_CALLBACK = "me.ele.im.extra.CUSTOM_MSG_CALLBACK";
    public static final String EXTRA_MSG_FORWARD_CALLBACK = "me.ele.im.extra.MSG_FORWARD_CALLBACK";
    public static final String EXTRA_MESSAGING_ENABLE = "me.ele.im.extra.MESSAGING_ENABLE";
    public static final String EXTRA_INDUSTRY_TYPE = "me.ele.im.extra.INDUSTRY_TYPE";
    public static final String EXTRA_CONVERSATION_ID = "me.ele.im.extra.CONVERSATION_ID";
    public static final String EXTRA_CONVERSATION_TYPE = "me.ele.im.extra.CONVERSATION_TYPE";
    public static final String EXTRA_CLASS_LOADER = "me.ele.im.extra.CLASS_LOADER";
    public static final String EXTRA_MENU_CALLBACK = "me.ele.im.extra.MENU_CALLBACK";
    public static final String EXTRA_L_MENU_CALLBACK = "me.ele.im.extra.LMENU_CALLBACK";
    public static final String EXTRA_NAVIGATION_CALLBACK = "me.ele.im.extra.NAVIGATION_CALLBACK";
    public static final String EXTRA_TRACKER_CALLBACK = "me.ele.im.extra.TRACKER_CALLBACK";
    public static final String EXTRA_AVATAR_CALLBACK = "me.ele.im.extra.AVATAR_CALLBACK";
    public static final String EXTRA_AVATAR_CALLBACK_EX = "me.ele.im.extra.AVATAR_CALLBACK_EX";
    public static final String EXTRA_ANNOUNCEMNET_CALLBACK = "me.ele.im.extra.ANNOUNCEMNET_CALLBACK_EX";
    public static final String EXTRA_GROUP_KICKOUT_CALLBACK = "me.ele.im.extra.GROUP_KICKOUT_CALLBACK";
    public static final String EXTRA_PERMISSION_VIEW_CALLBACK = "me.ele.im.extra.PERMISSION_VIEW_CALLBACK";
    public static final String EXTRA_CLOSE_BUTTON = "me.ele.im.extra.CLOSE_BUTTON";
    public static final String EXTRA_OVERFLOW_ICON = "me.ele.im.extra.OVERFLOW_ICON";
    public static final String EXTRA_MENU_ITEMS = "me.ele.im.extra.MENU_ITEMS";
    public static final String EXTRA_EXTRA_PANEL_ITEMS = "me.ele.im.extra.PANEL_ITEMS";
    public static final String EXTRA_PANEL_CALLBACK = "me.ele.im.extra.PANEL_CALLBACK";
    public static final String EXTRA_HIDE_INPUT_BAR_LAYOUT = "me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT";
    public static final String EXTRA_LONG_CLICK_MENU_ITEMS = "me.ele.im.extra.LONG_CLICK_MENU_ITEMS";
    public static final String EXTRA_LONG_CLICK_MENU_ITEM_CALLBACK = "me.ele.im.extra.LONG_CLICK_MENU_ITEM_CALLBACK";
    public static final String EXTRA_COMMON_CLICK_ACTION_LISTENER = "me.ele.im.extra.COMMON_CLICK_ACTION_LISTENER";
    public static final String EXTRA_IM_LIMOO_EXT = "me.ele.im.extra.LIMOO_EXT";
    public static final String EXTRA_EIM_USER_ID = "me.ele.im.extra.EIM_USER_ID";
    public static final String EXTRA_INPUT_HINT_TEXT = "me.ele.im.extra.INPUT_HINT_TEXT";
    public static final String EXTRA_LOAD_PHRASE_CALLBACK = "me.ele.im.extra.LOAD_PHRASE_CALLBACK";
    public static final String EXTRA_MESSAGE_SELF_SHOW_NAME = "me.ele.im.extra.EXTRA_MESSAGE_SELF_SHOW_NAME";
    public static final String EXTRA_MESSAGE_OTHER_SHOW_NAME = "me.ele.im.extra.EXTRA_MESSAGE_OTHER_SHOW_NAME";
    public static final String EXTRA_MESSAGE_ROLE_NAME = "me.ele.im.extra.EXTRA_MESSAGE_ROLE_NAME"; // 角色信息
    public static final String EXTRA_SHOW_TITLE_BAR_IMAGE_URL ="me.ele.im.extra.bar.image.url";

    public static final String EXTRA_MESSAGING_DISABLE_INFO = "me.ele.im.extra.MESSAGING_DISABLE_INFO";
    public static final String EXTRA_MESSAGING_RECEIVER_ENABLE = "me.ele.im.extra.MESSAGING_RECEIVER_ENABLE";
    public static final String EXTRA_IM_VERSION = "me.ele.im.extra.IM_VERSION";
    public static final String EXTRA_IM_CHAT_TYPE = "me.ele.im.extra.CHAT_TYPE";
    public static final String EXTRA_IM_SCENE = "me.ele.im.extra.SCENE";
    public static final String EXTRA_SHOW_AT_ROLE = "me.ele.im.extra.SHOW_AT_ROLE";
    public static final String EXTRA_SHOW_PHRASE_ICON ="me.ele.im.extra.SHOW_PHRASE_ICON";
    public static final String EXTRA_SHOW_PHRASE_PANEL ="me.ele.im.extra.SHOW_PHRASE_PANEL";
    /**
     * Extra holding the EIMMessage passed to setLocateMsg; despite the KEY_ prefix it is a
     * top-level extra like the EXTRA_ ones.
     */
    public static final String KEY_LOCATE_MSG = "me.ele.im.extra.key_locate_msg";
    public static final String EXTRA_CARD_MESSAGE_CLICK = "me.ele.im.extra.CARD_MESSAGE_CLICK";
    public static final String EXTRA_CARD_MESSAGE_CONTENT = "me.ele.im.extra.CARD_MESSAGE_CONTENT";
    public static final String EXTRA_REFRESH_COUNT = "me.ele.im.extra.REFRESH_COUNT";
    public static final String EXTRA_EFS_CREDENTIALS_PROVIDER = "me.ele.im.extra.EFS_CREDENTIALS_PROVIDER";
    public static final String EXTRA_LEAVE_INFO_PHONE = "me.ele.im.extra.LEAVE_INFO_PHONE";
    public static final String EXTRA_SHOW_ROLE_IN_NICKNAME = "me.ele.im.extra.SHOW_ROLE_IN_NICKNAME";

    public static final String EXTRA_SHOW_POP = "me.ele.im.extra.SHOW_POP";

//   另加群指标展示
    public static final String EXTRA_CAN_SHOW_INDICATORS="me.ele.im.extra.EXTRA_CAN_SHOW_INDICATORS";
    /**
     * Builder whose Intent this object wraps; set once in the private constructor, so instances
     * only come from Builder.build().
     */
    private Builder mBuilder;

    public static final String EXTRA_SHOW_EXTENSION_ICON = "me.ele.im.extra.SHOW_EXTENSION_ICON";

    /**
     * Keys inside each Bundle that addExtraPanelItem appends; all three values, the icon included,
     * are stored as plain strings.
     */
    public static final String KEY_EXTRA_PANEL_ICON = "me.ele.im.extra.panel_ICON";

    public static final String KEY_EXTRA_PANEL_TEXT = "me.ele.im.extra.panel_TEXT";

    public static final String KEY_EXTRA_PANEL_ACTION = "me.ele.im.extra.panel_ACTION";

    public static final String KEY_BOARD_OPERATE_TYPE = "me.ele.im.action.keyboard.oprate";

    public static final String EXTRA_NO_SEND_NOTICE_TIMEOUT = "me.ele.im.extra.EXTRA_NO_SEND_NOTICE_TIMEOUT";
    public static final String EXTRA_NO_REPLAY_NOTICE_TIMEOUT = "me.ele.im.extra.EXTRA_NO_REPLAY_NOTICE_TIMEOUT";
    public static final String EXTRA_SHARDING_KEY = "me.ele.im.extra.SHARDING_KEY";
    public static final String EXTRA_TEMPLATE_MESSAGE_CONTENT = "me.ele.im.extra.TEMPLATE_TEXT_MESSAGE_CONTENT";

    public static final String EXTRA_SHOPINFO_MESSAGE_CONTENT = "me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT";
    public static final String EXTRA_IMCARDODERINFO_MESSAGE_CONTENT = "me.ele.im.extra.IMCARDODERINFO_MESSAGE_CONTENT";
    public static final String EXTRA_REQUEST_PARAMS = "me.ele.im.extra.EXTRA_REQUEST_PARAMS";
    /**
     * Top-level extra key without the me.ele.im prefix, written by setExtraParams.
     */
    public static final String EXTRA_URL_PARAMS = "url-params";

    public static final String EXTRA_AI_TOAST_SHOW = "me.ele.im.extra.AI_TOAST_SHOW"; // 是否显示ai提示toast
    public static final String EXTRA_AI_MENU_CLICK = "me.ele.im.extra.AI_MENU_CLICK"; // ai菜单点击按钮


    /**
     * Single process-wide receiver for updateCustomData. Registering a listener replaces any
     * previous one, and the field keeps its value until the setter is called again, which may also
     * pass null.
     */
    private static BaseIMActivity.IUpdateCustonBundleListener mUpdateCustonBundleListener;

    /**
     * Visible only to the package and subclasses; the listener stored here is the one that later
     * updateCustomData calls forward their Bundle to.
     */
    protected static void setUpdateCustonBundleListener(BaseIMActivity.IUpdateCustonBundleListener updateCustonBundleListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17347")) {
            ipChange.ipc$dispatch("17347", new Object[]{updateCustonBundleListener});
            return;
        }
        mUpdateCustonBundleListener = updateCustonBundleListener;
    }

    /**
     * 动态更新custombundle的内容
     */
    public static synchronized boolean updateCustomData(Bundle intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17351")) {
            return ((Boolean) ipChange.ipc$dispatch("17351", new Object[]{intent})).booleanValue();
        }
        // Both conditions are required: a null bundle or no registered listener returns false
        // without calling anything, so the result tells the caller whether the Bundle was handed
        // to a listener.
        if (intent != null && mUpdateCustonBundleListener != null) {
            mUpdateCustonBundleListener.onUpdateIntent(intent);
            return true;
        }
        return false;
    }

    /**
     * Private so that the only way to get an instance is Builder.build(), after its
     * conversation-id check has passed.
     */
    private EIMLaunchIntent(Builder builder) {
        mBuilder = builder;
    }

    public void launch(Context context) throws ServiceNotConnectException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17343")) {
            ipChange.ipc$dispatch("17343", new Object[]{this, context});
        } else {
            // Devices failing DeviceUtil.checkAbiValid get a logged error and a toast shown on the
            // application context instead of the chat screen, and the method returns without
            // starting anything.
            if (!DeviceUtil.checkAbiValid()) {
                LogMsg.buildMsg("本机型暂不支持该功能").e().submit();
                UI.showToast(AppContext.singleton().getContext(), "本机型暂不支持该功能");
                return;
            }

            LogMsg.buildMsg("EIMLaunchIntent launch").submit();

            // intent(context) fills in the component and, when needed, the new-task flag just
            // before the start.
            context.startActivity(intent(context));
        }
    }

    public Intent intent(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17339")) {
            return (Intent) ipChange.ipc$dispatch("17339", new Object[]{this, context});
        }
        // The Builder's own Intent object is used and returned, not a new one, so the flag and
        // component set below stay on it and are present on any later call or later use of the
        // same Builder.
        Intent launchIntent = mBuilder.mIntent;

        // Starting an Activity from a non-Activity Context such as an Application or Service
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws from startActivity; an
        // Activity context keeps the caller's task.
        if (!(context instanceof Activity)) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Fixing the component to LIMActivity makes this an explicit launch, and setComponent
        // replaces any component placed on the Intent before.
        launchIntent.setComponent(new ComponentName(context, LIMActivity.class));
        return launchIntent;
    }

    /**
     * Each call returns a new Builder with its own empty Intent and no item lists, so separate
     * launches do not share state unless the same Builder is reused.
     */
    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "17334")) {
            return (Builder) ipChange.ipc$dispatch("17334", new Object[0]);
        }
        return new Builder();
    }

    /**
     * Stored per menu item under KEY_TYPE via putSerializable, which works because Java enums are
     * Serializable; the addMenuItem overloads that take no type use OTHER.
     */
    public enum MenuType {
        CALL_USER,
        CALL_KNIGHT,
        CALL_NAPOS,
        CALL_EBAI,
        CALL_SERVICE,
        OTHER,
    }

    public static class Builder {
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * The one Intent every setter writes into; putExtra replaces an existing value for the
         * same key, so calling a setter twice keeps only the last value, and setters never clear
         * keys written earlier.
         */
        private final Intent mIntent = new Intent();

        /**
         * Both lists are created lazily by the first addMenuItem or addExtraPanelItem call and
         * stay null otherwise, which is how build() decides whether to put the EXTRA_MENU_ITEMS
         * and EXTRA_EXTRA_PANEL_ITEMS extras at all.
         */
        private ArrayList<Bundle> mMenuItems;
        private ArrayList<Bundle> mExtraPanelItems;

        /**
         * Private so that a Builder is only obtained through EIMLaunchIntent.builder().
         */
        private Builder() {
        }

        public Builder setImVersion(int imVersion) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16809")) {
                return (Builder) ipChange.ipc$dispatch("16809", new Object[]{this, Integer.valueOf(imVersion)});
            }
            // Written as an int extra; a reader must use getIntExtra, and when this setter is
            // never called the key is simply absent and the reader's default applies.
            mIntent.putExtra(EXTRA_IM_VERSION, imVersion);
            return this;
        }

        /**
         * 消息接收与否的开关
         *
         * @param messageReceiverEnable false 为不接收消息
         */
        public Builder setMessageReceiverEnable(boolean messageReceiverEnable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16827")) {
                return (Builder) ipChange.ipc$dispatch("16827", new Object[]{this, Boolean.valueOf(messageReceiverEnable)});
            }
            // Written as a boolean under EXTRA_MESSAGING_RECEIVER_ENABLE, separate from the
            // sending switch that setMessagingEnable writes.
            mIntent.putExtra(EXTRA_MESSAGING_RECEIVER_ENABLE, messageReceiverEnable);
            return this;
        }

        public Builder setTitle(String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16869")) {
                return (Builder) ipChange.ipc$dispatch("16869", new Object[]{this, title});
            }
            // A null title is accepted and stored as a null String under EXTRA_TITLE, which a
            // reader sees the same as an unset title.
            mIntent.putExtra(EXTRA_TITLE, title);
            return this;
        }
        public Builder setSubTitle(String subTitle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16865")) {
                return (Builder) ipChange.ipc$dispatch("16865", new Object[]{this, subTitle});
            }
            mIntent.putExtra(EXTRA_SUB_TITLE, subTitle);
            return this;
        }

        public Builder setLocateMsg(EIMMessage msgId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16816")) {
                return (Builder) ipChange.ipc$dispatch("16816", new Object[]{this, msgId});
            }
            // The compiler chooses the putExtra overload from EIMMessage's declared type, so the
            // message travels in whatever form that type lets Intent.putExtra accept.
            mIntent.putExtra(KEY_LOCATE_MSG, msgId);
            return this;
        }

        public Builder setCloseButton(Bitmap icon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16788")) {
                return (Builder) ipChange.ipc$dispatch("16788", new Object[]{this, icon});
            }
            // The Bitmap is wrapped in its own Bundle under KEY_ICON rather than stored directly,
            // so a reader must first fetch EXTRA_CLOSE_BUTTON as a Bundle; setOverflowIcon, by
            // contrast, stores its Bitmap straight under its extra.
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_ICON, icon);
            mIntent.putExtra(EXTRA_CLOSE_BUTTON, bundle);
            return this;
        }

        public Builder setOverflowIcon(Bitmap overflowIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16843")) {
                return (Builder) ipChange.ipc$dispatch("16843", new Object[]{this, overflowIcon});
            }
            mIntent.putExtra(EXTRA_OVERFLOW_ICON, overflowIcon);
            return this;
        }

        public Builder setLMenuCallback(Class<? extends LIMMenuCallback> lmenuCallback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16814")) {
                return (Builder) ipChange.ipc$dispatch("16814", new Object[]{this, lmenuCallback});
            }
            // Only the class name travels in the Intent, not an instance, and nothing here loads
            // or creates the class; getName() is called directly, so passing null throws
            // NullPointerException. Every Class-taking setter below works the same way.
            mIntent.putExtra(EXTRA_L_MENU_CALLBACK, lmenuCallback.getName());
            return this;
        }

        public Builder addMenuItem(int id, Bitmap icon, String text, boolean overflow, String tips) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16741")) {
                return (Builder) ipChange.ipc$dispatch("16741", new Object[]{this, Integer.valueOf(id), icon, text, Boolean.valueOf(overflow), tips});
            }
            // Delegates to the full overload with an empty action and type OTHER, keeping the
            // given tips.
            return addMenuItem(id, "", icon, text, overflow, MenuType.OTHER, tips);
        }

        public Builder addMenuItem(int id, Bitmap icon, String text, boolean overflow) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16747")) {
                return (Builder) ipChange.ipc$dispatch("16747", new Object[]{this, Integer.valueOf(id), icon, text, Boolean.valueOf(overflow)});
            }
            // Same defaults as the overload above, plus empty tips.
            return addMenuItem(id, "", icon, text, overflow, MenuType.OTHER, "");
        }


        public Builder addMenuItem(String action, Bitmap icon, String text, boolean overflow) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16752")) {
                return (Builder) ipChange.ipc$dispatch("16752", new Object[]{this, action, icon, text, Boolean.valueOf(overflow)});
            }
            // Action-based variant: the id is fixed at -1, with the given action, type OTHER and
            // empty tips.
            return addMenuItem(-1, action, icon, text, overflow, MenuType.OTHER, "");
        }

        public Builder addMenuItem(int id, Bitmap icon, String text, boolean overflow, MenuType type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16757")) {
                return (Builder) ipChange.ipc$dispatch("16757", new Object[]{this, Integer.valueOf(id), icon, text, Boolean.valueOf(overflow), type});
            }
            // Keeps the caller's type but uses an empty action and empty tips.
            return addMenuItem(id, "", icon, text, overflow, type, "");
        }

        /**
         * Full form that every other addMenuItem overload reaches. Each call appends one Bundle in
         * call order; nothing checks for repeated ids or actions, so adding id 3 twice yields two
         * entries with id 3.
         */
        public Builder addMenuItem(int id, String action, Bitmap icon, String text, boolean overflow, MenuType type, String tips) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16760")) {
                return (Builder) ipChange.ipc$dispatch("16760", new Object[]{this, Integer.valueOf(id), action, icon, text, Boolean.valueOf(overflow), type, tips});
            }
            // Lazy creation keeps mMenuItems null until the first item, letting build() leave the
            // extra out entirely when no items were added.
            if (mMenuItems == null) {
                mMenuItems = new ArrayList<Bundle>();
            }

            Bundle bundle = new Bundle();
            bundle.putInt(KEY_ID, id);
            bundle.putString(KEY_ACTION, action);
            bundle.putParcelable(KEY_ICON, icon);
            bundle.putString(KEY_TITLE, text);
            bundle.putBoolean(KEY_OVERFLOW, overflow);
            // Read back with getSerializable and a cast to MenuType; a null type is stored as
            // null.
            bundle.putSerializable(KEY_TYPE, type);
            bundle.putString(KEY_TIPS, tips);
            // Items reach the Intent only when build() puts this list under EXTRA_MENU_ITEMS; a
            // later build() call puts the current list again.
            mMenuItems.add(bundle);

            return this;
        }


        /**
         * Appends one panel entry in call order with text, action and icon stored as strings;
         * repeated entries are kept, and the list is put on the Intent only by build(), as with
         * menu items.
         */
        public Builder addExtraPanelItem(String panelItemText, String panelItemAction, String panelItemIcon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16735")) {
                return (Builder) ipChange.ipc$dispatch("16735", new Object[]{this, panelItemText, panelItemAction, panelItemIcon});
            }
            if (mExtraPanelItems == null) {
                mExtraPanelItems = new ArrayList<Bundle>();
            }

            Bundle bundle = new Bundle();
            bundle.putString(KEY_EXTRA_PANEL_TEXT, panelItemText);
            bundle.putString(KEY_EXTRA_PANEL_ACTION, panelItemAction);
            bundle.putString(KEY_EXTRA_PANEL_ICON, panelItemIcon);
            mExtraPanelItems.add(bundle);
            return this;
        }


        /**
         * 自定义数据, 可以往 CustomBundle 里塞一些信息
         */
        public Builder setCustomData(Bundle customBundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16793")) {
                return (Builder) ipChange.ipc$dispatch("16793", new Object[]{this, customBundle});
            }
            // Stored as one nested Bundle under EXTRA_CUSTOM_DATA; a second call replaces the
            // whole Bundle instead of merging keys into the earlier one.
            mIntent.putExtra(EXTRA_CUSTOM_DATA, customBundle);
            return this;
        }

        public Builder setBannerViewImpl(Class<? extends EIMBannerView> clz) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16774")) {
                return (Builder) ipChange.ipc$dispatch("16774", new Object[]{this, clz});
            }
            // The bounded wildcard makes the compiler accept only subclasses of EIMBannerView; at
            // run time only the name string is stored.
            mIntent.putExtra(EXTRA_BANNER_VIEW_IMPL, clz.getName());
            return this;
        }

        public Builder setImageLoaderAdapter(Class<? extends EIMImageLoaderAdapter> imageLoaderAdapter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16811")) {
                return (Builder) ipChange.ipc$dispatch("16811", new Object[]{this, imageLoaderAdapter});
            }
            // Same pattern as the banner setter: the name of an EIMImageLoaderAdapter subclass is
            // stored, and a second call replaces the first name.
            mIntent.putExtra(EXTRA_IMAGE_LOADER_ADAPTER, imageLoaderAdapter.getName());
            return this;
        }

        public Builder setBitmapLoaderAdapter(Class<? extends EIMBitmapLoaderAdapter> bitmapLoaderAdapter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16777")) {
                return (Builder) ipChange.ipc$dispatch("16777", new Object[]{this, bitmapLoaderAdapter});
            }
            mIntent.putExtra(EXTRA_BITMAP_LOADER_ADAPTER, bitmapLoaderAdapter.getName());
            return this;
        }

        public Builder setMessageAdapter(Class<? extends EIMessageAdapter> messageAdapter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16823")) {
                return (Builder) ipChange.ipc$dispatch("16823", new Object[]{this, messageAdapter});
            }
            // Stores the adapter class name under EXTRA_MESSAGE_ADAPTER, distinct from the
            // list-view adapter that setMessageListViewAdapter writes.
            mIntent.putExtra(EXTRA_MESSAGE_ADAPTER, messageAdapter.getName());
            return this;
        }

        public Builder setMemberStatusListener(Class<? extends EIMemberStatusListener> listener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16818")) {
                return (Builder) ipChange.ipc$dispatch("16818", new Object[]{this, listener});
            }
            mIntent.putExtra(EXTRA_MEMBER_STATUS_ADAPTER, listener.getName());
            return this;
        }

        public Builder setFixedPhrases(ArrayList<String> phrases) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16799")) {
                return (Builder) ipChange.ipc$dispatch("16799", new Object[]{this, phrases});
            }
            // Uses the string-list form, so the reader needs getStringArrayListExtra; the list's
            // order is kept, and a null list is stored as null.
            mIntent.putStringArrayListExtra(EXTRA_FIXED_PHRASES, phrases);
            return this;
        }

        public Builder setCustomPhrasesCount(int count) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16794")) {
                return (Builder) ipChange.ipc$dispatch("16794", new Object[]{this, Integer.valueOf(count)});
            }
            // The count is stored unchanged as an int; no range check is made here, so zero or
            // negative values are passed on as given.
            mIntent.putExtra(EXTRA_CUSTOM_PHRASES_COUNT, count);
            return this;
        }

        public Builder setShowPhrasePanel(boolean showPhrasePanel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16859")) {
                return (Builder) ipChange.ipc$dispatch("16859", new Object[]{this, Boolean.valueOf(showPhrasePanel)});
            }
            mIntent.putExtra(EXTRA_SHOW_PHRASE_PANEL, showPhrasePanel);
            return this;
        }

        public Builder setShowShortCut(boolean showShortCut) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16863")) {
                return (Builder) ipChange.ipc$dispatch("16863", new Object[]{this, Boolean.valueOf(showShortCut)});
            }
            mIntent.putExtra(EXTRA_SHOW_SHORT_CUT_BAR, showShortCut);
            return this;
        }

        public Builder setShowAtPanel(boolean showAtRole) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16855")) {
                return (Builder) ipChange.ipc$dispatch("16855", new Object[]{this, Boolean.valueOf(showAtRole)});
            }
            mIntent.putExtra(EXTRA_SHOW_AT_PANEL, showAtRole);
            return this;
        }

        public Builder setForceShowTitle(boolean forceShow) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16801")) {
                return (Builder) ipChange.ipc$dispatch("16801", new Object[]{this, Boolean.valueOf(forceShow)});
            }
            // Stored as a boolean; when never called the key is absent, which a reader can tell
            // apart only by using containsExtra or a default.
            mIntent.putExtra(EXTRA_BE_FORCE_SHOW_TITLE, forceShow);
            return this;
        }

        public Builder setMessagingEnable(boolean enable, String disableInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16831")) {
                return (Builder) ipChange.ipc$dispatch("16831", new Object[]{this, Boolean.valueOf(enable), disableInfo});
            }
            // Both keys are always written together, so a later call overwrites both, replacing an
            // earlier disable message with null if none is passed this time.
            mIntent.putExtra(EXTRA_MESSAGING_ENABLE, enable);
            mIntent.putExtra(EXTRA_MESSAGING_DISABLE_INFO, disableInfo);
            return this;
        }

        public Builder setHideInputBarLayout(boolean hideInputBarLayout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16805")) {
                return (Builder) ipChange.ipc$dispatch("16805", new Object[]{this, Boolean.valueOf(hideInputBarLayout)});
            }
            mIntent.putExtra(EXTRA_HIDE_INPUT_BAR_LAYOUT, hideInputBarLayout);
            return this;
        }

        public Builder setConversation(String conversationId, int conversationType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16789")) {
                return (Builder) ipChange.ipc$dispatch("16789", new Object[]{this, conversationId, Integer.valueOf(conversationType)});
            }
            // EXTRA_CONVERSATION_ID is the one extra build() insists on: leaving it unset, null or
            // empty makes build() throw. The type is stored as an int next to it.
            mIntent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
            mIntent.putExtra(EXTRA_CONVERSATION_TYPE, conversationType);
            return this;
        }

        public Builder setIndustryType(String industryType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16813")) {
                return (Builder) ipChange.ipc$dispatch("16813", new Object[]{this, industryType});
            }
            // Stored as a String; a null value is written as null rather than skipped.
            mIntent.putExtra(EXTRA_INDUSTRY_TYPE, industryType);
            return this;
        }

        /**
         * @see EIMTrackerCallback
         */
        @Deprecated
        public Builder setTrackerCallback(Class<? extends EIMTrackerCallback> trackerCallback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16870")) {
                return (Builder) ipChange.ipc$dispatch("16870", new Object[]{this, trackerCallback});
            }
            mIntent.putExtra(EXTRA_TRACKER_CALLBACK, trackerCallback.getName());
            return this;
        }

        public Builder setClassLoader(Class<? extends EIMClassLoader> classLoader) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16784")) {
                return (Builder) ipChange.ipc$dispatch("16784", new Object[]{this, classLoader});
            }
            // Name of an EIMClassLoader subclass; like the other Class setters, the class itself
            // is neither checked nor loaded here.
            mIntent.putExtra(EXTRA_CLASS_LOADER, classLoader.getName());
            return this;
        }

        public Builder setMenuCallback(Class<? extends EIMMenuCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16821")) {
                return (Builder) ipChange.ipc$dispatch("16821", new Object[]{this, callback});
            }
            mIntent.putExtra(EXTRA_MENU_CALLBACK, callback.getName());
            return this;
        }

        public Builder setPanelCallback(Class<? extends EIMPanelCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16845")) {
                return (Builder) ipChange.ipc$dispatch("16845", new Object[]{this, callback});
            }
            // Panel callback name kept separately from the panel item list, which only build()
            // writes.
            mIntent.putExtra(EXTRA_PANEL_CALLBACK, callback.getName());
            return this;
        }

        public Builder setNavigationCallback(Class<? extends EIMNavigationCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16836")) {
                return (Builder) ipChange.ipc$dispatch("16836", new Object[]{this, callback});
            }
            mIntent.putExtra(EXTRA_NAVIGATION_CALLBACK, callback.getName());
            return this;
        }

        public Builder setAvatarCallback(Class<? extends EIMAvatarCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16769")) {
                return (Builder) ipChange.ipc$dispatch("16769", new Object[]{this, callback});
            }
            // EXTRA_AVATAR_CALLBACK and EXTRA_AVATAR_CALLBACK_EX are separate keys, so this setter
            // and setAvatarExCallback can both be set on one Intent.
            mIntent.putExtra(EXTRA_AVATAR_CALLBACK, callback.getName());
            return this;
        }

        public Builder setAvatarExCallback(Class<? extends EIMAvatarExCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16770")) {
                return (Builder) ipChange.ipc$dispatch("16770", new Object[]{this, callback});
            }
            mIntent.putExtra(EXTRA_AVATAR_CALLBACK_EX, callback.getName());
            return this;
        }

        public Builder setGroupKickoutAndDissmisCallback(Class<? extends EIMGroupKickoutCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16803")) {
                return (Builder) ipChange.ipc$dispatch("16803", new Object[]{this, callback});
            }
            mIntent.putExtra(EXTRA_GROUP_KICKOUT_CALLBACK, callback.getName());
            return this;
        }

        public Builder setMsgCallback(Class<? extends EIMMsgCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16833")) {
                return (Builder) ipChange.ipc$dispatch("16833", new Object[]{this, callback});
            }
            // The name of the EIMMsgCallback subclass goes under EXTRA_MSG_SCHEME_CALLBACK, and
            // the transmit callback below under EXTRA_MSG_FORWARD_CALLBACK.
            mIntent.putExtra(EXTRA_MSG_SCHEME_CALLBACK, callback.getName());
            return this;
        }

        public Builder setMessageTransmitCallback(Class<? extends EIMMsgTransmitCallback> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16829")) {
                return (Builder) ipChange.ipc$dispatch("16829", new Object[]{this, callback});
            }
            mIntent.putExtra(EXTRA_MSG_FORWARD_CALLBACK, callback.getName());
            return this;
        }

        /**
         * 卡片消息点击回调
         */
        public Builder setCardMessageCallBack(Class<? extends EIMCardMessage> callback) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16779")) {
                return (Builder) ipChange.ipc$dispatch("16779", new Object[]{this, callback});
            }
            // Only the EIMCardMessage subclass name is stored, while setCardMessageContent stores
            // the card data itself.
            mIntent.putExtra(EXTRA_CARD_MESSAGE_CLICK, callback.getName());
            return this;
        }

        /**
         * 消息提醒卡片的内容
         */
        public Builder setCardMessageContent(ReminderMessageBean content) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16782")) {
                return (Builder) ipChange.ipc$dispatch("16782", new Object[]{this, content});
            }
            // The ReminderMessageBean is put in as a whole object, in whatever form its declared
            // type lets Intent.putExtra accept.
            mIntent.putExtra(EXTRA_CARD_MESSAGE_CONTENT, content);
            return this;
        }

        public Builder setRefreshCount(int millis) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16847")) {
                return (Builder) ipChange.ipc$dispatch("16847", new Object[]{this, Integer.valueOf(millis)});
            }
            // The int goes in unchanged under EXTRA_REFRESH_COUNT, whatever the parameter name
            // suggests; no range check is made.
            mIntent.putExtra(EXTRA_REFRESH_COUNT, millis);
            return this;
        }

        public Builder setRoleInfo(EIMRoleModel roleModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16848")) {
                return (Builder) ipChange.ipc$dispatch("16848", new Object[]{this, roleModel});
            }
            // A null model writes nothing and leaves any role extras set earlier in place;
            // otherwise all four role extras are written from the model's getters, overwriting
            // previous values.
            if (roleModel == null)
                return this;
            mIntent.putExtra(EXTRA_MESSAGE_SELF_SHOW_NAME, roleModel.getSelfShowName());
            mIntent.putExtra(EXTRA_MESSAGE_OTHER_SHOW_NAME, roleModel.getOtherShowName());
            mIntent.putExtra(EXTRA_MESSAGE_ROLE_NAME, roleModel.getRoleName());
            mIntent.putExtra(EXTRA_MESSAGE_ROLE_TYPE, roleModel.getRoleType());
            return this;
        }

        public Builder setShowSelfNickname(boolean showSelfNickname) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16861")) {
                return (Builder) ipChange.ipc$dispatch("16861", new Object[]{this, Boolean.valueOf(showSelfNickname)});
            }
            // Stored as the String "true" or "false" under a literal key that is not one of the
            // class constants, so the reader must use getStringExtra and compare text;
            // getBooleanExtra on this key returns its default.
            mIntent.putExtra("imsdk_can_self_show_name", showSelfNickname ? "true" : "false");
            return this;
        }

        public Builder setShowIndicators(boolean canShowIndicators) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16857")) {
                return (Builder) ipChange.ipc$dispatch("16857", new Object[]{this, Boolean.valueOf(canShowIndicators)});
            }
            // Same string encoding as setShowSelfNickname, but under the EXTRA_CAN_SHOW_INDICATORS
            // constant.
            mIntent.putExtra(EXTRA_CAN_SHOW_INDICATORS, canShowIndicators ? "true" : "false");
            return this;
        }

        public Builder setNoSendNoticeTimeout(long timeout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16841")) {
                return (Builder) ipChange.ipc$dispatch("16841", new Object[]{this, Long.valueOf(timeout)});
            }
            // Written as a long, so the reader needs getLongExtra; getIntExtra on this key would
            // return its default instead.
            mIntent.putExtra(EXTRA_NO_SEND_NOTICE_TIMEOUT, timeout);
            return this;
        }

        public Builder setNoReplayNoticeTimeout(long timeout) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16838")) {
                return (Builder) ipChange.ipc$dispatch("16838", new Object[]{this, Long.valueOf(timeout)});
            }
            // Same long encoding as the no-send timeout, under its own key; no unit conversion or
            // range check happens here.
            mIntent.putExtra(EXTRA_NO_REPLAY_NOTICE_TIMEOUT, timeout);
            return this;
        }

        public Builder setShardingKey(String shardingKey) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16851")) {
                return (Builder) ipChange.ipc$dispatch("16851", new Object[]{this, shardingKey});
            }
            // Stored as a String; null is written as a null value rather than left out.
            mIntent.putExtra(EXTRA_SHARDING_KEY, shardingKey);
            return this;
        }

        /**
         * 可以自定义消息布局
         */
        public Builder setMessageListViewAdapter(Class<? extends EIMMessageListViewAdapter> messageListViewAdapter) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16825")) {
                return (Builder) ipChange.ipc$dispatch("16825", new Object[]{this, messageListViewAdapter});
            }
            mIntent.putExtra(EXTRA_MESSAGE_LISTVIEW_ADAPTER, messageListViewAdapter.getName());
            return this;
        }

        /**
         * shopinfo消息的内容
         */
        public Builder setShopInfo(ShopInfoBean shopInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16853")) {
                return (Builder) ipChange.ipc$dispatch("16853", new Object[]{this, shopInfo});
            }
            // The ShopInfoBean is put in as a whole object, like the order-card and template-text
            // beans in the next two setters.
            mIntent.putExtra(EXTRA_SHOPINFO_MESSAGE_CONTENT, shopInfo);
            return this;
        }

        public Builder setIMCardOderInfo(IMCardOderInfo cardOderInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16807")) {
                return (Builder) ipChange.ipc$dispatch("16807", new Object[]{this, cardOderInfo});
            }
            mIntent.putExtra(EXTRA_IMCARDODERINFO_MESSAGE_CONTENT, cardOderInfo);
            return this;
        }

        public Builder setTemplateTextMessage(TemplateTextBean textBean) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16866")) {
                return (Builder) ipChange.ipc$dispatch("16866", new Object[]{this, textBean});
            }
            mIntent.putExtra(EXTRA_TEMPLATE_MESSAGE_CONTENT, textBean);
            return this;
        }

        /**
         * 额外的请求参数
         */
        public Builder setExtraParams(String extra) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "16797")) {
                return (Builder) ipChange.ipc$dispatch("16797", new Object[]{this, extra});
            }
            // One raw string under the unprefixed EXTRA_URL_PARAMS key; nothing here parses or
            // checks it.
            mIntent.putExtra(EXTRA_URL_PARAMS, extra);
            return this;
        }

        /**
         * Finishes the Builder's Intent. The item lists are put before the conversation check, so
         * a failing build() still leaves them on the Intent; the returned EIMLaunchIntent shares
         * this Builder, so later setter calls also change the Intent it launches.
         */
        public EIMLaunchIntent build() {
            IpChange ipChange = $ipChange;
            // When the dispatcher handles this key, its result is returned as is and none of the
            // list or conversation-id steps below run.
            if (AndroidInstantRuntime.support(ipChange, "16766")) {
                return (EIMLaunchIntent) ipChange.ipc$dispatch("16766", new Object[]{this});
            }
            // Skipped when no item was ever added, so the extra is absent rather than an empty
            // list.
            if (mMenuItems != null) {
                mIntent.putParcelableArrayListExtra(EXTRA_MENU_ITEMS, mMenuItems);
            }
            if (mExtraPanelItems != null) {
                mIntent.putParcelableArrayListExtra(EXTRA_EXTRA_PANEL_ITEMS, mExtraPanelItems);
            }
            // TextUtils.isEmpty treats both a missing extra (null) and an empty string as empty;
            // setConversation("", 1), for example, still fails here. The error is logged before
            // the RuntimeException is thrown, and no EIMLaunchIntent is returned.
            if (TextUtils.isEmpty(mIntent.getStringExtra(EXTRA_CONVERSATION_ID))) {
                LogMsg.buildMsg("conversation Id can not be NULL!!!").e().submit();
                throw new RuntimeException("conversation Id can not be NULL!!!");
            }

            return new EIMLaunchIntent(this);
        }

    }

}
