/*
 * Callback for the request made by ChannelPageViewModel.loadChannel. It reports the outcome
 * through the view model's result LiveData as a ChannelResult: code 0 with the PageModel on
 * success, and code 1 with null on failure. Both methods defer to $ipChange when it is set.
 */
package me.ele.shopping.viewmodels;

import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.request.RequestCallback;
import me.ele.base.request.RequestError;
import me.ele.component.magex.model.PageModel;

public class ChannelPageViewModel$1 extends RequestCallback {
    public static transient volatile IpChange $ipChange;
    public final ChannelPageViewModel this$0;

    public ChannelPageViewModel$1(ChannelPageViewModel channelPageViewModel) {
        this.this$0 = channelPageViewModel;
    }

    @Override
    public void onSuccess(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("ea580ec7", new Object[]{this, obj});
        } else {
            handleResult((PageModel) obj);
        }
    }

    public void handleResult(PageModel pageModel) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("97469b57", new Object[]{this, pageModel});
        } else {
            // Code 0 marks success; observers of getResults receive this PageModel.
            ChannelPageViewModel.getResultLiveData(this.this$0).setValue(new ChannelResult(0, pageModel));
        }
    }

    @Override
    public void onFailure(RequestError requestError) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("aa329e29", new Object[]{this, requestError});
            return;
        }
        // queryParams is read now, at failure time, so the current ShopQuery, not the one used to
        // send the request, decides whether the default error handling runs.
        if (ChannelPageViewModel.getQueryParams(this.this$0).shouldShowError()) {
            super.onFailure(requestError);
        }
        // Published whether or not the error was shown, so observers learn the request ended; the
        // null payload means they must check the code first.
        ChannelPageViewModel.getResultLiveData(this.this$0).setValue(new ChannelResult(1, null));
    }
}
