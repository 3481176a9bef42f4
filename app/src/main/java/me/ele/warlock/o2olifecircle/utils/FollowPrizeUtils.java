/*
 * Reacts to the response of a follow action by reading the prize state in its ext block. UNDONE
 * shows a toast saying how many more follows are needed and how many beans they earn. DONE sends
 * an Mtop request to claim the prize, carrying the city, district and coordinates from
 * AddressService plus the mission ids from the response, and the async callback shows a toast with
 * the outcome. The method returns true for either state, before the claim request finishes, and
 * false for any other state or when part of the response chain is null.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.address.AddressService;
import me.ele.warlock.o2olifecircle.mist.MistConstantUtils;
import me.ele.warlock.o2olifecircle.net.response.FollowResponse;
import me.ele.warlock.o2olifecircle.net.response.FoodieMissionResponse;
import me.ele.warlock.o2olifecircle.util.NetWorkAction;
import me.ele.warlock.o2olifecircle.util.NetWorkUtil;

public class FollowPrizeUtils {
    /**
     * Patch hook: when AndroidInstantRuntime.support returns true for the method's key, the call
     * is forwarded here and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "FollowPrizeUtils";

    static {
        ReportUtil.addClassCallTime(906394345);
    }

    /**
     * 根据返回判断关注是否有奖励，若有，做出 toast 提示或者显示。
     */
    public static boolean getPrizeAfterFollow(final FollowResponse.Bean follow) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41790")) {
            return ((Boolean) ipChange.ipc$dispatch("41790", new Object[]{follow})).booleanValue();
        }
        boolean isPrize = false;
        // All three levels must be non-null, or nothing is shown or sent and false is returned.
        if (follow != null && follow.result != null && follow.result.ext != null) {
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            String cityId = null;
            // Coordinates default to 0.0 and the ids to null when the service, or a two-element
            // location array, is missing. The claim request still goes out with these defaults.
            double latitude = 0.0;
            double longitude = 0.0;
            String districtId = null;
            if (addressService != null) {
                cityId = addressService.getCityId();
                double[] location = addressService.getLocation();
                // location[0] is read as latitude and location[1] as longitude. An array of any
                // other length is ignored.
                if (location != null && location.length == 2) {
                    latitude = location[0];
                    longitude = location[1];
                }
                districtId = addressService.getDistrictId();
            }
            if ("UNDONE".equals(follow.result.ext.receivedPrize)) {
                isPrize = true;
                if (!TextUtils.isEmpty(follow.result.ext.lackRecord) && !TextUtils.isEmpty(follow.result.ext.taskDoneReceiveAmount)) {
                    // With lackRecord="2" and taskDoneReceiveAmount="10", the toast reads
                    // 再关注2人，可领10吃货豆. If either value is empty, the method still returns true but
                    // no toast appears.
                    NaiveToast.makeText(String.format("再关注%s人，可领%s吃货豆", follow.result.ext.lackRecord, follow.result.ext.taskDoneReceiveAmount), 1500).show();
                }
            } else if ("DONE".equals(follow.result.ext.receivedPrize)) {
                isPrize = true;
                NetWorkUtil.makeBuilder()
                        .setApiName("mtop.ele.alsc.content.client.task.receivePrize")
                        .setVersion("1.0")
                        .addHeader("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                        .setNeedEncode(false)
                        .setNeedSession(false)
                        .setOriginJson(true)
                        .addParam("cityId", cityId + "")
                        .addParam("longitude", longitude + "")
                        .addParam("latitude", latitude + "")
                        .addParam("districtId", districtId)
                        .addParam("missionCollectionId", follow.result.ext.collectionId)
                        .addParam("missionId", follow.result.ext.missionId)
                        .addParam("requestId", UUID.randomUUID().toString())
                        .addParam("asac", MistConstantUtils.FOLLOW_SECURITY_SECRET_KEY)
                        .addParam("channel", "deliciousChannel")
                        .addParam("bizScene", "follow")
                        .userWua(true)
                        .buildMtop()
                        .execute(new NetWorkAction.OnNetWorkCallback<FoodieMissionResponse.Bean>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(FoodieMissionResponse.Bean resp) {
                                // The success toast needs both businessSuccess and
                                // receivePrizeStatus to be true. Any other answer, including a
                                // null body, falls back to telling the user to claim the beans on
                                // the task page.
                                if (resp != null && resp.result != null && resp.businessSuccess && resp.result != null && resp.result.receivePrizeStatus) {
                                    if (!TextUtils.isEmpty(follow.result.ext.taskDoneReceiveAmount)) {
                                        NaiveToast.makeText(follow.result.ext.taskDoneReceiveAmount + "个吃货豆已到账", 1500).show();
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(follow.result.ext.taskDoneReceiveAmount)) {
                                        NaiveToast.makeText(String.format("请至任务页领取%s个吃货豆", follow.result.ext.taskDoneReceiveAmount), 1500).show();
                                    }
                                }
                                // This line is logged on every onSuccess call, even when the claim
                                // status came back false.
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注领奖成功");
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg, String msgCode) {
                                // A failed request logs the failure and shows the same task-page
                                // hint as an unsuccessful claim.
                                LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "关注领奖失败");
                                if (!TextUtils.isEmpty(follow.result.ext.taskDoneReceiveAmount)) {
                                    NaiveToast.makeText(String.format("请至任务页领取%s个吃货豆", follow.result.ext.taskDoneReceiveAmount), 1500).show();
                                }
                            }
                        }, FoodieMissionResponse.class);
            }
            // The method returns right after queuing the request, so true means a prize state was
            // present, not that the claim succeeded.
            return isPrize;
        }
        return isPrize;
    }
}
