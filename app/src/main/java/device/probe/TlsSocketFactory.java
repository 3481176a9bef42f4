/*
 * Wraps another SSLSocketFactory and forwards every socket creation to it, then restricts each
 * resulting SSLSocket to one fixed protocol list. HttpRequester installs it below API 20. Cipher
 * suite queries pass straight through, so only enabled protocols differ from the delegate.
 */
package device.probe;

import com.volcengine.mobsecBiz.matrix.NativeBridge;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * A {@link SSLSocketFactory} that delegates calls. Sockets created by this are
 * configured with a fixed set of enabled protocols.
 */
public final class TlsSocketFactory extends javax.net.ssl.SSLSocketFactory {
	
	/**
	 * Built once at class load with a single entry, and the same array is passed to every socket.
	 */
	private static final String[] ENABLED_PROTOCOLS = new String[] {(String) NativeBridge.call(16777217, 0, 0L, "", new byte[]{})};
	
	/**
	 * All socket creation and cipher queries go to this factory; the wrapper adds no state of its
	 * own.
	 */
	final SSLSocketFactory delegate;
	
	public TlsSocketFactory(SSLSocketFactory delegate) {
		this.delegate = delegate;
	}
	
	@Override
	public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		Socket socket = delegate.createSocket(s, host, port, autoClose);
		// A socket that is not an SSLSocket is returned unchanged.
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
	
	@Override
	public final Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		Socket socket = delegate.createSocket(host, port);
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
	
	@Override
	public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
		Socket socket = delegate.createSocket(host, port, localHost, localPort);
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
	
	@Override
	public final Socket createSocket(InetAddress host, int port) throws IOException {
		Socket socket = delegate.createSocket(host, port);
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
	
	@Override
	public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		Socket socket = delegate.createSocket(address, port, localAddress, localPort);
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(ENABLED_PROTOCOLS);
		}
		return socket;
	}
	
	@Override
	public final String[] getDefaultCipherSuites() {
		return delegate.getDefaultCipherSuites();
	}
	
	@Override
	public final String[] getSupportedCipherSuites() {
		return delegate.getSupportedCipherSuites();
	}
}
