/*
 * Block response for the main page's sub data, adding bucket, channel and page-version strings.
 */
package me.ele.warlock.o2okb.net.response;

public class MainPageSubData extends DynamicBlockReponse {
    public String bucketCode;
    public String bucketId;
    public String channelIds;
    public String pageVersion;
}
