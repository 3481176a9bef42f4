/*
 * Creates and owns at most one EmoticonPanel and hands it the listener given at construction. It
 * picks the panel's first state from EmojiMananger's data and EmojiLoader's loading flag, then
 * applies load results through refreshEmojiPanel. The panel methods do nothing until setup has
 * run, except updateButtonBg, which needs it.
 */
package me.ele.im.limoo.activity.emoticon;

import android.content.Context;
import android.widget.FrameLayout;

import me.ele.im.base.emoji.ChatEmoji;
import me.ele.im.base.emoji.EmojiMananger;
import me.ele.im.base.emoji.network.EmojiLoader;

public class EmoticonPanelController {

    private EmoticonPanel emoticonPanel;
    private EmoticonPanel.OnEmoticonListener listener;
    private Context context;

    public EmoticonPanelController(EmoticonPanel.OnEmoticonListener listener) {
        this.listener = listener;
    }

    /**
     * Later calls return early and keep the first panel and context. Without data, a load in
     * progress shows the loading view. Otherwise the error view is shown while a new load is
     * started.
     */
    public void setup(Context context) {
        if (emoticonPanel != null) {
            return;
        }
        this.context = context;
        emoticonPanel = new EmoticonPanel(context);
        emoticonPanel.setOnEmoticonListener(listener);
        if (EmojiMananger.INT().isHaveData()) {
            emoticonPanel.showEmojiView();
            emoticonPanel.setData(EmojiMananger.INT().getAllEmoji(), EmojiMananger.INT().getRecentlyEmoji());
        } else {
            if (EmojiLoader.INT().isLoading()) {
                emoticonPanel.showLoadingView();
            } else {
                emoticonPanel.showErrorView();
                EmojiLoader.INT().load();
            }
        }
    }

    public void refreshRecently() {
        if (null != emoticonPanel) {
            emoticonPanel.refreshRecently(EmojiMananger.INT().getRecentlyEmoji());
        }
    }

    /**
     * On success, the whole grid is rebuilt with a fresh adapter from the manager's current lists.
     */
    public void refreshEmojiPanel(boolean success) {
        if (null != emoticonPanel) {
            if (success) {
                emoticonPanel.showEmojiView();
                emoticonPanel.setData(EmojiMananger.INT().getAllEmoji(), EmojiMananger.INT().getRecentlyEmoji());
            } else {
                emoticonPanel.showErrorView();
            }
        }
    }

    public void attach(FrameLayout activityFrameLayout) {
        if (emoticonPanel != null) {
            emoticonPanel.attachToParent(activityFrameLayout);
        }
    }

    public void detach() {
        if (emoticonPanel != null) {
            emoticonPanel.detachFromParent();
        }
    }

    /**
     * Only updates the manager's record. The panel's recent row changes when refreshRecently is
     * called.
     */
    public void updateRecentlyEmoji(ChatEmoji chatEmoji) {
        EmojiMananger.INT().updateRecentlyEmoji(chatEmoji);
    }

    public void updateButtonBg(boolean isTextEmpty) {
        emoticonPanel.updateButtonBg(isTextEmpty);
    }

    /**
     * 没有表情数据时尝试重新加载表情包
     */
    public void checkEmojiAndTryLoad() {
        // Unlike setup, this does not check EmojiLoader.isLoading before calling load.
        if (EmojiMananger.INT().isHaveData()) {
            return;
        }
        EmojiLoader.INT().load();
    }
}
