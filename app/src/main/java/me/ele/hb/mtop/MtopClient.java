/*
 * Routes each request through one process-wide client. The lazily created singleton sends each
 * call to the gateway installed with setGateway, or to its own MtopGateway while none is set.
 */
package me.ele.hb.mtop;

public class MtopClient {

    private MtopService gateway;
    private MtopService defaultGateway;

    private MtopClient() {
        defaultGateway = new MtopGateway();
    }

    /**
     * Holder idiom: INSTANCE, and with it the default gateway, is built once, on the first
     * getInstance call.
     */
    private static final class SingletonHolder {
        private static final MtopClient INSTANCE = new MtopClient();
    }

    public static MtopClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Passing null sends later calls back to the default gateway.
     */
    public void setGateway(MtopService gateway) {
        this.gateway = gateway;
    }

    public void requestAsync(MtopParams2 params, ResultCallback resultCallback) {
        if (null == gateway) {
            defaultGateway.requestAsync(params, resultCallback);
        } else {
            gateway.requestAsync(params, resultCallback);
        }
    }

    public ApiResponse request(MtopParams2 params) {
        if (null == gateway) {
            return defaultGateway.request(params);
        } else {
            return gateway.request(params);
        }
    }

}
