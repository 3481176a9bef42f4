/*
 * Stand-in for the maker's network client SDK's INetworkQualityChangeListener: hears when the network's speed class changes.
 */
package anet.channel.monitor;

public interface INetworkQualityChangeListener {

    void onNetworkQualityChanged(NetworkSpeed speed);
}
