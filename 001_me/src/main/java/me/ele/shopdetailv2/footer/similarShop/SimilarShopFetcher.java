/*
 * Fetches a list of shops through the MagexApi service and hands the outcome to one listener.
 * fetch cancels any earlier request, runs the new one on an IO thread, maps the MtopPO response
 * into a ShopMagexEvent of type 3 carrying parsed cell data, and delivers it on the Android main
 * thread. Failures reach the same listener callback as type 4 events with a code and message. The
 * service must be set before fetch, or fetch does nothing.
 */
package me.ele.shopdetailv2.footer.similarShop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.TransformerProtocol;
import me.ele.shopdetailv2.magex.MagexApi;
import me.ele.shopdetailv2.magex.MtopPO;
import me.ele.shopdetailv2.magex.ShopMagexEvent;
import me.ele.shopdetailv2.magex.ShopMagexException;

import mtopsdk.mtop.domain.MtopResponse;

public class SimilarShopFetcher {
    private MagexApi service;

    private ShopListListener listener;

    /**
     * Subscription of the most recent request, replaced on each fetch.
     */
    private Disposable disposable;

    public void setService(MagexApi service) {
        this.service = service;
    }

    public void setListener(ShopListListener listener) {
        this.listener = listener;
    }

    public void fetch(String apiName, Map<String, String> data) {
        if (service == null) {
            return;
        }
        // Disposing the previous subscription stops a slower, older response from reaching the
        // listener after a newer request.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (service != null) {
            disposable = service
                .request(apiName, data)
                .map(new ResponseMapper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SuccessConsumer(), new ErrorConsumer());
        }
    }

    public class SuccessConsumer implements Consumer<ShopMagexEvent> {

        private SuccessConsumer() {
        }

        @Override
        public void accept(ShopMagexEvent shopListMagexEvent) throws Exception {
            handleResult(shopListMagexEvent);
        }

        public void handleResult(ShopMagexEvent result) {
            // With no listener set, the parsed result is dropped.
            if (listener != null) {
                listener.onShopListResult(result);
            }
        }
    }

    public static class ResponseMapper implements Function<MtopPO, ShopMagexEvent> {

        private ResponseMapper() {
        }

        @Override
        public ShopMagexEvent apply(MtopPO po) throws Exception {
            return toShopList(po);
        }


        public ShopMagexEvent toShopList(MtopPO po) {
            // Parses the raw payload in po.po into cell data, then casts the raw list to
            // ListDataModel entries.
            List<ListDataModel> shops = (List)TransformerProtocol.parseCellDataList(po.po);
            return new ShopMagexEvent(3, shops, null);
        }
    }

    public class ErrorConsumer implements Consumer<Throwable> {

        private ErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            handleError(throwable);
        }

        public void handleError(Throwable throwable) {
            ShopMagexException e;
            if (throwable instanceof ShopMagexException) {
                e = (ShopMagexException)throwable;
            } else {
                // Any throwable that is not a ShopMagexException is reported under the no-network
                // code.
                e = new ShopMagexException("ANDROID_SYS_NO_NETWORK", "无网络");
            }
            String code = e.getCode();
            String message = e.getMessage();

            MtopResponse response = e.getMtopResponse();
            // An API-locked response overrides whatever code the exception carried with the
            // crowded code.
            if (response != null && response.isApiLockedResult()) {
                code = "ELE_ERROR_HUGE_CROWDED";
            }
            // Runs after the locked check, so the no-network message is only used when the code
            // was not overridden.
            if ("ANDROID_SYS_NO_NETWORK".equals(code)) {
                message = "没有网络";
            }
            listener.onShopListResult(new ShopMagexEvent(4, code, message));
        }
    }


    public interface ShopListListener {
        void onShopListResult(ShopMagexEvent shopListMagexEvent);
    }
}
