/*
 * Serializable video tag with a category ID and integer start and end times.
 */
package com.taobao.taopai.business.project;

import java.io.Serializable;

public class VideoTagInfo implements Serializable {
    public String tag;
    public String mainCateId;
    public int startTime;
    public int endTime;
}
