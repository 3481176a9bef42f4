/*
 * Binds the address-editing screen's view fields to views found in a source object by resource id,
 * using ButterKnife's Finder. inject fills every field and reset clears the same fields again.
 * Fields declared as plain View take the found view directly, while fields of a narrower type go
 * through castView as well.
 */
package me.ele.account.ui.deliveraddress;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import me.ele.R;

public class EditDeliverAddressActivity$$ViewInjector<T extends EditDeliverAddressActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails when the id is absent from source, and its last argument
   * names the field in that failure. The lookups are independent, so their order only decides
   * which missing view is reported first.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    target.submit = finder.findRequiredView(source, R.id.deliver_address_submit, "field 'submit'");
    // castView converts the found view to the field's declared type, here a TextView, and reports
    // a type mismatch with the same field description.
    target.mAddress = finder.castView(finder.findRequiredView(source, R.id.deliver_address_name, "field 'mAddress'"), R.id.deliver_address_name, "field 'mAddress'");
    target.subDetailAddress = finder.castView(finder.findRequiredView(source, R.id.deliver_address_sub, "field 'subDetailAddress'"), R.id.deliver_address_sub, "field 'subDetailAddress'");
    target.subDetailClear = finder.castView(finder.findRequiredView(source, R.id.address_sub_clear, "field 'subDetailClear'"), R.id.address_sub_clear, "field 'subDetailClear'");
    target.usernameEditText = finder.castView(finder.findRequiredView(source, R.id.deliver_address_user_name, "field 'usernameEditText'"), R.id.deliver_address_user_name, "field 'usernameEditText'");
    target.phone = finder.castView(finder.findRequiredView(source, R.id.deliver_address_phone, "field 'phone'"), R.id.deliver_address_phone, "field 'phone'");
    target.phoneBk = finder.castView(finder.findRequiredView(source, R.id.deliver_address_phone_bk, "field 'phoneBk'"), R.id.deliver_address_phone_bk, "field 'phoneBk'");
    target.phoneBkLayout = finder.findRequiredView(source, R.id.deliver_address_phone_bk_layout, "field 'phoneBkLayout'");
    target.phoneBkIconView = finder.findRequiredView(source, R.id.deliver_address_phone_bk_icon, "field 'phoneBkIconView'");
    target.addressTag = finder.castView(finder.findRequiredView(source, R.id.deliver_address_tag, "field 'addressTag'"), R.id.deliver_address_tag, "field 'addressTag'");
    target.addressTagIcon = finder.findRequiredView(source, R.id.deliver_address_tag_icon, "field 'addressTagIcon'");
    target.maleCheckBox = finder.castView(finder.findRequiredView(source, R.id.male, "field 'maleCheckBox'"), R.id.male, "field 'maleCheckBox'");
    target.femaleCheckBox = finder.castView(finder.findRequiredView(source, R.id.female, "field 'femaleCheckBox'"), R.id.female, "field 'femaleCheckBox'");
    target.addDetailAddressPop = finder.findRequiredView(source, R.id.add_detail_address_pop, "field 'addDetailAddressPop'");
  }

  /**
   * Sets every field assigned in inject back to null so the activity no longer holds its views.
   * This list must stay in step with inject: a field added to one method needs the matching line
   * in the other.
   */
  @Override public void reset(T target) {
    target.submit = null;
    target.mAddress = null;
    target.subDetailAddress = null;
    target.subDetailClear = null;
    target.usernameEditText = null;
    target.phone = null;
    target.phoneBk = null;
    target.phoneBkLayout = null;
    target.phoneBkIconView = null;
    target.addressTag = null;
    target.addressTagIcon = null;
    target.maleCheckBox = null;
    target.femaleCheckBox = null;
    target.addDetailAddressPop = null;
  }
}
