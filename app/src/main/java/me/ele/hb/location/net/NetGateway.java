/*
 * Routes every send through one process-wide gateway: a NetClient installed with setDelegate
 * handles both sendAsync and sendSync, and without one the MtopClient built with the gateway does.
 */
package me.ele.hb.location.net;

public class NetGateway {

    private NetClient delegate;
    private NetClient defaultClient = new MtopClient();

    private NetGateway() {

    }

    public static NetGateway getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder creates the single gateway the first time getInstance is called, and class
     * initialization makes that creation thread-safe.
     */
    private static final class SingletonHolder {
        private static final NetGateway instance = new NetGateway();
    }

    public void setDelegate(NetClient delegate) {
        // Passing null restores routing to the default MtopClient.
        this.delegate = delegate;
    }

    public void sendAsync(MtopParams params, ResponseCallback callback) {
        if (this.delegate == null) {
            this.defaultClient.sendAsync(params, callback);
        } else {
            this.delegate.sendAsync(params, callback);
        }
    }

    public Response sendSync(MtopParams params) {

        if (this.delegate == null) {

            return this.defaultClient.sendSync(params);
        } else {

            return this.delegate.sendSync(params);
        }
    }

}
