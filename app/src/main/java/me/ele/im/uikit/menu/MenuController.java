/*
 * Builds and runs the toolbar of an IM chat screen. setup() reads extras from the launching Intent
 * and uses them to fill a custom title area (an image, a plain title, or a group title with tag
 * and member count), the navigation button, the overflow icon and the menu items, then registers a
 * connection-status listener. Menu and navigation clicks go to callback classes named in the
 * Intent, which are created through the EIMClassLoader system service, and each click is tracked
 * through EIMUTManager. The title area also acts as a banner toggle: the fold state lives in a
 * caller-supplied IMenuTitleClickListener, while this class flips the tip arrow, the tip text and
 * the divider. destory() must be called to unregister the listener that setup() adds.
 */
package me.ele.im.uikit.menu;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.AppContext;
import me.ele.im.base.utils.UI;
import me.ele.im.limoo.KeyBoardMenuManager;
import me.ele.im.limoo.PhoneMenuManager;
import me.ele.im.limoo.activity.IRefreshDividerCallBack;
import me.ele.im.limoo.activity.LIMMenuCallback;
import me.ele.im.uikit.EIMClassLoader;
import me.ele.im.uikit.EIMImageLoaderAdapter;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.EIMMenuCallback;
import me.ele.im.uikit.EIMNavigationCallback;
import me.ele.im.uikit.EIMemberStatusListener;
import me.ele.im.uikit.MemberInfo;
import me.ele.im.uikit.MemberManager;
import me.ele.im.uikit.internal.Utils;
import me.ele.im.uikit.negativerating.NegativeRatingManager;
import me.ele.im.uikit.text.ProgressText;

import p.r.o.x.y.PrivacyApi;

/**
 * The constructor looks up frameLayout and progressText once from the toolbar. mTvBannerTip and
 * mBannerTipArrow come from whichever title layout is inflated later, so the banner methods do
 * nothing until then.
 */
public class MenuController {
    private static final String TAG = "MenuController";
    private final Toolbar toolbar;
    /**
     * Weak reference to the Activity. The default back action checks get() for null before calling
     * finishAfterTransition().
     */
    private WeakReference<Activity> activityRef;
    private EIMMenuCallback menuCallback;
    private EIMNavigationCallback navigationCallback;
    private NavBarMemberIconsViewController memberIconsViewController = null;
    /**
     * Current banner label. setBannerTipStatus() flips it between two fixed values, starting from
     * the collapse label assigned here.
     */
    private String mTipValue = "收起";
    /**
     * Cleared by setNoBanner(). While it is false, clicks on the title area are ignored entirely,
     * and nothing in this class sets it back to true.
     */
    private boolean isHaveBanner = true;
    private IRefreshDividerCallBack mDividerCallBack;
    private IMenuTitleClickListener mIMenuTitleClickListener;
    private EIMImageLoaderAdapter imageLoader;
    private EIMemberStatusListener memberStatusListener;
    private FrameLayout frameLayout;
    private ProgressText progressText;
    private View mBannerTipArrow;
    private TextView mTvBannerTip;
    /**
     * Text shown in the banner tip for large groups when the banner switches to the expand state.
     * It stays empty until setGroupTip() is called.
     */
    private String mGroupTipContent = "";
    private boolean mBeLargeGroup = false;
    /**
     * Extra key/value pairs merged into every menu-click argument Bundle. The field is read at
     * click time, so a later setBannerBundle() also affects items that already exist.
     */
    private Bundle bannerBundle;
    private LIMMenuCallback lmenuCallback;

    /**
     * Taken from the Intent, or from EIMConvManager when setup() gets no Intent. It keys every
     * analytics default map built in this class.
     */
    private String mConversationId;
    /**
     * 连接状态监听添加需要user
     */
    private String eimUserId;

    private boolean isForceShowTitle(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.getBooleanExtra("me.ele.im.extra.be.force.show.TITLE", false);
    }

