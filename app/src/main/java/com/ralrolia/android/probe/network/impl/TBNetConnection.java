/*
 * Adapts a degradable network client to the probe's connection interface. openConnection builds a
 * request with a UTF-8 charset, 5-second timeouts and any stored params, and the later calls set
 * the method, headers and body on that request. connect hands the request to the network and keeps
 * the returned connection, which the response getters read and disconnect cancels. Params and
 * content type are only stored by their setters, so they must be set before openConnection or
 * setBody runs. Request setters called before openConnection do nothing, and getters called before
 * connect return 0 or null.
 */
package com.ralrolia.android.probe.network.impl;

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
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.probe.network.INetConnection;
import com.ralrolia.android.probe.util.ProbeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TBNetConnection implements INetConnection{

private DegradableNetwork network;
private Request request;
private Connection connection;
/**
 * Read only inside openConnection, so params set after that call are never sent.
 */
private Map<String, String> params;
/**
 * Applied only when setBody builds its entry; a blank value is skipped.
 */
private String contentType;

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#openConnection(java.lang.String)
 */
@Override
public void openConnection(String urlStr) throws IOException{
	// Each call creates a new network and request, dropping any headers and body already set on
	// the previous request.
	network = new DegradableNetwork(LTracker.getApplication()) ;
    request = new RequestImpl(urlStr);
    request.setCharset("utf-8");
    request.setConnectTimeout(5000);
    request.setReadTimeout(5000);
    // Each map entry becomes one string param; a null or empty map leaves the request without
    // params.
    if(params != null && !params.isEmpty()){
    	List<Param> list = new ArrayList<Param>();
	    for(Map.Entry<String, String> entry : params.entrySet()) {
	    	Param param = new StringParam(entry.getKey(), entry.getValue());
	    	list.add(param);
		}
	    request.setParams(list);
    }
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#setMethod(java.lang.String)
 */
@Override
public void setMethod(String method) throws ProtocolException{
	// Ignored until openConnection has created the request, as are addHeader and setBody.
	if(request != null){
    	request.setMethod(method);
    }
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#setParams(java.util.Map)
 */
@Override
public void setParams(Map<String, String> paras){
	this.params = paras;
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#addHeader(java.lang.String, java.lang.String)
 */
@Override
public void addHeader(String name, String value){
	if(request != null){
    	request.addHeader(name, value);
    }
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#setBody(byte[])
 */
@Override
public void setBody(byte[] body) throws IOException{
	// The whole array becomes one byte-array entry, and the content type is attached only if it
	// was set before this call.
	if(request != null){
		ByteArrayEntry bae = new ByteArrayEntry(body);
		if(StringUtils.isNotBlank(contentType)){
			bae.setContentType(contentType);
		}
    	request.setBodyEntry(bae);
    }
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#getResponseCode()
 */
@Override
public int getResponseCode() throws IOException{
	// 0 means connect has not produced a connection yet; remote failures are rethrown as
	// IOException so callers handle a single exception type.
	if(connection == null){
		return 0;
	}
	try {
		return connection.getStatusCode();
	} catch (RemoteException e) {
		throw new IOException(e);
	}
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#getResponse()
 */
@Override
public String getResponse() throws IOException{
	if(connection == null){
		return null;
	}
	ParcelableInputStream is = null;
	ByteArrayOutputStream os = null;
	try{
		is = connection.getInputStream();
		os = new ByteArrayOutputStream();
		byte[] buffer = new byte[2048];
		int length;
		// The whole stream is drained in 2048-byte chunks before the bytes are decoded as UTF-8,
		// so a multi-byte character split across two chunks still decodes correctly.
		while ((length = is.read(buffer)) != -1) {
			os.write(buffer, 0, length);
		}
		return new String(os.toByteArray(),"utf-8");
	} catch (RemoteException e) {
		throw new IOException(e);
	}finally {
		// A failure while closing is swallowed so it cannot replace the returned body or the
		// exception already thrown.
		if (is != null) {
			try {
				is.close();
			} catch (RemoteException e) {
			}
		}
		ProbeUtils.close(os);
	}
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#getHeadFields()
 */
@Override
public Map<String, List<String>> getHeadFields() {
	if(connection == null){
		return null;
	}
	try {
		return connection.getConnHeadFields();
	} catch (RemoteException e) {
		// A remote failure is reported as null, the same result as having no connection.
		return null;
	}
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#connect()
 */
@Override
public void connect(){
	// Needs openConnection first; the connection stored here is what the response getters and
	// disconnect work on.
	connection = network.getConnection(request, null);
}

/* (non-Javadoc)
 * @see com.ralrolia.android.probe.network.INetConnection#disconnect()
 */
@Override
public void disconnect(){
	try {
		if(connection != null){
			// Errors from cancelling are ignored, so disconnect never throws and can run in a
			// finally block.
			connection.cancel();
		}
	} catch (RemoteException e) {
	}
}

@Override
public void setContentType(String contentType) {
	this.contentType = contentType;
}

}
