/*
 * Shortcut click callbacks: type 4 passes its ShortCutBeanType4 bean and an extra value map, and
 * type 2 passes plain content text.
 */
package me.ele.im.uikit.shortcut;

import android.content.Context;

import java.util.HashMap;

import me.ele.im.uikit.bean.ShortCutBeanType4;

public interface EIMShortCutClickListener {
    void onClickType4(Context context, final ShortCutBeanType4 shortCutBeanType4, HashMap<String, Object> cs);

    void onClickType2(Context context, String content);
}
