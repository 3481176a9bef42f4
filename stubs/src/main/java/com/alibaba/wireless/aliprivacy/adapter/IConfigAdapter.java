/* Stand-in for the privacy SDK's settings router: the app's source of its remote config, told when the router is set up. */
package com.alibaba.wireless.aliprivacy.adapter;

public interface IConfigAdapter {
    void onRegistered();
}