    /**
     * True only when the image URL extra is non-empty. A null Intent yields false.
     */
    private boolean isShowImage(Intent intent) {
        if (intent == null) {
            return false;
        }
        String url = intent.getStringExtra("me.ele.im.extra.bar.image.url");
        return !TextUtils.isEmpty(url);
    }

    /**
     * Returns "" for a null Intent but null when the extra is absent, so callers check the result
     * again with TextUtils.isEmpty.
     */
    private String getShowImage(Intent intent) {
        if (intent == null) {
            return "";
        }
        return intent.getStringExtra("me.ele.im.extra.bar.image.url");
    }

    /**
     * 获取群标签
     */
    private String getGroupTag() {
        // Reads the current conversation from the EIMConvManager singleton on each call. No
        // conversation, a missing tag and an empty tag all yield null.
        EIMConversation conversation = EIMConvManager.getInstance().getConversation();
        if (null != conversation) {
            String groupTag = conversation.getGroupTag();
            if (!TextUtils.isEmpty(groupTag)) {
                return groupTag;
            }
        }
        return null;
    }

    /**
     * 获取群名称
     */
    private String getGroupName() {
        // Unlike getGroupTag(), an empty name is returned as is. The result is null only when
        // there is no current conversation.
        EIMConversation conversation = EIMConvManager.getInstance().getConversation();
        if (null != conversation) {
            return conversation.getName();
        }
        return null;
    }

    /**
     * Inflates the group title layout into frameLayout, using the parent's params without
     * attaching during inflate. The tag is hidden for VIP groups or an empty tag, and otherwise
     * cut to 4 characters. The title prefers the Intent's TITLE extra over the conversation name.
     * A name longer than 8 characters shrinks the title to 16dp and the tag to 10dp, and one
     * longer than 12 is cut: a 15-character name shows its first 12 characters plus "...". The
     * subtitle shows the member count, using the VIP wording when feeType equals "vip" ignoring
     * case.
     */
    private void showGroupTag(final Activity activity, String groupTag, Intent intent,
                              boolean isVipGroup, String feeType, int memberCount) {
        if (activity == null || intent == null) {
            return;
        }
        View view = LayoutInflater.from(activity)
            .inflate(R.layout.im_view_toolbar_custom_title2, frameLayout, false);
        frameLayout.addView(view);
        TextView tvGroupTag = (TextView)view.findViewById(R.id.group_tag);
        if (TextUtils.isEmpty(groupTag) || isVipGroup) {
            tvGroupTag.setVisibility(View.GONE);
        } else {
            tvGroupTag.setVisibility(View.VISIBLE);
            tvGroupTag.setText(groupTag.length() > 4 ? groupTag.substring(0, 4) : groupTag);
        }
        TextView title = (TextView)view.findViewById(R.id.title);
        // 优先取intent中的值
        String groupName = intent.getStringExtra("me.ele.im.extra.TITLE");
        // 如果intent中不存在，则取群本身属性
        if (TextUtils.isEmpty(groupName)) {
            groupName = getGroupName();
        }
        if (TextUtils.isEmpty(groupName)) {
            title.setVisibility(View.GONE);
        } else {
            if (groupName.length() > 8) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvGroupTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
            title.setText(groupName.length() > 12 ? groupName
                .substring(0, 12) + "..." : groupName);
        }
        TextView subTitle = (TextView)view.findViewById(R.id.sub_title);
        if (isVipGroup && !TextUtils.isEmpty(feeType)) {
            subTitle.setVisibility(View.VISIBLE);
            if ("vip".equalsIgnoreCase(feeType)) {
                subTitle.setText(String.format("会员群%d人", memberCount));
            } else {
                subTitle.setText(String.format("粉丝群%d人", memberCount));
            }
        } else {
            subTitle.setVisibility(View.GONE);
        }
        // Wires the banner views and the click handler on this layout. The image-title path in
        // setup() never calls this, so the banner methods stay no-ops there.
        initBannerTip(view);
    }


