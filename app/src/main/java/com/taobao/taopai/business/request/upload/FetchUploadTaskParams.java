/*
 * Request parameters for the upload-task query: a page number given at construction and a page
 * size that defaults to 10.
 */
package com.taobao.taopai.business.request.upload;

import java.io.Serializable;

public class FetchUploadTaskParams implements Serializable {

    // 表示第几页
    public int pageNum;
    // 每页展示的item的数量
    public int pageSize = 10;

    public FetchUploadTaskParams(int pageNum) {
        this.pageNum = pageNum;
    }

}
