/*
 * Paged MusicInfo list with a success flag, holding items under module rather than model.
 */
package com.taobao.taopai.business.music2.request.list;

import java.io.Serializable;
import java.util.List;

public class MusicListTagModel implements Serializable {

    public int currentPage;
    public int totalPage;
    public int pageSize;
    public int totalCount;
    public boolean success;
    public List<MusicInfo> module;
}
