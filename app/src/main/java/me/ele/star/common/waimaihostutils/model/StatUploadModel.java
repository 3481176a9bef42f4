/*
 * Holds a single errno string, read back through getErrno.
 */
package me.ele.star.common.waimaihostutils.model;

public class StatUploadModel {

    public String errno;

    public String getErrno() {
        return errno;
    }


}
