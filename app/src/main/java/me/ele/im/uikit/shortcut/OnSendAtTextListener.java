/*
 * Callback with three notifications: TextAtModel entries to send, a request to show others, and a
 * clicked ShortCutBean.
 */
package me.ele.im.uikit.shortcut;

import java.util.List;

import me.ele.im.uikit.bean.ShortCutBean;
import me.ele.im.uikit.text.TextAtModel;

public interface OnSendAtTextListener {
    void onSendAtText(List<TextAtModel> models);

    void onShowAtOther();

    void onClickShortBean(ShortCutBean shortCutBean);
}
