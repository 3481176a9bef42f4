/*
 * Holds one flag, whether TLS is required, which the builder sets through requireTls and build
 * copies into a ConnectionSpec whose field is final.
 */
package com.lorradex.http8;

import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 238, 39})
public final class ConnectionSpec
{
    public final boolean tls;

    public ConnectionSpec(ConnectionSpecBuilder builder)
    {

        this.tls = builder.tls;
    }

    @VersionInfo(value = {0, 1, 238, 33})
    public static final class ConnectionSpecBuilder
    {
        // This stays false unless requireTls was called; changes to the builder afterwards do not
        // affect specs that were already built.
        public       boolean     tls;

        public ConnectionSpecBuilder requireTls()
        {
            tls = true;
            return ConnectionSpecBuilder.this;
        }

        public ConnectionSpec build()
        {
            return new ConnectionSpec(ConnectionSpecBuilder.this);
        }


    }
}
