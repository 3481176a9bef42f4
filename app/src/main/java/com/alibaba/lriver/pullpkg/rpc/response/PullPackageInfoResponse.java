/*
 * Response body holding the list of AppInfoModel entries.
 */
package com.alibaba.lriver.pullpkg.rpc.response;

import java.util.List;

public class PullPackageInfoResponse {

    public List<AppInfoModel> appInfoModels;

}
