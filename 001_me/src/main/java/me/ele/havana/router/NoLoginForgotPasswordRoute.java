/*
 * Starts password recovery for a user who is not logged in. It records a tracking event, fetches a
 * recovery page URL in the background, and then either opens that page in a web view or shows a
 * toast. The trace id created at the start goes into both the tracking event and the URL request,
 * which ties the two together. The fetch and the result handling run as an AsyncTask handed to a
 * coordinator wrapper.
 */
package me.ele.havana.router;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.base.helper.SDKExceptionHelper;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.exception.RpcException;
import com.ali.user.mobile.log.ApiReferer;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.url.model.AccountCenterParam;
import com.ali.user.mobile.url.service.impl.UrlFetchServiceImpl;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://no_login_forgot_password")
public class NoLoginForgotPasswordRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The route has no user input to pass, so the account name is empty and the trace source
        // is fixed.
        retrievePassword(request.getContext(), "", "retrivePwd");
    }

    /**
     * The anonymous task keeps the caller's context until onPostExecute runs, which is what the
     * suppressed lint warning concerns.
     */
    @SuppressLint("StaticFieldLeak")
    public void retrievePassword(final Context context, final String userInput, String traceSource) {
        String traceId = ApiReferer.generateTraceId(traceSource, "Page_Login1");
        Map<String, String> extProperties = new HashMap<String, String>();
        extProperties.put("sdkTraceId", traceId);
        UserTrackAdapter.control("Page_Login1", null, "loginAction", "", "retrivePwd", extProperties);
        final String finalTraceId = traceId;
        CoordinatorWrapper<MtopAccountCenterUrlResponseData> wrapper = new CoordinatorWrapper<>();
        AsyncTask<Object, Void, MtopAccountCenterUrlResponseData> asyncTask = new AsyncTask<Object, Void, MtopAccountCenterUrlResponseData>() {

            @Override
            protected MtopAccountCenterUrlResponseData doInBackground(Object... params) {
                // Any exception during the fetch leaves ret null, which onPostExecute turns into
                // the network-error toast.
                MtopAccountCenterUrlResponseData ret = null;
                try {
                    // mtop
                    AccountCenterParam param = new AccountCenterParam();
                    param.userInputName = userInput;
                    param.scene = "foundpassword";
                    param.traceId = finalTraceId;
                    param.fromSite = DataProviderFactory.getDataProvider().getSite();

                    UrlFetchServiceImpl service = UrlFetchServiceImpl.getInstance();
                    ret = service.foundH5urls(param);
                } catch (Exception e) {
                }
                return ret;
            }

            @Override
            protected void onPostExecute(MtopAccountCenterUrlResponseData ret) {
                try {
                    // Three outcomes: no response shows a network-error toast, a response with a
                    // URL opens it in a web view, and a response without one shows the server's
                    // error message.
                    if (ret == null) {
                        String message = DataProviderFactory.getApplicationContext().getString(R.string
                                .aliuser_network_error);
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        if (ret.h5Url != null) {
                            UrlParam urlParam = new UrlParam();
                            urlParam.url = ret.h5Url;
                            urlParam.site = DataProviderFactory.getDataProvider().getSite();
                            ServiceFactory.getService(NavigatorService.class).openWebViewPage(context, urlParam);
                        } else {
                            String message = ret.errorMessage;
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (RpcException e) {
                    // An RpcException from this UI step goes to the SDK's shared handler; any
                    // other exception is ignored.
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                } catch (Exception e) {
                }
            }
        };
        // Hands the task to the coordinator wrapper to run, rather than calling execute on the
        // task directly.
        wrapper.execute(asyncTask);
    }

}
