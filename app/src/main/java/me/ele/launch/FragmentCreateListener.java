/*
 * Fires the external-link wake-up callback at most once, when the first fragment is created whose
 * fully qualified class name appears in the list from
 * LaunchConfig.LaunchSettings.getMswFragmentLists(). A static AtomicBoolean claims that single
 * wake-up, so later matching creations only log that it already happened. Fragment destruction
 * runs nothing beyond the dispatch hook. The public name constants are not read anywhere in this
 * class.
 */
package me.ele.launch;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.service.launch.link.ExternalLinkService;

public class FragmentCreateListener implements FragmentStrategy.FragmentListener {
    private static transient IpChange $ipChange;

    public static final String ORDER_LIST_FRAGMENT = "me.ele.orderlist.ui.OrderListFragment";
    //    个人中心
    public static final String ACCOUNT_FRAGMENT = "me.ele.account.ui.accountfragment.AccountFragment";
    public static final String PERSONAL_CENTER_FRAGMENT = "me.ele.account.magex.PersonalCenterMagexFragment";
    public static final String SECOND_BUCKET_FRAGMENT = "me.ele.tabcontainer.container.SecondBucketFragment";
    public static final String MESSAGE_CENTER_FRAGMENT = "me.ele.message.ui.MessageCenterFragment";
    // 首个匹配的 Fragment 创建时只拉活一次
    private static final AtomicBoolean schemeHandled = new AtomicBoolean(false);

    @Override
    public void onFragmentCreated2(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "100048")) {
            $ipChange.ipc$dispatch("100048", new Object[]{this, fm, f, savedInstanceState});
            return;
        }
        // getName gives the fully qualified name, which is the form the configured list entries
        // must use, as in ORDER_LIST_FRAGMENT.
        final String className = f.getClass().getName();
        List<String> fragments = LaunchConfig.LaunchSettings.getMswFragmentLists();
        // Everything from the list lookup on is guarded: a null list, a failing service lookup or
        // an exception from onSchemeWaked is only logged with its message and never reaches the
        // fragment lifecycle.
        try {
            boolean fragmentDelay = fragments.contains(className);
            if (fragmentDelay) {
                // compareAndSet lets exactly one caller flip the flag from false to true, even
                // across threads; every later match takes the early return.
                boolean schemeLaunched = schemeHandled.compareAndSet(false, true);
                if (!schemeLaunched) {
                    AltriaXLaunchTime.v("first fragment on create already scheme waked", className);
                    return;
                }
                final ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                // If the service is missing, the flag stays consumed, so no later fragment retries
                // the wake-up.
                if (externalLinkService != null) {
                    AltriaXLaunchTime.v("first fragment on create scheme waked", className);
                    externalLinkService.onSchemeWaked();
                }
            }
        } catch (Throwable t) {
            AltriaXLaunchTime.v("first fragment on create scheme waked exception", className, t.getMessage());
        }
    }

    @Override
    public void onFragmentDestroyed2(@NonNull FragmentManager fm, @NonNull Fragment f) {
        // Only the dispatch hook runs here; there is no body of its own.
        if (AndroidInstantRuntime.support($ipChange, "100059")) {
            $ipChange.ipc$dispatch("100059", new Object[]{this, fm, f});
        }
    }
}
