/*
 * Disk-saved map from block id to last stored block, which BlockCache uses to refill blocks by
 * md5.
 */
package me.ele.warlock.o2okb.mist.cache;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.warlock.o2okb.net.response.BlockDetailInfo;

public class CacheBlockMd5 implements Serializable{
    public Map<String, BlockDetailInfo> mBlocks = new ConcurrentHashMap<>();

}
