/*
 * Binds the quota_amount view to the activity's editText field on inject and clears it on reset.
 * findRequiredView fails when the layout has no such id.
 */
package me.ele.account.ui.info;

import android.view.View;

import butterknife.ButterKnife;

import me.ele.R;
import me.ele.base.widget.EasyEditText;

public class UpdateQuataActivity$$ViewInjector<T extends UpdateQuataActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // castView checks that the found view really is an EasyEditText before it is stored.
        target.editText = (EasyEditText) finder.castView((View) finder.findRequiredView(source, R.id.quota_amount, "field 'editText'"), R.id.quota_amount, "field 'editText'");
    }

    @Override
    public void reset(T target) {
        target.editText = null;
    }
}
