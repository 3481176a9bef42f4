// Stand-in for the live framework's host adapter (com.gardelix.adapter.business.IFollowBusinessFactory), handed in through GardeLixAdapters.
package com.gardelix.adapter.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;

public interface IFollowBusinessFactory {

    IFollowBusiness constructor(INetworkListener listener);

    int getIFollowBusinessVersion();
}
