/*
 * Turns the outcome of a home page MTOP request into a HomePageViewModel.PageState posted to the
 * view model's pageLiveData. A success whose body is an MtopPO yields state 0 carrying that body.
 * Every other outcome yields state -1 with no data: a success with another body type, and each
 * failure, network, expiry, session, anti-brush and API-lock callback. Each override lets the
 * superclass handle the callback before publishing.
 */
package me.ele.warlock.homepage.models;

import me.ele.base.network.mtop.MtopService;
import me.ele.warlock.homepage.models.entity.MtopPO;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

class ResponseCallback extends MtopService.Callback {

    /**
     * View model whose package-visible pageLiveData receives every outcome.
     */
    final HomePageViewModel viewModel;

    ResponseCallback(HomePageViewModel model) {
        viewModel = model;
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
        super.onSuccess(i, mtopResponse, baseOutDo);
        HomePageViewModel.log("onSuccess");
        // instanceof is also false for a null body, so a success without a body is published as
        // -1.
        if (baseOutDo instanceof MtopPO) {
            MtopPO po = (MtopPO) baseOutDo;
            HomePageViewModel.PageState state = new HomePageViewModel.PageState(0);
            state.data = po;
            viewModel.pageLiveData.setValue(state);
        } else {
            viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        }
    }

    @Override
    public void onFailed(int i, MtopResponse mtopResponse) {
        // The failure overrides below all share this shape: superclass handling, then state -1 and
        // a log entry naming the callback.
        super.onFailed(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("onFailed");
    }

    @Override
    public void networkError(int i, MtopResponse mtopResponse) {
        super.networkError(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("networkError");
    }

    @Override
    public void requestExpired(int i, MtopResponse mtopResponse) {
        super.requestExpired(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("requestExpired");
    }

    @Override
    public void sessionInvalid(int i, MtopResponse mtopResponse) {
        super.sessionInvalid(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("sessionInvalid");
    }

    @Override
    public void antiBrush(int i, MtopResponse mtopResponse) {
        super.antiBrush(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("antiBrush");
    }

    @Override
    public void apiLocked(int i, MtopResponse mtopResponse) {
        super.apiLocked(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("apiLocked");
    }

    @Override
    public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
        super.apiLockedAndRequestQueued(i, mtopResponse);
        viewModel.pageLiveData.setValue(new HomePageViewModel.PageState(-1));
        HomePageViewModel.log("apiLockedAndRequestQueued");
    }
}
