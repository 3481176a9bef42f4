/*
 * The same paging fields as the like-list params plus an int type, with defaults of clientVersion
 * 1 and pageSize 20.
 */
package com.taobao.taopai.business.music2.request.list;

import java.io.Serializable;

public class MusicListTagParams implements Serializable {
    public int type;

    public int pageNo;
    public int clientVersion = 1;
    public int channelCode;
    public int pageSize = 20;
}
