/*
 * Adds to the shared view-state hooks a success hook receiving tag strings.
 */
package com.taobao.taopai.business.publish.interfaces;

import java.util.List;

public interface ILabelSelectCallBack extends BaseCallBack{

    void onSuccess(List<String> tags);

}
