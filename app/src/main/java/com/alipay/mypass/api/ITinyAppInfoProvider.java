package com.alipay.mypass.api;

/** The mini app now showing, as the pass login reads it: the container's provider of the same name. */
public interface ITinyAppInfoProvider extends com.alipay.android.phone.inside.api.container.ITinyAppInfoProvider {
}
