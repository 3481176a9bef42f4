/*
 * Holds the current peas status and the list of per-status PeasItem records, both mapped from JSON
 * by Gson. getCurrentPeas looks up the record whose status equals the current status.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import me.ele.base.utils.StringUtils2;

public class PeasStatus implements Serializable {

    // 当前状态
    @SerializedName("currentPeasStatus")
    private String currentPeasStatus;

    /**
     * Candidate records, one per status; may be null or empty when the JSON omits it.
     */
    @SerializedName("infos")
    private ArrayList<PeasItem> infos;

    // 获取当前状态所对应的文案；如果没有对应的文案，则返回null
    public PeasItem getCurrentPeas() {
        return getCurrentPeas(currentPeasStatus);
    }

    /**
     * Scans infos in order and returns the first non-null item whose status equals the argument,
     * ignoring case. For example, with argument "2" and items with statuses "1" and "2", the
     * second item is returned. A null or empty argument, null or empty infos, or no match all give
     * null. If statuses repeat, the earliest match wins.
     */
    public PeasItem getCurrentPeas(String currentPeasStatus) {

        if (StringUtils2.isNotEmpty(currentPeasStatus)) {
            if (infos != null && infos.size() > 0) {
                for (PeasItem item : infos) {
                    if (item != null && currentPeasStatus.equalsIgnoreCase(item.getStatus())) {
                        return item;
                    }
                }
            }
        }

        return null;
    }

    public String getCurrentPeasStatus() {
        return currentPeasStatus;
    }

    public void setCurrentPeasStatus(String currentPeasStatus) {
        this.currentPeasStatus = currentPeasStatus;
    }

    public ArrayList<PeasItem> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<PeasItem> infos) {
        this.infos = infos;
    }
}
