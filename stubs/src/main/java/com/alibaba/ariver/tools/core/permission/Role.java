// Stand-in for the mini-app kernel's API (com.alibaba.ariver.tools.core.permission): the kernel is not had here.
package com.alibaba.ariver.tools.core.permission;

public enum Role {
    THIRD_PART_USER, INNER_USER, THIRD_PART_KEY_USER;

}
