// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.api.proxy): the kernel is not had here.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.resource.api.models.AppInfoModel;

import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import java.util.List;

public class RVAppInfoManager {

    public AppInfoModel getAppInfoModel(AppInfoQuery p0) { return null; }

    public AppModel getAppModel(AppInfoQuery p0) { return null; }

    public long getLastUpdateTime(String p0) { return 0; }

    public Object refreshUpdateTime(String p0, long p1) { return null; }

    public Object saveAppModelList(List<AppModel> p0) { return null; }
}
