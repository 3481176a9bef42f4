/*
 * Dagger module that supplies a retail web fragment's dependencies, all reached through the
 * fragment the constructor receives. The constructor wraps that fragment in an OKProvider, and
 * every provider reads through it. The four string extras and navType are resolved from the passed
 * Activity's extras inside a factory run by the application scope. The Activity and
 * ShareMenuController come from the activity scope. Each extra provider passes its own method
 * info, with the activity, to ExtraInjector.
 */
package me.ele.newretail.pack.ui.fragment;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import dagger.Module;
import dagger.Provides;
import dagger.internal.Factory;

import me.ele.component.web.ShareMenuController;
import me.ele.component2.OKProvider;
import me.ele.inject.ActivityExtra;
import me.ele.inject.ExtraInjector;
import me.ele.j.reflect.MethodInfo;

@Module
public class WebFragmentModule {

    /**
     * Shared by all providers and built once per module from the fragment given to the
     * constructor.
     */
    protected final OKProvider fragmentHelper;

    public WebFragmentModule(Fragment fragmentArg) {
        fragmentHelper = OKProvider.ofFragment(fragmentArg);
    }

    @Provides
    @ActivityExtra(key = "title")
    @Nullable
    public String provideTitle(Activity activityArg) {
        // Describes this provider method, with its single Activity parameter type, for
        // ExtraInjector; the other extra providers repeat this, each capturing its own method.
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        // The lookup is wrapped in an anonymous Factory and passed to the application scope's
        // createAndInject, whose result is returned; resolveValue casts the extra to String.
        return fragmentHelper.toApplicationScope()
                .createAndInject(new Factory<String>() {

                    @Override
                    public String get() {
                        return resolveValue();
                    }

                    public String resolveValue() {
                        return (String) ExtraInjector.resolveActivityExtra(methodInfo, activityArg);
                    }
                });
    }

    @Provides
    @ActivityExtra(key = "gradient")
    @Nullable
    public String provideGradientColor(Activity activityArg) {
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return fragmentHelper.toApplicationScope()
                .createAndInject(new Factory<String>() {

                    @Override
                    public String get() {
                        return resolveValue();
                    }

                    public String resolveValue() {
                        return (String) ExtraInjector.resolveActivityExtra(methodInfo, activityArg);
                    }
                });
    }

    @Provides
    @ActivityExtra(key = "navColor")
    @Nullable
    public String provideNavColor(Activity activityArg) {
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return fragmentHelper.toApplicationScope()
                .createAndInject(new Factory<String>() {

                    @Override
                    public String get() {
                        return resolveValue();
                    }

                    public String resolveValue() {
                        return (String) ExtraInjector.resolveActivityExtra(methodInfo, activityArg);
                    }
                });
    }

    @Provides
    @ActivityExtra(key = "navTextColor")
    @Nullable
    public String provideNavTextColor(Activity activityArg) {
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return fragmentHelper.toApplicationScope()
                .createAndInject(new Factory<String>() {

                    @Override
                    public String get() {
                        return resolveValue();
                    }

                    public String resolveValue() {
                        return (String) ExtraInjector.resolveActivityExtra(methodInfo, activityArg);
                    }
                });
    }

    /**
     * Unlike the string extras this one is not nullable: an absent navType extra becomes 0.
     */
    @Provides
    @ActivityExtra(key = "navType")
    public int provideNavType(Activity activityArg) {
        MethodInfo methodInfo = MethodInfo.ofCaller(this, new Class[]{Activity.class});
        return fragmentHelper.toApplicationScope()
                .createAndInject(new Factory<Integer>() {

                    @Override
                    public Integer get() {
                        return resolveValue();
                    }

                    public Integer resolveValue() {
                        Integer extraObj = (Integer) ExtraInjector.resolveActivityExtra(methodInfo, activityArg);
                        // Maps null to 0 so unboxing into the int return cannot throw; for
                        // example, no navType extra yields 0, and a stored 2 yields 2.
                        return extraObj == null ? 0 : extraObj;
                    }
                });
    }

    @Provides
    public Activity provideActivity() {
        // The activity scope's object is cast to Activity; ProvideActivityFactory forwards to this
        // binding.
        return (Activity) fragmentHelper.toActivityScope().getScope();
    }

    @Provides
    public ShareMenuController provideWebComponent() {
        // The instance is created through the activity scope rather than with new.
        return fragmentHelper.toActivityScope().createInstance(ShareMenuController.class);
    }

}
