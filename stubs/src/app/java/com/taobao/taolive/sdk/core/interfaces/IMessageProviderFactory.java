// Stand-in for the live SDK's message provider factory (com.taobao.taolive.sdk.core.interfaces.IMessageProviderFactory).
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.TBMessageProvider;

/** Lets the host supply the message provider of a room. */
public interface IMessageProviderFactory {

    TBMessageProvider construct(String topic, String accountId, boolean useMtop, boolean isLiving,
                                TBMessageProvider.IMessageListener listener);
}
