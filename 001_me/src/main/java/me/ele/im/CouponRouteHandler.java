package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.core.setting.banner_mist.BannerMistLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.mtop.MtopNetWorkAction;
import me.ele.im.util.ImUtils;
import me.ele.im.util.MistCardUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@Params(value = {":S{cid}", ":S{eleStoreId}", ":S{industryType}", ":S{cardSceneCode}", ":S{conversationType}"})
@RouteAlias(value = "eleme://imshowcoupon")
public class CouponRouteHandler implements Action3 {
    private static final String CID = "cid";
    private static final String ELE_STORE_ID = "eleStoreId";
    private static final String INDUSTRY_TYPE = "industryType";
    private static final String CARD_SCENE_CODE = "cardSceneCode";
    private static final String CONVERSATION_TYPE = "conversationType";

    @Override
    public void execute(Request2 request) throws Exception {
        Context context = request.getContext();
        String eleStoreId = request.getString(ELE_STORE_ID);
        // The store id is the only parameter checked; the others are not validated and go into the
        // map as returned.
        if (TextUtils.isEmpty(eleStoreId)) {
            NaiveToast.makeText(context, "操作失败，稍后重试", 1500).show();
            return;
        }
        String cid = request.getString(CID);
        String industryType = request.getString(INDUSTRY_TYPE);
        String conversationType = request.getString(CONVERSATION_TYPE);
        String cardSceneCode = request.getString(CARD_SCENE_CODE);

        Map<String, String> params = new HashMap<>();
        params.put("eleStoreId", eleStoreId);
        // The cid is passed through ImUtils.removeElemeSuffix before it is sent, so the raw route
        // value is not what the server receives.
        params.put("cid", ImUtils.removeElemeSuffix(cid));
        params.put("industryType", industryType);
        params.put("cardSceneCode", cardSceneCode);
        params.put("userTypeCode", "10");
        params.put("conversationType", conversationType);

        MistCardUtils.buildRequestWithParams(context, params).build().execute(new MtopNetWorkAction.ResultCallback<BannerMistLoader.BannerMistData>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess6(BannerMistLoader.BannerMistData result, String[] params) {
                MistCardDataItem item = null;
                if (result != null) {
                    // Only the card at index 0 is shown; a null result, a null item or an item
                    // failing isValid all lead to the failure toast.
                    item = MistCardUtils.getListItemAt(result.getMistCardList(), 0);
                }
                if (item != null && item.isValid()) {
                    MistCardUtils.showMistCardAtPosition("本群红包", item, 1);
                } else {
                    NaiveToast.makeText(context, "操作失败，稍后重试", 1500).show();
                }
            }

            @Override
            public void onError6(int status, String errorCode, String errorMsg) {
                // A code that does not parse falls back to 0 and gets the generic text. For
                // example, "2500" shows errorMsg, while "abc" or "3001" shows the generic toast.
                int errorCode0 = ImUtils.parseIntOrDefault(errorCode, 0);
                if (errorCode0 >= 2000 && errorCode0 <= 3000) {
                    NaiveToast.makeText(context, errorMsg, 1500).show();
                } else {
                    NaiveToast.makeText(context, "操作失败，稍后重试", 1500).show();
                }
            }
        }, BannerMistLoader.BannerMistResponse.class);

    }
}
