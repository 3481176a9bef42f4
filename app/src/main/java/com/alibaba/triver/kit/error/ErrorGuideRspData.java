/*
 * Serializable holder for error text plus an optional action button's type, label and URL.
 */
package com.alibaba.triver.kit.error;

import java.io.Serializable;

public class ErrorGuideRspData implements Serializable {
    public String errorInfo;
    public String subErrorInfo;
    public String actionType;
    public String buttonName;
    public String buttonUrl;
}
