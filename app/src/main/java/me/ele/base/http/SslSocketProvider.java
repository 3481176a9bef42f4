/*
 * Lazily creates one SSLSocketFactory from the bundled CA certificate asset and caches it on a
 * singleton.
 */
package me.ele.base.http;

import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

import me.ele.base.AppState;
import me.ele.base.BaseApplication;

public class SslSocketProvider {
    public static final String CER_VERIFY_ENABLE_KEY = "cer_verify_enable";
    private static SslSocketProvider instance;
    private SSLSocketFactory socketFactory;

    private SslSocketProvider() {
    }

    public static SslSocketProvider getInstance() {
        if (instance == null) {
            instance = new SslSocketProvider();
        }
        return instance;
    }

    public SSLSocketFactory getSocketFactory() {
        if (socketFactory == null) {
            // In debug mode the flag passed to SslUtils is the inverse of the stored
            // cer_verify_enable setting, which defaults to false and so yields true; release
            // builds always pass false.
            socketFactory = AppState.isDebugMode ?
                    SslUtils.createSocketFactory(openCertificateStream(), !(boolean) Hawk.get(CER_VERIFY_ENABLE_KEY, false)) :
                    SslUtils.createSocketFactory(openCertificateStream(), false);
        }
        return socketFactory;
    }

    public InputStream openCertificateStream() {

        try {
            return BaseApplication.get().getAssets().open(HttpClientConfig.CA_CERT_FILE);
        } catch (IOException e) {
            return null;
        }

    }
}
