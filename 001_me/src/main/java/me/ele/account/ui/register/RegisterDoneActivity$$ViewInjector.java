/*
 * Binds the four views RegisterDoneActivity uses: inject finds each by id and casts all but
 * submitView to their declared widget types. reset clears the same four fields. findRequiredView
 * throws when an id is missing from the layout and names the field from the description string.
 */
package me.ele.account.ui.register;

import android.view.View;

import me.ele.R;

@SuppressWarnings("unchecked")
public class RegisterDoneActivity$$ViewInjector<T extends RegisterDoneActivity> implements butterknife.ButterKnife.Injector<T> {
	@Override
	public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.submit, "field 'submitView'");
        // submitView is declared as View, so it is stored uncast.
        target.submitView = view;
		view = finder.findRequiredView(source, R.id.verification_code_edittext, "field 'editText'");
        target.editText = finder.castView(view, R.id.verification_code_edittext, "field 'editText'");
		view = finder.findRequiredView(source, R.id.voice_verification_text_view, "field 'textView'");
        target.textView = finder.castView(view, R.id.voice_verification_text_view, "field 'textView'");
		view = finder.findRequiredView(source, R.id.tips_textview, "field 'tipsTextView'");
        target.tipsTextView = finder.castView(view, R.id.tips_textview, "field 'tipsTextView'");
	}

	@Override
	public void reset(T target) {
        target.submitView = null;
        target.editText = null;
        target.textView = null;
        target.tipsTextView = null;
	}
}
