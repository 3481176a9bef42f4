/*
 * Abstract FrameLayout that creates its presenter through createPresenter and attaches itself as
 * the view in each of its three constructors. This runs before subclass field initializers and
 * constructor bodies, so createPresenter must not rely on subclass fields, and the subclass must
 * implement V because the cast is unchecked.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class MVPFrameLayout<V extends BaseLayoutViewInterface, P extends BaseLayoutPresenter<V>>
        extends FrameLayout {

    public P mPresenter;

    public MVPFrameLayout(Context context) {
        super(context);
        initPresenter();
    }

    public MVPFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPresenter();
    }

    public MVPFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = createPresenter();
        // The unchecked cast cannot fail here, so a subclass that does not implement V would
        // surface the error only when the presenter uses the view.
        mPresenter.attachView((V) this);
    }

    public abstract P createPresenter();
}
