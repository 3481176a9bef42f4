/*
 * Binds RiderLocationActivity's map view and its rider state and phone text views by id, and sets
 * all three back to null on reset.
 */
package me.ele.order.ui.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.tencentmap.mapsdk.map.MapView;

import me.ele.R;

public class RiderLocationActivity$$ViewInjector<T extends RiderLocationActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Each lookup fails during inject if the id is missing from source or the view has a different
    // type, such as anything other than MapView here.
    target.mapView = ((MapView)finder.castView((View)finder.findRequiredView(source, R.id.map_view, "field 'mapView'"), R.id.map_view, "field 'mapView'"));
    target.riderStateText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.rider_state_text, "field 'riderStateText'"), R.id.rider_state_text, "field 'riderStateText'"));
    target.riderPhoneText = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.rider_phone_text, "field 'riderPhoneText'"), R.id.rider_phone_text, "field 'riderPhoneText'"));
  }
  
  @Override
  public void reset(T target)
  {
    target.mapView = null;
    target.riderStateText = null;
    target.riderPhoneText = null;
  }
}
