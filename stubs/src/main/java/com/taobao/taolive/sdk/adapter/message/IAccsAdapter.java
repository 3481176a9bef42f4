// Stand-in for the live SDK's message API (com.taobao.taolive.sdk.adapter.message.IAccsAdapter): the host app's push channel, handed in through TLiveAdapter.
package com.taobao.taolive.sdk.adapter.message;

public interface IAccsAdapter {
}
