// Stand-in for the network SDK's setting names (com.alipay.mobile.common.transport.config.TransportConfigureItem).
// The stand-in knows no setting, so valueOf rejects every name.
package com.alipay.mobile.common.transport.config;

public enum TransportConfigureItem {
}
