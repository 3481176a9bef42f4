/*
 * Binds and releases the image field of a HeaderPostView under the butterknife Unbinder contract.
 * The constructor finds header_post_image in the source view and stores it in the target's
 * mPostImage. unbind clears that field and the stored target, so unbind works only once.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.shopdetail.R;

public class HeaderPostView_ViewBinding<T extends HeaderPostView> implements Unbinder {
    public T target;

    @UiThread
    public HeaderPostView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(992, 5191);
        this.target = target;
        // The layout must hold an EleImageView with this id, or the lookup fails.
        target.mPostImage = Utils.findRequiredViewAsType(source, R.id.header_post_image, "field 'mPostImage'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IncrementalChange change = InstantFixClassMap.get(992, 5192);
        if (change != null) {
            change._access$dispatch(5192, this);
            return;
        }
        T target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mPostImage = null;
        this.target = null;
    }
}
