/*
 * Request fields for the media list; unless they are set, clientVersion is 1 and pageSize is 20.
 */
package com.taobao.taopai.business.music2.request.list;

import java.io.Serializable;

public class MusicListLikeParams implements Serializable {

    public int pageNo;
    public int clientVersion = 1;
    public int channelCode;
    public int pageSize = 20;
}
