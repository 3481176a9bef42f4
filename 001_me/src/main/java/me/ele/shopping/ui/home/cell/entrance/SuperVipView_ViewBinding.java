/*
 * Connects SuperVipView's five public view fields to views found by id in a source view, and later
 * clears them. The constructor must run after the layout is inflated, because each lookup is
 * required and fails when the id is missing or the view has another type. unbind sets every field
 * and the stored target to null, so a second call throws IllegalStateException.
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

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class SuperVipView_ViewBinding<T extends SuperVipView> implements Unbinder {
    public T target;

    @UiThread
    public SuperVipView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(3278, 16513);
        this.target = target;

        // The view is cast to the given class, and the quoted field name only labels the error
        // raised when the lookup fails.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
        target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'vSubTitle'", TextView.class);
        target.vBonusTitleLeft = Utils.findRequiredViewAsType(source, R.id.bonus_title_left, "field 'vBonusTitleLeft'", TextView.class);
        target.vBonusTitleRight = Utils.findRequiredViewAsType(source, R.id.bonus_title_right, "field 'vBonusTitleRight'", TextView.class);
        target.vBonusHighlight = Utils.findRequiredViewAsType(source, R.id.bonus_highlight, "field 'vBonusHighlight'", NumTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // When a replacement implementation is registered for this method, it runs instead and the
        // rest of unbind is skipped.
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3278, 16514);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16514, this);
            return;
        }

        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vTitle = null;
        target.vSubTitle = null;
        target.vBonusTitleLeft = null;
        target.vBonusTitleRight = null;
        target.vBonusHighlight = null;

        this.target = null;
    }
}
