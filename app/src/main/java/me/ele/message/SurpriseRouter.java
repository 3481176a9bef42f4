package me.ele.message;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.MainHandler2;
import me.ele.message.ui.surprise.SurpriseActivity;
import me.ele.message.ui.surprise.model.MtopAlscQueryFlipCardInfoRequest;
import me.ele.message.ui.surprise.model.MtopAlscQueryFlipCardResponse;
import me.ele.message.ui.surprise.model.QueryFlipCardResponse;
import me.ele.message.util.LocationHelper;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@RouterAlias(value = "eleme://message_surprise")
@Route
@Params(value = { ":S{msgId}", ":S{superior}", ":S{firstCountDownTimeStamp}", ":S{relationBizScene}" })
public class SurpriseRouter implements Executor2 {
    private static final String RELATION_BIZ_SCENE_KEY = "relationBizScene";
    private static final String FIRST_COUNT_DOWN_TIME_STAMP_KEY = "firstCountDownTimeStamp";
    private static final String MSG_ID_KEY = "msgId";
    private static final String SUPERIOR_KEY = "superior";
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39803")) {
            ipChange.ipc$dispatch("39803", new Object[]{this, request});
            return;
        }
        requestSurprise(request.getContext(), request.getString(RELATION_BIZ_SCENE_KEY), request.getString(FIRST_COUNT_DOWN_TIME_STAMP_KEY), request.getString("msgId"), request.getString("superior"));
    }

    // All five arguments are final because the anonymous listener and the nested Runnable capture
    // them. superior is not sent in the query and is handed only to SurpriseActivity after a
    // successful answer.
    public void requestSurprise(final Context context, final String relationBizScene, final String firstCountDownTimeStamp, final String msgId, final String superior) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39809")) {
            ipChange.ipc$dispatch("39809", new Object[]{this, context, relationBizScene, firstCountDownTimeStamp, msgId, superior});
            return;
        }
        // The query is built fresh on each call, so location is read at the moment the route
        // fires.
        MtopAlscQueryFlipCardInfoRequest request = new MtopAlscQueryFlipCardInfoRequest();
        request.setLongitude(LocationHelper.getAccuracyY());
        request.setLatitude(LocationHelper.getAccuracyX());
        request.setCityId(LocationHelper.getCity());
        request.setDistrictId(LocationHelper.getAddress());
        request.setRelationBizScene(relationBizScene);
        request.setFirstCountDownTimeStamp(firstCountDownTimeStamp);
        request.setMsgId(msgId);
        // The listener is registered before startRequest. The response is parsed into
        // MtopAlscQueryFlipCardResponse, and the success callback casts its data to
        // QueryFlipCardResponse.
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39771")) {
                    ipChange.ipc$dispatch("39771", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                // Business errors get the same fallback as system errors.
                showFallbackToast();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39779")) {
                    ipChange.ipc$dispatch("39779", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                    return;
                }
                try {
                    // A null baseOutDo, or data of another type, throws here and lands in the
                    // catch below.
                    QueryFlipCardResponse res = (QueryFlipCardResponse) baseOutDo.getData();
                    // All four checks must pass to continue. For example, two card items with a
                    // countdown of 0 still take the fallback, as does a null list.
                    if (res == null || res.getFlipCardItemInfoList() == null || res.getFlipCardItemInfoList().size() == 0 || res.getFlipCardCountDownLong() == 0) {
                        showFallbackToast();
                        return;
                    }
                    // The launch runs on MainHandler2.UiHandler rather than on the callback's
                    // thread. It uses the original route arguments, not values from the response.
                    MainHandler2.UiHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "39760")) {
                                ipChange.ipc$dispatch("39760", new Object[]{this});
                                return;
                            }
                            SurpriseActivity.start(context, relationBizScene, firstCountDownTimeStamp, msgId, superior);
                        }
                    });
                } catch (Exception e) {
                    // Only code up to the post call is covered here; the Runnable runs later,
                    // outside this try.
                    showFallbackToast();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39787")) {
                    ipChange.ipc$dispatch("39787", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                showFallbackToast();
            }

            // Shared by the three failure callbacks. It builds a toast from the captured context
            // with a fixed message and a duration of 1500, then calls cancel on it.
            private void showFallbackToast() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "39795")) {
                    ipChange.ipc$dispatch("39795", new Object[]{this});
                    return;
                }
                NaiveToast.makeText(context, "\u5546\u54c1\u5df2\u62a2\u5149\uff0c\u673a\u4f1a\u6e9c\u8d70\u4e86", 1500).cancel();
            }
        }).startRequest(MtopAlscQueryFlipCardResponse.class);
    }
}
