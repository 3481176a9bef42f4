package com.taobao.taopai.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.view.crop.MainCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.ele.homepage.utils.LocationSwitcherUtilTest;

/**
 * The media pages open by their page URL: the crop page's URL reaches the crop screen through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationSwitcherUtilTest.HostApplication.class)
public class NavSupportTest {

    @Test
    public void cropPageUrlStartsTheCropScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);

        NavSupport.navigation(activity).start(PageUrlConstants.CROP_PAGE_URL);

        assertNull("no 'Url' error toast", ShadowToast.getLatestToast());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        ResolveInfo info = activity.getPackageManager().resolveActivity(started, 0);
        assertNotNull(info);
        assertEquals(MainCropActivity.class.getName(), info.activityInfo.name);
    }
}
