// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.appinfo): the kernel is not had here.
package com.alibaba.ariver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.List;

public class UpdateAppCallback {

    public void onSuccess(List<AppModel> list) { }

    public void onError(UpdateAppException e) { }
}
