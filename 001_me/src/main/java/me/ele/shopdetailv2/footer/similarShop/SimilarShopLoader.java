/*
 * Loads a page through the repository, converts its payload into block models and hands the
 * resulting state, or an error state, to one callback on the Android main thread. The repository
 * and callback must be set before load is called. Each new load disposes the previous
 * subscription, so only the latest request can report back.
 */
package me.ele.shopdetailv2.footer.similarShop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.shopdetailv2.magex.MagexRepository;
import me.ele.shopdetailv2.magex.MtopPO;
import me.ele.shopdetailv2.magex.ShopMagexException;
import me.ele.shopdetailv2.magex.ShopMagexState;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 同类推荐的loader
 */
public class SimilarShopLoader {

    private MagexRepository repository;

    private ResultCallback callback;

    private Disposable disposable;

    public void setRepository(MagexRepository repository) {
        this.repository = repository;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns without doing anything when no repository has been set; the callback is never
     * invoked in that case.
     */
    public void load(String api, Map<String, String> params) {
        if (repository == null)
            return;

        // Cancelling the earlier request keeps a slow, older response from arriving after, and
        // overwriting, the result of this newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (repository != null) {
            // Fetching and mapping run on the io scheduler, while both consumers run on the main
            // thread, so the callback may touch UI.
            disposable = repository.fetchMagexPage(api, params)
                    .map(new ResponseMapper())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuccessConsumer(), new ErrorConsumer());
        }
    }

    public interface ResultCallback {
        void onResult(ShopMagexState state);
    }

    public class SuccessConsumer implements Consumer<ShopMagexState> {

        private SuccessConsumer() {
        }

        @Override
        public void accept(ShopMagexState shopItemState) {
            if (SimilarShopLoader.this.callback != null) {
                SimilarShopLoader.this.callback.onResult(shopItemState);
            }
        }
    }

    public class ErrorConsumer implements Consumer<Throwable> {

        private ErrorConsumer() {
        }

        @Override
        public void accept(Throwable throwable) {
            // Any failure that is not already a ShopMagexException, such as a mapping error, is
            // reported with the no-network code.
            if (!(throwable instanceof ShopMagexException)) {
                throwable = new ShopMagexException(
                        "ANDROID_SYS_NO_NETWORK",
                        "无网络");
            }
            ShopMagexException shopDetailException = (ShopMagexException) throwable;
            String code = shopDetailException.getCode();
            String message = throwable.getMessage();
            final MtopResponse mtopResponse = shopDetailException.getMtopResponse();
            // A locked-API response replaces whatever code the exception carried with the crowded
            // code.
            if (mtopResponse != null && mtopResponse.isApiLockedResult()) {
                code = "ELE_ERROR_HUGE_CROWDED";
            }
            if ("ANDROID_SYS_NO_NETWORK".equals(code)) {
                message = "没有网络";
            }
            callback.onResult(new ShopMagexState(4, code, message));
        }
    }

    public static class ResponseMapper implements Function<MtopPO, ShopMagexState> {

        private ResponseMapper() {
        }

        @Override
        public ShopMagexState apply(MtopPO pageData) {
            // The payload is converted as is; the success state carries these block models and a
            // null third argument.
            List<BlockModel> magexModel = TransformerProtocol.toBlockModels(pageData.payload);
            return new ShopMagexState(3, magexModel, null);
        }
    }
}
