/*
 * Listens for fragment creation and, the first time a fragment of one of five listed classes is
 * created, looks up the ExternalLinkController from BaseApplication and calls its dismiss method,
 * logging each step through LaunchTimeLog. A static flag shared by every instance makes this
 * happen at most once per process, and later matches are only logged.
 */
package me.ele.launcher2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.BaseApplication;
import me.ele.service.external.ExternalLinkController;

public class FirstFragmentSchemeStrategy implements FragmentStrategy.FragmentListener {

    /**
     * Matched against fragment.getClass().getName() exactly, so a subclass of these fragments does
     * not count.
     */
    private static final String discoveryFragment = "me.ele.marketing.ui.DiscoveryFragment";
    private static final String orderListFragment = "me.ele.orderlist.ui.OrderListFragment";
    private static final String accountFragment = "me.ele.account.ui.accountfragment.AccountFragment";
    private static final String personalCenterMagexFragment = "me.ele.account.magex.PersonalCenterMagexFragment";
    private static final String secondBucketFragment = "me.ele.tabcontainer.container.SecondBucketFragment";

    /**
     * The flag is static and is set even when the controller lookup returns null, so a later
     * matching fragment never retries dismiss.
     */
    private static final AtomicBoolean firstFragmentHandled = new AtomicBoolean(false);

    @Override
    public void onFragmentCreated2(@NonNull FragmentManager manager, @NonNull Fragment fragment, @Nullable Bundle savedInstanceState) {
        final String fragmentClassName = fragment.getClass().getName();
        try {
            if (discoveryFragment.equals(fragmentClassName) ||
                    orderListFragment.equals(fragmentClassName) ||
                    accountFragment.equals(fragmentClassName) ||
                    personalCenterMagexFragment.equals(fragmentClassName) ||
                    secondBucketFragment.equals(fragmentClassName)) {

                // compareAndSet lets only one caller win, even if matching fragments are created
                // on different threads.
                if (firstFragmentHandled.compareAndSet(false, true)) {
                    final ExternalLinkController controller = BaseApplication.getInstance(ExternalLinkController.class);
                    if (controller != null) {
                        LaunchTimeLog.logLaunch("first fragment on create scheme waked", fragmentClassName);
                        controller.dismiss();
                    }
                } else {
                    LaunchTimeLog.logLaunch("first fragment on create already scheme waked", fragmentClassName);
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable from the lookup or dismiss is logged with its message rather than
            // thrown back into the fragment lifecycle callback.
            LaunchTimeLog.logLaunch("first fragment on create scheme waked exception", fragmentClassName, throwable.getMessage());
        }
    }

    /**
     * Does nothing on destroy, so the flag is never reset.
     */
    @Override
    public void onFragmentDestroyed2(@NonNull FragmentManager manager, @NonNull Fragment fragment) {

    }
}
