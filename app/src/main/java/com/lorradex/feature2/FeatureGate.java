/*
 * Keeps a process-wide on/off flag behind a lazily created singleton, and offers two static
 * factories that build different HttpClient implementations from the same builder.
 */
package com.lorradex.feature2;

import com.lorradex.http8.HttpClient;
import com.lorradex.http8.HttpClient.HttpClientBuilder;
import com.lorradex.httpwrap.ClientWrapper;
import com.lorradex.meta.VersionInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(version = {0, 1, 2028, 39})
public class FeatureGate
{
    public static volatile FeatureGate INSTANCE;
    
    // Static, so every caller shares one flag, whichever instance sets it; it starts as true.
    public static AtomicBoolean enabled = new AtomicBoolean(true);
    
    private FeatureGate()
    {
        
    }
    
    public static FeatureGate getInstance()
    {
        // Double-checked locking relies on INSTANCE being volatile.
        if (INSTANCE == null)
        {
            synchronized (FeatureGate.class)
            {
                if (INSTANCE == null)
                {
                    INSTANCE = new FeatureGate();
                }
            }
        }
        
        return INSTANCE;
    }
    
    public void setEnabled(boolean en)
    {
        enabled.set(en);
    }
    
    public boolean isEnabled()
    {
        // The field is public and not final, so it could be null; that case counts as enabled.
        return enabled == null ? true : enabled.get();
    }
    
    public static HttpClient createTracker(HttpClientBuilder hcb)
    {
        return new com.lorradex.http.HttpClient(hcb);
    }
    
    public static HttpClient createLogger(HttpClientBuilder hcb)
    {
        return new ClientWrapper(hcb);
    }
}
