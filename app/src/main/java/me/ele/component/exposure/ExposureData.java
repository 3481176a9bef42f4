/*
 * Holds exposed and pending ExposureItem lists. The range and list callbacks have empty bodies and
 * shouldExpose always returns false, so no exposure decision is made here.
 */
package me.ele.component.exposure;

import java.util.List;

public class ExposureData {
    private List<ExposureItem> exposeItems;

    private List<ExposureItem> pendingItems;

    public void setExposeItems(List<ExposureItem> exposeItems) {
        this.exposeItems = exposeItems;

    }

    public void setPendingItems(List<ExposureItem> pendingItems) {
        this.pendingItems = pendingItems;
    }

    public List<ExposureItem> getPendingItems() {
        return pendingItems;
    }

    public void onRangeChanged(int firstPosition, int lastPosition) {
    }

    public void onListChanged(ExposureItemList items) {

    }

    public boolean shouldExpose(ExposureItemList exposureItemList) {
        return false;
    }

}
