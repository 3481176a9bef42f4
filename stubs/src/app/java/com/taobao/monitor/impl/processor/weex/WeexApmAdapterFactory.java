// Stand-in for the APM SDK's weex adapter factory (com.taobao.monitor.impl.processor.weex.WeexApmAdapterFactory).
package com.taobao.monitor.impl.processor.weex;

/** Makes the recorder of one weex page. */
public class WeexApmAdapterFactory {

    public WeexProcessorProxy createApmAdapter() {
        return new WeexProcessorProxy(new WeexProcessor());
    }

    /** Hands a page's events to its processor. */
    public static class WeexProcessorProxy {
        private final WeexProcessor proxy;

        WeexProcessorProxy(WeexProcessor proxy) {
            this.proxy = proxy;
        }

        public void onStart(String instanceId) {
            proxy.onStart(instanceId);
        }

        public void onStage(String name, long timestamp) {
            proxy.onStage(name, timestamp);
        }

        public void addProperty(String key, Object value) {
            proxy.addProperty(key, value);
        }

        public void onEnd() {
            proxy.onEnd();
        }

        public String toProcedureString() {
            return proxy.toProcedureString();
        }
    }
}
