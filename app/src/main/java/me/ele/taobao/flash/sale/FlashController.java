package me.ele.taobao.flash.sale;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.UUID;

import me.ele.taobao.flash.sale.ability.FlashAbility;

/**
 * Controls the flash sale page bound to an activity (and optionally a fragment) for one
 * business mode.
 */
public class FlashController implements FlashAbility {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;
    private final String businessMode;
    private final FlashHost host;
    private String pageId;

    public FlashController(Activity activity, @Nullable Fragment fragment, String businessMode) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.businessMode = businessMode;
        this.host = new FlashHost(activity);
        this.pageId = newPageId();
    }

    private String newPageId() {
        return businessMode + "_" + UUID.randomUUID();
    }

    public FlashHost getHost() {
        return host;
    }

    public FlashAbility getAbility() {
        return this;
    }

    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    public Fragment getFragment() {
        return fragmentRef.get();
    }

    public String getBusinessMode() {
        return businessMode;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * The URL the host page shows.
     */
    public String getFlashUrl() {
        return host.url;
    }

    /**
     * Starts a new page: a new page id and no URL.
     */
    public void reset() {
        host.url = null;
        pageId = newPageId();
    }
}
