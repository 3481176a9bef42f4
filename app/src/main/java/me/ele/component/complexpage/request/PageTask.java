/*
 * A cancellable request for either a whole page model or a single page item, each answered through
 * its own callback type.
 */
package me.ele.component.complexpage.request;

public interface PageTask {

    void execute(PageModelCallback callback);

    void executeItem(PageRequestCallback callback);


    void cancel();

}
