/*
 * Chooses a resource backend by device brand: "oppo" in any letter case gives the OPPO backend,
 * and every other brand gets the no-op one.
 */
package com.taobao.android.hresource.interactors;

public class ResourceInteractors {
    private static final String MANUFACTURER_HUAWEI = "HUAWEI";
    private static final String MANUFACTURER_OPPO = "OPPO";

    public static ResourceInteractor create(String brand) {
        // A null brand throws here.
        if (brand.toUpperCase().equals(MANUFACTURER_OPPO)) {
            return new OppoResourceInteractor();
        } else {
            return new EmptyResourceInteractor();
        }
    }
}
