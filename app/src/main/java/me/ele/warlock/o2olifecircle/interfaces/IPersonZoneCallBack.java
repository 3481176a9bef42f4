/*
 * Callbacks a person-zone screen offers to the code that loads its feed: toggles for loading and
 * the various error states, follow and unfollow results, a success hook receiving page data and a
 * header, and access to the feed adapter.
 */
package me.ele.warlock.o2olifecircle.interfaces;

import me.ele.warlock.o2olifecircle.adapter.PersonInfoFeedAdapter;
import me.ele.warlock.o2olifecircle.net.response.MainPageDataLife;
import me.ele.warlock.o2olifecircle.util.response.PersonZoneResponse;

public interface IPersonZoneCallBack {
    void disFollow(boolean z, int i);

    void follow(boolean z, int i);

    PersonInfoFeedAdapter getAdapter();

    void hideErrorView();

    void hideLoading();

    void onSuccess(MainPageDataLife mainPageDataLife, boolean z, PersonZoneResponse.Header header);

    void showDefaultErrorView(boolean z);

    void showEleLimitError(boolean z);

    void showLoading();

    void showNetworkError(boolean z);

    void showNoSupply(boolean z);

    void showRed(String str, boolean z);
}
