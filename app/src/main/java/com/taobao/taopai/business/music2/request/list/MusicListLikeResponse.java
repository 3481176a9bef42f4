/*
 * Response body holder whose getData feeds MusicListLikeBusiness.onSuccess, returning null when
 * absent.
 */
package com.taobao.taopai.business.music2.request.list;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicListLikeResponse extends BaseOutDo {

    public MusicListLikeModel data;

    @Override
    public MusicListLikeModel getData() {
        return this.data;
    }

}
