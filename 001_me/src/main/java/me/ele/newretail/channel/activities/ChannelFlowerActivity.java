/*
 * Configures the flower variant of the shared channel screen. It sets its toolbar icon and size
 * before the parent's onCreate runs, then answers the parent's hooks with fixed strings for
 * tracking, business id, page name, title and slogan. It carries the route-target annotation and
 * declares seven string route parameters, but unlike the fruit and vegetable variants it has no
 * route path annotation.
 */
package me.ele.newretail.channel.activities;

import android.os.Bundle;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.newretail.R;
import me.ele.route.RouteParams;
import me.ele.route.RouteTarget;

@RouteTarget
@RouteParams(params = {":S{marsh_biz_id}", ":S{theme_color}", ":S{theme_mid_color}", ":S{selected_color}", ":S{pre_biz_id}", ":S{pre_title}", ":S{from}"})
public class ChannelFlowerActivity extends ChannelActivity {
    public ChannelFlowerActivity() {
        InstantFixClassMap.get(10747, 51860);
    }

    @Override
    public void onCreate(Bundle bundle) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10747, 51861);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(51861, this, bundle);
            return;
        }
        // Stored before super.onCreate so the value is already in place when ChannelActivity's own
        // onCreate code runs. This screen passes 88 where the fruit and vegetable screens pass 44.
        setToolbarSize(R.drawable.title_icon_flower, 88);
        super.onCreate(bundle);
    }

    @Override
    public String getSpmb() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10747, 51862);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51862, this) : "12532492";
    }

    @Override
    public String getBizId() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10747, 51863);
        // The local path returns a fixed key. The marsh_biz_id route parameter is not consulted
        // here.
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51863, this) : "flower";
    }

    @Override
    public String getPageName() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10747, 51864);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51864, this) : "Page_Flower";
    }

    @Override
    public String getPageTitleText() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10747, 51865);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51865, this) : "鲜花频道";
    }

    @Override
    public String getSlogan() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(10747, 51866);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(51866, this) : "买鲜花绿植上饿了么";
    }
}
