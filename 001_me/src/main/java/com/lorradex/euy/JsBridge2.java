/*
 * Builds a bridge from a JsBridgeConfig by choosing an engine, optionally fetching a policy store
 * from the static host adapter, and initialising the engine with both. Dispatch and registration
 * go through the engine and its registry after a release check, and release shuts the engine down
 * once. The static hostAdapter must be set before construction for a policy store to be used, and
 * SecurityPolicy also captures it when it is created.
 */
package com.lorradex.euy;

import com.bytedance.component.sdk.annotation.AnyThread;
import com.bytedance.component.sdk.annotation.UiThread;
import com.lorradex.webview.BrowserView;
import com.lorradex.zs.VersionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge2 核心入口。
 * <p>
 * 封装 {@link Engine}（通信引擎）并借助 {@link HostAdapter}（宿主适配）获取策略存储。
 * 通过 {@link JsBridgeConfig} 配置后创建，提供 dispatch/registerHandler/registerMethod/release 等操作。
 *
 * @see Engine
 * @see JsBridgeConfig
 */
@VersionInfo(value = {0, 1, 981, 262})
public class JsBridge2 {
    public final Engine engine;
    public volatile boolean released;
    public final List<MediaCallbackWrapper> listeners = new ArrayList<>();
    public final BrowserView eventBus;
    public final JsBridgeConfig config;

    public static HostAdapter hostAdapter;

    public JsBridge2(JsBridgeConfig val) {
        this.released = false;
        this.config = val;
        PolicyStore policyStore = null;
        // A policy store is fetched only when the config asks for it and a static adapter is
        // already set; otherwise the engine is initialised with null.
        if (val.useHostAdapter && hostAdapter != null) {
            policyStore = hostAdapter.getPolicyStore(val.policyId);
        }
        if (val.browserView != null) {
            // With a browser view and no engine supplied, a BaseAdAdapter is made; without a
            // browser view the config must supply the engine, since it is used right below.
            if (val.engine == null) {
                this.engine = new BaseAdAdapter();
            } else {
                this.engine = val.engine;
            }
        } else {
            this.engine = val.engine;
        }
        this.engine.setConfig(val.getSettings());
        this.engine.init(val, policyStore);
        this.eventBus = val.browserView;
        this.listeners.add(val.listener);
        // The debug flag is static, so the most recently constructed bridge sets it for every
        // bridge and for every release check.
        BridgeLog.setDebug(val.debug);
        isFirstLoad.schedule(val.firstLoad);
    }

    public static JsBridgeConfig createConfig(BrowserView browserView) {
        return new JsBridgeConfig(browserView);
    }

    @AnyThread
    public <T> void dispatch(String s, T t) {
        checkNotReleased();
        this.engine.dispatch(s, t);
    }

    public JsBridge2 registerHandler(String str, JsApiHandler2<?, ?> jsApiHandler2) {
        return registerHandlerWithId(str, null, jsApiHandler2);
    }

    @UiThread
    public JsBridge2 registerHandlerWithId(String str, String str2, JsApiHandler2<?, ?> jsApiHandler2) {
        checkNotReleased();
        this.engine.registry.registerHandler(str, jsApiHandler2);
        return this;
    }

    public JsBridge2 registerMethod(String str, JsCallbackMethod.Factory2 factory2) {
        return registerMethodWithId(str, null, factory2);
    }

    @UiThread
    public JsBridge2 registerMethodWithId(String str, String str2, JsCallbackMethod.Factory2 factory2) {
        checkNotReleased();
        this.engine.registry.registerMethod(str, factory2);
        return this;
    }

    public boolean hasHandler(String key) {
        // Unlike dispatch and registration, this skips the release check and returns false when
        // the engine or its registry is missing.
        if (engine != null && engine.registry != null) {
            return engine.registry.hasHandler(key);
        } else {
            return false;
        }
    }

    public void release() {
        // A second call returns early; the flag is set only after the engine releases, so if that
        // call throws the bridge stays unreleased.
        if (this.released) return;
        this.engine.release();
        this.released = true;
        // listeners are iterated without being notified
        for (Object listener : this.listeners) {
        }
    }

    private void checkNotReleased() {
        // Throws only when BridgeLog debug is on; otherwise the caller carries on and uses the
        // released engine.
        if (this.released) {
            BridgeLog.throwIfDebug(new IllegalStateException("JsBridge2 is already released!!!"));
        }
    }
}
