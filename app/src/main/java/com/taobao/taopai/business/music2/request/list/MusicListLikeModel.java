/*
 * One page of MusicInfo results with paging counters, unwrapped from MusicListLikeResponse.
 */
package com.taobao.taopai.business.music2.request.list;

import java.io.Serializable;
import java.util.List;

public class MusicListLikeModel implements Serializable {

    public int totalCount;
    public int pageSize;
    public int pageNo;
    public int maxPage;
    public List<MusicInfo> model;

}
