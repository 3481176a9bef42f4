package com.taobao.avplayer.playercontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.avplayer.DWContext;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import me.ele.R;

@RunWith(RobolectricTestRunner.class)
public class DWNoticeViewControllerTest {

    @Test
    public void noWifiNoticeShowsItsTextWithoutRetryAndHidesAfterThreeSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWNoticeViewController controller = new DWNoticeViewController(new DWContext(activity));
        View host = controller.getView();

        controller.showLoadingProgress();
        assertFalse(controller.isLoadingProgressHidden());
        controller.hideLoadingProgress();
        assertTrue(controller.isLoadingProgressHidden());

        controller.showNoWifiNotice("no wifi");
        TextView notice = host.findViewById(R.id.tbavsdk_video_notice_tv);
        assertEquals("no wifi", notice.getText().toString());
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.tbavsdk_video_retry_tv).getVisibility());
        assertEquals(View.VISIBLE, host.getVisibility());

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, host.getVisibility());
    }
}
