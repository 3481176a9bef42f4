package me.ele.im.uikit.message.window;

import android.os.Bundle;
import android.view.View;

import me.ele.im.uikit.message.model.Message;

/**
 * Click on a host-defined entry of the message long-press menu.
 */
public interface LongClickMenuItemCallBack {

    void onClick(View view, Message message, String itemId, String iconUrl, String text, Bundle extraData);
}