    /**
     * Both views must exist in the toolbar's layout, because later code dereferences them
     * directly.
     */
    public MenuController(Toolbar toolbar) {
        this.toolbar = toolbar;
        frameLayout = (FrameLayout)toolbar.findViewById(R.id.toolbar_layout_custom);
        progressText = (ProgressText)toolbar.findViewById(R.id.toolbar_progress_text);
    }

    public void setMenuTitleClickListener(IMenuTitleClickListener listener) {
        this.mIMenuTitleClickListener = listener;
    }

    /**
     * The listener owns the banner's fold state. With no listener set, the click does nothing.
     */
    public void onTitleBarClick(Context context) {
        if (mIMenuTitleClickListener != null) {
            mIMenuTitleClickListener.onClick(context);
        }
    }

    private void initBannerTip(View view) {
        mTvBannerTip = (TextView)view.findViewById(R.id.tv_banner_tip);
        mBannerTipArrow = view.findViewById(R.id.v_banner_fold_icon);
        // Each call replaces the click listener on the given view. The fold state is read before
        // onTitleBarClick() runs, so beFold reflects the state at click time. If the banner was
        // unfolded (isCustomViewFold() false), beFold is true and the divider is shown 200 ms
        // later via UI.HANDLER; if it was folded, the divider is hidden.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHaveBanner) {
                    return;
                }
                final boolean beFold = !mIMenuTitleClickListener.isCustomViewFold();
                onTitleBarClick(v.getContext());
                UI.HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshDivider(beFold);
                    }
                }, 200);
            }
        });
    }

    /**
     * Turns off all title-area click handling for this controller.
     */
    public void setNoBanner() {
        isHaveBanner = false;
    }

    /**
     * true calls show() and false calls hide() on the divider callback. Without a callback set
     * through setDividerCallBack(), nothing happens.
     */
    private void refreshDivider(boolean show) {
        if (mDividerCallBack == null) {
            return;
        }
        if (show) {
            mDividerCallBack.show();
        } else {
            mDividerCallBack.hide();
        }
    }

    public void showBannerTip() {
        if (mTvBannerTip != null) {
            mTvBannerTip.setVisibility(View.VISIBLE);
        }
    }

    public void showTipArrow() {
        if (mBannerTipArrow == null) {
            return;
        }
        mBannerTipArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles between VISIBLE and INVISIBLE, and a GONE arrow counts as not visible, so it becomes
     * VISIBLE. INVISIBLE keeps the arrow's space in the layout.
     */
    public void refreshTipArrow() {
        if (mBannerTipArrow == null) {
            return;
        }
        if (mBannerTipArrow.getVisibility() == View.VISIBLE) {
            mBannerTipArrow.setVisibility(View.INVISIBLE);
        } else {
            mBannerTipArrow.setVisibility(View.VISIBLE);
        }
    }

    public void hideTipArrow() {
        if (mBannerTipArrow == null) {
            return;
        }
        mBannerTipArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Starting from the collapse label (the initial value), a call moves to the expand label,
     * shows the arrow and, for large groups, shows mGroupTipContent. The next call moves back,
     * hides the arrow and, for large groups, sets the tip to GONE. Any other value leaves
     * everything unchanged.
     */
    public void setBannerTipStatus() {
        if ("展开".equals(mTipValue)) {
            mTipValue = "收起";
            hideTipArrow();
            if (mBeLargeGroup) {
                hideTipView();
            }
        } else if ("收起".equals(mTipValue)) {
            mTipValue = "展开";
            showTipArrow();
            if (mBeLargeGroup) {
                setTipContent(mGroupTipContent);
            }
        }
    }

    public void setGroupTip(String tip) {
        this.mGroupTipContent = tip;
    }

    /**
     * Uses GONE rather than INVISIBLE, so the tip stops taking space in the title layout.
     */
    private void hideTipView() {
        if (mTvBannerTip != null) {
            mTvBannerTip.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the tip visible as well as setting its text, so it reappears even after hideTipView().
     */
    private void setTipContent(String content) {
        if (mTvBannerTip != null) {
            mTvBannerTip.setVisibility(View.VISIBLE);
            mTvBannerTip.setText(content);
        }
    }

    private ValueAnimator foldIconAnimation(final View view, boolean fold) {
        ValueAnimator animator;
        if (fold) {
            animator = ValueAnimator.ofFloat(0, 180);
        } else {
            animator = ValueAnimator.ofFloat(180, 360);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setRotation((float)animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Joins three fixed codes with dots into one identifier and reports a toolbar exposure event,
     * keyed by the conversation's default map.
     */
    private void UTExposureBack(View toolbar) {
        String bizType = "bx24059";
        String controlId = "cx90139";
        String stringBuilder = String.format("%s.%s.%s", bizType, controlId, "dx89019");
        EIMUTManager.getInstance().trackExposureView(toolbar, "IM", "Expo_IM_exit", stringBuilder,
            EIMUTManager.getDefaultMap(mConversationId));
    }

    /**
     * Uses the same identifier as UTExposureBack(), sent as a click event when the navigation
     * button is pressed.
     */
    private void UTClickBack(View toolbar) {
        String bizType = "bx24059";
        String controlId = "cx90139";
        String stringBuilder = String.format("%s.%s.%s", bizType, controlId, "dx89019");
        EIMUTManager.getInstance().trackClickEvent(toolbar, "IM", "Click_IM_exit", stringBuilder,
            EIMUTManager.getDefaultMap(mConversationId));
    }

    /**
     * The menu title is added to the default map under limoo_biztype_ext, so each event records
     * which item was pressed.
     */
    private void UTClickMenu(View view, int index, String bizType) {
        String identify = "bx24059";
        String controlId = "cx90155";
        String stringBuilder = String.format("%s.%s.%s", identify, controlId, "dx89035");
        Map<String, String> args = EIMUTManager.getDefaultMap(mConversationId);
        args.put("limoo_biztype_ext", bizType);
        EIMUTManager.getInstance().trackClickEvent(view, "IM", "Click_IM_moremenu", stringBuilder, args);
    }

    public void setDividerCallBack(IRefreshDividerCallBack callBack) {
        this.mDividerCallBack = callBack;
    }

    /**
     * The single entry point that fills the toolbar. Steps run in this order: keep the Activity;
     * fetch the class-loader and image-loader services; resolve the conversation and user ids;
     * stretch frameLayout; choose the title layout; then set up navigation, tracking, the overflow
     * icon, the nickname and the menu items. The connection listener is registered last, because
     * its getUserId() needs eimUserId already set.
     */
    @SuppressLint("WrongConstant")
    public void setup(final Activity activity, Intent intent, MemberManager memberManager,
                      boolean beLargeGroup, boolean beVipGroup, String feeType, int memberCount) {
        EIMLogUtil.i(TAG, "setup start");
        activityRef = new WeakReference(activity);
        EIMClassLoader loader = (EIMClassLoader)activityRef.get()
            .getSystemService("me.ele.im.service.CLASS_LOADER");
        // Any failure while loading the adapter is caught inside setupMemberStatusListener(),
        // which leaves the listener null.
        memberStatusListener = setupMemberStatusListener(intent, loader);
        imageLoader = (EIMImageLoaderAdapter)activity
            .getSystemService("me.ele.im.service.IMAGE_LOADER");
        mBeLargeGroup = beLargeGroup;
        // Without an Intent, the ids come from the global conversation and user managers instead.
        if (intent != null) {
            mConversationId = intent.getStringExtra("me.ele.im.extra.CONVERSATION_ID");
            eimUserId = intent.getStringExtra("me.ele.im.extra.EIM_USER_ID");
        } else {
            mConversationId = EIMConvManager.getInstance().getCid();
            eimUserId = EIMUserManager.INT().getCurrentUserId();
        }
        // The cast requires MarginLayoutParams. Margins and the content inset after the navigation
        // icon are set to zero, so the custom title spans the full toolbar width.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)frameLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.leftMargin = 0;
        params.rightMargin = 0;
        frameLayout.setLayoutParams(params);
        toolbar.setContentInsetStartWithNavigation(0);
        String groupTag = this.getGroupTag();

        // A non-large chat without a group tag shows the bar image if the URL extra is set, and
        // the plain title otherwise. A group tag or a large group always uses the group title
        // layout; for example, a tag with beLargeGroup false still goes to showGroupTag().
        if (TextUtils.isEmpty(groupTag) && !beLargeGroup) {
            if (isShowImage(intent)) {
                String url = this.getShowImage(intent);
                if (!TextUtils.isEmpty(url)) {
                    // Inflated with a null root, so addView gives it FrameLayout's default params.
                    // The icon is looked up through the toolbar only after it is attached.
                    View view = LayoutInflater.from(activity)
                        .inflate(R.layout.im_view_toolbar_icon, null);
                    frameLayout.addView(view);
                    final ImageView icon = (ImageView)toolbar.findViewById(R.id.toolbar_layout_icon);
                    // Requests the image at 540 by 108 through the adapter obtained from the
                    // IMAGE_LOADER system service.
                    imageLoader.loadImage(url, icon, new EIMImageLoaderAdapter.Quality(540, 108), 0);
                }
            } else {
                showCustomTitle(activity, intent);
            }
        } else {
            showGroupTag(activity, groupTag, intent, beVipGroup, feeType, memberCount);
        }
        Resources resources = activity.getResources();
        initNavigation(activity, intent, loader, resources);
        this.UTExposureBack(toolbar);
        initOverflowIcon(activity, intent, resources);
        // String.replace swaps every occurrence of the first fixed word for the second before the
        // name goes to NegativeRatingManager. A null or empty title is passed on unchanged.
        String nickName = intent.getStringExtra("me.ele.im.extra.TITLE");
        if (!TextUtils.isEmpty(nickName) && nickName.contains("沟通")) {
            nickName = nickName.replace("沟通", "顾客");
        }
        NegativeRatingManager.getInstance().setNickName(nickName);
        this.initMenuItem(activity, intent, loader);
        // Paired with removeConnectStatusListener() in destory(), which must run when the screen
        // goes away.
        EIMManager.addConnectStatusListener(this.connectStatusListener);
        EIMLogUtil.i(TAG, "setup end");
    }

    /**
     * The title text comes straight from the TITLE extra, and banner click handling is wired on
     * this layout too.
     */
    private void showCustomTitle(Activity activity, Intent intent) {
        View view = LayoutInflater.from(activity)
            .inflate(R.layout.im_view_toolbar_custom_title, null);
        frameLayout.addView(view);
        TextView title = (TextView)toolbar.findViewById(R.id.title);
        title.setText(intent.getStringExtra("me.ele.im.extra.TITLE"));
        initBannerTip(view);
    }

    /**
     * A Bitmap in the OVERFLOW_ICON extra takes priority. Otherwise the bundled overflow drawable
     * is used.
     */
    private void initOverflowIcon(Activity activity, Intent intent, Resources resources) {
        final Bitmap bitmap = intent.getParcelableExtra("me.ele.im.extra.OVERFLOW_ICON");
        if (bitmap != null) {
            toolbar.setOverflowIcon(new BitmapDrawable(resources, bitmap));
        } else {
            toolbar.setOverflowIcon(
				ContextCompat.getDrawable(activity, R.drawable.im_ic_action_overflow));
        }
    }

    /**
     * If the MENU_ITEMS extra is missing, addAll throws, the exception is printed and the list
     * stays empty, so no items are added. KeyBoardMenuManager is reset and given the same list
     * before items are built. Both callback kinds are loaded with CUSTOM_DATA, and click listeners
     * read those fields at click time.
     */
    private void initMenuItem(final Activity activity, Intent intent, EIMClassLoader loader) {
        ArrayList<Bundle> menuItems = new ArrayList();
        KeyBoardMenuManager.getInstance().setHideMenu(false);
        try {
            menuItems.addAll(intent.getParcelableArrayListExtra("me.ele.im.extra.MENU_ITEMS"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        KeyBoardMenuManager.getInstance().initTitle(menuItems);
        Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        menuCallback = getMenuCallback(loader, intent, customData);
        lmenuCallback = getlMenuCallback(loader, intent, customData);
        Menu menu = toolbar.getMenu();
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            setMenuView(activity, menuItems.get(i), customData, i, menuItems);
        }
        // Enables icons for items shown in the overflow popup.
        makeOptionalIconsVisible(menu);
        // Sets a static field, so the popup row layout changes for every MenuAdapter in the
        // process, not only this toolbar's.
        setMenuItemLayoutRes(R.layout.im_popup_menu_item);
    }

    /**
     * Uses the ICON Bitmap from the CLOSE_BUTTON bundle when present. Otherwise it uses the
     * bundled back drawable bounded to a 23dp square, and sets it by resource id if getDrawable
     * returns null.
     */
    private void initNavigation(final Activity activity, Intent intent, EIMClassLoader loader,
                                Resources resources) {
        Bundle action = intent.getBundleExtra("me.ele.im.extra.CLOSE_BUTTON");
        Bitmap navigateImage = action != null ? (Bitmap)action.getParcelable("me.ele.im.action.ICON") : null;
        if (navigateImage != null) {
            toolbar.setNavigationIcon(new BitmapDrawable(resources, navigateImage));
        } else {
            Drawable icon = ContextCompat.getDrawable(activity, R.drawable.im_ic_nav_back);
            if (icon != null) {
                int size = Utils.dp2px(AppContext.singleton().getContext(), 23F);
                icon.setBounds(0, 0, size, size);
                toolbar.setNavigationIcon(icon);
            } else {
                toolbar.setNavigationIcon(R.drawable.im_ic_nav_back);
            }
        }
        try {
            // Failures are caught and printed, so they cannot abort setup().
            toolbar.setNavigationContentDescription("返回");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        navigationCallback = getNavigationCallback(loader, intent, intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA"));
        // On click: track the event, hide the keyboard, then hand off to the loaded navigation
        // callback. Without a callback, the Activity is finished with its exit transition if it is
        // still referenced. trackBackPressed runs in both cases, and any exception is printed
        // instead of propagating.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UTClickBack(view);
                    Utils.hideKeyboard(view);
                    if (navigationCallback != null) {
                        navigationCallback.onNavigationClick(view.getContext(), activity);
                    } else {
                        if (activityRef.get() != null) {
                            (activityRef.get()).finishAfterTransition();
                        }
                    }
                    EIMUTManager.getInstance().trackBackPressed(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The MenuItem id is the list position index, not the action ID. If an item with that id
     * already exists, the method returns, so repeated calls add no duplicate. Items flagged
     * OVERFLOW go into the popup and the others always show as actions. Titles that
     * PhoneMenuManager recognises are added hidden.
     */
    private void setMenuView(final Activity activity, Bundle menuAction,
                             final Bundle customData, final int index, final ArrayList<Bundle> actions) {
        EIMLogUtil.i(TAG, "setMenuView start index:" + index);
        if (menuAction == null) {
            return;
        }
        MenuItem exist = toolbar.getMenu().findItem(index);
        if (exist != null) {
            return;
        }
        final int menuId = menuAction.getInt("me.ele.im.action.ID");
        Bitmap bitmap = menuAction.getParcelable("me.ele.im.action.ICON");
        final String title = menuAction.getString("me.ele.im.action.TITLE");
        boolean isOverflow = menuAction.getBoolean("me.ele.im.action.OVERFLOW");
        menuAction.getString("me.ele.im.action.TIPS");
        final String action = menuAction.getString("me.ele.im.action.ACTION");
        MenuItem item;
        item = toolbar.getMenu().add(0, index, 0, title);
        item.setShowAsAction(isOverflow ? MenuItem.SHOW_AS_ACTION_NEVER
            : MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (bitmap != null) {
            item.setIcon(new BitmapDrawable(activity.getResources(), bitmap));
        }
        if (PhoneMenuManager.getInstance().isMenu(title)) {
            item.setVisible(false);
        }

        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // The mute item is handled here and never reaches the callbacks or the analytics.
                if (menuId == MuteMenu.MUTE_ID) {
                    MuteMenu.onMenuClick(item, item.getTitle());
                    return true;
                }
                UTClickMenu(item.getActionView(), index + 1, title);
                Bundle args;
                // A fresh Bundle is built on each click, so merging bannerBundle below adds no
                // keys to customData.
                if (customData == null) {
                    args = new Bundle();
                } else {
                    args = new Bundle(customData);
                }
                // Returning false leaves the click unhandled when no callback was loaded.
                if (menuCallback == null && lmenuCallback == null) {
                    return false;
                }

                // putAll overwrites on key clashes, so banner values win over custom data with the
                // same key.
                if (bannerBundle != null) {
                    args.putAll(bannerBundle);
                }

                // An item with a non-empty ACTION goes to the LIMMenuCallback when one is loaded.
                // Everything else, including an item with ACTION set but no LIMMenuCallback, goes
                // to the EIMMenuCallback with the numeric ID.
                if (!TextUtils.isEmpty(action) && lmenuCallback != null) {
                    lmenuCallback.onMenuClick(activity, action, args);
                } else {
                    if (menuCallback != null) {
                        menuCallback.onMenuClick(activity, menuId, args);
                    }
                }
                return true;
            }
        });
        EIMLogUtil.i(TAG, "setMenuView start");
    }

    /*
     * 更新成员icons
     */
    public void updateMemberIcons(List<MemberInfo> members) {
        if (this.memberIconsViewController != null) {
            this.memberIconsViewController.updateMemberIcons(members);
        }
    }

    public void setBannerBundle(Bundle progressStatus) {
        bannerBundle = progressStatus;
    }

    /**
     * Writes to whichever view with the title id the toolbar holds. A null title leaves the text
     * unchanged.
     */
    public void setTitle(String title, String stateText) {
        TextView titleView = (TextView)toolbar.findViewById(R.id.title);
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /**
     * Detaches the connection listener added in setup(). Member icon cleanup runs only when that
     * controller exists.
     */
    public void destory() {
        if (this.memberIconsViewController != null) {
            this.memberIconsViewController.destory();
        }
        EIMManager.removeConnectStatusListener(this.connectStatusListener);
    }

    /**
     * Returns null when the NAVIGATION_CALLBACK extra is empty or there is no loader. Failure to
     * load, instantiate (a public no-arg constructor is needed) or cast the named class is
     * rethrown as a RuntimeException, which fails setup().
     */
    private EIMNavigationCallback getNavigationCallback(EIMClassLoader loader, Intent intent, Bundle bundle) {
        try {
            String navigation = intent.getStringExtra("me.ele.im.extra.NAVIGATION_CALLBACK");
            return !TextUtils.isEmpty(navigation) && loader != null ?
                (EIMNavigationCallback)loader.loadClass(bundle, navigation).newInstance()
                : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Follows the same rules as getNavigationCallback(), for the MENU_CALLBACK extra.
     */
    private EIMMenuCallback getMenuCallback(EIMClassLoader loader, Intent intent, Bundle customData) {
        try {
            String callback = intent.getStringExtra("me.ele.im.extra.MENU_CALLBACK");
            return !TextUtils.isEmpty(callback) && loader != null ?
                (EIMMenuCallback)loader.loadClass(customData, callback).newInstance()
                : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Follows the same rules again, for the LMENU_CALLBACK extra.
     */
    private LIMMenuCallback getlMenuCallback(EIMClassLoader loader, Intent intent, Bundle customData) {
        try {
            String callback = intent.getStringExtra("me.ele.im.extra.LMENU_CALLBACK");
            return !TextUtils.isEmpty(callback) && loader != null ?
                (LIMMenuCallback)loader.loadClass(customData, callback).newInstance()
                : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks up MenuBuilder's non-public setOptionalIconsVisible(boolean) by reflection and passes
     * it, with the menu and true, to PrivacyApi.invoke. Any failure, such as the method being
     * absent, is only printed.
     */
    private static void makeOptionalIconsVisible(Menu menu) {
        try {
            Method e = MenuBuilder.class
                .getDeclaredMethod("setOptionalIconsVisible", new Class[]{Boolean.TYPE});
            e.setAccessible(true);
            PrivacyApi.invoke(e, menu, new Object[]{Boolean.valueOf(true)});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Overwrites MenuAdapter's static ITEM_LAYOUT; the null target works only because the field is
     * static. Failures are printed and ignored.
     */
    private static void setMenuItemLayoutRes(@LayoutRes int layoutRes) {
        try {
            Field e = MenuAdapter.class.getDeclaredField("ITEM_LAYOUT");
            e.setAccessible(true);
            e.set((Object)null, Integer.valueOf(layoutRes));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the adapter named by MEMBER_STATUS_ADAPTER with CUSTOM_DATA. Unlike the callback
     * getters, it swallows any failure and returns null.
     */
    private EIMemberStatusListener setupMemberStatusListener(Intent intent, EIMClassLoader loader) {
        EIMemberStatusListener rst = null;
        String memberStatusListenerClassName = intent
            .getStringExtra("me.ele.im.extra.MEMBER_STATUS_ADAPTER");
        Bundle customData = intent.getBundleExtra("me.ele.im.extra.CUSTOM_DATA");
        try {
            rst = (EIMemberStatusListener)loader
                .loadClass(customData, memberStatusListenerClassName).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * Hands the toolbar and conversation id to KeyBoardMenuManager, which rebuilds the
     * keyboard-related menu.
     */
    public void refreshKeyBoardMenu(String cId) {
        KeyBoardMenuManager.getInstance().refreshMenu(toolbar, cId);
    }

    public void showPhoneMenu(Bundle menuAction) {
        PhoneMenuManager.getInstance().showMenu(menuAction, toolbar);
    }
	
	public void isShowBannerFlag() {
	}

    /**
     * 网络连接状态监听
     */
    private EIMConnectStatusListener connectStatusListener = new EIMConnectStatusListener() {
        // Reports eimUserId, which setup() assigns before registering this listener.
        @Override
        public String getUserId() {
            return eimUserId;
        }

        // While connecting, the custom title area is hidden and the progress text shows a
        // connecting label with setIsProgress(true).
        @Override
        public void onConnecting(String cId) {
            progressText.setText("连接中");
            progressText.setVisibility(View.VISIBLE);
            progressText.setIsProgress(true);
            frameLayout.setVisibility(View.GONE);
        }

        // Restores the title area and hides the status text.
        @Override
        public void onConnected(String cId) {
            progressText.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
        }

        // A disconnect is ignored while EIMManager still reports eimUserId as logged in. Otherwise
        // a not-connected label replaces the title area, with progress turned off.
        @Override
        public void onDisconnected(String cId) {
            if (EIMManager.isLogin(eimUserId)) {
                return;
            }
            progressText.setText("未连接");
            progressText.setVisibility(View.VISIBLE);
            progressText.setIsProgress(false);
            frameLayout.setVisibility(View.GONE);
        }
    };
}
