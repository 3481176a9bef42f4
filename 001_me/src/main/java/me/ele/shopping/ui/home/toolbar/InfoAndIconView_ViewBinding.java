/*
 * Binds an InfoAndIconView to its weather and promotion child views found in a source view, and
 * releases them again. Each lookup is by resource id with a cast to the field's type, and it fails
 * at construction when a required view is absent. unbind nulls both fields and drops the target.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.shopping.R;

public class InfoAndIconView_ViewBinding<T extends InfoAndIconView> implements Unbinder {
    public T target;

    @UiThread
    public InfoAndIconView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(3338, 16789);
        this.target = target;
        target.weatherInfoView = Utils.findRequiredViewAsType(source, R.id.weather_info, "field 'weatherInfoView'", WeatherInfoView.class);
        target.promotionInfoView = Utils.findRequiredViewAsType(source, R.id.promotion_info, "field 'promotionInfoView'", PromotionInfoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // If a patch object is registered for this method, the call is dispatched to it and the
        // local body is skipped.
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3338, 16790);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16790, new Object[]{this});
            return;
        }
        T target = this.target;
        // The target is cleared at the end of unbind, so finding it null means the bindings were
        // already released and the call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.weatherInfoView = null;
        target.promotionInfoView = null;
        this.target = null;
    }
}
