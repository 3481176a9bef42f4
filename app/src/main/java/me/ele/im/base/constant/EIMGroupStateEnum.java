package me.ele.im.base.constant;

/**
 * Group state passed to EIMGroupService.modifyGroupInfo. No caller names a state yet.
 */
public enum EIMGroupStateEnum {
}
