/*
 * Response envelope for an Mtop call whose payload is a single boolean; getData narrows the return
 * type to Data, so callers read result directly.
 */
package me.ele.application.dnt;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class RespModel extends BaseOutDo {
    public Data data;

    @Override
    public Data getData() {
        return data;
    }

    @Keep
    public static class Data implements IMTOPDataObject {
        public boolean result;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }
}
