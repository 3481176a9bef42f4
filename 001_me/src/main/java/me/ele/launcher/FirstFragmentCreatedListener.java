/*
 * Wakes the pending external-link scheme once, when the first fragment whose class appears in the
 * configured Msw fragment list is created. A process-wide AtomicBoolean lets only the first
 * matching fragment, across every instance of this listener, reach ExternalLinkService.wakeScheme.
 * Later matches are only logged. Apart from the replacement check, onFragmentDestroyed takes no
 * action.
 */
package me.ele.launcher;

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
import me.ele.base.config.LaunchConfig;
import me.ele.service.launch.link.ExternalLinkService;

public class FirstFragmentCreatedListener implements FragmentStrategy.FragmentCallback {
    private static transient IpChange $ipChange;
    public static final String ORDER_LIST_FRAGMENT = "me.ele.orderlist.ui.OrderListFragment";
    public static final String ACCOUNT_FRAGMENT = "me.ele.account.ui.accountfragment.AccountFragment";
    public static final String PERSONAL_CENTER_FRAGMENT = "me.ele.account.magex.PersonalCenterMagexFragment";
    public static final String SECOND_BUCKET_FRAGMENT = "me.ele.tabcontainer.container.SecondBucketFragment";
    public static final String MESSAGE_CENTER_FRAGMENT = "me.ele.message.ui.MessageCenterFragment";

    /**
     * Static and never reset, so the once-only rule spans all listener instances for the whole
     * process.
     */
    private static final AtomicBoolean firstFragmentHandled = new AtomicBoolean(false);

    @Override
    public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84726")) {
            ipChange.ipc$dispatch("84726", new Object[]{this, fm, f, savedInstanceState});
            return;
        }
        String clazz = f.getClass().getName();
        // Matching uses getName(), so list entries must be fully qualified class names to match.
        List<String> lists = LaunchConfig.Settings.getMswFragmentLists();
        // Any throwable, including one from wakeScheme, is caught and logged so that fragment
        // creation carries on.
        try {
            boolean isFragmentGroup = lists.contains(clazz);
            if (isFragmentGroup) {
                // The flag flips before the service lookup, so if the service is missing, no later
                // fragment retries the wake.
                if (firstFragmentHandled.compareAndSet(false, true)) {
                    ExternalLinkService service = BaseApplication.getInstance(ExternalLinkService.class);
                    if (service != null) {
                        AltriaXLaunchTime.v("first fragment on create scheme waked", clazz);
                        service.wakeScheme();
                    }
                } else {
                    AltriaXLaunchTime.v("first fragment on create already scheme waked", clazz);
                }
            }
        } catch (Throwable tr) {
            AltriaXLaunchTime.v("first fragment on create scheme waked exception", clazz, tr.getMessage());
        }
    }

    @Override
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84733")) {
            ipChange.ipc$dispatch("84733", new Object[]{this, fm, f});
        }
    }
}
