/*
 * String constants shared by name: a permission-result action and keys for its permissions, grant
 * results, request and result codes.
 */
package com.fentetra.mini_media_common;

public interface MiniMediaRequestPermission
{
    /**
     * Interface fields are implicitly public static final, so code can use these without
     * implementing the interface.
     */
    final String ACTION_REQUEST_PERMISSIONS_RESULT = "actionRequestPermissionsResult";
    final String PERMISSIONS = "permissions";
    final String GRANT_RESULTS = "grantResults";
    final String REQUEST_CODE = "requestCode";
    final String RESULT_CODE = "resultCode";
}
