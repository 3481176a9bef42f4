/*
 * Opens the account-recovery web page for the "found account" deep link used when no one is logged
 * in. The route calls openFoundAccount with an empty user input and "retrivePwd" as the previous
 * page. That method logs a login-page control event with a freshly generated trace id, then runs
 * an AsyncTask through CoordinatorWrapper. The background step asks the URL fetch service for the
 * recovery H5 URL, using the same trace id and the current site. The main-thread step then either
 * opens that URL in a web view or shows a toast.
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
@RouterAlias("eleme://no_login_found_account")
public class FoundAccountRoute implements Executor2 {
    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        openFoundAccount(routeRequest.getContext(), "", "retrivePwd");
    }

    /**
     * The anonymous AsyncTask keeps context and this route instance alive until the task finishes,
     * which is the situation the StaticFieldLeak lint check warns about.
     */
    @SuppressLint("StaticFieldLeak")
    public void openFoundAccount(final Context context, final String userInput, final String prevPage) {
        // One trace id is generated here and used by both the control log and the fetch request,
        // so the two can be correlated.
        final String traceId = ApiReferer.generateTraceId(prevPage, "Page_Login1");
        Map<String, String> args = new HashMap<String, String>();
        args.put("sdkTraceId", traceId);
        UserTrackAdapter.control("Page_Login1", null, "loginAction", "", "retrivePwd", args);
        // start task
        CoordinatorWrapper<Object, Object, MtopAccountCenterUrlResponseData> etlTask = new CoordinatorWrapper<>();
        etlTask.execute(new AsyncTask<Object, Object, MtopAccountCenterUrlResponseData>() {
            @Override
            protected MtopAccountCenterUrlResponseData doInBackground(Object... params) {
                // Runs off the main thread, and its result is passed to onPostExecute on the main
                // thread.
                return fetchFoundAccountUrls(params);
            }

            @Override
            protected void onPostExecute(MtopAccountCenterUrlResponseData accountCenterUrl) {
                showFoundAccountResult(accountCenterUrl);
            }

            /**
             * Get resp by rpc service, null on failure.
             */
            protected MtopAccountCenterUrlResponseData fetchFoundAccountUrls(Object... params) {
                // Stays null if the service call throws, and showFoundAccountResult turns null
                // into a network-error toast.
                MtopAccountCenterUrlResponseData accountCenterUrl = null;
                //Get resp by account center service
                try {
                    AccountCenterParam accountCenterParam = new AccountCenterParam();
                    accountCenterParam.userInputName = userInput;
                    accountCenterParam.scene = "foundAccount";
                    accountCenterParam.traceId = traceId;
                    accountCenterParam.fromSite = (DataProviderFactory.getDataProvider().getSite());
                    accountCenterUrl = UrlFetchServiceImpl.getInstance().foundH5urls(accountCenterParam);
                } catch (Exception e) {
                }
                return accountCenterUrl;
            }

            // There are three outcomes. A null response gives a network-error toast, a response
            // with an h5Url opens it for the current site, and a response without one shows the
            // server's errorMessage. An RpcException here goes to the SDK's RPC exception handler,
            // and other exceptions are ignored.
            protected void showFoundAccountResult(MtopAccountCenterUrlResponseData accountCenterUrl) {
                try {
                    if (accountCenterUrl == null) {
                        Toast.makeText(context, DataProviderFactory.getApplicationContext().getString(R.string.aliuser_network_error), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (accountCenterUrl.h5Url != null) {
                        UrlParam urlParam = new UrlParam();
                        urlParam.url = accountCenterUrl.h5Url;
                        urlParam.site = DataProviderFactory.getDataProvider().getSite();
                        // open h5 uri
                        ServiceFactory.getService(NavigatorService.class).openWebViewPage(context, urlParam);
                    } else {
                        Toast.makeText(context, accountCenterUrl.errorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (RpcException e) {
                    SDKExceptionHelper.getInstance().rpcExceptionHandler(e);
                } catch (Exception e) {
                }
            }
        });
    }
}
