/* Stand-in for the sign-in SDK: calls of the account service. The service is reached through the mtop
 * client, whose stand-in answers from the response files of this machine (see mtopsdk.mtop.intf.Mtop);
 * without a file the call ends as a system error, as it does without a network. */
package com.ali.user.mobile.service;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcService {
    <T extends RpcResponse<?>> void remoteBusiness(RpcRequest request, Class<T> responseClass, RpcRequestCallback callback);

    /** The same, with the key that tells concurrent calls of one API apart. */
    <T extends RpcResponse<?>> void remoteBusiness(RpcRequest request, Class<T> responseClass, String key, RpcRequestCallback callback);

    /** The same call made on the calling thread: the parsed response, or null when the call fails. */
    <T> T post(RpcRequest request, Class<T> responseClass);

    /** The stand-in's own service, used when the app registers none. */
    class Default implements RpcService {
        @Override
        public <T extends RpcResponse<?>> void remoteBusiness(RpcRequest request, Class<T> responseClass, RpcRequestCallback callback) {
            remoteBusiness(request, responseClass, null, callback);
        }

        @Override
        public <T extends RpcResponse<?>> void remoteBusiness(final RpcRequest request, final Class<T> responseClass, String key,
                final RpcRequestCallback callback) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    deliver(call(request, responseClass), callback);
                }
            }, "aliuser-rpc").start();
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T post(RpcRequest request, Class<T> responseClass) {
            return (T) call(request, responseClass)[1];
        }

        private static <T> Object[] call(RpcRequest request, Class<T> responseClass) {
            mtopsdk.mtop.domain.MtopRequest mtop = new mtopsdk.mtop.domain.MtopRequest();
            mtop.setApiName(request.API_NAME);
            mtop.setVersion(request.VERSION);
            java.util.Map<String, String> data = new java.util.LinkedHashMap<>();
            for (int i = 0; i < request.paramNames.size(); i++) {
                Object v = i < request.paramValues.size() ? request.paramValues.get(i) : null;
                data.put(request.paramNames.get(i), v == null ? null : String.valueOf(v));
            }
            mtop.dataParams = data;
            mtop.setData(new com.google.gson.Gson().toJson(data));
            android.content.Context context = com.ali.user.mobile.app.dataprovider.DataProviderFactory.getApplicationContext();
            mtopsdk.mtop.domain.MtopResponse response = mtopsdk.mtop.intf.Mtop.instance(context).build(mtop, null).syncRequest();
            T parsed = null;
            if (response != null && response.isApiSuccess()) {
                parsed = mtopsdk.mtop.util.MtopConvert.jsonToOutputDO(response.getBytedata(), responseClass);
            }
            return new Object[]{response, parsed};
        }

        private static void deliver(Object[] result, RpcRequestCallback callback) {
            if (callback == null) {
                return;
            }
            mtopsdk.mtop.domain.MtopResponse response = (mtopsdk.mtop.domain.MtopResponse) result[0];
            RpcResponse<?> parsed = (RpcResponse<?>) result[1];
            if (parsed != null) {
                callback.onSuccess(parsed);
            } else if (response == null || response.isSystemError() || response.isNetworkError()) {
                callback.onSystemError(null);
            } else {
                callback.onError(null);
            }
        }
    }
}
