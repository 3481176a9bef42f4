/*
 * Configures the fruit variant of the shared channel screen. It is reachable by its own route path
 * and takes the same seven string parameters as the other channel variants. Before the parent's
 * onCreate it sets the fruit title icon with size 44. After that, ChannelActivity can ask this
 * class for fixed tracking, business-id, page-name, title and slogan strings.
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
@RoutePath(path = "eleme://retail_fruits")
@RouteParams(params = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
public class ChannelFruitsActivity extends ChannelActivity {
    public ChannelFruitsActivity() {
        InstantFixClassMap.get(10748, 51867);
    }

    @Override
    public void onCreate(Bundle bundle) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10748, 51868);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51868, this, bundle);
            return;
        }
        // Must come before super.onCreate. Called afterwards, the size would only be stored once
        // the parent's creation code had already finished.
        setToolbarSize(R.drawable.title_icon_fruits, 44);
        super.onCreate(bundle);
    }

    @Override
    public String getSpmb() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10748, 51869);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51869, this) : "12532489";
    }

    @Override
    public String getBizId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10748, 51870);
        // The business id is "fresh", not a fruit-named key. Code keyed by business id must match
        // this value rather than the page name "Page_Fruits".
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51870, this) : "fresh";
    }

    @Override
    public String getPageName() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10748, 51871);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51871, this) : "Page_Fruits";
    }

    @Override
    public String getPageTitleText() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10748, 51872);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51872, this) : "水果频道";
    }

    @Override
    public String getSlogan() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10748, 51873);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51873, this) : "买水果上饿了么";
    }
}
