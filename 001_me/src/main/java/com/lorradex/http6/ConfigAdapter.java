/*
 * Adapts a response object from the adcache package to the ipc HttpResponse2 interface by
 * forwarding each getter to one accessor of the wrapped instance held in config. The adapter keeps
 * no state beyond that reference, so every call reads the wrapped object again. getThresholds
 * builds a new Stats view on each call: its two call times come from the response itself, and its
 * six other times come from the CallTiming returned by getRequest.
 */
package com.lorradex.http6;

import com.lorradex.http8.CallTiming;
import com.lorradex.ipc.HttpResponse2;
import com.lorradex.ipc.bridge.Stats;
import com.lorradex.meta.VersionInfo;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 配置适配器
 */
@VersionInfo(value = {0, 1, 904, 72})
public class ConfigAdapter implements HttpResponse2 {

    // getRetryCount exposes the wrapped response's code, and getHost exposes its message, under
    // this interface's names.
    @Override
    public int getRetryCount() { return config.getCode(); }

    @Override
    public String getHost() { return config.getMessage(); }
    
    // Set once in the constructor and never replaced. The constructor accepts null, but only
    // getChannel and getVersion check for it; every other getter dereferences it directly.
    public final com.lorradex.adcache.HttpResponse2 config;
    
    public ConfigAdapter(com.lorradex.adcache.HttpResponse2 config) {
        this.config = config;
    }

    @Override
    public Map<String, String> getHeaders() {
        return config.getHeaders();
    }

    @Override
    public String getHeader(String key) {
        // Looks the key up in the map from getHeaders, so a header absent from that map gives null
        // here and def in getHeaderOrDefault.
        return config.getHeaders().get(key);
    }

    @Override
    public String getHeaderOrDefault(String key, String def) {
        return config.getHeaders().getOrDefault(key, def);
    }

    @Override
    public byte[] getPayload() {
        return config.getBody();
    }
    
    @Override
    public Stats getThresholds() {
        // 获取 CallTiming 对象
        final CallTiming timing = config.getRequest();
        
        // The CallTiming is fetched once, when getThresholds runs. Each timing getter reads its
        // field only when called, so that object must be non-null by then.
        return new Stats() {
            @Override
            public long getCallStartTime() {
                // Unlike the six timing values below, the call start and end times are read from
                // the wrapped response itself.
                return config.getStartTime();
            }
            
            @Override
            public long getCallEndTime() {
                return config.getEndTime();
            }
            
            @Override
            public long getStartTime() {
                return timing.startTime;
            }
            
            @Override
            public long getFirstTime() {
                return timing.firstTime;
            }
            
            @Override
            public long getSecondTime() {
                return timing.secondTime;
            }
            
            @Override
            public long getThirdTime() {
                return timing.thirdTime;
            }
            
            @Override
            public long getFourthTime() {
                return timing.fourthTime;
            }
            
            @Override
            public long getFifthTime() {
                return timing.fifthTime;
            }
            
            @Override
            public long getSixthTime() {
                return timing.sixthTime;
            }
        };
    }
    
    @Override
    public boolean isEnabled() {
        return config.isSuccessful();
    }
    
    @Override
    public String getConfigString() {
        return config.getUrl();
    }
    
    @Override
    public JSONObject getConfigJson() {
        // Parses the same string that getConfigString returns. For example, {"a":1} yields an
        // object with key a. Null input returns null, and so does text that is not a JSON object,
        // because every exception is swallowed.
        String json = config.getUrl();
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
    
    @Override
    public long getMaxSize() {
        // Returns the wrapped response's duration value unchanged.
        return config.getDuration();
    }
    
    @Override
    public File getCacheDir() {
        return config.getFile();
    }
    
    @Override
    public Throwable getError() {
        return config.getException();
    }
    
    @Override
    public String getChannel() {
        // Null-guarded, so a null wrapped response gives null here instead of an exception.
        return config != null ? config.getRequestTag() : null;
    }
    
    @Override
    public String getVersion() {
        return config != null ? config.getTraceId() : null;
    }
}
