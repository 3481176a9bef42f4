/*
 * Turns a raw mtop response into a FeedListResponse whose list holds template-tagged entries: an
 * optional header built from data.replayLive, then one cell per element of data.hotItemVOS. The
 * first ten cells also get a position-based rankIcon URL. onExtractList later returns that list
 * only when it is non-empty. The header JSON is also kept in mHeaderObj for getHeaderObj, and it
 * is overwritten only when a response carries replayLive, so an older header stays after a
 * response without one.
 */
package com.taobao.taolive.room.ui.hotList;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.live.home.business.BaseLiveListBusiness;
import com.taobao.live.home.dinamic.business.FeedListResponse;
import com.taobao.live.home.dinamic.model.DinamicDataObject;
import com.taobao.live.home.dinamic.model.FeedListData;
import com.taobao.live.home.utils.LiveLog;
import com.taobao.taolive.room.utils.NumberUtils;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.stability.XJSON;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class HotListBussiness extends BaseLiveListBusiness {

    /**
     * Icon URLs indexed by rank position: cell 0 gets the first entry and cell 9 the tenth, while
     * cells from index 10 on get no rankIcon key.
     */
    private String mCellIndexs[] = {"https://gw.alicdn.com/imgextra/i3/O1CN01ip1dzw1W8nSORAymn_!!6000000002744-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i2/O1CN017d1S7h1NsIGBsTB1F_!!6000000001625-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i3/O1CN01h8aTFe27S9z850FOf_!!6000000007795-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i4/O1CN019hBCQL23cup36t9KM_!!6000000007277-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i2/O1CN01dIyQH01YTz0ew66ma_!!6000000003061-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i4/O1CN01rjhLKu1oaspYzguLK_!!6000000005242-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i1/O1CN01zVJmkn1cYndiD0wTJ_!!6000000003613-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i2/O1CN0161KC1O1aPymQagX3A_!!6000000003323-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i1/O1CN01KCwOaq1VE0LWG2LoD_!!6000000002620-2-tps-140-148.png",
            "https://gw.alicdn.com/imgextra/i3/O1CN01ETwP561sCO6pdulgF_!!6000000005730-2-tps-140-148.png"};

    static {
        ReportUtil.addClassCallTime(-413771135);
    }

    @Override
    protected List onExtractList(Object response) {
        // A missing, null or empty dataList all yield null rather than an empty list, including a
        // converted response that had neither header nor cells.
        if (response instanceof FeedListResponse && ((FeedListResponse) response).getData() != null
                && ((FeedListResponse) response).getData().dataList != null
                && ((FeedListResponse) response).getData().dataList.size() > 0) {
            return ((FeedListResponse) response).getData().dataList;
        }
        return null;
    }

    @Override
    protected FeedListResponse responseConvert(MtopResponse response) {
        String retString = null;

        if (response != null && response.getBytedata() != null) {
            // The bytes are decoded with the platform default charset.
            retString = new String(response.getBytedata());
        }

        // A null response, null body or empty body produces no FeedListResponse at all.
        if (TextUtils.isEmpty(retString)) {
            return null;
        }

        try {
            // The response and its empty list are built before parsing, so JSON lacking data still
            // returns a response, just one with an empty list.
            FeedListData feedListData = new FeedListData();
            feedListData.dataList = new ArrayList<>();
            FeedListResponse listResponse = new FeedListResponse();
            listResponse.setData(feedListData);
            JSONObject jsonObject = XJSON.parseObject(retString);
            if (jsonObject != null) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {
                    JSONObject replayLive = dataObject.getJSONObject("replayLive");
                    if (replayLive != null) {
                        String startTime = replayLive.getString("startTime");
                        if (!TextUtils.isEmpty(startTime)) {
                            // The value is read as epoch milliseconds and shown in the device's
                            // default time zone as year.month.day, stored under timeFmt.
                            DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                            replayLive.put("timeFmt", dateFormat.format(new Date(StringUtil.parseLong(startTime))));
                        }
                        String viewCount = replayLive.getString("viewCount");
                        if (!TextUtils.isEmpty(viewCount)) {
                            // Integer.parseInt throws on non-digit text or counts above
                            // Integer.MAX_VALUE, and the catch below then drops the whole
                            // response, cells included.
                            replayLive.put("viewctFmt", NumberUtils.formatHotNumber(Integer.parseInt(viewCount)));
                        }
                        // The header entry is added before the loop, so it always comes first in
                        // dataList.
                        DinamicDataObject itemObject = new DinamicDataObject();
                        itemObject.templateName = "taolive_ranklist_header";
                        itemObject.data = new HashMap<>();
                        itemObject.data.put("data", replayLive);
                        feedListData.dataList.add(itemObject);
                        // The same JSONObject instance is kept, so the added timeFmt and viewctFmt
                        // keys are visible through getHeaderObj.
                        mHeaderObj = replayLive;
                    }

                    JSONArray hotItemVOS = dataObject.getJSONArray("hotItemVOS");
                    if (hotItemVOS != null && hotItemVOS.size() > 0) {
                        for (int i = 0; i < hotItemVOS.size(); i++) {
                            JSONObject HotItemVo = hotItemVOS.getJSONObject(i);
                            if (i < mCellIndexs.length) {
                                HotItemVo.put("rankIcon", mCellIndexs[i]);
                            }
                            DinamicDataObject itemObject = new DinamicDataObject();
                            itemObject.templateName = "taolive_ranklist_cell";
                            itemObject.data = new HashMap<>();
                            itemObject.data.put("data", HotItemVo);
                            feedListData.dataList.add(itemObject);
                        }
                    }
                }
            }
            return listResponse;
        } catch (Exception e) {
            LiveLog.loge(HotListBussiness.class.getName(), "responseConvert exp", e);
        }
        return null;
    }

    /**
     * Set only as a side effect of responseConvert.
     */
    private JSONObject mHeaderObj;

    /**
     * Returns null until a response containing replayLive has been converted.
     */
    public JSONObject getHeaderObj() {
        return mHeaderObj;
    }
}
