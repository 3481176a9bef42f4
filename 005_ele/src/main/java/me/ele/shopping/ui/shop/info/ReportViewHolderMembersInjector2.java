/*
 * Fills the injected fields of a ShopInfoViewHolder.ReportViewHolder. injectFields first runs the
 * parent ShopInfoViewHolder injector on the same instance, then sets userManager from the
 * UserService provider, so the inherited fields are filled before the subclass field. Callers get
 * instances from the static create method.
 */
package me.ele.shopping.ui.shop.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;

public final class ReportViewHolderMembersInjector2 implements MembersInjector<ShopInfoViewHolder.ReportViewHolder> {

    @Override
    public void injectMembers(ShopInfoViewHolder.ReportViewHolder anObject) {
        injectFields(anObject);
    }

    public ReportViewHolderMembersInjector2(MembersInjector<ShopInfoViewHolder> parent,
                                            Provider<UserService> reportService) {
        // These asserts reject null collaborators only when the JVM runs with assertions enabled;
        // otherwise a null fails later inside injectFields.
        assert parent != null;
        this.parent = parent;
        assert reportService != null;
        this.reportService = reportService;
    }

    private final MembersInjector<ShopInfoViewHolder> parent;

    private final Provider<UserService> reportService;

    public void injectFields(ShopInfoViewHolder.ReportViewHolder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            parent.injectMembers(instance);
            instance.userManager = reportService.get();
        }
    }

    public static MembersInjector<ShopInfoViewHolder.ReportViewHolder> create(MembersInjector<ShopInfoViewHolder> parent,
                                                                              Provider<UserService> reportService) {
        return new ReportViewHolderMembersInjector2(parent, reportService);
    }

}
