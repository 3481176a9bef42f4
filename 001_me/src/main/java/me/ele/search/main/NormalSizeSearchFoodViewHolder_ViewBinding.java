/*
 * Binds the status button of a normal-size search food view holder on top of its parent binding.
 * The constructor resolves the button after the parent has bound its views, and unbind clears it
 * after the parent has unbound.
 */
package me.ele.search.main;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.component.widget.RoundButton;
import me.ele.search.R;

public class NormalSizeSearchFoodViewHolder_ViewBinding<T extends NormalSizeSearchFoodViewHolder> extends NewSearchFoodViewHolder_ViewBinding<T> {

    @UiThread
    public NormalSizeSearchFoodViewHolder_ViewBinding(T target, View source) {
        super(target, source);
        // The returned lookup is discarded here.
        InstantFixClassMap.get(4000, 19331);
        // Butter Knife's required lookup throws when the view with this id is absent or is not a
        // RoundButton.
        target.vStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'vStatus'", RoundButton.class);
    }

    @Override
    public void unbind() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(4000, 19332);
        // When a replacement is registered for this id, it performs the whole unbind and the local
        // steps are skipped.
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(19332, this);
            return;
        }
        // The target is read before super.unbind() so the reference is still held for clearing
        // vStatus afterwards.
        NormalSizeSearchFoodViewHolder target = (NormalSizeSearchFoodViewHolder) this.target;
        super.unbind();
        target.vStatus = null;
    }
}
