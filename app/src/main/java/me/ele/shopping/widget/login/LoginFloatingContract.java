/*
 * View contract for a floating guide that can show login, permission or LBS-switcher prompts.
 * getType returns a GuideType, and get returns the backing View.
 */
package me.ele.shopping.widget.login;

import android.view.View;

public interface LoginFloatingContract {
    enum GuideType {
        LOGIN, PERMISSION, LBS_SWITCHER
    }

    void setVisibility(int visibility);

    void setClickable(boolean clickable);

    void setFocusable(boolean focusable);

    void guideToLogin();

    void guideToLbsSwitcher(View.OnClickListener switcherListener);

    void guideToPermission(View.OnClickListener permissionListener);

    GuideType getType();

    View get();
}
