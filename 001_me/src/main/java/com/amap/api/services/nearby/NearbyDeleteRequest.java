/*
 * Builds the request that deletes nearby data for one user ID. The query string carries the app
 * key and the user ID, getUrl appends the delete path to the server URL, and parse hands the
 * response to parseCount for an Integer result.
 */
package com.amap.api.services.nearby;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 此类提供按用户ID删除附近数据的接口功能。
 */
public class NearbyDeleteRequest extends ApiRequest {
    private Context context;
    private String userId;

    static {
        ReportUtil.addClassCallTime(472856337);
    }

    @Override
    protected Object parse(String response) throws AMapException {
        Integer result = parseCount(response);
        return result;
    }
    
    public NearbyDeleteRequest(Context context, String userId) {
        // Context and userId are also kept in fields because buildQueryString needs both.
        super(context, userId);
        this.context = context;
        this.userId = userId;
    }

    @Override
    protected String buildQueryString() {
        StringBuffer params = new StringBuffer();
        // The key is looked up from the stored context on every query build.
        params.append("key=").append(AppInfo.getKey(context));
        params.append("&userid=").append(userId);
        return params.toString();
    }

    protected Integer parseCount(String response) throws AMapException {
        return 0;
    }

    @Override
    public String getUrl() {
        // The base URL comes from the shared server setting, so only the path is fixed here.
        return CalendarUtils.getServerUrl() + "/nearby/data/delete";
    }

}
