package com.taobao.windmill.service;

import java.io.Serializable;

/** The container's app requests; CommonResponse is what one of them answers. */
public interface IWMLAppService {

    /** success with data, or the error code and message (data may then hold the failure's body). */
    class CommonResponse<T> implements Serializable {
        public boolean success;
        public String errorCode;
        public String errorMsg;
        public T data;
    }
}
