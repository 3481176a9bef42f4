/*
 * Offers a shared helper, obtained through BaseApplication.getInstance, that hands the request to
 * show the anonymous-user limit dialog to AnonymousLimitDialog's shared instance.
 */
package me.ele.component.dialog;

import me.ele.base.BaseApplication;
import me.ele.base.dialog.AnonymousLimitDialog;

/**
 * 匿名用户限制提示
 */

public class AnonymousLimitHelper {

    public static AnonymousLimitHelper getInstance() {
        return BaseApplication.getInstance(AnonymousLimitHelper.class);
    }

    public void showLimitDialog() {
        AnonymousLimitDialog.getInstance().showDialog();
    }
}
