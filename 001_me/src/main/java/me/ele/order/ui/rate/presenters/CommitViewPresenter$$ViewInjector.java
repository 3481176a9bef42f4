/*
 * Butter Knife injector for CommitViewPresenter. It binds the optional score intro and score text
 * views and the required commit button, and nulls all three on reset.
 */
package me.ele.order.ui.rate.presenters;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import me.ele.R;

public class CommitViewPresenter$$ViewInjector<T extends me.ele.order.ui.rate.presenters.CommitViewPresenter> implements Injector<T> {
    @Override public void inject(Finder finder, T target, Object source) {
        // These two views are optional: if the layout lacks them the fields are set to null, which
        // is why the presenter null-checks them.
        target.scoreIntroView = finder.castView(finder.findOptionalView(source, R.id.score_intro, null), R.id.score_intro, "field 'scoreIntroView'");
        target.scoreTextView = finder.castView(finder.findOptionalView(source, R.id.score_text_view, null), R.id.score_text_view, "field 'scoreTextView'");
        target.commitBtn = finder.castView(finder.findRequiredView(source, R.id.commit_btn, "field 'commitBtn'"), R.id.commit_btn, "field 'commitBtn'");
    }

    @Override public void reset(T target) {
        target.scoreIntroView = null;
        target.scoreTextView = null;
        target.commitBtn = null;
    }
}
