// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.proxy): the kernel is not had here.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.List;

public class RVAppInfoManager {

    public Object getAppInfoModel(AppInfoQuery p0) { return null; }

    public Object getAppModel(AppInfoQuery p0) { return null; }

    public Object getLastUpdateTime(String p0) { return null; }

    public Object refreshUpdateTime(String p0, long p1) { return null; }

    public Object saveAppModelList(List<AppModel> p0) { return null; }
}
