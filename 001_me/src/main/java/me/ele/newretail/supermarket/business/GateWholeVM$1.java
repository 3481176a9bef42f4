/*
 * Callback for the whole-page request. On success it asks the view model to turn the response into
 * a WholeResponse and publishes that. Each of the three failure types publishes a WholeResponse
 * with no payload. Every path then posts a refresh event through notifyRefresh. The base class's
 * error handling runs only when the filter configuration reports that errors should be shown.
 */
package me.ele.newretail.supermarket.business;

import me.ele.base.request.ApiError;
import me.ele.base.request.NetworkError;
import me.ele.base.request.RequestCallback;
import me.ele.base.request.ServerError;
import me.ele.component.magex.response.MagexResult;
import me.ele.newretail.model.WholeResponse;

public class GateWholeVM$1 extends RequestCallback {

    public final GateWholeVM viewModel;

    public GateWholeVM$1(GateWholeVM viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object response) {
        this.handleResult((MagexResult) response);
    }

    public void handleResult(MagexResult response) {
        // buildResult gives code 100 with the response when any module has content; otherwise it
        // gives code 0 with null.
        GateWholeVM.resultOf(this.viewModel).setValue(this.viewModel.buildResult(response));
        this.viewModel.notifyRefresh();
    }

    @Override
    public void onFailure(ApiError error) {
        // filterConfig is read when the failure arrives, not when the request was made, and it
        // must be non-null at that point.
        if (GateWholeVM.filterConfigOf(this.viewModel).shouldShowError()) {
            super.onFailure(error);
        }

        // An API error is published with code 0, the same code buildResult uses for a page without
        // data.
        GateWholeVM.resultOf(this.viewModel).setValue(new WholeResponse(0, null));
        this.viewModel.notifyRefresh();
    }

    @Override
    public void onFailure(NetworkError error) {
        if (GateWholeVM.filterConfigOf(this.viewModel).shouldShowError()) {
            super.onFailure(error);
        }

        // Network errors and server errors both publish code 1.
        GateWholeVM.resultOf(this.viewModel).setValue(new WholeResponse(1, null));
        this.viewModel.notifyRefresh();
    }

    @Override
    public void onFailure(ServerError error) {
        if (GateWholeVM.filterConfigOf(this.viewModel).shouldShowError()) {
            super.onFailure(error);
        }

        GateWholeVM.resultOf(this.viewModel).setValue(new WholeResponse(1, null));
        this.viewModel.notifyRefresh();
    }
}
