/*
 * Reports the barcode currently on screen to the server, together with any codes the local store
 * still holds as unreported, as one "barCode" scene request. The request carries the batch id, the
 * shown code, a JSON scene description and the stored codes joined by commas. After the call
 * returns, the result is logged and the store is emptied for this token and pay flag. If any step
 * fails, the shown code is instead added to the store, so a later run reports it.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import com.alipay.android.phone.inside.barcode.M2Manager;
import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuRequest;
import com.alipay.android.phone.inside.barcode.rpc.mobilecodec.SendCtuResult;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import org.json.JSONObject;

public class IdentityCodeRequestService$3 implements Runnable {
    final IdentityCodeRequestService service;
    /**
     * Sent as its decimal string, for example 42 becomes "42".
     */
    final long batchId;
    final String currentCode;
    final M2Manager.M2UserConfig userConfig;
    final String bizToken;
    final boolean canPay;

    IdentityCodeRequestService$3(IdentityCodeRequestService service, long batchId, String currentCode, M2Manager.M2UserConfig userConfig, String bizToken, boolean canPay) {
        this.service = service;

        this.batchId = batchId;
        this.currentCode = currentCode;
        this.userConfig = userConfig;
        this.bizToken = bizToken;
        this.canPay = canPay;
    }

    @Override
    public void run() {
        try {
            SendCtuRequest request = new SendCtuRequest();
            request.scene = "barCode";
            request.batchId = String.valueOf(batchId);
            request.currShowCode = currentCode;
            // Serialized to a string, so the request field holds text such as
            // {"codeId":"...","codeUpdateType":"passive","manageType":"update"}.
            JSONObject sceneInfo = new JSONObject();
            sceneInfo.put("codeId", currentCode);
            sceneInfo.put("codeUpdateType", "passive");
            sceneInfo.put("manageType", "update");
            request.sceneInfo = sceneInfo.toString();

            M2Manager.M2Store store = M2Manager.getInstance().getStore(userConfig);
            // Records are looked up by the pair of bizToken and canPay, and the same pair is used
            // for clearing below.
            String[] unReportCodes = store.getRecords(bizToken, canPay);

            StringBuffer joinedStr = new StringBuffer();
            // Joining ["a","b","c"] gives "a,b,c", and an empty array gives "".
            for(int i = 0; i < unReportCodes.length; i++) {
                joinedStr.append(unReportCodes[i]);
                // append comma if not last one
                if(i + 1 < unReportCodes.length) {
                    joinedStr.append(',');
                }
            }
            request.unReportM2Codes = joinedStr.toString();

            // If this call throws, or returns null so that reading resultCode throws, clearRecords
            // below is never reached and control goes to the catch block.
            SendCtuResult sendCtuResult = BarcodeFacadeFactory.getFace2FacePayRpcService().sendCtu(request);

            // the unreported codes are cleared whatever the result code
            LoggerFactory.getBehaviorLogger().addBehaviorWithParam(service.logTag, BehaviorType.EVENT, "SendCtuRes",
                    unReportCodes.length + "|" + sendCtuResult.resultCode);
            store.clearRecords(bizToken, canPay);
        } catch (Throwable e) {
            // Adds the shown code to the same store, and the earlier records stay in place because
            // clearRecords was skipped.
            M2Manager.getInstance().getStore(userConfig).addRecord(bizToken, canPay, currentCode);
            LoggerFactory.getExceptionLogger().addException(service.logTag, "SendCtuEx", e);
        }
    }
}
