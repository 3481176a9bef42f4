/*
 * Fastjson target for aoiAddress, holding only the aoiName string.
 */
package me.ele.homepage.repository.location;

import com.alibaba.fastjson.annotation.JSONField;

public class AoiName {

    @JSONField(name = "aoiName")
    public String aoiName;
}
