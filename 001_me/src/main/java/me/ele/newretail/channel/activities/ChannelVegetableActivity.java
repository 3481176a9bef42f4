/*
 * Configures the vegetable variant of the shared channel screen: a route target with its own path
 * and the same seven string parameters as the flower and fruit variants. Its onCreate sets the
 * vegetable title icon with size 44 before delegating to ChannelActivity. Its overrides return
 * fixed strings that the parent uses for tracking, business id, page name, title text and slogan.
 */
package me.ele.newretail.channel.activities;

import android.os.Bundle;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;
import me.ele.route.RouteParams;
import me.ele.route.RoutePath;
import me.ele.route.RouteTarget;

@RouteTarget
@RoutePath(path = "eleme://retail_vegetable")
@RouteParams(params = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
public class ChannelVegetableActivity extends ChannelActivity {
    public ChannelVegetableActivity() {
        InstantFixClassMap.get(10749, 51874);
    }

    @Override
    public void onCreate(Bundle bundle) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10749, 51875);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51875, this, bundle);
            return;
        }
        // Same order as the sibling screens, so the toolbar settings exist before any parent
        // onCreate code runs.
        setToolbarSize(R.drawable.title_icon_vegetable, 44);
        super.onCreate(bundle);
    }

    @Override
    public String getSpmb() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10749, 51876);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51876, this) : "12532495";
    }

    @Override
    public String getBizId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10749, 51877);
        // Returns "kitchen" rather than a vegetable-named key. Keep it in step with anything that
        // looks up channels by business id.
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51877, this) : "kitchen";
    }

    @Override
    public String getPageName() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10749, 51878);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51878, this) : "Page_Vegetable";
    }

    @Override
    public String getPageTitleText() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10749, 51879);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51879, this) : "买菜频道";
    }

    @Override
    public String getSlogan() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10749, 51880);
        // Same dispatch check as the other getters, written as an if block instead of a ternary.
        // The result is the same.
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(51880, this);
        }
        return "买菜就上饿了么";
    }
}
