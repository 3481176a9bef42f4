/*
 * Judges an HTTP upload response successful only if its UTF-8 body passes the signature check and
 * the parsed result code counts as success.
 */
package com.ta.utdid2.device;

import com.ta.audid.upload.HttpResponse;
import com.ta.audid.utils.UtdidLogger;

public class UtdidResponse {

    public static boolean response(HttpResponse tempResponse) {
        String data = "";
        try {
            // On a decoding failure, data stays empty and still goes to the signature check.
            data = new String(tempResponse.data, "UTF-8");
        } catch (Exception e) {
            UtdidLogger.d("",e);
        }

        // Bodies that fail the signature check are never parsed and yield false.
        boolean checkSignature = HttpResponse.checkSignature(data, tempResponse.signature);
        if (checkSignature) {
            BizResponse resp = BizResponse.parseResult(data);

            return BizResponse.isSuccess(resp.code);
        }

        return false;
    }
}
