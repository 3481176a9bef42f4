/*
 * Fills the injectable fields of a SetLoginPasswordActivity. It is built through create() with a
 * parent injector and two providers. injectMembers() forwards to injectActivity(), which runs the
 * parent injector first and then sets accountBiz and enableSkip from fresh get() calls.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountService;
import me.ele.base.ui.BaseActionBarActivity;

public final class SetLoginPasswordActivityMembersInjector implements MembersInjector<SetLoginPasswordActivity> {

    private final MembersInjector<BaseActionBarActivity> superMembersInjector;
    private final Provider<AccountService> bizProvider;
    private final Provider<Boolean> enableSkipProvider;

    @Override
    public void injectMembers(SetLoginPasswordActivity instance) {
        injectActivity(instance);
    }

    public SetLoginPasswordActivityMembersInjector(MembersInjector<BaseActionBarActivity> superMembersInjector,
                                                   Provider<AccountService> bizProvider,
                                                   Provider<Boolean> enableSkipProvider) {
        // These asserts only fire when assertions are enabled. Otherwise a null provider shows up
        // later as a NullPointerException in injectActivity().
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert enableSkipProvider != null;
        this.enableSkipProvider = enableSkipProvider;
    }

    public void injectActivity(SetLoginPasswordActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent members go first, so superclass state is in place before the activity's own
        // fields are set.
        superMembersInjector.injectMembers(activity);
        activity.accountBiz = bizProvider.get();
        // Each injection calls the provider again, so enableSkip reflects the module's answer at
        // that moment.
        activity.enableSkip = enableSkipProvider.get();
    }

    public static MembersInjector<SetLoginPasswordActivity> create(MembersInjector<BaseActionBarActivity> superMembersInjector,
                                                                   Provider<AccountService> bizProvider,
                                                                   Provider<Boolean> enableSkipProvider) {
        return new SetLoginPasswordActivityMembersInjector(superMembersInjector, bizProvider, enableSkipProvider);
    }
}
