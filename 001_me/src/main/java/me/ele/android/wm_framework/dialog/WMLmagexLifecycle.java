/*
 * Removes a common pop from PopManager when the LMagex container is destroyed. The pop id comes
 * from the page's "_common_popup_pop_id" parameter, read when the page context is created. If that
 * id is absent or empty, destruction removes nothing.
 */
package me.ele.android.wm_framework.dialog;

import android.text.TextUtils;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.pops2.PopManager;

public class WMLmagexLifecycle extends BasePageCallback {

    String commonPopId = null;

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (!TextUtils.isEmpty(commonPopId)) {
            PopManager.getInstance().removePop(commonPopId);
        }
    }

    @Override
    public void onCreatePageContext(PageContext2 context) {
        super.onCreatePageContext(context);
        commonPopId = PopupActionHandler.getStringParam(context, "_common_popup_pop_id", null);
    }
}
