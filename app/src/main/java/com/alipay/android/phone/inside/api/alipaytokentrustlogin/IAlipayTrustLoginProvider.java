package com.alipay.android.phone.inside.api.alipaytokentrustlogin;

import android.os.Bundle;

/**
 * Handed in by the host: the sign-in token it holds for trust login (mAuthToken ...).
 */
public interface IAlipayTrustLoginProvider {
    Bundle getAlipayTokenTrustLoginInfo();
}
