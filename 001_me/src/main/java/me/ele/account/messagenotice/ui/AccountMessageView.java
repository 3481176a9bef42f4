/*
 * Drives the account page's message entry, made of an icon, a red hot-spot view and an
 * unread-count badge, found by id either inside a menu item's action view or under a root view. As
 * a MessageNoticeManager.OnUpdateListener it receives a notice and an unread count. It stores the
 * parsed center style and the count, reports an exposure event, then switches the three views into
 * one of three display states. getRedspotType reads the stored style and count for the exposure
 * report, so both must be set before reportExposure runs. showHotIcon and showFlashIcon are public
 * and change only the views, never the stored state.
 */
package me.ele.account.messagenotice.ui;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.ele.R;
import me.ele.account.messagenotice.MessageNoticeManager;
import me.ele.account.messagenotice.request.MessageNotice;
import me.ele.account.ui.accountfragment.TrackerBuilder;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;

public class AccountMessageView implements MessageNoticeManager.OnUpdateListener {

    private static final String TAG = "MessageViewAccount";

    /**
     * Any of these may stay null when an id is absent or the constructor got null; every show
     * method checks each view before touching it.
     */
    protected EleImageView iconView;
    protected View hotView;
    protected TextView numberView;


    /**
     * Center style codes from the notice; any other parsed value, including 0 after a failed
     * parse, counts as no style.
     */
    private static final int CENTER_STYLE_FIRST = 1;
    private static final int CENTER_STYLE_SECOND = 2;
    /**
     * Last style and count from onUpdate, cleared to 0 by onReset, and read by getRedspotType for
     * exposure reports.
     */
    private int centerStyle = 0;
    private int unreadCount = 0;

