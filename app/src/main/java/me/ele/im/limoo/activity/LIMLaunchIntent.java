/*
 * Builds and launches the Android intent that opens the IM chat screen. A caller gets a Builder
 * from builder(). Its setters write extras straight into one Intent, with most pluggable callbacks
 * and loaders passed as fully-qualified class-name strings, while menu, long-click and panel items
 * are gathered in lists that build() attaches at the end. build() rejects a missing conversation
 * id and wraps the Builder in a LIMLaunchIntent, whose launch methods check the device ABI, point
 * the shared Intent at a target activity and start it with optional start options. A static
 * listener lets code push an updated custom-data Bundle through updateCustomData.
 */
package me.ele.im.limoo.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import me.ele.im.base.EIMRoleModel;
import me.ele.im.base.ai.EIMAIOperateLoader;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.material.EIMCommonLoader;
import me.ele.im.base.material.EIMCouponsToolBarLoader;
import me.ele.im.base.material.EIMEnterConMomentLoader;
import me.ele.im.base.material.EIMGroupActivityToolBarLoader;
import me.ele.im.base.material.EIMMaterialLoader;
import me.ele.im.base.material.EIMMembershipToolBarLoader;
import me.ele.im.base.material.EIMPreSaleToolBarLoader;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.mist.EIMMistParseAdapter;
import me.ele.im.base.phrase.EIMOperatePhraseCallback;
import me.ele.im.base.rank.EIMUserRankLoader;
import me.ele.im.base.recognizer.EIMSpeechRecognizerLoader;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.DeviceUtil;
import me.ele.im.limoo.PhoneMenuManager;
import me.ele.im.limoo.member.EIMAvatorLoaderAdapter;
import me.ele.im.limoo.messagereply.EIMMessageReplyListener;
import me.ele.im.lmagex.activity.EIMActivity;
import me.ele.im.lmagex.announce.AnnounceView;
import me.ele.im.lmagex.listener.CommonActionListener;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.EIMAnnouncementCallback;
import me.ele.im.uikit.EIMAvatarCallback;
import me.ele.im.uikit.EIMAvatarExCallback;
import me.ele.im.uikit.EIMBannerView;
import me.ele.im.uikit.EIMBitmapLoaderAdapter;
import me.ele.im.uikit.EIMCardMessage;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMGroupKickoutCallback;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMLeaveInfoPhone;
import me.ele.im.uikit.EIMMenuCallback;
import me.ele.im.uikit.EIMMessageListViewAdapter;
import me.ele.im.uikit.EIMNavigationCallback;
import me.ele.im.uikit.EIMPanelCallback;
import me.ele.im.uikit.EIMPermissionsCallback;
import me.ele.im.uikit.EIMPopUpCallBack;
import me.ele.im.uikit.EIMRailView;
import me.ele.im.uikit.EIMTrackerCallback;
import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.EIMessageAdapter;
import me.ele.im.uikit.ServiceNotConnectException;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.uikit.message.callback.EIMMsgTransmitCallback;
import me.ele.im.uikit.message.model.IMCardOderInfo;
import me.ele.im.uikit.message.model.ReminderMessageBean;
import me.ele.im.uikit.message.model.ShopInfoBean;
import me.ele.im.uikit.message.model.TemplateTextBean;
import me.ele.im.uikit.message.window.LongClickMenuItem;
import me.ele.im.uikit.message.window.LongClickMenuItemCallBack;
import me.ele.im.uikit.shortcut.EIMShortCutClickListener;

/**
 * LIM 启动 Intent 构造器
 */
public class LIMLaunchIntent {

    /**
     * The Builder that produced this launcher. Every intent* method reuses and mutates its single
     * Intent, so calling two of them in a row leaves the component set by the last call.
     */
    private Builder mBuilder;
    /**
     * Key string written by setMsgReplyListener. Readers should use this constant instead of
     * retyping the key.
     */
    public static final String MESSAGE_REPLY_STATUS = "me.ele,im.msg.extra.reply.status";
    /**
     * A {@link Bundle} value. Transfer data to the rail view.
     */
    public static final String EXTRA_RAIL_DATA = "me.ele.im.extra.RAIL_DATA";

    /**
     * A Fully-Qualified Class Name string value. Set a specific rail view, it should
     * be a subclass of {@link EIMRailView}
     */
    public static final String EXTRA_RAIL_VIEW_IMPL = "me.ele.im.extra.RAIL_VIEW_IMPL";

