// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.adapter.subscribe.ISubScribeAdapter): the host app's reminder service, handed in through TLiveAdapter.
package com.taobao.taolive.sdk.adapter.subscribe;

public interface ISubScribeAdapter {
}
