/*
 * Binds the four views of the voice-code widget's layout to the fields of a
 * MakeOrderVoiceVerificationCodeTextView, and clears them in reset. Every id is required, so a
 * missing one fails binding with an exception naming the field.
 */
package me.ele.booking.ui.checkout.widget;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;

public class MakeOrderVoiceVerificationCodeTextView$$ViewInjector<T extends MakeOrderVoiceVerificationCodeTextView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.request_voice_code, "field 'requestCodeButton'");
        target.requestCodeButton = finder.castView(view, R.id.request_voice_code, "field 'requestCodeButton'");
        // tipsLayout is declared as a LinearLayout, and castView fails if the view with this id is
        // of another type.
        view = finder.findRequiredView(source, R.id.tips, "field 'tipsLayout'");
        target.tipsLayout = finder.castView(view, R.id.tips, "field 'tipsLayout'");
        view = finder.findRequiredView(source, R.id.requesting, "field 'requestingView'");
        target.requestingView = finder.castView(view, R.id.requesting, "field 'requestingView'");
        view = finder.findRequiredView(source, R.id.call_for_voice_code, "field 'callTextView'");
        target.callTextView = finder.castView(view, R.id.call_for_voice_code, "field 'callTextView'");
    }

    @Override
    public void reset(T target) {

        target.requestCodeButton = null;
        target.tipsLayout = null;
        target.requestingView = null;
        target.callTextView = null;
    }
}
