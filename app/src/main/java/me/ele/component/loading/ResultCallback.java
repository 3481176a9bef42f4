/*
 * Delivers a ListRequest to the implementer through onResult.
 */
package me.ele.component.loading;

import me.ele.component.magex.transformer.model.ListRequest;

public interface ResultCallback {
    public void onResult(ListRequest listRequest);
}
