package me.ele.message.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fans conversations folded into one entry of the message list: how many unread messages they
 * hold together and which conversations they are.
 */
@Keep
public class FansFoldedModel implements Serializable {

    private int unReadTotal;

    private List<String> foldedFansIds = new ArrayList<>();

    public int getUnReadTotal() {
        return unReadTotal;
    }

    public void setUnReadTotal(int unReadTotal) {
        this.unReadTotal = unReadTotal;
    }

    public List<String> getFoldedFansIds() {
        return foldedFansIds;
    }

    public void setFoldedFansIds(List<String> foldedFansIds) {
        this.foldedFansIds = foldedFansIds;
    }
}
