/*
 * Fills DisplayPictureActivity's imageUri and tags fields from two String providers after first
 * running the parent BaseActivity injector. DaggerDisplayPictureComponent builds it through create
 * with a no-op parent, so on that path only the two fields are set. Each injection calls both
 * providers again, so the fields take the providers' current results.
 */
package me.ele.order.ui.rate.picture;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class DisplayPictureMembersInjector implements MembersInjector<DisplayPictureActivity> {

    static {
        ReportUtil.addClassCallTime(109600967);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override
    public void injectMembers(DisplayPictureActivity instance) {
        injectFields(instance);
    }

    /**
     * Injector for the BaseActivity part; it runs before this class sets its own fields.
     */
    private final MembersInjector<BaseActivity> parentInjector;
    private final Provider<String> imageUriProvider;
    private final Provider<String> tagsProvider;

    /**
     * All three arguments must be non-null; the asserts check this only when assertions are
     * enabled.
     */
    public DisplayPictureMembersInjector(
            MembersInjector<BaseActivity> parentInjector, Provider<String> imageUriProvider, Provider<String> tagsProvider) {
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert imageUriProvider != null;
        this.imageUriProvider = imageUriProvider;
        assert tagsProvider != null;
        this.tagsProvider = tagsProvider;
    }

    public void injectFields(DisplayPictureActivity instance) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41428")) {
            ipChange.ipc$dispatch("41428", new Object[]{this, instance});
            return;
        }

        // A null activity is rejected before the parent injector or any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        parentInjector.injectMembers(instance);
        // imageUri is read before tags; each get goes through its factory to the module.
        instance.imageUri = imageUriProvider.get();
        instance.tags = tagsProvider.get();
    }

    public static MembersInjector<DisplayPictureActivity> create(
            MembersInjector<BaseActivity> parentInjector, Provider<String> imageUriProvider, Provider<String> tagsProvider) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41421")) {
            return (MembersInjector) ipChange.ipc$dispatch("41421", new Object[]{parentInjector, imageUriProvider, tagsProvider});
        }

        return new DisplayPictureMembersInjector(parentInjector, imageUriProvider, tagsProvider);
    }

    private static transient IpChange $ipChange;
}