    /**
     * A null menu item or action view leaves all three views null, so the show methods later skip
     * every view.
     */
    public AccountMessageView(MenuItem menuItem) {
        if (menuItem != null) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                iconView = actionView.findViewById(R.id.account_fragment_menu_account_msg);
                hotView = actionView.findViewById(R.id.account_fragment_menu_account_msg_notice);
                numberView = actionView.findViewById(R.id.account_fragment_menu_account_msg_notice_number);
                numberView.setContentDescription("消息");
                if (iconView != null) {
                    LogUtil2.verbose(TAG, "[MessageIconMgr] mIconEleImageView != null");
                }
                if (hotView != null) {
                    LogUtil2.verbose(TAG, "[MessageIconMgr] mHotView != null");
                }
                if (numberView != null) {
                    LogUtil2.verbose(TAG, "[MessageIconMgr] mNumberTextView != null");
                }
            }
        }
    }

    /**
     * Same lookup as the menu-item constructor, but searching directly under rootView.
     */
    public AccountMessageView(View rootView) {
        if (rootView != null) {
            iconView = rootView.findViewById(R.id.account_fragment_menu_account_msg);
            hotView = rootView.findViewById(R.id.account_fragment_menu_account_msg_notice);
            numberView = rootView.findViewById(R.id.account_fragment_menu_account_msg_notice_number);
            numberView.setContentDescription("消息");
            if (iconView != null) {
                LogUtil2.verbose(TAG, "[MessageIconMgr] mIconEleImageView != null");
            }
            if (hotView != null) {
                LogUtil2.verbose(TAG, "[MessageIconMgr] mHotView != null");
            }
            if (numberView != null) {
                LogUtil2.verbose(TAG, "[MessageIconMgr] mNumberTextView != null");
            }
        }
    }

    /**
     * Priority differs from the display in onUpdate: style 2 outranks unread messages here, while
     * the display shows the count first. Example: style 2 with 5 unread shows the badge "5" but
     * reports "3"; style 1 with 5 unread reports "2"; style 1 with none reports "1".
     */
    public String getRedspotType() {
        // 曝光上报的 redspot 类型
        if (centerStyle == CENTER_STYLE_SECOND) {
            return "3";
        } else if (unreadCount > 0) {
            return "2";
        } else if (centerStyle == CENTER_STYLE_FIRST) {
            return "1";
        }
        return "0";
    }

    /**
     * MessageNoticeManager.OnUpdateListener
     */
    @Override
    public void onUpdate(MessageNotice notice, int unreadCount) {
        // A null notice changes no stored state, no view and sends no exposure.
        if (notice == null) {
            LogUtil2.verbose(TAG, "[setMessageNotice] messageInfo == null");
            return;
        }

        // A null or non-numeric style throws inside parseInt and is caught, so the style falls
        // back to 0 and only the unread count can still change the display.
        int centerStyle = 0;
        try {
            centerStyle = Integer.parseInt(notice.getCenterStyle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Both fields are stored before reportExposure because the report reads them through
        // getRedspotType.
        this.centerStyle = centerStyle;
        this.unreadCount = unreadCount;
        reportExposure();

        LogUtil2.verbose(TAG, "[onUpdate] requestMessage CenterStyle=" + centerStyle
                + ", HomeImage=" + notice.getHomeImage() + ", unReadCount=" + unreadCount);
        // Display priority: any unread count first, then either hot-spot style, else the plain
        // icon; e.g. count 0 with style 2 shows the hot spot.
        if (unreadCount > 0) {
            showUnreadCount(unreadCount);
        } else if (centerStyle == CENTER_STYLE_FIRST || centerStyle == CENTER_STYLE_SECOND) {
            showHotIcon();
        } else {
            showIconOnly();
        }
    }

    @Override
    public void onReset() {
        LogUtil2.verbose(TAG, "[onReset] enter");
        // After clearing both fields the exposure reports redspot "0".
        showIconOnly();
        centerStyle = 0;
        unreadCount = 0;
        reportExposure();
    }

    /**
     * 显示中心热点图标，隐藏未读数
     */
    public void showHotIcon() {
        if (null != hotView) {
            hotView.setVisibility(View.VISIBLE);
        }

        if (null != numberView) {
            numberView.setVisibility(View.GONE);
        }
        if (null != iconView) {
            // Restores the default asset in case showFlashIcon had replaced it with a remote
            // image.
            iconView.setImageAsset("personal_center_message.png");
        }
    }

    /**
     * 显示中心未读数，超过9显示9+，隐藏热点图标
     */
    private void showUnreadCount(int unReadCount) {
        // Without a badge view the method returns early, so the hot spot and icon are also left as
        // they were.
        if (this.numberView == null) {
            return;
        }

        final String unReadCountText;
        // Above 9 the text is "9+" on a 15x12 dp rounded background; 1 to 9 use a 12x12 dp dot,
        // e.g. 12 shows "9+" and 3 shows "3".
        if (unReadCount > 9) {
            unReadCountText = "9+";
            ViewGroup.LayoutParams layoutParams = this.numberView.getLayoutParams();
            layoutParams.width = ScreenUtil2.dpToPx(15.0F);
            layoutParams.height = ScreenUtil2.dpToPx(12.0F);
            this.numberView.setLayoutParams(layoutParams);
            this.numberView.setBackgroundResource(R.drawable.sp_red_corner);
        } else {
            unReadCountText = String.valueOf(unReadCount);
            ViewGroup.LayoutParams layoutParams = this.numberView.getLayoutParams();
            layoutParams.width = ScreenUtil2.dpToPx(12.0F);
            layoutParams.height = ScreenUtil2.dpToPx(12.0F);
            this.numberView.setLayoutParams(layoutParams);
            this.numberView.setBackgroundResource(R.drawable.account_fragment_notification_red_dot);
        }

        if (null != numberView) {
            numberView.setVisibility(View.VISIBLE);
            numberView.setText(unReadCountText);
            // Replaces the constructor's content description with the badge text, so accessibility
            // reads the count.
            numberView.setContentDescription(unReadCountText);
        }
        if (null != hotView) {
            hotView.setVisibility(View.GONE);
        }
        if (null != iconView) {
            iconView.setImageAsset("personal_center_message.png");
        }
    }

    /**
     * 显示下发的图片，隐藏热点图标和未读数；图片为空时不做处理
     */
    public void showFlashIcon(String flashImage) {
        // A null or empty image value returns early and leaves all three views as they were.
        if (TextUtils.isEmpty(flashImage)) {
            LogUtil2.verbose(TAG, "[showFlashIcon] imageUrl == null");
            return;
        }
        if (null != iconView) {
            iconView.setImageUrl(ImageUrlBuilder.of(flashImage).clearFormat(true));
        }
        if (null != hotView) {
            hotView.setVisibility(View.GONE);
        }
        if (null != numberView) {
            numberView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示为默认图标，未读角标置空
     */
    private void showIconOnly() {
        if (null != iconView) {
            iconView.setImageAsset("personal_center_message.png");
        }
        if (null != hotView) {
            hotView.setVisibility(View.GONE);
        }
        if (null != numberView) {
            numberView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示UT, 消息曝光
     */
    private void reportExposure() {
        // Runs on every reset and every non-null notice, so each produces one exposure carrying
        // the current redspot type, tied to the icon view.
        final TrackerBuilder builder = TrackerBuilder.create()
                .setGandalfId("107734")
                .setPageName("Exposure-Message")
                .setSpmc("Message")
                .setSpmd("1")
                .putParam("redspot", getRedspotType());
        LogUtil2.verbose(TAG, "[showUTTracker] type = " + getRedspotType());
        builder.expose(iconView);
    }


}
