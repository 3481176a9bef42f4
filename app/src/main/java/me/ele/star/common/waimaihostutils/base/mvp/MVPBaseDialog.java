/*
 * Dialog base that creates its presenter in each constructor and attaches itself as the
 * presenter's view, so subclasses must implement V.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.app.Activity;

import me.ele.star.common.waimaihostutils.widget.DialogView;

public abstract class MVPBaseDialog<V extends BaseDialogViewInterface,
        P extends BaseDialogPresenter<V>> extends DialogView {

    public P mPresenter;

    public MVPBaseDialog(Activity activity) {
        super(activity);

        // createPresenter runs before the subclass constructor body and field initializers, so it
        // cannot rely on fields the subclass sets.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);

    }

    public MVPBaseDialog(Activity activity, int theme) {
        super(activity, theme);

        mPresenter = createPresenter();
        mPresenter.attachView((V) this);

    }

    public abstract P createPresenter();

}
