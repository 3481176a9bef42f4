/*
 * Holds the one process-wide platform, chosen at class load by trying the Android, JDK 9 and
 * Conscrypt variants in that order and falling back to this base class. The base behaviour leaves
 * TLS sockets unconfigured, allows cleartext for every host, reports no negotiated protocol and
 * connects sockets directly. It also builds certificate chain cleaners from a trust manager's
 * accepted issuers, sends close warnings through a java.util.logging logger, and encodes protocol
 * lists with HTTP_1_0 left out.
 */
package com.lorradex.platform;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.buffer.Buffer2;
import com.lorradex.http.HttpLog;
import com.lorradex.http.Protocol2;
import com.lorradex.tls.BasicCertificateChainCleaner;
import com.lorradex.tls.BasicTrustRootIndex;
import com.lorradex.tls.CertificateChainCleaner;
import com.lorradex.tls.TrustRootIndex;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509TrustManager;

@VersionInfo(value = {0, 1, 1751, 21})
public class Platform {
    // Set once, and get() returns this same instance every time.
    public static final Platform DEFAULT_PLATFORM = findPlatform();

    public static final Logger LOGGER = Logger.getLogger(HttpLog.class.getName());

    public static Platform get() {
        return DEFAULT_PLATFORM;
    }

    public void configureTlsSocket(SSLSocket sslSocket) {
    }

    public void configureTls(SSLSocket sslSocket, String hostname, List<Protocol2> protocols) {
    }


    public boolean isCleartextPermitted(String hostname) {
        return true;
    }


    public void connectSocket(Socket socket, InetSocketAddress address, int connectTimeout)
            throws IOException {
        socket.connect(address, connectTimeout);
    }

    public String getSelectedProtocol(SSLSocket socket) {
        return null;
    }

    public String getPlatformName() {
        return "OkHttp";
    }

    public CertificateChainCleaner buildCertificateChainCleaner(X509TrustManager trustManager) {
        // The cleaner is backed by a trust root index over the trust manager's accepted issuers,
        // built through the overridable buildTrustRootIndex.
        return new BasicCertificateChainCleaner(buildTrustRootIndex(trustManager));
    }


    public TrustRootIndex buildTrustRootIndex(X509TrustManager trustManager) {
        return new BasicTrustRootIndex(trustManager.getAcceptedIssuers());
    }

    public Object createStackTrace(String closer) {
        // A Throwable records where the resource was allocated, but only when FINE logging is on.
        // Otherwise null is returned, so logCloseError adds a hint on how to turn that logging on.
        if (LOGGER.isLoggable(Level.FINE)) {
            return new Throwable(closer);
        }
        return null;
    }


    public void logCloseError(String warning, Object stackTrace) {
        log(5, stackTrace == null
                ? warning
                + " To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);"
                : warning, (Throwable) stackTrace);
    }


    public void log(int level, String message, Throwable t) {
        // Only level 5 maps to WARNING; every other value logs at INFO.
        Level logLevel = level == 5 ? Level.WARNING : Level.INFO;
        LOGGER.log(logLevel, message, t);
    }


    public static byte[] encodeProtocols(List<Protocol2> protocols) {
        Buffer2 buffer = new Buffer2();
        // Each protocol other than HTTP_1_0 is written as one byte holding the length of its name,
        // followed by the name itself.
        for (int i = 0, size = protocols.size(); i < size; i++) {
            Protocol2 protocol = protocols.get(i);
            if (protocol == Protocol2.HTTP_1_0) continue;
            buffer.writeByte(protocol.toString().length());
            buffer.writeString(protocol.toString());
        }
        try {
            return buffer.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static List<String> toProtocolStrings(List<Protocol2> protocols) {
        List<String> names = new ArrayList<>(protocols.size());
        for (int i = 0, size = protocols.size(); i < size; i++) {
            Protocol2 protocol = protocols.get(i);
            // HTTP_1_0 is dropped here as well, so these names match what encodeProtocols writes.
            if (protocol == Protocol2.HTTP_1_0) continue;
            names.add(protocol.toString());
        }
        return names;
    }


    private static Platform findPlatform() {
        // Order matters: the first create() that returns a non-null platform wins.
        Platform android = AndroidPlatform.create();
        if (android != null) return android;

        Platform jdk9 = Jdk9Platform.create();
        if (jdk9 != null) return jdk9;

        Platform conscrypt = ConscryptPlatform.create();
        if (conscrypt != null) return conscrypt;

        return new Platform();
    }
}
