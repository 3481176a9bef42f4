/*
 * Binds the map fragment's views: inject stores the required map view on the target and attaches a
 * click listener to the locate button, while reset clears only the map view field.
 */
package me.ele.app.ui.address;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.tencent.tencentmap.mapsdk.map.MapView;

import me.ele.R;

public class SearchAddressFromMapFragment$$ViewInjector<T extends SearchAddressFromMapFragment> implements Injector<T> {
    @Override
    public void inject(Finder finder, T target, Object source) {
        target.mapView = (MapView) finder.castView(finder.findRequiredView(source, R.id.deliver_address_map, "field 'mapView'"), R.id.deliver_address_map, "field 'mapView'");
        View view = finder.findRequiredView(source, R.id.map_request_location, "method 'onMapRequestLocation'");
        // The listener gets both the injector and the target; the lookup message names
        // onMapRequestLocation as the method this click serves.
        view.setOnClickListener(new MapRequestClickListener(this, target));
    }

    @Override
    public void reset(T target) {
        target.mapView = null;
    }
}
