package com.alibaba.analytics.core.sync;

import com.alibaba.analytics.utils.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Collections;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** SSL socket factory that names the business host (SNI) on every socket, trusting via UtTrustManager. */
public class UtSslSocketFactory extends SSLSocketFactory {
    private static final String TAG = "UtSslSocketFactory";

    private final String bizHost;
    private SSLSocketFactory delegate;

    public UtSslSocketFactory(String bizHost) {
        this.bizHost = bizHost;
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, UtTrustManager.getTrustManagers(), null);
            delegate = context.getSocketFactory();
        } catch (Exception e) {
            Logger.e(TAG, e);
            delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
    }

    public String getHost() {
        return bizHost;
    }

    private Socket withHost(Socket socket) {
        if (socket instanceof SSLSocket && bizHost != null && bizHost.length() > 0) {
            SSLSocket sslSocket = (SSLSocket) socket;
            SSLParameters params = sslSocket.getSSLParameters();
            params.setServerNames(Collections.singletonList(new SNIHostName(bizHost)));
            sslSocket.setSSLParameters(params);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return withHost(delegate.createSocket(s, bizHost, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return withHost(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return withHost(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return withHost(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return withHost(delegate.createSocket(address, port, localAddress, localPort));
    }
}
