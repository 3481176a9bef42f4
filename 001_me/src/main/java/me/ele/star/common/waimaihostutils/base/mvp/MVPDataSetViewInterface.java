/*
 * Contract the data-set presenter forwards to: controller result callbacks, loading-dialog
 * control, the list widget, loading-more footer states, a data-changed notice and the service-stop
 * error.
 */
package me.ele.star.common.waimaihostutils.base.mvp;

import me.ele.star.common.waimaihostutils.base.controller.ModelControllerListener;
import me.ele.star.common.waimaihostutils.manager.LoadingDialogManager;
import me.ele.star.common.waimaihostutils.widget.pulltorefresh.library.PullToRefreshAdapterViewBase;

public interface MVPDataSetViewInterface extends ModelControllerListener, BaseViewInterface, LoadingDialogManager {

    public void showLoadingMore(boolean isShow);
    public void showLoadingMoreError();
    /**
     * May return null; the presenter checks for null before registering the last-item listener.
     */
    PullToRefreshAdapterViewBase getListView();

    public void notifyDataSetChanged();

    /**
     * Receives the task model's error content when it reports a stopped service, in place of the
     * normal message handling.
     */
    public void onServiceStop(String err_content);
}
