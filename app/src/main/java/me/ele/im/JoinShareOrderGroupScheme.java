package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import me.ele.im.core.setting.FetchShareOrderLoader;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({":S{session_id}", ":S{industryType}", ":S{conversationType}", ":S{fromSource}", ":S{extra}"})
@RouterAlias(value = "eleme://imjoinshareordergroup")
public class JoinShareOrderGroupScheme implements Executor2 {

  private static final String SESSION_ID_KEY = "session_id";
  private static final String INDUSTRY_TYPE_KEY = "industryType";
  private static final String CONVERSATION_TYPE_KEY = "conversationType";
  private static final String FROM_SOURCE_KEY = "fromSource";
  private static final String EXTRA_KEY = "extra";

  @Override
  public void execute(RouteRequest request) throws Exception {
    final Context context = request.getContext();

    String cid = request.getString(SESSION_ID_KEY);
    // Without a session id no join request is made.
    if (TextUtils.isEmpty(cid)) {
      NaiveToast.makeText(context, "进群失败，稍后重试", 1500).cancel();
      return;
    }

    String industryType = request.getString(INDUSTRY_TYPE_KEY);
    if (TextUtils.isEmpty(industryType)) {
      // An absent industryType defaults to "30". conversationType, fromSource and extra may stay
      // null and are passed on as they are.
      industryType = "30";
    }

    String conversationType = request.getString(CONVERSATION_TYPE_KEY);
    String fromSource = request.getString(FROM_SOURCE_KEY);
    String extra = request.getString(EXTRA_KEY);

    FetchShareOrderLoader fetchShareOrderLoader = new FetchShareOrderLoader();
    fetchShareOrderLoader.joinShareGroup(context, industryType, cid, conversationType, fromSource, extra,
            new ResultCallback<FetchShareOrderLoader.ShareOrderGroupJoinSchemeData>() {
              @Override
              public void onSuccess(FetchShareOrderLoader.ShareOrderGroupJoinSchemeData data) {
                // Navigation needs code "SUCCESS" and a non-empty cid. The cid gets "@eleme"
                // appended, so "123" becomes "123@eleme", and fromSource and extra are forwarded.
                if (data != null && data.code.equals("SUCCESS") && data.cid != null && !data.cid.equals("")) {
                  RouteRequest.newBuilder(context, "eleme://im")
                          .addParam("session_id", data.cid + "@eleme")
                          .addParam("from_source", fromSource)
                          .addParam("extra", extra)
                          .dispatch();
                } else {
                  NaiveToast.makeText(context, "进群失败，稍后重试", 1500).cancel();
                }
              }

              @Override
              public void onFailure(int code, String errorMsg) {
                // Codes 2000 through 3000 inclusive use the server's errorMsg; any other code uses
                // the generic text.
                if (code >= 2000 && code <= 3000) {
                  NaiveToast.makeText(context, errorMsg, 1500).cancel();
                } else {
                  NaiveToast.makeText(context, "进群失败，稍后重试", 1500).cancel();
                }
              }
            });
  }
}