    /**
     * Private, so instances come only from Builder.build(), which has already attached the
     * collected lists and checked the conversation id.
     */
    private LIMLaunchIntent(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Starts the given activity subclass instead of the default from getLIMActivityClass. On a
     * device that fails the ABI check it logs an error, shows a toast through the application
     * context and returns without starting anything.
     */
    public void launch(Context context, Class<? extends LIMActivity> limActivity) throws ServiceNotConnectException {
        // 本机型支持校验
        if(!DeviceUtil.checkAbiValid()){
            LogMsg.buildMsg("本机型暂不支持该功能").e().submit();
            UI.showToast(AppContext.singleton().getContext(),"本机型暂不支持该功能");
            return;
        }
        // Logged only after the ABI check passes, so this entry marks an actual start attempt.
        LogMsg.buildMsg("EIMLaunchIntent launch").submit();
        startActivity(context, intent(context, limActivity));
    }

    /**
     * Same flow as launch(Context, Class), but the target comes from getLIMActivityClass() through
     * intent(Context).
     */
    public void launch(Context context) throws ServiceNotConnectException {
        // 本机型支持校验
        if(!DeviceUtil.checkAbiValid()){
            LogMsg.buildMsg("本机型暂不支持该功能").e().submit();
            UI.showToast(AppContext.singleton().getContext(),"本机型暂不支持该功能");
            return;
        }
        LogMsg.buildMsg("EIMLaunchIntent launch").submit();
        startActivity(context, intent(context));
    }

    /**
     * Targets EIMActivity through intentLmagex. Unlike the other launch methods it runs no ABI
     * check and logs nothing before starting.
     */
    public void launchLmagex(Context context){
        startActivity(context, intentLmagex(context));
    }

    /**
     * Start the IM page with the intent from {@link #intentNew}.
     *
     * @param context The context.
     */
    public void launchNew(Context context) throws ServiceNotConnectException {
        // 本机型支持校验
        if(!DeviceUtil.checkAbiValid()){
            LogMsg.buildMsg("本机型暂不支持该功能").e().submit();
            UI.showToast(AppContext.singleton().getContext(),"本机型暂不支持该功能");
            return;
        }
        LogMsg.buildMsg("EIMLaunchIntent launch").submit();
        // intentNew sets the same flag and component as intent(Context), so this starts the same
        // screen as launch(Context).
        startActivity(context, intentNew(context));
    }

    /**
     * Does nothing when either argument is null. When setOptions supplied a Bundle, it is passed
     * to Context.startActivity as the activity options argument; otherwise the plain overload is
     * used.
     */
    public void startActivity(Context context, Intent intent) {
        if (context != null && intent != null) {
            if (mBuilder.options != null) {
                context.startActivity(intent, mBuilder.options);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Returns the Builder's own Intent, not a copy. It adds FLAG_ACTIVITY_NEW_TASK when the
     * context is not an Activity, because Android requires a new task when starting from a
     * non-Activity context, and then overwrites any earlier component with impl. Once added, the
     * flag stays on the shared Intent for later calls.
     */
    public Intent intent(Context context, Class<?> impl) {
        Intent intent = mBuilder.mIntent;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(new ComponentName(context, impl));
        return intent;
    }

    /**
     * Same as intent(Context, Class), with the component taken from getLIMActivityClass().
     */
    public Intent intent(Context context) {
        Intent intent = mBuilder.mIntent;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(new ComponentName(context, getLIMActivityClass()));
        return intent;
    }

    /**
     * Same shared-Intent handling, but targets EIMActivity; the extras written by the Builder go
     * to that activity unchanged.
     */
    public Intent intentLmagex(Context context) {
        Intent intent = mBuilder.mIntent;
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(new ComponentName(context, EIMActivity.class));
        return intent;
    }

    /**
     * Create the intent that opens {@link #getLIMActivityClass()}.
     *
     * @param context The context.
     * @return The intent.
     */
    public Intent intentNew(Context context){
        // Sets the same flag and component as intent(Context), and both return the very same
        // Intent object.
        Intent intent = mBuilder.mIntent;
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setComponent(new ComponentName(context, getLIMActivityClass()));
        return intent;
    }

    /**
     * Default chat activity, used by intent(Context), intentNew and the launch methods that take
     * no class.
     */
    public Class<?> getLIMActivityClass() {
        return LIMActivity.class;
    }

    /**
     * Process-wide hook for pushing a new custom-data Bundle. It holds whichever listener was
     * registered last and stays null until setUpdateCustonBundleListener runs.
     */
    private static BaseIMActivity.IUpdateCustonBundleListener mUpdateCustonBundleListener;

    /**
     * Protected, so only this package or subclasses can register. A later call replaces the
     * previous listener, and passing null makes updateCustomData return false.
     */
    protected static void setUpdateCustonBundleListener(BaseIMActivity.IUpdateCustonBundleListener listener) {
        mUpdateCustonBundleListener = listener;
    }

    /**
     * Hands the bundle to the listener and returns true only when both the bundle and a registered
     * listener are non-null; otherwise nothing is delivered and it returns false. Synchronized on
     * the class, so concurrent callers are handled one at a time.
     */
    public static synchronized boolean updateCustomData(Bundle cusBundle) {
        if (cusBundle != null && mUpdateCustonBundleListener != null) {
            mUpdateCustonBundleListener.onUpdateIntent(cusBundle);
            return true;
        }
        return false;
    }

    /**
     * Starts from a fresh empty Intent.
     */
    public static Builder builder() {
        return builder(null);
    }

    /**
     * When src is given, the Builder writes into that same object. The caller's Intent is
     * therefore modified, and extras it already carries survive unless a setter writes the same
     * key.
     */
    public static Builder builder(Intent src) {
        return new Builder(src);
    }

    /**
     * Fluent builder: every setter returns this and may be called in any order. The one
     * requirement before build() is a non-empty conversation id, set through setConversation or
     * already present in a source Intent.
     */
    public static class Builder {

        /**
         * Final and never null. All setters, build() and the launcher's intent methods share this
         * one instance.
         */
        private final Intent mIntent;
        /**
         * Top-bar menu entries as Bundles, created on the first add. If nothing is added it stays
         * null and no MENU_ITEMS extra is written.
         */
        private ArrayList<Bundle> mMenuItems;
        /**
         * Long-click menu entries, created on the first accepted add; build() writes them only
         * when the list is non-empty.
         */
        private ArrayList<LongClickMenuItem> mLongClickMenus;
        /**
         * Extra panel entries, each a Bundle of text, action and icon strings, created on the
         * first add like the menu list.
         */
        private ArrayList<Bundle> mExtraPanelItems;
        /**
         * Activity start options kept outside the Intent and read by the launcher's startActivity.
         */
        private Bundle options;

        private Builder(Intent intent) {
            mIntent = intent != null ? intent : new Intent();
        }

        public Builder setImVersion(int imVersion) {
            mIntent.putExtra("me.ele.im.extra.IM_VERSION", 2);
            return this;
        }

        public Builder setMessageReceiverEnable(boolean enable) {
            mIntent.putExtra("me.ele.im.extra.MESSAGING_RECEIVER_ENABLE", enable);
            return this;
        }

        public Builder setHideInputBarLayout(boolean hideInputBarLayout) {
            mIntent.putExtra("me.ele.im.extra.HIDE_INPUT_BAR_LAYOUT", hideInputBarLayout);
            return this;
        }

        public Builder setTitle(String value) {
            mIntent.putExtra("me.ele.im.extra.TITLE", value);
            return this;
        }

        public Builder setShowAtRole(String showAtRole) {
            mIntent.putExtra("me.ele.im.extra.SHOW_AT_ROLE", showAtRole);
            return this;
        }

        public Builder setShowRoleInNickName(boolean showRoleInNickName) {
            mIntent.putExtra("me.ele.im.extra.SHOW_ROLE_IN_NICKNAME", showRoleInNickName);
            return this;
        }

        public Builder setScene(String pageScene) {
            mIntent.putExtra("me.ele.im.extra.SCENE", pageScene);
            return this;
        }
        public Builder setLMagexSceneName(String sceneName) {
            mIntent.putExtra("me.ele.im.extra.LMAGEX_SCENE_NAME", sceneName);
            return this;
        }
        public Builder setLimooExt(String limooExt) {
            mIntent.putExtra("me.ele.im.extra.LIMOO_EXT", limooExt);
            return this;
        }

        public Builder setChatType(String chatType) {
            mIntent.putExtra("me.ele.im.extra.CHAT_TYPE", chatType);
            return this;
        }

        /**
         * The message object itself goes in as an extra, so EIMMessage has to match one of
         * Intent.putExtra's Parcelable or Serializable overloads.
         */
        public Builder setLocateMsg(EIMMessage eimMessage) {
            mIntent.putExtra("me.ele.im.extra.key_locate_msg", eimMessage);
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            mIntent.putExtra("me.ele.im.extra.SUB_TITLE", subTitle);
            return this;
        }

        /**
         * The icon is wrapped in a Bundle under the same ICON key the menu items use, rather than
         * stored directly as setOverflowIcon does.
         */
        public Builder setCloseButton(Bitmap icon) {
            Bundle closeBundle = new Bundle();
            closeBundle.putParcelable("me.ele.im.action.ICON", icon);
            mIntent.putExtra("me.ele.im.extra.CLOSE_BUTTON", closeBundle);
            return this;
        }

        public Builder setOverflowIcon(Bitmap icon) {
            mIntent.putExtra("me.ele.im.extra.OVERFLOW_ICON", icon);
            return this;
        }

        /**
         * Shorthand for the full addMenuItem with an empty action and type OTHER. For example,
         * addMenuItem(3, icon, "Share", true, "tip") adds an entry with id 3, action "", overflow
         * true and tips "tip".
         */
        public Builder addMenuItem(int id, Bitmap icon, String title, boolean overflow, String tips) {
            return addMenuItem(id, "", icon, title, overflow, MenuType.OTHER, tips);
        }

        /**
         * Like the previous overload, but with empty tips.
         */
        public Builder addMenuItem(int id, Bitmap icon, String title, boolean overflow) {
            return addMenuItem(id, "", icon, title, overflow, MenuType.OTHER, "");
        }

        public Builder setTitleBarImageURl(String url){
            mIntent.putExtra("me.ele.im.extra.bar.image.url", url);
            return this;
        }

        /**
         * Action-based variant: the id is fixed at -1, so the entry is told apart by its action
         * string.
         */
        public Builder addMenuItem(String acttionT, Bitmap icon, String title, boolean overflow) {
            return addMenuItem(-1, acttionT, icon, title, overflow, MenuType.OTHER, "");
        }

        /**
         * Builds its Bundle by hand instead of calling the full addMenuItem: id -1, overflow
         * always true, type OTHER, empty tips, plus an extra keyboard-operation string under its
         * own key.
         */
        public Builder addKeyBoadMenuItem(String action, Bitmap icon, String title, String oprate) {
            if (mMenuItems == null) {
                mMenuItems = new ArrayList<Bundle>();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("me.ele.im.action.ID", -1);
            bundle.putString("me.ele.im.action.ACTION", action);
            bundle.putParcelable("me.ele.im.action.ICON", icon);
            bundle.putString("me.ele.im.action.TITLE", title);
            bundle.putBoolean("me.ele.im.action.OVERFLOW", true);
            bundle.putSerializable("me.ele.im.action.TYPE", MenuType.OTHER);
            bundle.putString("me.ele.im.action.TIPS", "");
            bundle.putString("me.ele.im.action.keyboard.oprate", oprate);
            mMenuItems.add(bundle);
            return this;
        }

        /**
         * Adds an entry with no ACTION key and overflow false, and also records the title in the
         * PhoneMenuManager singleton. Calling it twice adds two entries but leaves only the second
         * title in the singleton.
         */
        public Builder addPhoneMenuItem(int id, Bitmap icon, String title) {
            if (mMenuItems == null) {
                mMenuItems = new ArrayList<Bundle>();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("me.ele.im.action.ID", id);
            bundle.putParcelable("me.ele.im.action.ICON", icon);
            bundle.putString("me.ele.im.action.TITLE", title);
            bundle.putBoolean("me.ele.im.action.OVERFLOW", false);
            bundle.putSerializable("me.ele.im.action.TYPE", MenuType.OTHER);
            bundle.putString("me.ele.im.action.TIPS", "");
            mMenuItems.add(bundle);
            // This side effect happens outside the Intent, so the singleton keeps the title even
            // if build() later throws.
            PhoneMenuManager.getInstance().setMenuTitle(title);
            return this;
        }

        /**
         * Variant that lets the caller pick the MenuType, with empty action and tips.
         */
        public Builder addMenuItem(int id, Bitmap icon, String title, boolean overflow, MenuType type) {
            return addMenuItem(id, "", icon, title, overflow, type, "");
        }

        /**
         * @param id       菜单序号
         * @param action   Action名
         * @param icon     图标
         * @param title    标题
         * @param overflow overflow 标记
         * @param type     typeId
         * @param tips     菜单描述
         * @return this
         */
        public Builder addMenuItem(int id, String action, Bitmap icon, String title, boolean overflow,
                                   MenuType type, String tips) {
            // Every key is written for each entry, so readers always find all of them; the
            // MenuType enum is stored as a Serializable. Entries keep insertion order, and
            // duplicates by id or action are not merged.
            if (mMenuItems == null) {
                mMenuItems = new ArrayList<Bundle>();
            }
            Bundle bundle = new Bundle();
            bundle.putInt("me.ele.im.action.ID", id);
            bundle.putString("me.ele.im.action.ACTION", action);
            bundle.putParcelable("me.ele.im.action.ICON", icon);
            bundle.putString("me.ele.im.action.TITLE", title);
            bundle.putBoolean("me.ele.im.action.OVERFLOW", overflow);
            bundle.putSerializable("me.ele.im.action.TYPE", type);
            bundle.putString("me.ele.im.action.TIPS", tips);
            mMenuItems.add(bundle);
            return this;
        }

        /**
         * Drops the entry silently if the action, title or param is null or empty, so the list
         * only holds fully filled items.
         */
        public Builder addLongClickMenuItem(String action, String title, String param) {
            if (TextUtils.isEmpty(action) || TextUtils.isEmpty(title) || TextUtils.isEmpty(param)) {
                return this;
            }
            if (mLongClickMenus == null) {
                mLongClickMenus = new ArrayList<LongClickMenuItem>();
            }
            mLongClickMenus.add(new LongClickMenuItem(action, title, param));
            return this;
        }

        /**
         * Unlike most class setters here, this one accepts null and then writes nothing.
         */
        public Builder setLongClickMenuItemCallback(Class<? extends LongClickMenuItemCallBack> clazz) {
            if (clazz != null) {
                mIntent.putExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEM_CALLBACK", clazz.getName());
            }
            return this;
        }

        /**
         * Strings are stored as given; a null text, action or icon is not checked here.
         */
        public Builder addExtraPanelItem(String text, String action, String icon) {
            if (mExtraPanelItems == null) {
                mExtraPanelItems = new ArrayList<Bundle>();
            }
            Bundle bundle = new Bundle();
            bundle.putString("me.ele.im.extra.panel_TEXT", text);
            bundle.putString("me.ele.im.extra.panel_ACTION", action);
            bundle.putString("me.ele.im.extra.panel_ICON", icon);
            mExtraPanelItems.add(bundle);
            return this;
        }

        /**
         * Sets the initial custom data; the static updateCustomData delivers later changes.
         */
        public Builder setCustomData(Bundle cusBundle) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_DATA", cusBundle);
            return this;
        }

        /**
         * Passes the implementation as a class-name string rather than an instance, so the Intent
         * carries only a String. A null class throws NullPointerException at getName(), and the
         * same applies to the other class setters that call getName() without a check.
         */
        public Builder setBannerViewImpl(Class<? extends EIMBannerView> bannerViewImplClz) {
            mIntent.putExtra("me.ele.im.extra.BANNER_VIEW_IMPL", bannerViewImplClz.getName());
            return this;
        }

        public Builder setAnnouncementViewImpl(Class<? extends AnnounceView> announceViewImplClz) {
            mIntent.putExtra("me.ele.im.extra.ANNOUNCE_VIEW_IMPL", announceViewImplClz.getName());
            return this;
        }

        public Builder setPopUpCallBack(Class<? extends EIMPopUpCallBack> callBack) {
            mIntent.putExtra("me.ele.im.extra.SHOW_POP", callBack.getName());
            return this;
        }

        /**
         * Writes under the public EXTRA_RAIL_VIEW_IMPL constant, which is paired with
         * EXTRA_RAIL_DATA used by setRailCustomData.
         */
        public Builder setRailViewImpl(Class<? extends EIMRailView> railViewImplClz) {
            mIntent.putExtra(EXTRA_RAIL_VIEW_IMPL, railViewImplClz.getName());
            return this;
        }

        public Builder setRailCustomData(Bundle data) {
            mIntent.putExtra(EXTRA_RAIL_DATA, data);
            return this;
        }

        /**
         * Stored under the public MESSAGE_REPLY_STATUS key.
         */
        public Builder setMsgReplyListener(Class<? extends EIMMessageReplyListener> callBack) {
            mIntent.putExtra(MESSAGE_REPLY_STATUS, callBack.getName());
            return this;
        }

        public Builder setImageLoaderAdapter(Class<? extends EIMImageLoaderAdapter> imageLoaderAdapterImplClz) {
            mIntent.putExtra("me.ele.im.extra.IMAGE_LOADER_ADAPTER", imageLoaderAdapterImplClz.getName());
            return this;
        }

        public Builder setMistLoadAdapter(Class<? extends EIMMistParseAdapter> mistLoadAdapter) {
            mIntent.putExtra("me.ele.im.extra.MIST_LOADER_ADAPTER", mistLoadAdapter.getName());
            return this;
        }

        public Builder setAvatorImageLoaderAdapter(Class<? extends EIMAvatorLoaderAdapter> avatorImageLoaderAdapterImplClz) {
            mIntent.putExtra("me.ele.im.extra.AVATOR_IMAGE_LOADER_ADAPTER", avatorImageLoaderAdapterImplClz.getName());
            return this;
        }

        public Builder setBitmapLoaderAdapter(Class<? extends EIMBitmapLoaderAdapter> bitmapLoaderAdapterImplClz) {
            mIntent.putExtra("me.ele.im.extra.BITMAP_LOADER_ADAPTER", bitmapLoaderAdapterImplClz.getName());
            return this;
        }

        public Builder setShortCutClickListener(Class<? extends EIMShortCutClickListener> shorCutClickImplClz) {
            mIntent.putExtra("me.ele.im.extra.SHORT_CUT_CLICK_LISTENER", shorCutClickImplClz.getName());
            return this;
        }

        public Builder setCommonActionListener(Class<? extends CommonActionListener> commonClickActionImplClz) {
            mIntent.putExtra("me.ele.im.extra.COMMON_CLICK_ACTION_LISTENER", commonClickActionImplClz.getName());
            return this;
        }

        public Builder setMessageAdapter(Class<? extends EIMessageAdapter> messageAdapterImplClz) {
            mIntent.putExtra("me.ele.im.extra.MESSAGE_ADAPTER", messageAdapterImplClz.getName());
            return this;
        }

        public Builder setMemberStatusListener(Class<? extends EIMemberStatusListener> memberStatusListenerImplClz) {
            mIntent.putExtra("me.ele.im.extra.MEMBER_STATUS_ADAPTER", memberStatusListenerImplClz.getName());
            return this;
        }

        /**
         * Stored as a string-list extra; a null list is stored as null.
         */
        public Builder setFixedPhrases(ArrayList<String> fixedPhrases) {
            mIntent.putStringArrayListExtra("me.ele.im.extra.FIXED_PHRASES", fixedPhrases);
            return this;
        }

        /**
         * 加载实现 {@link EIMMaterialLoader} 输入框外的拓展面板
         */
        public Builder setExtensionBoxLoader(Class<? extends EIMMaterialLoader> value) {
            // This setter and the two after it all take an EIMMaterialLoader class and differ only
            // in the key they write.
            mIntent.putExtra("me.ele.im.extra.EXTENSION_BOX_LOADER", value.getName());
            return this;
        }

        /**
         * 加载实现 {@link EIMMaterialLoader}  常用语面板
         */
        public Builder setFixedPhrasesLoader(Class<? extends EIMMaterialLoader> value) {
            mIntent.putExtra("me.ele.im.extra.FIXED_PHRASES_LOADER", value.getName());
            return this;
        }

        /**
         * 加载实现 {@link EIMMaterialLoader}  工具栏
         */
        public Builder setToolBarDataLoader(Class<? extends EIMMaterialLoader> value) {
            mIntent.putExtra("me.ele.im.extra.TOOL_BAR_LOADER", value.getName());
            return this;
        }

        /**
         * 预售点单
         */
        public Builder setPreSaleToolBarDataLoader(Class<? extends EIMPreSaleToolBarLoader> value) {
            mIntent.putExtra("me.ele.im.extra.PRESALE_TOOL_BAR_LOADER", value.getName());
            return this;
        }

        /**
         * 优惠券
         */
        public Builder setCouponsToolBarDataLoader(Class<? extends EIMCouponsToolBarLoader> value) {
            mIntent.putExtra("me.ele.im.extra.COUPONS_TOOL_BAR_LOADER", value.getName());
            return this;
        }

        /**
         * 团购
         */
        public Builder setGroupActivityToolBarDataLoader(Class<? extends EIMGroupActivityToolBarLoader> value) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_GROUP_ACTIVITY_TOOL_BAR_LOADER", value.getName());
            return this;
        }

        /**
         * 会员
         */
        public Builder setMembershipToolBarDataLoader(Class<? extends EIMMembershipToolBarLoader> value) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_MEMBERSHIP_TOOL_BAR_LOADER", value.getName());
            return this;
        }

        /**
         * 通用实现类
         */
        public Builder setCommonLoader(Class<? extends EIMCommonLoader> value) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_COMMON_LOADER", value.getName());
            return this;
        }

        /**
         * 语音转文字
         */
        public Builder setSpeechRecognizerDataLoader(Class<? extends EIMSpeechRecognizerLoader> value) {
            mIntent.putExtra("me.ele.im.extra.SPEECH_RECOGNIZER_LOADER", value.getName());
            return this;
        }

        public Builder setAIOperateLoader(Class<? extends EIMAIOperateLoader> value) {
            mIntent.putExtra("me.ele.im.extra.AI_OPERATE_LOADER", value.getName());
            return this;
        }

        /**
         * 用户等级
         */
        public Builder setUserRankDataLoader(Class<? extends EIMUserRankLoader> value) {
            mIntent.putExtra("me.ele.im.extra.USER_RANK_LOADER", value.getName());
            return this;
        }

        /**
         * 用户进入会话
         */
        public Builder setEnterConMomentLoader(Class<? extends EIMEnterConMomentLoader> value) {
            mIntent.putExtra("me.ele.im.extra.USER_ENTER_CONVERSATION_MOMENT_LOADER", value.getName());
            return this;
        }

        /**
         * No range check, so any int, including zero or negative, is stored as given.
         */
        public Builder setCustomPhrasesCount(int count) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_PHRASES_COUNT", count);
            return this;
        }

        public Builder setShowPhrasePanel(boolean isShowPhrasePanel) {
            mIntent.putExtra("me.ele.im.extra.SHOW_PHRASE_PANEL", isShowPhrasePanel);
            return this;
        }

        public Builder setShowPhraseIcon(boolean isShowPhraseIcon) {
            mIntent.putExtra("me.ele.im.extra.SHOW_PHRASE_ICON", isShowPhraseIcon);
            return this;
        }

        public Builder setShowShortCut(boolean isShowShortCut) {
            mIntent.putExtra("me.ele.im.extra.SHOW_SHORT_CUT_BAR", isShowShortCut);
            return this;
        }

        public Builder setShowAtPanel(boolean isShowAtPanel) {
            mIntent.putExtra("me.ele.im.extra.SHOW_AT_PANEL", isShowAtPanel);
            return this;
        }

        public Builder setInputHint(String inputHint) {
            mIntent.putExtra("me.ele.im.extra.INPUT_HINT_TEXT", inputHint);
            return this;
        }

        public Builder setShowExtensionIcon(boolean isShowExtensionIcon) {
            mIntent.putExtra("me.ele.im.extra.SHOW_EXTENSION_ICON", isShowExtensionIcon);
            return this;
        }

        /**
         * 强制展示标题
         */
        public Builder setForceShowTitle(boolean isForceShowTitle) {
            mIntent.putExtra("me.ele.im.extra.be.force.show.TITLE", isForceShowTitle);
            return this;
        }

        public Builder setForbiddenInvalid(boolean forbiddenInvalid) {
            mIntent.putExtra("me.ele.im.extra.be.Forbidden.Invalid", forbiddenInvalid);
            return this;
        }

        /**
         * Writes both keys on every call, so the disable info string is stored even when
         * messagingEnable is true.
         */
        public Builder setMessagingEnable(boolean messagingEnable, String messagingDisableInfo) {
            mIntent.putExtra("me.ele.im.extra.MESSAGING_ENABLE", messagingEnable);
            mIntent.putExtra("me.ele.im.extra.MESSAGING_DISABLE_INFO", messagingDisableInfo);
            return this;
        }

        /**
         * build() checks the conversation id written here; passing null or an empty string makes
         * build() throw.
         */
        public Builder setConversation(String userId, String conversationId, int conversationType) {
            mIntent.putExtra("me.ele.im.extra.EIM_USER_ID", userId);
            mIntent.putExtra("me.ele.im.extra.CONVERSATION_ID", conversationId);
            mIntent.putExtra("me.ele.im.extra.CONVERSATION_TYPE", conversationType);
            return this;
        }

        public Builder setIndustryType(String industryType) {
            mIntent.putExtra("me.ele.im.extra.INDUSTRY_TYPE", industryType);
            return this;
        }

        /**
         * Still writes the class name when called; the deprecation only produces warnings for
         * callers at compile time.
         */
        @Deprecated
        public Builder setTrackerCallback(Class<? extends EIMTrackerCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.TRACKER_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setClassLoader(Class<? extends EIMClassLoader> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.CLASS_LOADER", callbackClaz.getName());
            return this;
        }

        public Builder setMenuCallback(Class<? extends EIMMenuCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.MENU_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setLoadPhraseCallback(Class<? extends EIMOperatePhraseCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.LOAD_PHRASE_CALLBACK", callbackClaz.getName());
            return this;
        }

        /**
         * Takes an LIMMenuCallback and writes a different key from setMenuCallback, which takes an
         * EIMMenuCallback.
         */
        public Builder setLMenuCallback(Class<? extends LIMMenuCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.LMENU_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setPanelCallback(Class<? extends EIMPanelCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.PANEL_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setNavigationCallback(Class<? extends EIMNavigationCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.NAVIGATION_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setAvatarCallback(Class<? extends EIMAvatarCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.AVATAR_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setPermissionCallback(Class<? extends EIMPermissionsCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.PERMISSION_VIEW_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setAvatarExCallback(Class<? extends EIMAvatarExCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.AVATAR_CALLBACK_EX", callbackClaz.getName());
            return this;
        }

        public Builder setGroupKickoutAndDissmisCallback(Class<? extends EIMGroupKickoutCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.GROUP_KICKOUT_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setAnnouncementCallback(Class<? extends EIMAnnouncementCallback> callback) {
            mIntent.putExtra("me.ele.im.extra.ANNOUNCEMNET_CALLBACK_EX", callback.getName());
            return this;
        }

        public Builder setMsgCallback(Class<? extends EIMMsgCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.CUSTOM_MSG_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setMessageTransmitCallback(Class<? extends EIMMsgTransmitCallback> callbackClaz) {
            mIntent.putExtra("me.ele.im.extra.MSG_FORWARD_CALLBACK", callbackClaz.getName());
            return this;
        }

        public Builder setCardMessageCallBack(Class<? extends EIMCardMessage> callback) {
            mIntent.putExtra("me.ele.im.extra.CARD_MESSAGE_CLICK", callback.getName());
            return this;
        }

        /**
         * The bean goes in directly, so ReminderMessageBean has to match a Parcelable or
         * Serializable putExtra overload.
         */
        public Builder setCardMessageContent(ReminderMessageBean cardMessageContent) {
            mIntent.putExtra("me.ele.im.extra.CARD_MESSAGE_CONTENT", cardMessageContent);
            return this;
        }

        public Builder setRefreshCount(int count) {
            mIntent.putExtra("me.ele.im.extra.REFRESH_COUNT", count);
            return this;
        }
        /**
         * A null role leaves the Intent untouched. Otherwise the four values are copied from the
         * model as they are at call time, and later changes to the model are not seen.
         */
        public Builder setRoleInfo(EIMRoleModel roleInfo){
            if(roleInfo == null){
                return this;
            }
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_SELF_SHOW_NAME", roleInfo.getSelfShowName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_OTHER_SHOW_NAME", roleInfo.getOtherShowName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_NAME", roleInfo.getRoleName());
            mIntent.putExtra("me.ele.im.extra.EXTRA_MESSAGE_ROLE_TYPE", roleInfo.getRoleType());
            return this;
        }

        /**
         * Stored as the string "true" or "false" rather than a boolean, so it must be read with
         * getStringExtra. getBooleanExtra on this key would return its default value.
         */
        public Builder setShowSelfNickname(boolean showSelfNickname){
            mIntent.putExtra("imsdk_can_self_show_name", showSelfNickname ? "true" : "false");
            return this;
        }
        /**
         * Same string encoding as setShowSelfNickname.
         */
        public Builder setShowIndicators(boolean showIndicator) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_CAN_SHOW_INDICATORS", showIndicator ? "true" : "false");
            return this;
        }

        /**
         * Stores a long with no unit conversion or range check.
         */
        public Builder setNoSendNoticeTimeout(long timeoutval) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_NO_SEND_NOTICE_TIMEOUT", timeoutval);
            return this;
        }

        public Builder setNoReplayNoticeTimeout(long timeoutval) {
            mIntent.putExtra("me.ele.im.extra.EXTRA_NO_REPLAY_NOTICE_TIMEOUT", timeoutval);
            return this;
        }

        public Builder setShardingKey(String key) {
            mIntent.putExtra("me.ele.im.extra.SHARDING_KEY", key);
            return this;
        }

        public Builder setMessageListViewAdapter(Class<? extends EIMMessageListViewAdapter> adapterClass) {
            mIntent.putExtra("me.ele.im.extra.MESSAGE_LISTVIEW_ADAPTER ", adapterClass.getName());
            return this;
        }

        /**
         * Like the other bean setters, this stores the object directly as a Parcelable or
         * Serializable extra.
         */
        public Builder setShopInfo(ShopInfoBean bean) {
            mIntent.putExtra("me.ele.im.extra.SHOPINFO_MESSAGE_CONTENT", bean);
            return this;
        }

        public Builder setIMCardOderInfo(IMCardOderInfo info) {
            mIntent.putExtra("me.ele.im.extra.IMCARDODERINFO_MESSAGE_CONTENT", info);
            return this;
        }

        public Builder setTemplateTextMessage(TemplateTextBean templateTextBean) {
            mIntent.putExtra("me.ele.im.extra.TEMPLATE_TEXT_MESSAGE_CONTENT", templateTextBean);
            return this;
        }

        public Builder setEIMLeaveInfoPhone(Class<? extends EIMLeaveInfoPhone> value) {
            mIntent.putExtra("me.ele.im.extra.LEAVE_INFO_PHONE", value.getName());
            return this;
        }

        /**
         * Uses a plain key with no package prefix, unlike the other extras.
         */
        public Builder setExtraParams(String extraParam) {
            mIntent.putExtra("url-params", extraParam);
            return this;

        }

        /**
         * HashMap is Serializable, so the map is stored as one Serializable extra. Its values must
         * also be serializable when the Intent is parceled for another activity.
         */
        public Builder setRequestParams(HashMap<String, Object> requestMap){
            mIntent.putExtra("me.ele.im.extra.EXTRA_REQUEST_PARAMS", requestMap);
            return this;
        }

        /**
         * Kept on the Builder instead of in the Intent, so it reaches Context.startActivity as the
         * separate options argument.
         */
        public Builder setOptions(Bundle options) {
            this.options = options;
            return this;
        }

        /**
         * Attaches the collected lists, then enforces the one required field. If the Intent has no
         * non-empty string under the conversation id key, it logs an error and throws
         * RuntimeException, so a launcher is never created without a conversation. Calling build()
         * again re-puts the lists and returns a new launcher that shares the same Intent.
         */
        public LIMLaunchIntent build() {
            if (mMenuItems != null) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.MENU_ITEMS", mMenuItems);
            }
            if (mLongClickMenus != null && mLongClickMenus.size() > 0) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.LONG_CLICK_MENU_ITEMS", mLongClickMenus);
            }
            if (mExtraPanelItems != null) {
                mIntent.putParcelableArrayListExtra("me.ele.im.extra.PANEL_ITEMS", mExtraPanelItems);
            }
            // Checked after the lists are attached, so on failure the Intent already holds them.
            // getStringExtra returns null when the id was never set, and TextUtils.isEmpty treats
            // null as empty.
            if(TextUtils.isEmpty(mIntent.getStringExtra("me.ele.im.extra.CONVERSATION_ID"))){

                LogMsg.buildMsg("conversation Id can not be NULL!!!").e().submit();
                throw new RuntimeException("conversation Id can not be NULL!!!");
            }
            return new LIMLaunchIntent(this);
        }

    }

    /**
     * Stored as the TYPE of each menu Bundle; OTHER is used by every add method that takes no
     * type.
     */
    public enum MenuType {
        CALL_USER, CALL_KNIGHT, CALL_NAPOS, CALL_EBAI, CALL_SERVICE, OTHER
    }

}
