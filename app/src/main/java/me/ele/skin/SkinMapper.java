/*
 * Converts the network SkinResponse into the SkinVO that the preloader and the slot lookup use.
 * Only the first group is read. Each of its items becomes a SkinItemVO with the same id and dates,
 * and both image lists are converted by toImageVOs. Each missing layer (null response, null or
 * empty groups, null first group, null or empty items) returns an empty SkinVO instead of null.
 */
package me.ele.skin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class SkinMapper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-556699445);
    }

    /**
     * Example: a response with groups [g0, g1], where g0 holds two items, gives a SkinVO with two
     * SkinItemVOs, and g1 is ignored.
     */
    public static SkinVO toSkinVO(SkinResponse remote) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47156")) {
            return (SkinVO) ipChange.ipc$dispatch("47156", new Object[]{remote});
        }
        SkinVO skinVO = new SkinVO();
        if (remote == null) {
            return skinVO;
        }
        if (remote.groups == null || remote.groups.isEmpty()) {
            return skinVO;
        }
        SkinResponse.SkinGroupData skinGroupData = remote.groups.get(0);
        if (skinGroupData == null) {
            return skinVO;
        }
        if (skinGroupData.items == null || skinGroupData.items.isEmpty()) {
            return skinVO;
        }
        List<SkinVO.SkinItemVO> itemVOS = new ArrayList<>();
        for (SkinResponse.SkinItemData itemData : skinGroupData.items) {
            // The dates are copied as raw longs. findSkinImage later compares beginDate and
            // endDate with the caller's now value.
            SkinVO.SkinItemVO item = new SkinVO.SkinItemVO();
            item.id = itemData.id;
            item.beginDate = itemData.beginDate;
            item.curDate = itemData.curDate;
            item.endDate = itemData.endDate;
            item.mainSkins = toImageVOs(itemData.mainTemplateSkins);
            item.mainStaticSkins = toImageVOs(itemData.staticMainTemplateSkins);
            itemVOS.add(item);
        }
        skinVO.skinItems = itemVOS;
        return skinVO;
    }

    /**
     * Never returns null. Null or empty input gives an empty list, and each entry's URL and
     * position are copied unchanged in their original order. ImageUrlBuilder is applied only to
     * the preloader's own URL list, not to these stored URLs.
     */
    public static List<SkinVO.SkinImageVO> toImageVOs(List<SkinResponse.SkinImageData> imageDatas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47164")) {
            return (List) ipChange.ipc$dispatch("47164", new Object[]{imageDatas});
        }
        List<SkinVO.SkinImageVO> imageVOs = new ArrayList<>();
        if (imageDatas == null || imageDatas.isEmpty()) {
            return imageVOs;
        }
        for (SkinResponse.SkinImageData imageData : imageDatas) {
            SkinVO.SkinImageVO imageVO = new SkinVO.SkinImageVO();
            imageVO.imageUrl = imageData.imageUrl;
            imageVO.position = imageData.position;
            imageVOs.add(imageVO);
        }
        return imageVOs;
    }
}
