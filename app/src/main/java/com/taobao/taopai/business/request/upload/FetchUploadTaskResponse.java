/*
 * Response wrapper that mtop fills from the reply; getData exposes the upload task model.
 */
package com.taobao.taopai.business.request.upload;

import mtopsdk.mtop.domain.BaseOutDo;

public class FetchUploadTaskResponse extends BaseOutDo {

    public UploadTaskModel data;

    @Override
    public UploadTaskModel getData() {
        return data;
    }
}
