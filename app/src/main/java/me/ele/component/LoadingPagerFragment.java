/*
 * Fragment that loads its content when presented: present hands the loading layout to the subclass
 * hook, then sets the flag isPresented reports.
 */
package me.ele.component;

import android.view.View;

/***
 * LoadingPagerFragment
 * 在出现的时候进行对内容的加载
 *
 */

public abstract class LoadingPagerFragment extends ContentLoadingFragment {
    private boolean presented;

    public final void present() {
        onContentViewPresent(getLoadingLayout());
        presented = true;
    }

    public final boolean isPresented() {
        return presented;
    }

    protected abstract void onContentViewPresent(View loadingLayout);

}
