/*
 * Dagger members injector for EMagexFragmentActivity. create builds it from the BaseActivity
 * injector plus one string provider per injected field. injectMembers first runs the base-class
 * injection and then assigns each field from its own provider. Any non-empty intent extra read
 * later by the activity's getIntentData overrides these values.
 */
package me.ele.newretail.emagex.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class EMagexFragmentActivity_MembersInjector implements MembersInjector<EMagexFragmentActivity> {
    /**
     * Patch hook: when AndroidInstantRuntime supports a method's id, that call is forwarded here
     * and the generated body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Fills BaseActivity's own injected members; injectMembers calls it before setting this
     * class's fields.
     */
    private final MembersInjector<BaseActivity> supertypeInjector;

    /**
     * Each provider below feeds exactly one activity field of the matching name; the constructor
     * takes them in the same order.
     */
    private final Provider<String> mPageProvider;

    private final Provider<String> mClickFromProvider;

    private final Provider<String> mExtInfoProvider;

    private final Provider<String> mIsAutoSignInProvider;

    private final Provider<String> templateNameProvider;

    private final Provider<String> afterPurchaseProvider;

    public EMagexFragmentActivity_MembersInjector(
            MembersInjector<BaseActivity> supertypeInjector, Provider<String> mPageProvider, Provider<String> mClickFromProvider, Provider<String> mExtInfoProvider, Provider<String> mIsAutoSignInProvider, Provider<String> templateNameProvider, Provider<String> afterPurchaseProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mPageProvider = mPageProvider;
        this.mClickFromProvider = mClickFromProvider;
        this.mExtInfoProvider = mExtInfoProvider;
        this.mIsAutoSignInProvider = mIsAutoSignInProvider;
        this.templateNameProvider = templateNameProvider;
        this.afterPurchaseProvider = afterPurchaseProvider;
    }

    @Override
    public void injectMembers(EMagexFragmentActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "7768")) {
            $ipChange.ipc$dispatch("7768", new Object[]{this,instance});
        } else {
            // A null target is rejected before the supertype injector or any provider is touched.
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            supertypeInjector.injectMembers(instance);
            // get is called once per field on every injection, so each activity instance reads its
            // providers afresh.
            instance.mPage = mPageProvider.get();
            instance.mClickFrom = mClickFromProvider.get();
            instance.mExtInfo = mExtInfoProvider.get();
            instance.mIsAutoSignIn = mIsAutoSignInProvider.get();
            instance.templateName = templateNameProvider.get();
            instance.afterPurchase = afterPurchaseProvider.get();
        }
    }

    /**
     * Static factory taking the same arguments as the constructor; when patched, the returned
     * injector comes from the dispatch instead.
     */
    public static MembersInjector<EMagexFragmentActivity> create(
            MembersInjector<BaseActivity> supertypeInjector, Provider<String> mPageProvider, Provider<String> mClickFromProvider, Provider<String> mExtInfoProvider, Provider<String> mIsAutoSignInProvider, Provider<String> templateNameProvider, Provider<String> afterPurchaseProvider) {
        if (AndroidInstantRuntime.support($ipChange, "7766")) {
            return (MembersInjector<EMagexFragmentActivity>) $ipChange.ipc$dispatch("7766", new Object[]{supertypeInjector,mPageProvider,mClickFromProvider,mExtInfoProvider,mIsAutoSignInProvider,templateNameProvider,afterPurchaseProvider});
        } else {
            return new EMagexFragmentActivity_MembersInjector(
                    supertypeInjector, mPageProvider, mClickFromProvider, mExtInfoProvider, mIsAutoSignInProvider, templateNameProvider, afterPurchaseProvider);
        }
    }
}
