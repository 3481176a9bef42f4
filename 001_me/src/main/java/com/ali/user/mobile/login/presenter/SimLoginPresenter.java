/*
 * Runs a mobile-verification login: simLoginWithUserInput puts the user's input on the shared
 * mLoginParam, then login sends it with page tracking data through LoginApi.mobileVerifyLogin and
 * passes the result to the inherited dispatchSuccess or dispatchFail.
 */
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.login.LoginApi;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.TrackingModel;

public class SimLoginPresenter extends BaseLoginPresenter {

	protected static final String TAG = "login."+SimLoginPresenter.class.getSimpleName();

	public SimLoginPresenter(BaseLoginView baseLoginView, LoginParam loginParam) {
		super(baseLoginView, loginParam);
	}

	public void simLoginWithUserInput(String userInput){
		// A missing param is created here, so the input is never dropped.
		if (mLoginParam == null) {
			mLoginParam = new LoginParam();
		}
		mLoginParam.loginAccount = userInput;
		login(mLoginParam);
	}

	@Override
	public void login(LoginParam param) {
		// With no active view, nothing is sent; buildTrackingModel reads mViewer, so it relies on
		// this check.
		if(null != mViewer && mViewer.isActive()){
			LoginApi.mobileVerifyLogin(param, buildTrackingModel(), mViewer, new APICallback() {
				@Override
				public void requestSuccess(APIResult result) {
					dispatchSuccess(result);
				}

				@Override
				public void requestFail(APIError apiError) {
					dispatchFail(apiError);
				}
			});
		}
	}

	private TrackingModel buildTrackingModel(){
		TrackingModel model = new TrackingModel();
		model.pageName = mViewer.getPageName();
		model.pageSpm = mViewer.getPageSpm();
		model.loginType = "mobileVerifyLogin";
		// The trace id is built from the login type and the current page name.
		model.traceId = ApiReferer.generateTraceId(model.loginType, model.pageName);
		return model;
	}


}
