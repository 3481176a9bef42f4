/*
 * Stand-in for the remote configuration SDK's connection over the app's network library. There is
 * no configuration server here, so it fails as the offline connection does.
 */
package com.taobao.orange.impl;

import com.taobao.orange.inner.OfflineConnection;

public class TBNetConnection extends OfflineConnection {
}
