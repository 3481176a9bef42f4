/*
 * Lists group fields as constants, each storing a Chinese label in its private value field; unlike
 * the sibling enums, it has no numeric code and no lookup method.
 */
package me.ele.pim.android.client.constant;

public enum IMGroupFieldEnum {
    /** 群名 */
    NAME("群名"),
    /** 群描述*/
    DESC("群描述"),
    /** 组织ID*/
    ORGID("组织ID");

    private String value = null;

    private  IMGroupFieldEnum(String value) {
        this.value = value;
    }
}
