/*
 * Renders the ad interactive page from a bundled local file, not from the object's template URL,
 * and passes the object's JS data in as the page's initial data.
 */
package com.taobao.avplayer.component.weex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWFileUtil;
import com.taobao.weex.common.WXRenderStrategy;

/**
 * 广告互动组件。
 */
public class DWWXAdImgComponent extends DWWXComponent {
  @Override
  public void renderView() {
    String jsName = "hello.js";
    // A null or empty file content skips rendering, so the container stays empty.
    String jsBundleString = DWFileUtil.loadFileContent(jsName, mContext);
    if (!TextUtils.isEmpty(jsBundleString)) {
      String attachedData = mDWInteractiveObject.getJsData();
      if (TextUtils.isEmpty(attachedData)) {
        attachedData = "{}";
      }
      // Missing data falls back to "{}", so parsing always has input.
      JSONObject jsonObject = JSONObject.parseObject(attachedData);
      // Only the four edge keys are removed, so {"left":1,"title":"a"} reaches the page as
      // {"title":"a"}.
      jsonObject.remove("left");
      jsonObject.remove("top");
      jsonObject.remove("right");
      jsonObject.remove("bottom");

      // This always uses APPEND_ASYNC, whatever the source, and the results come back through the
      // listener registered in the base init.
      getWXSDKInstance().render("Page_DWVideo_Component",
          jsBundleString,
          null, jsonObject.toJSONString(), WXRenderStrategy.APPEND_ASYNC);
    }
  }


  public DWWXAdImgComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObject, DWVideoScreenType screenType) {
    super(dwContext, dwInteractiveObject, screenType);
  }
}
