/*
 * Binds a SearchAddressFromMapView's map, tab layout and view pager fields to required views, and
 * sets a MapRequestLocationListener on the map_request_location view for the target.
 */
package me.ele.app.ui.address;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife$Finder;
import butterknife.ButterKnife$Injector;

import com.amap.api.maps2d.MapView;

import me.ele.R;

public class SearchAddressFromMapView$$ViewInjector<T extends SearchAddressFromMapView> implements ButterKnife$Injector<T> {
    @Override
    public void inject(ButterKnife$Finder finder, T target, Object source) {
        target.mapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.deliver_address_map, "field 'mapView'"), R.id.deliver_address_map, "field 'mapView'");
        target.tabLayout = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.tab_viewpager, "field 'viewPager'"), R.id.tab_viewpager, "field 'viewPager'");
        ((View) finder.findRequiredView(source, R.id.map_request_location, "method 'onMapRequestLocation'")).setOnClickListener(new MapRequestLocationListener(this, target));
    }

    /**
     * Clears only the three view fields; the click listener set in inject stays on its view.
     */
    @Override
    public void reset(T target) {
        target.mapView = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
