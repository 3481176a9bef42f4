/*
 * Builds and toggles the overflow menu action that turns reminders for the current conversation on
 * or off. createMenuItem packs the action's id, icon, title and overflow flag into a Bundle.
 * onMenuClick reads the title shown on the item to decide the new state. setMute sends that state
 * through EIMManager and, on success, swaps the item's title and icon on the UI thread.
 */
package me.ele.im.uikit.menu;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;

import me.ele.R;
import me.ele.im.base.conversation.EIMConvManager;
import me.ele.im.base.user.EIMUserManager;
import me.ele.im.limoo.LIMManager;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.EIMCallback;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.internal.UI;
import me.ele.im.uikit.internal.Utils;

public class MuteMenu {
    public static int MUTE_ID = 111001;

    public static final String OPEN_MUTE = "开启提醒";

    public static final String CLOSE_MUTE = "关闭提醒";

    public static final int OPEN_RES_ID = R.drawable.im_ic_menu_bell;

    public static final int CLOSE_RES_ID = R.drawable.im_ic_menu_unbell;

    /**
     * Appended to every title this class sets, so onMenuClick only matches titles that came from
     * here.
     */
    public static final String TEXT_END_FLAG = Utils.convertUnicode("\\u2004");

    public static Bundle createMenuItem(Resources resources, boolean isMute) {
        int resId;
        String title;
        // A muted conversation shows the open-reminders title and bell icon, offering to turn
        // reminders back on; an unmuted one shows the close title and unbell icon.
        if (isMute) {
            resId = OPEN_RES_ID;
            title = OPEN_MUTE;
        } else {
            resId = CLOSE_RES_ID;
            title = CLOSE_MUTE;
        }

        Bundle b = new Bundle();
        b.putInt("me.ele.im.action.ID", MUTE_ID);
        b.putParcelable("me.ele.im.action.ICON", BitmapFactory.decodeResource(resources, resId));
        b.putString("me.ele.im.action.TITLE", title + TEXT_END_FLAG);
        b.putBoolean("me.ele.im.action.OVERFLOW", true);

        return b;
    }

    public static void onMenuClick(MenuItem item, CharSequence title) {
        if (title == null) {
            return;
        }
        String text = title.toString();
        String currentUserId = EIMUserManager.INT().getCurrentUserId();
        // The open title means the conversation is muted now, so the click unmutes it; any other
        // title, including the close title, mutes.
        if ((OPEN_MUTE + TEXT_END_FLAG).equals(text)) {
            setMute(currentUserId, item, false);
        } else {
            setMute(currentUserId, item, true);
        }
    }

    private static void setMute(String currentUserId, final MenuItem item, final boolean isMute) {
        EIMManager.setConversationMute(currentUserId, EIMConvManager.getInstance().getCid(), isMute, new EIMCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                // On a false result nothing changes, so the item keeps its old title and the next
                // click asks for the same change again.
                if (success) {
                    UI.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (isMute) {
                                item.setTitle(OPEN_MUTE + TEXT_END_FLAG);
                                item.setIcon(OPEN_RES_ID);
                            } else {
                                item.setTitle(CLOSE_MUTE + TEXT_END_FLAG);
                                item.setIcon(CLOSE_RES_ID);
                            }

                            UI.showToast(AppUtils.getContext(), "设置成功");
                        }
                    });
                }
            }
        });
    }
}
