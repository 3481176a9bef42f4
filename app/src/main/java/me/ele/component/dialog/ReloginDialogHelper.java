/*
 * Offers a shared helper, obtained through BaseApplication.getInstance, that passes a message to
 * ReloginDialog's shared instance so it shows the re-login dialog.
 */
package me.ele.component.dialog;

import me.ele.base.BaseApplication;
import me.ele.base.dialog.ReloginDialog;

/**
 * 重新登录
 */

public class ReloginDialogHelper {

    public static ReloginDialogHelper getInstance() {
        return BaseApplication.getInstance(ReloginDialogHelper.class);
    }

    public void showReloginDialog(String message) {
        ReloginDialog.getInstance().showReloginDialog(message);
    }

}
