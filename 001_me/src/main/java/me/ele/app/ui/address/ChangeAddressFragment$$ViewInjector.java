/*
 * Binds four change-address views by id from the source view: the location text, the locate icon,
 * the progress bar and the recent-address ViewStub. findRequiredView fails when any of them is
 * missing, and reset sets all four back to null.
 */
package me.ele.app.ui.address;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class ChangeAddressFragment$$ViewInjector<T extends me.ele.app.ui.address.ChangeAddressFragment> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_suggestion_list_header_locate, "field 'currentLocationAddress'");
        target.currentLocationAddress = finder.castView(view, R.id.address_suggestion_list_header_locate, "field 'currentLocationAddress'");
        view = finder.findRequiredView(source, R.id.address_suggestion_locate_icon, "field 'locateIcon'");
        target.locateIcon = finder.castView(view, R.id.address_suggestion_locate_icon, "field 'locateIcon'");
        view = finder.findRequiredView(source, R.id.address_suggestion_locating, "field 'locating'");
        target.locating = finder.castView(view, R.id.address_suggestion_locating, "field 'locating'");
        view = finder.findRequiredView(source, R.id.user_addresses, "field 'userAddressedViewStub'");
        // The stub is bound as a ViewStub, so the recent-address list does not exist until the
        // fragment inflates it.
        target.userAddressedViewStub = finder.castView(view, R.id.user_addresses, "field 'userAddressedViewStub'");
    }

    @Override public void reset(T target) {
        target.currentLocationAddress = null;
        target.locateIcon = null;
        target.locating = null;
        target.userAddressedViewStub = null;
    }
}
