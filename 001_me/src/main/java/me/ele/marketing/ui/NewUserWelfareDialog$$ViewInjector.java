/*
 * Wires NewUserWelfareDialog for ButterKnife: inject finds three required views in source, keeps
 * the close button in the target's closeGuideBtn field, and gives each view a click listener built
 * from this injector and the target; reset clears that field.
 */
package me.ele.marketing.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class NewUserWelfareDialog$$ViewInjector<T extends NewUserWelfareDialog> implements Injector<T> {
  @Override
  public void inject(Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.btn_close_guide, "field 'closeGuideBtn' and method 'onCloseGuideBtnClick'");
    target.closeGuideBtn = (ImageView) finder.castView(view, R.id.btn_close_guide, "field 'closeGuideBtn'");
    view.setOnClickListener(new CloseGuideClickListener(this, target));
    // The detail and take-a-look buttons are found only to attach listeners; no field holds them,
    // so reset has nothing more to clear.
    view = (View) finder.findRequiredView(source, R.id.btn_activity_detail, "method 'onActivityDetailBtnClick'");
    view.setOnClickListener(new ActivityDetailClickListener(this, target));
    view = (View) finder.findRequiredView(source, R.id.btn_take_a_look, "method 'onTakeALookBtnClick'");
    view.setOnClickListener(new TakeALookClickListener(this, target));
  }

  @Override
  public void reset(T target) {
    target.closeGuideBtn = null;
  }
}
