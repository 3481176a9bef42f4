/*
 * Singleton that forwards session-id lookups to a delegate installed through setReal, returning an
 * empty string until a delegate is set.
 */
package com.taobao.monitor.impl.data.utsession;

public class UTSessionProxy implements IUTSession {

    private static final UTSessionProxy instance = new UTSessionProxy();

    public static UTSessionProxy getInstance() {
        return instance;
    }

    private IUTSession real;

    private UTSessionProxy() {
        real = null;
    }

    public void setReal(IUTSession real) {
        this.real = real;
    }

    @Override
    public String getUtsid() {
        // Reading the field once means the null check and the call use the same delegate, even if
        // setReal changes it in between.
        IUTSession real = this.real;
        return real == null ? "" : real.getUtsid();
    }

}
