/*
 * Adapts the library's degradable network channel to INetConnection. A caller sets params and then
 * opens the connection, which builds a Request with UTF-8 charset and five-second timeouts.
 * Method, headers, content type and body are then applied to that Request, and connect adds secure
 * headers and obtains a Connection. Response code, body and headers are read from that Connection;
 * a remote-call failure becomes an IOException or a null result. All state lives in instance
 * fields, so the calls must follow this order on one instance.
 */
package com.ralrolia.android.econfig.impl;

import android.os.RemoteException;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.econfig.GlobalConfig;
import com.ralrolia.android.econfig.inner.INetConnection;
import com.ralrolia.android.econfig.sync.SecureInterceptor;
import com.ralrolia.android.econfig.util.EConfigUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TBNetConnection implements INetConnection {
    private static transient IpChange $ipChange;
    /**
     * Set only by connect; while it is null, the response getters report no response.
     */
    private Connection connection;
    /**
     * Read only inside setBody, so setContentType must come before setBody.
     */
    private String contentType;
    private DegradableNetwork network;
    /**
     * Copied into the request only inside openConnection; params set after that are not sent.
     */
    private Map<String, String> params;
    /**
     * Created by openConnection; setMethod, addHeader and setBody do nothing while it is null.
     */
    private Request request;

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void openConnection(String url) throws IOException {
        // When a replacement is registered for this method id, the whole call goes to it;
        // otherwise the local body runs.
        if (!AndroidInstantRuntime.support($ipChange, "88803")) {
            this.network = new DegradableNetwork(GlobalConfig.context);
            this.request = new RequestImpl(url);
            this.request.setCharset("utf-8");
            // Connect and read timeouts are 5000 ms each, five seconds per phase.
            this.request.setConnectTimeout(5000);
            this.request.setReadTimeout(5000);
            // Null or empty params leave the request without parameters; otherwise each map entry
            // becomes one StringParam, in the map's iteration order.
            if (this.params != null && !this.params.isEmpty()) {
                List<Param> paramList = new ArrayList<>();
                for (Map.Entry<String, String> entry : this.params.entrySet()) {
                    paramList.add(new StringParam(entry.getKey(), entry.getValue()));
                }
                this.request.setParams(paramList);
            }
        } else {
            $ipChange.ipc$dispatch("88803", new Object[]{this, url});
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void setMethod(String method) throws ProtocolException {
        if (!AndroidInstantRuntime.support($ipChange, "88950")) {
            Request request = this.request;
            if (request != null) {
                request.setMethod(method);
            }
        } else {
            $ipChange.ipc$dispatch("88950", new Object[]{this, method});
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void setParams(Map<String, String> params) {
        if (!AndroidInstantRuntime.support($ipChange, "88956")) {
            this.params = params;
        } else {
            $ipChange.ipc$dispatch("88956", new Object[]{this, params});
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void addHeader(String key, String value) {
        if (!AndroidInstantRuntime.support($ipChange, "88733")) {
            Request request = this.request;
            if (request != null) {
                request.addHeader(key, value);
            }
        } else {
            $ipChange.ipc$dispatch("88733", new Object[]{this, key, value});
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void setBody(byte[] bytes) throws IOException {
        if (!AndroidInstantRuntime.support($ipChange, "88811")) {
            // With no request, the body is dropped silently.
            if (this.request != null) {
                ByteArrayEntry entry = new ByteArrayEntry(bytes);
                // A blank content type is not set, so the entry gets no explicit type.
                if (StringUtils.isNotBlank(this.contentType)) {
                    entry.setContentType(this.contentType);
                }
                this.request.setBodyEntry(entry);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("88811", new Object[]{this, bytes});
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public int getResponseCode() throws IOException {
        if (AndroidInstantRuntime.support($ipChange, "88794")) {
            return ((Integer) $ipChange.ipc$dispatch("88794", new Object[]{this})).intValue();
        } else if (this.connection == null) {
            return 0;
        } else {
            try {
                // A RemoteException from the binder call is rethrown as IOException, which the
                // interface declares.
                return this.connection.getStatusCode();
            } catch (RemoteException e) {
                throw new IOException(e);
            }
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public String getResponse() throws IOException {
        if (!AndroidInstantRuntime.support($ipChange, "88780")) {
            ParcelableInputStream in = null;
            ByteArrayOutputStream bos = null;
            if (this.connection == null) {
                return null;
            }
            try {
                in = this.connection.getInputStream();
                bos = new ByteArrayOutputStream();
                // Reads 2048-byte chunks until read returns -1; a 5000-byte body takes reads of
                // 2048, 2048 and 904 bytes before the end marker.
                byte[] buf = new byte[2048];
                while (true) {
                    int rd = in.read(buf);
                    if (rd != -1) {
                        bos.write(buf, 0, rd);
                    } else {
                        // The body is decoded as UTF-8 only once the stream ends, so a multi-byte
                        // character split across two chunks still decodes correctly.
                        return new String(bos.toByteArray(), "utf-8");
                    }
                }
            } catch (RemoteException e) {
                throw new IOException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (RemoteException e2) {
                    }
                }
                EConfigUtils.close(bos);
            }
        } else {
            return (String) $ipChange.ipc$dispatch("88780", new Object[]{this});
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public Map<String, List<String>> getHeadFields() {
        if (AndroidInstantRuntime.support($ipChange, "88766")) {
            return (Map) $ipChange.ipc$dispatch("88766", new Object[]{this});
        } else if (this.connection == null) {
            // Null covers both "not connected" and, below, a failed remote call, so callers cannot
            // tell the two apart.
            return null;
        } else {
            try {
                return this.connection.getConnHeadFields();
            } catch (RemoteException e) {
                return null;
            }
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void connect() throws IOException {
        if (!AndroidInstantRuntime.support($ipChange, "88743")) {
            // Secure headers are added right before sending so they see the final method, params
            // and headers. openConnection must have run, because it creates both request and
            // network.
            SecureInterceptor.buildSecureHeader(this.request);
            this.connection = this.network.getConnection(this.request, null);
            return;
        }
        $ipChange.ipc$dispatch("88743", new Object[]{this});
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void disconnect() {
        if (!AndroidInstantRuntime.support($ipChange, "88744")) {
            Connection connection = this.connection;
            if (connection != null) {
                try {
                    // Cancel errors are ignored, so disconnect never throws; before connect it
                    // does nothing.
                    connection.cancel();
                } catch (RemoteException e) {
                }
            }
        } else {
            $ipChange.ipc$dispatch("88744", new Object[]{this});
        }
    }

    @Override // com.ralrolia.android.econfig.inner.INetConnection
    public void setContentType(String contentType) {
        if (!AndroidInstantRuntime.support($ipChange, "88943")) {
            this.contentType = contentType;
        } else {
            $ipChange.ipc$dispatch("88943", new Object[]{this, contentType});
        }
    }
}
