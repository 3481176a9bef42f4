/*
 * Plain holder for one login entry: a login type string, a drawable resource id for its icon and a
 * display title. EleThirdPartyLoginView builds these in setData, and both that view and the list
 * adapter read them to draw icons and labels and to report the chosen type. Each getter and setter
 * checks the instant-runtime hook first and forwards to a registered patch instead of touching the
 * field.
 */
package me.ele.havana.fragment.ui.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.havana.fragment.ui.widget.EleThirdPartyLoginView;

public class ThirdPartyLoginItem {

    private static transient IpChange $ipChange;

    /**
     * One of the EleThirdPartyLoginView type constants such as FINGER or SMS; this is what
     * listeners receive and what is tracked.
     */
    @EleThirdPartyLoginView.LoginType2
    private String loginType;
    /**
     * Drawable resource id drawn as the entry's icon.
     */
    private int iconRes;
    /**
     * Used both as the row label and as the inline icon's content description.
     */
    private String title;

    /**
     * Leaves the type and title null and the icon id 0 until the setters run.
     */
    public ThirdPartyLoginItem() {
    }

    public ThirdPartyLoginItem(@EleThirdPartyLoginView.LoginType2 String loginType, int iconRes, String title) {
        this.loginType = loginType;
        this.iconRes = iconRes;
        this.title = title;
    }

    @EleThirdPartyLoginView.LoginType2
    public String getLoginType() {
        if (AndroidInstantRuntime.support($ipChange, "68564")) {
            return (String) $ipChange.ipc$dispatch("68564", new Object[]{this});
        }

        return loginType;
    }

    public void setLoginType(@EleThirdPartyLoginView.LoginType2 String loginType) {
        if (AndroidInstantRuntime.support($ipChange, "68580")) {
            $ipChange.ipc$dispatch("68580", new Object[]{this, loginType});
            return;
        }

        this.loginType = loginType;
    }

    public int getIconRes() {
        if (AndroidInstantRuntime.support($ipChange, "68568")) {
            return ((Integer) $ipChange.ipc$dispatch("68568", new Object[]{this})).intValue();
        }

        return iconRes;
    }

    public void setIconRes(int iconRes) {
        if (AndroidInstantRuntime.support($ipChange, "68584")) {
            $ipChange.ipc$dispatch("68584", new Object[]{this, Integer.valueOf(iconRes)});
            return;
        }

        this.iconRes = iconRes;
    }

    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "68575")) {
            return (String) $ipChange.ipc$dispatch("68575", new Object[]{this});
        }

        return title;
    }

    public void setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "68592")) {
            $ipChange.ipc$dispatch("68592", new Object[]{this, title});
            return;
        }

        this.title = title;
    }

}
