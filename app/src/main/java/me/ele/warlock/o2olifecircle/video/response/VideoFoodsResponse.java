/*
 * Response model for the dishes shown with a video, grouped into flagged lists, with index
 * arithmetic that flattens those groups into one list of items. getShowItem and getTagCount treat
 * the first group specially when its flag equals VideoTagFoods.TAG. In that case the first group
 * is shown in full, and each later group contributes only its first dish. Otherwise every group
 * contributes just its first dish.
 */
package me.ele.warlock.o2olifecircle.video.response;

import android.text.TextUtils;
import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.warlock.o2olifecircle.util.BaseResponse;

public class VideoFoodsResponse extends BaseResponse<VideoFoodsResponse.Bean> {
    static {
        ReportUtil.addClassCallTime(-115461670);
    }
    public static class Bean {
        public VideoFoodsResponse.VideoFoodsBean result;
        public boolean businessSuccess;
        public String resultCode;
        public String resultDesc;
        public String resultView;

        static {
            ReportUtil.addClassCallTime(489929818);
        }
    }

    public static class VideoFoodsBean {
        private static transient IpChange $ipChange;
        public List<VideoFoodsResponse.VideoFoodsMapDataBean> alertItemList;
        public List<VideoFoodsResponse.VideoTagFoods> itemList;
        public String totalCount;

        static {
            ReportUtil.addClassCallTime(564614932);
        }

        // flag和index 从零开始
        public Pair<String, VideoFoodsMapDataBean> getShowItem(int index){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40002")) {
                return (Pair<String, VideoFoodsMapDataBean>) ipChange.ipc$dispatch("40002", new Object[]{
                        this, Integer.valueOf(index)});
            } else if (null == itemList || itemList.size() == 0) {
                return null;
            }

            // Example with a tagged first group of 3 dishes and 4 groups in all: indexes 0 to 2
            // return those dishes, index 3 gives newPos 0 and returns the first dish of group 1,
            // index 5 returns the first dish of group 3, and index 6 returns null; each pair
            // carries its group's flag.
            VideoTagFoods videoTagFoods = itemList.get(0);
            if(VideoTagFoods.TAG.equals(videoTagFoods.flag)){
                // 第一组是视频中的菜品时，先按序取该组菜品，之后每组取第一个菜品
                int size = null == videoTagFoods.data? 0:videoTagFoods.data.size();
                if(index < size){
                    return new Pair<String, VideoFoodsMapDataBean>(videoTagFoods.flag, videoTagFoods.data.get(index));
                }else{
                    int newPos = index - size;
                    if(newPos < itemList.size() - 1){
                        VideoTagFoods foodsMapDataBean = itemList.get(newPos + 1);
                        // A later group with no dishes yields null for its index instead of being
                        // skipped.
                        if(null != foodsMapDataBean.data && foodsMapDataBean.data.size() > 0){
                            return new Pair<String, VideoFoodsMapDataBean>(foodsMapDataBean.flag, foodsMapDataBean.data.get(0));
                        }
                    }
                }
                return null;
            }else{
                // 普通的item,分别取出每组下的第一个菜品
                if(index < itemList.size()){
                    // Without a tagged first group, index n is simply the first dish of group n.
                    VideoTagFoods foodsMapDataBean = itemList.get(index);
                    if(null != foodsMapDataBean.data && foodsMapDataBean.data.size() > 0){
                        return new Pair<String, VideoFoodsMapDataBean>(foodsMapDataBean.flag, foodsMapDataBean.data.get(0));
                    }
                }
            }
            return null;
        }

        public int getTagCount(){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40005")) {
                return ((Integer) ipChange.ipc$dispatch("40005", new Object[]{this})).intValue();
            } else if (null == itemList || itemList.size() == 0) {
                return 0;
            }

            // The total comes from totalCount, not from the lists, and is parsed with
            // Integer.parseInt, so a non-numeric value throws NumberFormatException.
            if(TextUtils.isEmpty(totalCount)){
                return 0;
            }

            int totalSize = Integer.parseInt(totalCount);
            VideoTagFoods videoTagFoods = itemList.get(0);
            if(VideoTagFoods.TAG.equals(videoTagFoods.flag)){
                if(null != videoTagFoods.data){
                    // Subtracts the dishes of the tagged group: totalCount "10" with 3 tagged
                    // dishes gives 7.
                    return (totalSize - videoTagFoods.data.size());
                }
                return totalSize;
            }
            return totalSize;
        }
    }

    public static class VideoTagFoods{
        static {
            ReportUtil.addClassCallTime(-456473460);
        }
        /**
         * Compared with equals against the first group's flag to decide whether that group is the
         * tagged one.
         */
        public static String TAG ="视频中的菜品";
        public String flag;
        public List<VideoFoodsResponse.VideoFoodsMapDataBean> data;
    }

    public static  class VideoFoodsMapDataBean {
        public VideoInfoResponse.ShopInfo shopInfo;
        public VideoInfoResponse.DishInfo itemInfo;
        public String flag;

        static {
            ReportUtil.addClassCallTime(-1196137454);
        }
    }

}
