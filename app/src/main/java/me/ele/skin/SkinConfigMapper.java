/*
 * Converts a skin response into a SkinConfigVO by copying each item of the first group, with its
 * id, dates and two image lists, into view objects. toConfig walks those items and calls toImages
 * for each image list, which copies the url and position of every image. Null or empty input at
 * any level yields an empty config or empty list rather than null.
 */
package me.ele.skin;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class SkinConfigMapper {

    private static transient IpChange $ipChange;

    public static SkinConfigVO toConfig(SkinResponse skinData) {
        IpChange ipChange = $ipChange;
        // If a handler is registered in $ipChange for this key, the whole call is handed to it and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "45423")) {
            return (SkinConfigVO) ipChange.ipc$dispatch("45423", new Object[]{skinData});
        }

        SkinConfigVO config = new SkinConfigVO();
        if (skinData == null) {
            return config;
        }

        if (skinData.groups == null || skinData.groups.isEmpty()) {
            return config;
        }

        // Only the first group is read; any later groups in the response are ignored.
        SkinResponse.SkinGroupData group = skinData.groups.get(0);
        if (group == null || group.items == null || group.items.isEmpty()) {
            return config;
        }

        List<SkinConfigVO.SkinItemVO> items = new ArrayList<>();
        for (SkinResponse.SkinItemData item : group.items) {
            SkinConfigVO.SkinItemVO itemVo = new SkinConfigVO.SkinItemVO();
            itemVo.id = item.id;
            itemVo.curDate = item.curDate;
            itemVo.beginDate = item.beginDate;
            itemVo.endDate = item.endDate;
            itemVo.mainSkins = toImages(item.mainTemplateSkins);
            itemVo.mainStaticSkins = toImages(item.staticMainTemplateSkins);
            items.add(itemVo);
        }
        config.skinItems = items;
        return config;
    }

    public static List<SkinConfigVO.SkinImageVO> toImages(List<SkinResponse.SkinImageData> skinImages) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45431")) {
            return (List<SkinConfigVO.SkinImageVO>) ipChange.ipc$dispatch("45431", new Object[]{skinImages});
        }

        List<SkinConfigVO.SkinImageVO> images = new ArrayList<>();
        // A null list maps to a new empty list, so the image lists of every item built by toConfig
        // are non-null.
        if (skinImages == null || skinImages.isEmpty()) {
            return images;
        }

        for (SkinResponse.SkinImageData src : skinImages) {
            SkinConfigVO.SkinImageVO img = new SkinConfigVO.SkinImageVO();
            img.image = src.imageUrl;
            img.position = src.position;
            images.add(img);
        }
        return images;
    }
}
