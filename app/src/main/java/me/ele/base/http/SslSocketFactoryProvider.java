/*
 * Supplies one lazily built SSLSocketFactory for the app, created by SslHelper from a PEM
 * certificate bundled in the assets. getInstance returns a shared provider, and getSocketFactory
 * builds the factory on its first call and reuses it afterwards.
 */
package me.ele.base.http;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.SSLSocketFactory;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;

public class SslSocketFactoryProvider {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String CER_VERIFY_ENABLE_KEY = "cer_verify_enable";

    private static SslSocketFactoryProvider instance;

    private SSLSocketFactory socketFactory;

    private SslSocketFactoryProvider() {
    }

    public static SslSocketFactoryProvider getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107036")) {
            return (SslSocketFactoryProvider) ipChange.ipc$dispatch("107036", new Object[0]);
        }

        if (instance == null) {
            instance = new SslSocketFactoryProvider();
        }
        return instance;
    }

    public SSLSocketFactory getSocketFactory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107045")) {
            return (SSLSocketFactory) ipChange.ipc$dispatch("107045", new Object[]{this});
        }

        // The factory is cached after the first call, so changing the stored cer_verify_enable
        // flag later has no effect on this provider.
        if (socketFactory == null) {
          // Debug builds pass the negation of the Hawk flag, which defaults to false, so the
          // second argument is true unless the flag was stored as true; release builds always pass
          // false.
          if (DebugConfig.debug) {
            socketFactory = SslHelper.createSocketFactory(openCertificateStream(), !(boolean) Hawk.get(CER_VERIFY_ENABLE_KEY, false));
          } else {
            socketFactory = SslHelper.createSocketFactory(openCertificateStream(), false);
          }
        }
        return socketFactory;
    }

    public InputStream openCertificateStream() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107055")) {
            return (InputStream) ipChange.ipc$dispatch("107055", new Object[]{this});
        }

        try {
            return BaseApplication.get().getAssets().open("GeoTrust_Global_CA_All.pem");
        } catch (IOException e) {
            return null;
        }
    }

}
