package com.alipay.android.phone.inside.api.utils;

import android.os.Bundle;

/**
 * A model that can be sent to the inside services as a Bundle.
 */
public interface IBundleModel {

    Bundle toBundle();
}
