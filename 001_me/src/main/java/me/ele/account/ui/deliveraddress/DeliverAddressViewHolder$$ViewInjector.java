/*
 * Fills the address row holder's seven view fields from an inflated item view, and clears them
 * again. Each lookup goes through findRequiredView, which fails when the id is absent. castView
 * checks the view against the field's type and uses the field description in its error message.
 */
package me.ele.account.ui.deliveraddress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;
import me.ele.booking.widget.DeliverAddressPhoneMemberView;
import me.ele.booking.widget.DeliverAddressTagDetailView;

public class DeliverAddressViewHolder$$ViewInjector<T extends DeliverAddressViewHolder> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        // The explicit casts narrow castView's result to each field's type; fields kept as plain
        // View skip castView because no narrowing is needed.
        target.phoneMemberView = (DeliverAddressPhoneMemberView) finder.castView((View) finder.findRequiredView(source, R.id.phone_member, "field 'phoneMemberView'"), R.id.phone_member, "field 'phoneMemberView'");
        target.tagDetailView = (DeliverAddressTagDetailView) finder.castView((View) finder.findRequiredView(source, R.id.tag_detail, "field 'tagDetailView'"), R.id.tag_detail, "field 'tagDetailView'");
        target.indicator = (View) finder.findRequiredView(source, R.id.address_position_icon, "field 'indicator'");
        target.editorContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source, R.id.address_editor_container, "field 'editorContainer'"), R.id.address_editor_container, "field 'editorContainer'");
        target.editor = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.deliver_address_editor, "field 'editor'"), R.id.deliver_address_editor, "field 'editor'");
        target.addressHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.address_hint, "field 'addressHint'"), R.id.address_hint, "field 'addressHint'");
        target.container = (View) finder.findRequiredView(source, R.id.deliver_address_container, "field 'container'");
    }

    @Override
    public void reset(T target) {
        // reset nulls every field that inject set, so the holder keeps no view references
        // afterwards.
        target.phoneMemberView = null;
        target.tagDetailView = null;
        target.indicator = null;
        target.editorContainer = null;
        target.editor = null;
        target.addressHint = null;
        target.container = null;
    }
}
