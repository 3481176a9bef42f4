/*
 * Host hook that shows a pop-up for a group and reports actions through the given EIMPopAction.
 */
package me.ele.im.uikit;

import android.content.Context;
import android.os.Bundle;

public interface EIMPopUpCallBack {
    void onShowPop(Context context, Bundle groupInfo, EIMPopAction action);
}
