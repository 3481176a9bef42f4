/*
 * Answers whether the IM account for a given elemeID is logged in under the ELEME role, replying
 * with isLogin "1" or "0".
 */
package me.ele.im.jsbridge.medical.factory.action;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import me.ele.im.IManager;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.jsbridge.medical.factory.BaseAction;

@Keep
public class GetIMLoginStatusAction extends BaseAction {

    public GetIMLoginStatusAction(String params, WVCallBackContext callBackContext) {
        super(params, callBackContext);
    }

    /**
     * 参数: { elemeID }
     * 回调 isLogin: IM 登录状态  1 已登录 0未登录
     */
    @Override
    public void doAction() {
        try {
            // Unlike the other actions this one skips checkDefaultParams, so roleType is neither
            // required nor checked and no sessionID is needed.
            if (TextUtils.isEmpty(mParams)) {
                onFailCallback(mCallback, 1108, "参数不能为空");
                return;
            }
            JSONObject paramsObj = JSONObject.parseObject(mParams);
            String elemeId = paramsObj.getString("elemeID");
            if (TextUtils.isEmpty(elemeId)) {
                onFailCallback(mCallback, 1108, "参数不能为空 elemeID = null");
                return;
            }
            WVResult result = new WVResult();
            result.addData("isLogin", IManager.isIMLogin(elemeId, EIMRoleModel.EIMRoleType.ELEME) ? "1" : "0");
            mCallback.success(result);
        } catch (Exception e) {
            onFailCallback(mCallback, 1199, "系统异常");
        }
    }
}
