/*
 * Loads a list of page blocks for the similar-shop footer and reports one success or failure state
 * to a listener. load asks the repository for the page on an IO thread, turns the payload into
 * block states with ResultMapper, and delivers the result on the Android main thread through
 * SuccessConsumer or ErrorConsumer. setService and setCallback should be called before load,
 * because load does nothing without a service. Each new load cancels the previous unfinished
 * request, so only the newest request reports back.
 */
package me.ele.shopdetailv2.footer.similarShop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.shopdetailv2.magex.MtopPO;
import me.ele.shopdetailv2.magex.ShopLoadState;
import me.ele.shopdetailv2.magex.MagexRepository;
import me.ele.shopdetailv2.magex.ShopMagexException;

import mtopsdk.mtop.domain.MtopResponse;

public class ShopListLoader {

    private MagexRepository service;
    private ShopListListener callback;
    /**
     * Subscription of the most recent load, kept so the next load can cancel it before an older,
     * slower response reaches the listener.
     */
    private Disposable disposable;

    public void setService(MagexRepository service) {
        this.service = service;
    }

    public void setCallback(ShopListListener callback) {
        this.callback = callback;
    }

    public void load(String apiName, Map<String, String> params) {
        if (service == null) {
            return;
        }

        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (service != null) {
            // subscribeOn moves the repository call and the mapping onto the IO scheduler, and
            // observeOn sends both the result and any error to the main thread, so the listener
            // may touch views directly.
            disposable = service
                    .fetchMagexPage(apiName, params)
                    .map(new ResultMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer(), new ErrorConsumer());
        }
    }

    public static class ResultMapper implements Function<MtopPO, ShopLoadState> {
        private ResultMapper() {
        }

        @Override
        public ShopLoadState apply(MtopPO result) throws Exception {
            return toResult(result);
        }

        /**
         * Runs on the IO thread, so parsing cost stays off the UI; if parsing throws, RxJava
         * routes the exception to ErrorConsumer instead of SuccessConsumer.
         */
        public ShopLoadState toResult(MtopPO result) {
            List<BlockState> items = TransformerProtocol.parseComponentVOs(result.payload);
            // 3 marks a successful load
            return new ShopLoadState(3, items, null);

        }
    }

    public class SuccessConsumer implements Consumer<ShopLoadState> {
        private SuccessConsumer() {
        }

        @Override
        public void accept(ShopLoadState result) throws Exception {
            onSuccess(result);
        }

        public void onSuccess(ShopLoadState result) {
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    public class ErrorConsumer implements Consumer<Throwable> {
        private ErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) throws Exception {
            onError(throwable);
        }

        /**
         * Every failure ends as a failed state with a status code and a message. For example, a
         * plain IOException is replaced by a no-network ShopMagexException, so its own message is
         * lost and it reports the no-network status with the fixed message set below.
         */
        public void onError(Throwable throwable) {
            if (!(throwable instanceof ShopMagexException)) {
                throwable = new ShopMagexException("ANDROID_SYS_NO_NETWORK", "无网络");
            }
            ShopMagexException exception = (ShopMagexException) throwable;
            String status = exception.getCode();
            String message = throwable.getMessage();
            MtopResponse response = exception.getMtopResponse();
            // A response marked as API-locked overrides whatever code the exception carried with
            // the crowded status, while the message stays the same.
            if (response != null && response.isApiLockedResult()) {
                status = "ELE_ERROR_HUGE_CROWDED";
            }
            // The message is replaced whenever the status is no-network, including when the server
            // itself sent that code.
            if ("ANDROID_SYS_NO_NETWORK".equals(status)) {
                message = "没有网络";
            }
            // 4 marks a failed load
            callback.onResult(new ShopLoadState(4, status, message));
        }
    }

    /**
     * Receives both success and failure states, always on the main thread.
     */
    public interface ShopListListener {
        /**
         * 刷新结果
         *
         * @param result 结果
         */
        void onResult(ShopLoadState result);
    }
}
