/* The probe SDK's connection interface: the same calls as the config center's connection, under the probe's name. */
package com.ralrolia.android.probe.network;

public interface INetConnection extends com.ralrolia.android.econfig.inner.INetConnection {
}
