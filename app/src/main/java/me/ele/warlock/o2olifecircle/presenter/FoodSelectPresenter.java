/*
 * Requests a shop's item list through an MTOP call and sends the outcome to a view callback.
 * Loading, content, empty and several error states each go to their own callback method. The
 * callback is held through a weak reference, so each handler stops quietly once it has been
 * collected. release cancels the request that is still stored.
 */
package me.ele.warlock.o2olifecircle.presenter;

import java.lang.ref.WeakReference;

import me.ele.warlock.o2olifecircle.interfaces.IFoodSelectCallBack;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;
import me.ele.warlock.o2olifecircle.util.response.FoodSelectSelectResponse;

public class FoodSelectPresenter {

    private NetWorkAction netWorkAction;
    /**
     * Every network handler reads this first and returns early if the target is gone.
     */
    private WeakReference<IFoodSelectCallBack> callBackRef;

    public FoodSelectPresenter(IFoodSelectCallBack callBack) {
        callBackRef = new WeakReference<>(callBack);
    }

    /**
     * Keeps the returned action so that release can cancel it later.
     */
    public void loadFoodList(String shopId) {
        netWorkAction = NetWorkUtil.makeBuilder()
                .setApiName("mtop.alsc.content.queryItemsByShopId")
                .setVersion("1.0")
                .addParam("shopId", shopId)
                .buildMtop().execute(new NetWorkAction.OnNetWorkCallback<FoodSelectSelectResponse.Bean>() {
                    @Override
                    public void onStart() {
                        IFoodSelectCallBack callBack = callBackRef.get();
                        if(callBack == null)return;
                        callBack.showLoading();
                    }

                    @Override
                    public void onSuccess(FoodSelectSelectResponse.Bean data) {
                        IFoodSelectCallBack callBack = callBackRef.get();
                        if(callBack == null) return;
                        callBack.hideLoading();
                        // Loading is hidden first. A null bean shows the default error, a null or
                        // empty result list shows the empty state, and only a non-empty list
                        // reaches onSuccess.
                        if(data != null){
                            if(data.result != null && data.result.size() > 0){
                                callBack.onSuccess(data.result);
                            }else{
                                callBack.onEmpty();
                            }
                        }else{
                            callBack.showDefaultErrorView();
                        }

                    }

                    @Override
                    public void onFail(int code, String s, String s1) {
                        IFoodSelectCallBack callBack = callBackRef.get();
                        if(callBack == null) return;
                        // The second argument is matched against known error codes, and any other
                        // code falls back to the default error view. Loading is hidden after the
                        // error view is chosen.
                        if("limitEleTabInvoke".equals(s)){
                            callBack.showEleLimitError();
                        }else if("ANDROID_SYS_NO_NETWORK".equals(s)) {
                            callBack.showNetworkError();
                        }
                        else if ("queryFeedsFailed".equals(s)) {
                            //no supply error
                            callBack.showNoSupply();
                        } else {
                            callBack.showDefaultErrorView();
                        }
                        callBack.hideLoading();
                    }
                }, FoodSelectSelectResponse.class);

    }

    /**
     * Calling it again does nothing: the field is cleared after cancelling, so a repeat call
     * returns at the null check.
     */
    public void release(){
        if(netWorkAction == null)return ;
        netWorkAction.cancel();
        netWorkAction = null;
    }



}
