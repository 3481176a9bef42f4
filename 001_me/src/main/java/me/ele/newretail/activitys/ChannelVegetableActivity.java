/*
 * Channel page for vegetables, reached through its route with the listed string parameters, that
 * fills in the base channel activity's hooks with fixed values for tracking, location, page name,
 * title and slogan.
 */
package me.ele.newretail.activitys;

import android.os.Bundle;

import me.ele.newretail.R;
import me.ele.route.Routable;
import me.ele.route.Route;
import me.ele.route.RouteParams;

@Routable
@Route(value = "kuaicheng://retail_vegetable")
@RouteParams(value = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
public class ChannelVegetableActivity extends ChannelActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the icon and offset are already stored when the inherited
        // creation runs.
        setScrollOffsets(R.drawable.title_icon_vegetable, 44);
        super.onCreate(savedInstanceState);
    }


    @Override
    public String getSpmb() {
        return "12532495";
    }

    @Override
    public String getLocationId() {
        return "kitchen";
    }

    @Override
    public String getPageName() {
        return "Page_Vegetable";
    }

    @Override
    public String getPageTitle2() {
        return "买菜频道";
    }

    @Override
    public String getSlogan() {
        return "买菜就上快橙";
    }
}
