/*
 * Adds a list of sub-block ids; subBlockIds() returns true only for a non-null, non-empty list.
 */
package me.ele.warlock.o2okb.net.response;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailReponse extends DynamicBlockReponse implements Serializable {
    public List<String> subBlockIds;

    public boolean subBlockIds() {
        return subBlockIds != null && !subBlockIds.isEmpty();
    }
}
