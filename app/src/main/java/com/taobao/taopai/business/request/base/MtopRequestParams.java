package com.taobao.taopai.business.request.base;

import java.util.Map;

/** Request parameters that give their own data map instead of being sent field by field. */
public interface MtopRequestParams {

    Map<String, Object> toMap();
}
