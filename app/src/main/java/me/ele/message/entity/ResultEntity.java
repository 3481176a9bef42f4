package me.ele.message.entity;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Response body carrying a single boolean result flag, which is false until set.
 */
public class ResultEntity implements IMTOPDataObject {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
