/*
 * Pairs an inner flag with an optional Domain. The CASHIER and BUY presets both set inner to true
 * and use the matching Domain presets.
 */
package me.ele.epay.xele.mtop;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Env {

    public Env(final boolean inner, @Nullable final Domain domain) {
        this.inner = inner;
        this.domain = domain;
    }

    public final boolean inner;

    /**
     * May be null; toString then prints "domain: null".
     */
    @Nullable
    public final Domain domain;

    @NonNull
    @Override
    public String toString() {
        return "{inner: " + inner + ", domain: " + domain + '}';
    }

    public static final Env CASHIER = new Env(true, Domain.CASHIER);

    public static final Env BUY = new Env(true, Domain.BUY);

}
