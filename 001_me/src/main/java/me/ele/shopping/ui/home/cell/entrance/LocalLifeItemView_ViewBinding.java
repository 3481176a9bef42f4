/*
 * Connects the four view fields of a LocalLifeItemView to children of a source view by id, and
 * releases them on unbind. The constructor keeps the target and assigns brand, promotion, tag and
 * logo; it fails if a child is absent or has another type. unbind clears the same fields and the
 * target, and a second call throws.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class LocalLifeItemView_ViewBinding<T extends me.ele.shopping.ui.home.cell.entrance.LocalLifeItemView> implements Unbinder {
    public T target;

    @UiThread
    public LocalLifeItemView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(3254, 16421);
        this.target = target;
        target.vBrand = Utils.findRequiredViewAsType(source, R.id.local_brand, "field 'vBrand'", TextView.class);
        target.vPromotion = Utils.findRequiredViewAsType(source, R.id.local_promotion, "field 'vPromotion'", TextView.class);
        target.vTag = Utils.findRequiredViewAsType(source, R.id.local_tag, "field 'vTag'", TextView.class);
        target.vLogo = Utils.findRequiredViewAsType(source, R.id.local_logo, "field 'vLogo'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A non-null change object handles the call itself, and the clearing below is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(3254, 16422);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(16422, this);
            return;
        }
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Only the field references and the target are cleared; the views stay in their hierarchy.
        target.vBrand = null;
        target.vPromotion = null;
        target.vTag = null;
        target.vLogo = null;
        this.target = null;
    }
}
