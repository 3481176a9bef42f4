package com.taobao.taopai.business;

import android.content.Intent;

/** A page that checks the parameters it was started with before it sets itself up. */
public interface ICheckParamsAvailable {

    boolean isParamsAvailable(Intent intent);
}
