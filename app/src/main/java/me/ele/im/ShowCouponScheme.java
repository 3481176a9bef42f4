package me.ele.im;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.im.core.setting.banner_mist.BannerMistLoader;
import me.ele.im.core.setting.banner_mist.MistCardDataItem;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.util.ImGroupUtils;
import me.ele.im.util.ImJsonUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({":S{cid}", ":S{eleStoreId}", ":S{industryType}", ":S{cardSceneCode}", ":S{conversationType}"})
@RouterAlias(value = "eleme://imshowcoupon")
public class ShowCouponScheme implements Executor2 {

  private static final String CID_KEY = "cid";
  private static final String ELE_STORE_ID_KEY = "eleStoreId";
  private static final String INDUSTRY_TYPE_KEY = "industryType";
  private static final String CARD_SCENE_CODE_KEY = "cardSceneCode";
  private static final String CONVERSATION_TYPE_KEY = "conversationType";

  @Override
  public void execute(final RouteRequest request) throws Exception {
    final Context context = request.getContext();

    final String eleStoreId = request.getString(ELE_STORE_ID_KEY);
    // eleStoreId is the only required parameter; the other route values may be null and go into
    // the map unchanged.
    if (TextUtils.isEmpty(eleStoreId)) {
      NaiveToast.makeText(context, "操作失败，稍后重试", 1500).cancel();
      return;
    }
    final String cid = request.getString(CID_KEY);
    final String industryType = request.getString(INDUSTRY_TYPE_KEY);
    final String conversationType = request.getString(CONVERSATION_TYPE_KEY);
    final String cardSceneCode = request.getString(CARD_SCENE_CODE_KEY);
    Map<String, String> params = new HashMap<>();
    params.put("eleStoreId", eleStoreId);
    params.put("cid", ImJsonUtils.stripEleSuffix(cid));
    params.put("industryType", industryType);
    params.put("cardSceneCode", cardSceneCode);
    params.put("userTypeCode", "10");
    params.put("conversationType", conversationType);
    ImGroupUtils.buildMtopRequest(context, params)
            .build()
            .execute(new MtopRequestSender.ResultCallback<BannerMistLoader.BannerMistData>() {

              // Nothing happens when the request starts.
              @Override
              public void onStart() {
              }

              @Override
              public void onSuccess(BannerMistLoader.BannerMistData responseData, String[] paramsArg) {
                // Only the card at index 0 is considered; a null response leaves mistCard null and
                // falls through to the failure branch.
                MistCardDataItem mistCard = null;
                if (responseData != null) {
                  mistCard = ImGroupUtils.getItemAt(responseData.getMistCardList(), 0);
                }
                if (mistCard != null && mistCard.isValid()) {
                  ImGroupUtils.showMistCardAt("本群红包", mistCard, 1);
                } else {
                  NaiveToast.makeText(context, "操作失败，稍后重试", 1500).cancel();
                }
              }

              @Override
              public void onError(final int errorCode, String restCode, String errorMsg) {
                // restCode is parsed as an int with 0 as the default, so a missing or non-numeric
                // code such as "abc" gives 0 and always takes the generic branch. The int
                // errorCode is not consulted.
                int code = ImJsonUtils.parseIntOrDefault(restCode, 0);
                if (code >= 2000 && code <= 3000) {
                  NaiveToast.makeText(context, errorMsg, 1500).cancel();
                } else {
                  NaiveToast.makeText(context, "操作失败，稍后重试", 1500).cancel();
                }
              }
            }, BannerMistLoader.BannerMistResponse.class);
  }
}
