package me.ele.marketing.ui;

import android.view.View;

/**
 * Click on the take-a-look button of a NewUserWelfareDialog, passed to its onTakeALookBtnClick.
 */
public class TakeALookClickListener implements View.OnClickListener {

    private final NewUserWelfareDialog target;

    public TakeALookClickListener(NewUserWelfareDialog$$ViewInjector<?> injector, NewUserWelfareDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onTakeALookBtnClick();
    }
}
