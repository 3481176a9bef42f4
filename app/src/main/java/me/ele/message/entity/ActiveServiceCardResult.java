/*
 * Holds the card entries of a response; the list is null until setResult is called.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ActiveServiceCardResult {
    private List<ActiveServiceCardData> result;

    public List<ActiveServiceCardData> getResult() {
        return result;
    }

    public void setResult(List<ActiveServiceCardData> result) {
        this.result = result;
    }
}
