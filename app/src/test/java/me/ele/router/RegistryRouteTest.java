package me.ele.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import me.ele.application.ui.AboutActivity;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.service.booking.model.Invoice;
import me.ele.component.map.MapViewActivity;
import me.ele.homepage.utils.LocationSwitcherUtilTest;
import me.ele.message.detailv4.MessageAccountActivity;
import me.ele.message.detailv4.MessageCenterDetailV4Activity;
import me.ele.warlock.o2olifecircle.activity.ShootLauncher;

/**
 * A route from the program's own registry opens the screen that carries it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationSwitcherUtilTest.HostApplication.class)
public class RegistryRouteTest {

    @Test
    public void aboutRouteStartsTheAboutScreen() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(Router.canOpen(activity, "eleme://about"));
        Router.open(activity, "eleme://about");
        assertEquals(AboutActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** The invoice route's executor is made with the UserService that the registry binds to UserManager. */
    @Test
    public void invoiceRouteStoresTheInvoiceAndStartsTheInvoiceScreen() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderCache.getInstance().setInvoice((Invoice) null);

        assertTrue(Router.canOpen(activity, "eleme://checkoutInvoices?invoice_id=7"));
        Router.open(activity, "eleme://checkoutInvoices?invoice_id=7");
        assertEquals(InvoiceInformationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertNotNull(OrderCache.getInstance().getInvoice());
    }

    /** The offline route needs its plugin and page; with the web container on (its default) it opens the UC web page. */
    @Test
    public void offlineRouteOpensTheWebPageWithItsParams() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(Router.canOpen(activity, "eleme://offline"));
        Router.open(activity, "eleme://offline?pluginId=p1&pageName=home&url=https%3A%2F%2Fh5.example%2Fa");
        Intent started = nextStarted(activity);
        assertEquals(AppUCWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("p1", started.getStringExtra("pluginId"));
    }

    @Test
    public void shootLauncherRouteStartsTheLauncher() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Router.open(activity, "eleme://shoot_launcher?topic_id=9&max_photo_count=3");
        Intent started = nextStarted(activity);
        assertEquals(ShootLauncher.class.getName(), started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("topic_id"));
    }

    /** The message account route forwards its code; the detail route passes only the click id to the v4 page. */
    @Test
    public void messageCenterRoutesStartTheirPages() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Router.open(activity, "eleme://message_center_msg_account?msgAccountCode=acc1");
        Intent account = nextStarted(activity);
        assertEquals(MessageAccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("acc1", account.getStringExtra("message_account_code"));

        Router.open(activity, "eleme://message_center_detail_v3?title=t&click_id=12");
        Intent detail = nextStarted(activity);
        assertEquals(MessageCenterDetailV4Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra(MessageCenterDetailV4Activity.clickIdExtra, 0));
    }

    /** The map needs both locations. */
    @Test
    public void showMapRouteNeedsBothLocations() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(Router.canOpen(activity, "eleme://show_map?userLocation=1,2"));
        Router.open(activity, "eleme://show_map?userLocation=1,2&riderLocation=3,4");
        Intent started = nextStarted(activity);
        assertEquals(MapViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3,4", started.getStringExtra("riderLocation"));
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // The route is resolved on the router's worker thread, then started on the main looper.
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) {
                started = Shadows.shadowOf(activity).getNextStartedActivity();
            }
            if (started == null) {
                Thread.sleep(50);
            }
        }
        return started;
    }
}
