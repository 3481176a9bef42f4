package me.ele.im.base.constant;

/**
 * Kind of group passed to EIMGroupService.createGroup. No caller names a kind yet.
 */
public enum EIMGroupTypeEnum {
}
