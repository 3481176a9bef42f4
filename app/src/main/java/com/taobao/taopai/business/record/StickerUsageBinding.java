/*
 * Maps interactive gesture codes 0 to 3 to their localized action-tip strings and returns an empty
 * string for any other code.
 */
package com.taobao.taopai.business.record;

import android.content.res.Resources;

import me.ele.R;

public class StickerUsageBinding {

    public static String getActionTips(Resources res, int interactiveGesture)  {
        int resId;

        switch (interactiveGesture) {
            case 2:
                resId = R.string.tp_action_tip_blink;
                break;
            case 1:
                resId = R.string.tp_action_tip_eye_brow;
                break;
            case 3:
                resId = R.string.tp_action_tip_nod_head;
                break;
            case 0:
                resId = R.string.tp_action_tip_open_mouse;
                break;
            default:
                // Unknown codes, including negative ones, return without reading any resource.
                return "";
        }

        return res.getString(resId);
    }
}
