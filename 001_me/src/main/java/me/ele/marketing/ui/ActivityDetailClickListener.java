package me.ele.marketing.ui;

import android.view.View;

/**
 * Click on the activity detail button of a NewUserWelfareDialog, passed to its onActivityDetailBtnClick.
 */
public class ActivityDetailClickListener implements View.OnClickListener {

    private final NewUserWelfareDialog target;

    public ActivityDetailClickListener(NewUserWelfareDialog$$ViewInjector<?> injector, NewUserWelfareDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onActivityDetailBtnClick();
    }
}
