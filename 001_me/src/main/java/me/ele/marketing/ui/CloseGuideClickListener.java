package me.ele.marketing.ui;

import android.view.View;

/**
 * Click on the close button of a NewUserWelfareDialog, passed to its onCloseGuideBtnClick.
 */
public class CloseGuideClickListener implements View.OnClickListener {

    private final NewUserWelfareDialog target;

    public CloseGuideClickListener(NewUserWelfareDialog$$ViewInjector<?> injector, NewUserWelfareDialog target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onCloseGuideBtnClick();
    }
}
