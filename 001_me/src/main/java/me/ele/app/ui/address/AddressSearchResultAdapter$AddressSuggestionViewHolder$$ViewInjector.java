/*
 * Binds the suggestion holder's name and address TextViews by their ids in the source view;
 * findRequiredView fails when either id is absent. reset sets both fields back to null.
 */
package me.ele.app.ui.address;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class AddressSearchResultAdapter$AddressSuggestionViewHolder$$ViewInjector<T extends me.ele.app.ui.address.AddressSearchResultAdapter$AddressSuggestionViewHolder> implements Injector<T> {
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address_suggestion_name, "field 'name'");
        // castView converts the view it found to the type of the target field.
        target.name = finder.castView(view, R.id.address_suggestion_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.address_suggestion_address, "field 'address'");
        target.address = finder.castView(view, R.id.address_suggestion_address, "field 'address'");
    }

    @Override public void reset(T target) {
        target.name = null;
        target.address = null;
    }
}
