/*
 * Supplies UI settings for the survey service; only the invite view is customized, inflated from
 * app layouts chosen by id.
 */
package me.ele.columbus;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.UIConfigResolver;

import me.ele.R;

public class ColumbusUiConfigResolver implements UIConfigResolver {
    @Override
    public View getCustomInviteView(int resId) {
        View inviteView = null;
        Application app = ColumbusService.getInstance().getApplicationContext();
        // Without the service's application context no layout can be inflated, so null is
        // returned.
        if (app == null)
            return inviteView;
        // Only ids 501 and 500 map to layouts; any other id yields null.
        if (resId == 501) {
            // Inflated with no parent, so the view comes back unattached.
            inviteView = LayoutInflater.from(app).inflate(R.layout.columbus_survey_floatlayer, null);
        } else if (resId == 500) {
            inviteView = LayoutInflater.from(app)
                    .inflate(R.layout.columbus_common_abtest_style3_floatlayer, null);
        }
        return inviteView;
    }

    @Override
    public int getTabBarHeight(int resId) {
        // Tab bar height, color, text and drawable lookups all return zero or null.
        return 0;
    }

    @Override
    public int getColor(int resId) {
        return 0;
    }

    @Override
    public String getText(int resId) {
        return null;
    }

    @Override
    public Drawable getDrawable(int resId) {
        return null;
    }
}
