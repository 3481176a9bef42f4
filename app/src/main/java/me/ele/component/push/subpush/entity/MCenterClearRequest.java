/*
 * Request data object adding an id, platform type, user id and API name to the inherited fields.
 */
package me.ele.component.push.subpush.entity;

import androidx.annotation.Keep;

@Keep
public class MCenterClearRequest extends BaseRequest {

    public String id;
    public int platformType;
    public String userId = null;
    public String API_NAME = "mtop.alsc.notify.updateReadStatusById";
}
