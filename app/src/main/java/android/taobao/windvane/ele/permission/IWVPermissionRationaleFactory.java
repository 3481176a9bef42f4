/*
 * Supplies a rationale object for a given Activity on request.
 */
package android.taobao.windvane.ele.permission;

import android.app.Activity;

public interface IWVPermissionRationaleFactory {
    /**
     * 创建PermissionRationale
     */
    IWVPermissionRationale getPermissionRationale(Activity activity);
}
