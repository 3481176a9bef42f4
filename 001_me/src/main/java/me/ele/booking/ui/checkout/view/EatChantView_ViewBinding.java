/*
 * EatChantView_ViewBinding fills EatChantView's nine child-view fields by looking up each required
 * ID in a source view and casting the result to the field's type. It clears the same fields again
 * on unbind. The constructor sets every field at once, and a missing or wrongly typed view makes
 * the lookup fail with the field's name. unbind nulls the fields and drops the target, so calling
 * it a second time throws IllegalStateException.
 */
package me.ele.booking.ui.checkout.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.image.EleImageView;
import me.ele.booking.R;
import me.ele.component.widget.NumTextView;

/**
 * The type bound lets one binder serve EatChantView or any subclass of it.
 */
public class EatChantView_ViewBinding<T extends EatChantView> implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    public T target;

    /**
     * Must run on the UI thread, after the layout holding these IDs has been inflated into source.
     */
    @UiThread
    public EatChantView_ViewBinding(T target, View source) {
        InstantFixClassMap.get(16706, 84164);
        this.target = target;
        // Each description string names the field, so a failed lookup reports which binding broke.
        target.eatChantGuideView = Utils.findRequiredViewAsType(source, R.id.eat_chant_guide, "field 'eatChantGuideView'", ViewGroup.class);
        target.eatChantGuideTitle = Utils.findRequiredViewAsType(source, R.id.eat_chant_guide_title, "field 'eatChantGuideTitle'", EleImageView.class);
        target.eatChantGuideSubTitle = Utils.findRequiredViewAsType(source, R.id.eat_chant_guide_sub_title, "field 'eatChantGuideSubTitle'", NumTextView.class);
        target.richMessage = Utils.findRequiredViewAsType(source, R.id.rich_message, "field 'richMessage'", NumTextView.class);
        target.eatChantPaymentView = Utils.findRequiredViewAsType(source, R.id.eat_chant_payment, "field 'eatChantPaymentView'", ViewGroup.class);
        target.eatChantPaymentTitle = Utils.findRequiredViewAsType(source, R.id.eat_chant_payment_title, "field 'eatChantPaymentTitle'", EleImageView.class);
        target.eatChantPaymentExplanation = Utils.findRequiredViewAsType(source, R.id.eat_chant_payment_explanation, "field 'eatChantPaymentExplanation'", NumTextView.class);
        target.eatChantPaymentSelected = Utils.findRequiredViewAsType(source, R.id.eat_chant_payment_selected, "field 'eatChantPaymentSelected'", ImageView.class);
        target.eatChantPaymentDescription = Utils.findRequiredViewAsType(source, R.id.eat_chant_payment_description, "field 'eatChantPaymentDescription'", NumTextView.class);
    }

    /**
     * Subclasses that override unbind must call this version so these fields are cleared too.
     */
    @CallSuper
    @Override
    public void unbind() {
        final IncrementalChange incrementalChange = InstantFixClassMap.get(16706, 84165);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84165, this);
            return;
        }

        T target = this.target;
        // A null target means unbind already ran; failing here stops a double clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Every field the constructor set is nulled here; a field added to the constructor needs a
        // matching line so the child views are not kept.
        target.eatChantGuideView = null;
        target.eatChantGuideTitle = null;
        target.eatChantGuideSubTitle = null;
        target.richMessage = null;
        target.eatChantPaymentView = null;
        target.eatChantPaymentTitle = null;
        target.eatChantPaymentExplanation = null;
        target.eatChantPaymentSelected = null;
        target.eatChantPaymentDescription = null;
        this.target = null;
    }
}
