/*
 * Adapts the anetwork channel library to the IConnection interface. Parameters and a URL become a
 * RequestImpl, connect() hands that request to a DegradableNetwork, and the response code, body
 * and headers are then read from the returned Connection, with RemoteException mapped to
 * IOException or null. Calls must come in the order setParams, openConnection, then setMethod,
 * addHeader or setBody, then connect: openConnection creates the request the setters write to, and
 * connect creates the connection the getters read. Every method first checks the static IpChange
 * hook and, when AndroidInstantRuntime reports support for its key, forwards the call there and
 * skips its own body.
 */
package com.taobao.slide.request;

import android.content.Context;
import android.os.RemoteException;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.slide.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TBConnection implements IConnection {

    /**
     * Static hook shared by all instances; when set and supported for a method's key, it replaces
     * that method's body.
     */
    private static transient IpChange $ipChange;

    /**
     * Query parameters held until openConnection copies them into the request; changing the map
     * after that does not alter an opened request.
     */
    private Map<String, String> params;
    private Context ctx;
    private Request request;
    private DegradableNetwork network;
    private Connection connection;

    TBConnection(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void setParams(Map<String, String> param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155048")) {
            ipChange.ipc$dispatch("155048", new Object[]{this, param});
            return;
        }
        this.params = param;
    }

    @Override
    public void openConnection(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155030")) {
            ipChange.ipc$dispatch("155030", new Object[]{this, url});
            return;
        }
        // A fresh network and request are built on each call, so reopening discards the previous
        // request with its method, headers and body.
        network = new DegradableNetwork(ctx);
        request = new RequestImpl(url);
        request.setCharset("UTF-8");
        // Both timeouts are 5000 ms.
        request.setConnectTimeout(5000);
        request.setReadTimeout(5000);
        // A null or empty map leaves the request without parameters; otherwise each entry becomes
        // one StringParam, e.g. {a=1, b=2} gives two params.
        if (null != params && !params.isEmpty()) {
            List<Param> params = new ArrayList<Param>();
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                params.add(new StringParam(entry.getKey(), entry.getValue()));
            }
            request.setParams(params);
        }
    }

    @Override
    public void setMethod(String method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155046")) {
            ipChange.ipc$dispatch("155046", new Object[]{this, method});
            return;
        }
        // Needs openConnection to have run first, since request is only assigned there; the same
        // holds for addHeader and setBody.
        request.setMethod(method);
    }

    @Override
    public void addHeader(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154983")) {
            ipChange.ipc$dispatch("154983", new Object[]{this, key, value});
            return;
        }
        request.addHeader(key, value);
    }

    @Override
    public void setBody(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155042")) {
            ipChange.ipc$dispatch("155042", new Object[]{this, bytes});
            return;
        }
        request.setBodyEntry(new ByteArrayEntry(bytes));
    }

    @Override
    public int getResponseCode() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155024")) {
            return (Integer) ipChange.ipc$dispatch("155024", new Object[]{this});
        }
        // Returns 0 rather than throwing when connect() has not been called, so callers must read
        // 0 as no response.
        if (connection == null) {
            return 0;
        }
        try {
            return connection.getStatusCode();
        } catch (RemoteException e) {
            throw new IOException(e);
        }
    }

    @Override
    public String getResponse() throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155018")) {
            return (String) ipChange.ipc$dispatch("155018", new Object[]{this});
        }
        if (connection == null) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        ParcelableInputStream is = null;
        try {
            baos = new ByteArrayOutputStream();
            is = connection.getInputStream();
            // A null stream still reaches the decode below and yields an empty string, not null.
            if (is != null) {
                int ch;
                byte[] buffer = new byte[2048];
                // Reads in 2048-byte chunks and writes only the ch bytes actually read, e.g. a
                // 5000-byte body arrives as 2048, 2048 and 904.
                while ((ch = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, ch);
                }
            }
            return new String(baos.toByteArray(), "UTF-8");
        } catch (RemoteException e) {
            throw new IOException(e);
        } finally {
            // A failure while closing is ignored so it cannot replace the returned text or the
            // IOException already thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (RemoteException e) {

                }
            }
            CommonUtil.close(baos);
        }
    }

    @Override
    public Map<String, List<String>> getHeadFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155009")) {
            return (Map<String, List<String>>) ipChange.ipc$dispatch("155009", new Object[]{this});
        }
        if (connection == null) {
            return null;
        }

        try {
            return connection.getConnHeadFields();
        } catch (RemoteException e) {
            // A remote failure gives null, the same as having no connection, so callers cannot
            // tell the two cases apart.
            return null;
        }
    }

    @Override
    public void connect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154987")) {
            ipChange.ipc$dispatch("154987", new Object[]{this});
            return;
        }
        // The returned Connection is the object every response getter reads; nothing is read from
        // it here.
        connection = network.getConnection(request, null);
    }

    @Override
    public void disconnect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154997")) {
            ipChange.ipc$dispatch("154997", new Object[]{this});
            return;
        }
        try {
            // Does nothing before connect(), and cancel errors are swallowed so disconnect never
            // throws.
            if (connection != null) {
                connection.cancel();
            }
        } catch (RemoteException e) {
        }
    }

}
