/*
 * Declares no fields, so every instance carries only its type.
 */
package com.alibaba.dingpaas.aim;

import java.io.Serializable;

/** 群成员角色变更通知；引擎随 AIMGroupChangeListener.onGroupMemberRoleChanged 送来，调用方不读取其内容。 */
public final class AIMGroupRoleChangedNotify implements Serializable {

    public AIMGroupRoleChangedNotify() {
    }
}
