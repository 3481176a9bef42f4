/*
 * Loads a page through MagexRepository on an io scheduler thread and turns the MtopPO reply into a
 * ShopLoadState. That state holds the parsed blocks and a merged ext object, and is published on
 * one LiveData; failures are published there as an error state instead. fetch builds the chain:
 * ResponseMapper maps the reply, then ResultConsumer or ErrorConsumer posts through
 * getResultLiveData. setService has to be called before fetch, otherwise fetch starts nothing.
 * Each fetch disposes the previous subscription, so only the latest request can post.
 */
package me.ele.shopdetailv2.magex;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.TransformerProtocol;
import me.ele.component.mist.biz.model.MistTemplatePO;

import mtopsdk.mtop.domain.MtopResponse;

public class MagexViewModel extends ViewModel {
    private static transient IpChange $ipChange;
    /**
     * Source of the page request; while it is null, fetch cancels the old request but starts no
     * new one.
     */
    protected MagexRepository service;
    /**
     * Subscription of the latest fetch, kept so the next fetch can dispose it and a stale reply is
     * not posted after a newer request.
     */
    protected Disposable requestDisposable;
    protected MutableLiveData<ShopLoadState> resultLiveData;

    /**
     * Creates the LiveData lazily on first call, so observers and both consumers share one
     * instance.
     */
    public MutableLiveData<ShopLoadState> getResultLiveData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23926")) {
            return (MutableLiveData) change.ipc$dispatch("23926", new Object[]{this});
        }

        if (resultLiveData == null) {
            resultLiveData = new MutableLiveData<>();
        }
        return resultLiveData;
    }

    public void setService(MagexRepository service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23941")) {
            change.ipc$dispatch("23941", new Object[]{this, service});
            return;
        }

        this.service = service;
    }

    public void fetch(String scene, Map<String, String> context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23933")) {
            change.ipc$dispatch("23933", new Object[]{this, scene, context});
            return;
        }

        // Cancel any request still in flight before starting a new one
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        if (service != null) {
            // No observeOn is applied, so the mapper and both consumers run on the io thread,
            // which is why the consumers use postValue rather than setValue.
            requestDisposable = service
                    .fetchMagexPage(scene, context)
                    .map(new ResponseMapper())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ResultConsumer(), new ErrorConsumer());
        }
    }

    /**
     * Builds a block whose template is typed native and named after the given type, carrying no
     * server content.
     */
    @NonNull
    public static BlockState createNativeBlock(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23908")) {
            return (BlockState) change.ipc$dispatch("23908", new Object[]{type});
        }

        BlockState blockState = new BlockState(type);
        MistTemplatePO po = new MistTemplatePO();
        po.type = "native";
        po.name = type;
        blockState.setBlockTemplate(po);
        return blockState;
    }

    public static class ResponseMapper implements Function {
        private static transient IpChange $ipChange;

        private ResponseMapper() {}

        @Override
        public Object apply(Object o) throws Exception {
            return toState((MtopPO) o);
        }

        public ShopLoadState toState(MtopPO response) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23986")) {
                return (ShopLoadState) change.ipc$dispatch("23986", new Object[]{this, response});
            }

            // The parser's result is used with size and add, so it has to be a non-null, mutable
            // list.
            List<BlockState> components = TransformerProtocol.parseComponentVOs(response.payload);
            // The placeholder block is appended only when parsing produced at least one block, so
            // an empty page stays empty.
            if (components.size() > 0) {
                components.add(createNativeBlock("wm_basket_placeholder"));
            }
            // A missing payload or ext falls back to an empty string, which skips the parse below.
            String ext = (response.payload != null && response.payload.ext != null ? response.payload.ext : "");
            JSONObject pageInfo = (response.payload != null && response.payload.pageInfo != null && response.payload.pageInfo.toJSONObject() != null ? response.payload.pageInfo.toJSONObject() : null);
            // Stays an empty object when ext is empty or fails to parse; a parse failure is only
            // printed.
            JSONObject buildExt = new JSONObject();
            if (!TextUtils.isEmpty(ext)) {
                try {
                    buildExt = JSON.parseObject(ext);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Page info entries override those parsed from ext
            if (pageInfo != null) {
                // For example, ext {"a":1,"b":2} with pageInfo {"b":3} yields {"a":1,"b":3}.
                for (String key : pageInfo.keySet()) {
                    buildExt.put(key, pageInfo.get(key));
                }
            }
            // State 3 carries the block list together with the merged ext object.
            return new ShopLoadState(3, components, buildExt);
        }
    }

    /**
     * Non-static, so it can reach the owning view model's LiveData.
     */
    public class ResultConsumer implements Consumer {
        private static transient IpChange $ipChange;

        private ResultConsumer() {}

        @Override
        public void accept(Object o) throws Exception {
            postResult((ShopLoadState) o);
        }

        public void postResult(ShopLoadState result) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23957")) {
                change.ipc$dispatch("23957", new Object[]{this, result});
                return;
            }

            getResultLiveData().postValue(result);
        }
    }

    public class ErrorConsumer implements Consumer {
        private static transient IpChange $ipChange;

        private ErrorConsumer() {}

        @Override
        public void accept(Object o) throws Exception {
            handleError((Throwable) o);
        }

        public void handleError(Throwable error) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23971")) {
                change.ipc$dispatch("23971", new Object[]{this, error});
                return;
            }

            // Any other throwable is replaced by a no-network exception, so a code and message
            // always exist below.
            if (!(error instanceof ShopMagexException)) {
                error = new ShopMagexException("ANDROID_SYS_NO_NETWORK", "无网络");
            }
            ShopMagexException exception = (ShopMagexException) error;
            String code = exception.getCode();
            String msg = error.getMessage();
            MtopResponse response = exception.getMtopResponse();
            // These checks run in order: a locked response switches the code to the crowded code,
            // so the no-network message is then not applied.
            if (response != null && response.isApiLockedResult()) {
                code = "ELE_ERROR_HUGE_CROWDED";
            }
            if ("ANDROID_SYS_NO_NETWORK".equals(code)) {
                msg = "没有网络";
            }

            // State 4 carries only the code and message, no blocks.
            ShopLoadState errorState = new ShopLoadState(4, code, msg);
            getResultLiveData().postValue(errorState);
        }
    }
}
