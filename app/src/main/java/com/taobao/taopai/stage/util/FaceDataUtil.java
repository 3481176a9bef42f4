/*
 * Each getter reads one float for the given element from the accessor that findAccessor returns
 * for key 258. Yaw, pitch and roll are components 0, 1 and 2.
 */
package com.taobao.taopai.stage.util;

import com.taobao.taopai.stage.content.ResourceView;

public class FaceDataUtil {

    public static float getYaw(ResourceView resource, int element) {
        return resource.readf(resource.findAccessor(258), element, 0);
    }

    public static float getPitch(ResourceView resource, int element) {
        return resource.readf(resource.findAccessor(258), element, 1);
    }

    public static float getRoll(ResourceView resource, int element) {
        return resource.readf(resource.findAccessor(258), element, 2);
    }
}
