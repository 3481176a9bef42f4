/*
 * Runs a load through a DataLoader on the IO scheduler, maps the MtopPO response into a
 * RepositoryResult and hands it to consumers; the default consumers post both successes and
 * failures to one LiveData. Only one load is live at a time, because a new load and onCleared both
 * dispose of the previous subscription. setRepository must be called before loading, otherwise
 * loads subscribe to nothing.
 */
package me.ele.component.magex.container.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class MagexViewModel<Input extends RequestBase> extends ViewModel {
    /**
     * Source of responses; while it is null, every load is skipped.
     */
    protected DataLoader<Input, MtopPO> repository;
    protected MutableLiveData<RepositoryResult> liveData;
    /**
     * Subscription of the most recent load, kept so it can be disposed before the next load or
     * when the ViewModel is cleared.
     */
    protected Disposable disposable;

    public void setRepository(DataLoader<Input, MtopPO> repository) {
        this.repository = repository;
    }

    /**
     * Created on first use; every later caller gets the same instance, so outside observers see
     * what the consumers post.
     */
    public MutableLiveData<RepositoryResult> getLiveData() {
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }


    /**
     * Any running load is disposed first, so a stale response cannot reach the consumers after a
     * newer request. subscribeOn runs the load and the mapper off the calling thread, and no
     * observeOn is applied, so the consumers run on the emitting thread rather than the main
     * thread, which is why the default consumers use postValue.
     */
    public Disposable loadWithCallbacks(Input input, Function<MtopPO, RepositoryResult> mapper, Consumer<RepositoryResult> successConsumer, Consumer<Throwable> errorConsumer) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (repository != null) {
            disposable = repository.load(input)
                    .map(mapper)
                    .subscribeOn(Schedulers.io())
                    .subscribe(successConsumer, errorConsumer);
            return disposable;
        }
        // Without a repository nothing is subscribed, but an earlier load has still been cancelled
        // above.
        return null;
    }

    public void loadMapped(Input input, Function<MtopPO, RepositoryResult> mapper) {
        loadWithCallbacks(input, mapper, new SuccessConsumer(), new ErrorConsumer());
    }

    public void loadWithCallbacks(Input input, Consumer<RepositoryResult> successConsumer, Consumer<Throwable> errorConsumer) {
        loadWithCallbacks(input, new ResponseMapper(), successConsumer, errorConsumer);
    }

    public void loadWithSuccess(Input input, Consumer<RepositoryResult> successConsumer) {
        loadWithCallbacks(input, new ResponseMapper(), successConsumer, new ErrorConsumer());
    }

    /**
     * Default path: the standard mapping plus the consumers that post to the LiveData.
     */
    public void load(Input input) {
        loadMapped(input, new ResponseMapper());
    }


    @Override
    protected void onCleared() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Reuses onCleared so a caller can stop the current load without destroying the ViewModel; a
     * later load works normally.
     */
    public void cancelLoading() {
        onCleared();
    }

    @NonNull
    public static BlockState createNativeBlock(String name) {
        BlockState magexState = new BlockState(name);
        MistTemplatePO template = new MistTemplatePO();
        template.type = "native";
        template.name = name;
        magexState.setBlockTemplate(template);
        return magexState;
    }

    public class SuccessConsumer implements Consumer<RepositoryResult> {

        /**
         * The constructor is private, so only this ViewModel creates these consumers, and as inner
         * classes they post to its LiveData.
         */
        private SuccessConsumer() {}

        @Override
        public void accept(RepositoryResult repositoryResult) throws Exception {
            handleSuccess(repositoryResult);
        }

        public void handleSuccess(RepositoryResult viewData) {
            getLiveData().postValue(viewData);
        }
    }

    public class ErrorConsumer implements Consumer<Throwable> {

        private ErrorConsumer() {}

        @Override
        public void accept(Throwable throwable) throws Exception {
            handleError(throwable);
        }

        /**
         * Any error that is not a MagexException is reported under the no-network code, yet msg is
         * still taken from the original error. For that code the message is replaced by a fixed
         * text, which also applies to MagexExceptions carrying it. The result has status 4 and
         * copies the exception's response code and headers.
         */
        public void handleError(Throwable error) {
            MagexException exception = null;
            if (!(error instanceof MagexException)) {
                exception = new MagexException(0, "ANDROID_SYS_NO_NETWORK", "无网络");
            } else {
                exception = (MagexException) error;
            }
            String code = exception.getCode();
            String msg = error.getMessage();
            if ("ANDROID_SYS_NO_NETWORK".equals(code)) {
                msg = "没有网络";
            }
            RepositoryResult viewData = new RepositoryResult(4, code, msg);
            viewData.setResponseCode(exception.getResponseCode());
            viewData.setResponseHeaders(exception.getResponseHeaders());
            getLiveData().postValue(viewData);
        }
    }

    public static class ResponseMapper implements Function<MtopPO, RepositoryResult> {
        @Override
        public RepositoryResult apply(MtopPO mtopPO) throws Exception {
            return toViewData(mtopPO);
        }

        /**
         * A null po leaves the page model null. The model is still passed to parseComponentVOs and
         * the result is built with a null pageInfo, so an empty response becomes a status-3 result
         * rather than an error.
         */
        public RepositoryResult toViewData(MtopPO mtopPO) {
            PageModel2 pageModel = null;
            if (mtopPO.po != null){
                pageModel = mtopPO.po.toJavaObject(PageModel2.class);
            }
            List<BlockState> blockStates = TransformerProtocol.parseComponentVOs(pageModel);
            String ext;
            if (pageModel != null && pageModel.ext != null) {
                ext = pageModel.ext;
            } else {
                ext = "";
            }

            // ext is optional JSON. If it is empty or fails to parse, extra stays null and the
            // page still loads.
            JSONObject extra = null;
            if (!TextUtils.isEmpty(ext)) {
                try {
                    extra = JSON.parseObject(ext);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            RepositoryResult viewData = new RepositoryResult(3, pageModel != null ? pageModel.pageInfo : null, blockStates, extra);
            viewData.setResponseCode(mtopPO.responseCode);
            viewData.setResponseHeaders(mtopPO.responseHeaders);
            return viewData;
        }
    }
}
