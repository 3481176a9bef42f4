// Stand-in for the live framework's host adapter (com.gardelix.adapter.business.IFollowBusiness): follows anchors, answering through the network listener it was made with.
package com.gardelix.adapter.business;

public interface IFollowBusiness {

    void follow(String followedId, int accountType, String originPage, String originFlag);

    void unFollow(String followedId, int accountType, String originPage, String originFlag);

    void isFollow(String accountId);
}
