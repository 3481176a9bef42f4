/*
 * Host callback for an AI menu action, given its operate type and JSON data.
 */
package me.ele.im.base.ai;

import android.content.Context;

public interface EIMAiMenuClick {
    void onClick(Context context, int operateType, String operateDataJson);
}
