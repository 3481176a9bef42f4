/*
 * Serializable response base carrying a status, numeric result code, error code and messages.
 */
package com.alibaba.lriver.pullpkg.pkgcore.model;

import java.io.Serializable;

public class BaseRes implements Serializable {
    public String stat;

    public int resultCode;
    public String errCode;
    public String msg;

    public String resultMsg;
}
