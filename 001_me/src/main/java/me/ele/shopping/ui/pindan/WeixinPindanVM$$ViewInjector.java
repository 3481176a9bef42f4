/*
 * Wires the two views the pindan screen view model needs. inject finds the required ListView with
 * id weixin_pindan_foods_list and the FrameLayout with id weixin_pindan_header_container in
 * source. It stores them in listView and headerContainer; reset nulls both fields.
 */
package me.ele.shopping.ui.pindan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import me.ele.R;

public class WeixinPindanVM$$ViewInjector<T extends WeixinPindanVM>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.listView = ((ListView) finder.castView((View) finder
                .findRequiredView(source, R.id.weixin_pindan_foods_list,
                        "field 'listView'"), R.id.weixin_pindan_foods_list, "field 'listView'"));
        target.headerContainer = ((FrameLayout) finder
                .castView((View) finder.findRequiredView(source, R.id.weixin_pindan_header_container,
                        "field 'headerContainer'"), R.id.weixin_pindan_header_container, "field 'headerContainer'"));
    }

    @Override
    public void reset(T target) {
        target.listView = null;
        target.headerContainer = null;
    }
}
