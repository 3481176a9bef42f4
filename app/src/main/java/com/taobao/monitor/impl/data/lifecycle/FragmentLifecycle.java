package com.taobao.monitor.impl.data.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.custom.PageBuilder;
import com.taobao.monitor.impl.util.FragmentUtils;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.procedure.IPage;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Measures the fragments of an activity as pages of the activity's group: each fragment becomes a
 * page when its view is created (timed from its pre-attach), appears when resumed, disappears when
 * paused and ends when destroyed.
 */
public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {
    private static final Map<Fragment, Long> PRE_ATTACHED_TIMES = new WeakHashMap<>();

    private final String groupId;
    private final Map<Fragment, IPage> pages = new WeakHashMap<>();

    public FragmentLifecycle(Activity activity, String groupId) {
        this.groupId = groupId;
    }

    /**
     * When the fragment was about to attach, or now when that was not seen.
     */
    public static long findPreAttachedTime(Fragment fragment) {
        synchronized (PRE_ATTACHED_TIMES) {
            Long time = PRE_ATTACHED_TIMES.get(fragment);
            return time != null ? time : TimeUtils.currentTimeMillis();
        }
    }

    @Override
    public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
        synchronized (PRE_ATTACHED_TIMES) {
            PRE_ATTACHED_TIMES.put(f, TimeUtils.currentTimeMillis());
        }
    }

    @Override
    public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
        IPage page = new PageBuilder()
                .setSupportCustomPage(DynamicConstants.needFragment)
                .setNeedProcessor(DynamicConstants.needPageLoad)
                .setContext(f)
                .setPageRootView(v)
                .setPageName(FragmentUtils.getSimpleName(f))
                .setPageUrl(FragmentUtils.getBundleUrl(f))
                .setGroupRelatedId(groupId)
                .setPageOnCreateFrom(f)
                .create();
        pages.put(f, page);
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IPage page = pages.get(f);
        if (page != null) {
            page.getPageLifecycleCallback().onPageAppear();
        }
    }

    @Override
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IPage page = pages.get(f);
        if (page != null) {
            page.getPageLifecycleCallback().onPageDisappear();
        }
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IPage page = pages.remove(f);
        if (page != null) {
            page.getPageLifecycleCallback().onPageDestroy();
        }
        synchronized (PRE_ATTACHED_TIMES) {
            PRE_ATTACHED_TIMES.remove(f);
        }
    }
}
