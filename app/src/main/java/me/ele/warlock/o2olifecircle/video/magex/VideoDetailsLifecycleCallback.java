/*
 * Declares callbacks an implementor receives for page parameters, network errors, first layout
 * completion, scroll phases, foodie refresh and input-dialog display.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import java.util.HashMap;

public interface VideoDetailsLifecycleCallback {
    HashMap<String, Object> getContentPageParam();

    void networkError(String str);

    void onFirstPageLayoutComplete();

    void onPageSroll(int i);

    void onPageSrollIdle();

    void onPageSrollStart();

    void onRefreshFoodie(Object obj);

    void onShowInputDlg(String str);
}
