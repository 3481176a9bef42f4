/*
 * Holds a token string and three flags (active, refreshable, persistent), set on the nested
 * builder and copied into a new TokenConfig by build() through the builder's static accessors.
 * Each getter and setter first checks AndroidInstantRuntime.support for its id and, when
 * supported, returns the shared IpChange's ipc$dispatch result instead of running its own body.
 * Since all values are primitives or a String, later builder changes never reach a config already
 * built.
 */
package com.lorradex.config7;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * Token配置类，通过 TokenConfigBuilder 构建
 */
@VersionInfo(value = {0, 1, 28, 91})
public class TokenConfig {
    private static transient IpChange $ipChange;
    public boolean active;
    public String token;
    public boolean refreshable;
    public boolean persistent;
    // Reads each value once from the builder; the flags are false and the token is null when their
    // setters were never called.
    private TokenConfig(TokenConfigBuilder builder) {
        active = TokenConfigBuilder.getActive(builder);
        token = TokenConfigBuilder.getToken(builder);
        refreshable = TokenConfigBuilder.isRefreshable(builder);
        persistent = TokenConfigBuilder.isPersistent(builder);
    }

    // Returns null unless setToken was given a value before build().
    @Nullable
    public String getToken() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215848")) {
      return (String) change.ipc$dispatch("215848", new Object[]{this});
    }
    return token;
  }

    public boolean isActive() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215827")) {
      return ((Boolean) change.ipc$dispatch("215827", new Object[]{this})).booleanValue();
    }
    return active;
  }

    public boolean isRefreshable() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215839")) {
      return ((Boolean) change.ipc$dispatch("215839", new Object[]{this})).booleanValue();
    }
    return refreshable;
  }

    public boolean isPersistent() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "215816")) {
      return ((Boolean) change.ipc$dispatch("215816", new Object[]{this})).booleanValue();
    }
    return persistent;
  }

    // Setters update the public fields and return this for chaining, so one builder can produce
    // several independent configs.
    @VersionInfo(value = {0, 1, 28, 129})
    public static class TokenConfigBuilder {
        private static transient IpChange $ipChange;
        public boolean active = false;
        public boolean refreshable = false;
        public boolean persistent = false;
        public String token = null;
        
        // These accessors serve the constructor; they skip the dispatch check and throw
        // NullPointerException for a null builder.
        public static boolean isPersistent(TokenConfigBuilder builder) {
            return builder.persistent;
        }
        
        public static String getToken(TokenConfigBuilder builder) {
            return builder.token;
        }
        
        public static boolean isRefreshable(TokenConfigBuilder builder) {
            return builder.refreshable;
        }
        
        public static boolean getActive(TokenConfigBuilder builder) {
            return builder.active;
        }
        
        // When dispatch is supported, the dispatched builder is returned and active is not written
        // here.
        public TokenConfigBuilder setActive(boolean active) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215720")) {
                return (TokenConfigBuilder) change.ipc$dispatch("215720", new Object[]{this, Boolean.valueOf(active)});
            }
            this.active = active;
            return this;
        }
        
        // There is no null check, so setToken(null) puts the token back to its null default.
        public TokenConfigBuilder setToken(String token) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215726")) {
                return (TokenConfigBuilder) change.ipc$dispatch("215726", new Object[]{this, token});
            }
            this.token = token;
            return this;
        }
        
        public TokenConfigBuilder setRefreshable(boolean refreshable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215697")) {
                return (TokenConfigBuilder) change.ipc$dispatch("215697", new Object[]{this, Boolean.valueOf(refreshable)});
            }
            this.refreshable = refreshable;
            return this;
        }
        
        public TokenConfigBuilder setPersistent(boolean persistent) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215709")) {
                return (TokenConfigBuilder) change.ipc$dispatch("215709", new Object[]{this, Boolean.valueOf(persistent)});
            }
            this.persistent = persistent;
            return this;
        }
        
        // Each call returns a new TokenConfig holding a snapshot of the builder; for example
        // setActive(true).build() gives isActive() true while the other flags stay false.
        public TokenConfig build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "215734")) {
                return (TokenConfig) change.ipc$dispatch("215734", new Object[]{this});
            }
            return new TokenConfig(this);
        }
    }
}
