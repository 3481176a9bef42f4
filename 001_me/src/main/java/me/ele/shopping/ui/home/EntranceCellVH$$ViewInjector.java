/*
 * Binds EntranceCellVH's image, title, desc and timer view from source by id, and nulls them in
 * reset. image, title and desc are required lookups. timer_view uses findOptionalView, so a layout
 * without that id leaves simpleTimerView null, and EntranceCellVH checks for that before using it.
 */
package me.ele.shopping.ui.home;

import butterknife.ButterKnife;

import me.ele.R;

public class EntranceCellVH$$ViewInjector<T extends EntranceCellVH> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        target.image =
                finder.castView(finder.findRequiredView(source, R.id.image, "field 'image'"), R.id.image, "field "
                        + "'image'");
        target.title =
                finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field "
                        + "'title'");
        target.desc =
                finder.castView(finder.findRequiredView(source, R.id.desc, "field 'desc'"), R.id.desc, "field 'desc'");
        target.simpleTimerView = finder.castView(finder.findOptionalView(source, R.id.timer_view, null), R.id
                .timer_view, "field 'simpleTimerView'");
    }

    @Override
    public void reset(T target) {
        // Clears the same four fields that inject sets.
        target.image = null;
        target.title = null;
        target.desc = null;
        target.simpleTimerView = null;
    }
}
