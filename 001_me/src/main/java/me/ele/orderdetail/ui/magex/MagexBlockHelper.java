/*
 * Static helpers for Magex blocks on the order detail page. measureBlockHeight renders each row of
 * a mist-type block off screen to sum its pixel height, and it keeps each built MistItem on its
 * row. applyBlockData turns a raw JSON payload into the block's fields and item list, copying
 * props and user tracks into them. getScrollCode and getScrollHeight read scroll settings from the
 * page's extra info, with fallbacks. Each method first forwards to a replacement registered for
 * its key when AndroidInstantRuntime reports one.
 */
package me.ele.orderdetail.ui.magex;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.BlockPayload;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.MistHelper;
import me.ele.component.mist.biz.model.MistTemplatePO;

public class MagexBlockHelper {
   private static transient IpChange $ipChange;
   /**
    * Its value matches the default scroll code that getScrollCode returns.
    */
   private static final String STATUS_KEY = "eleme_order_detail_status";

   public MagexBlockHelper() {
   }

   /**
    * Returns 0 for a non-mist template or a null row list; blockModel and its template must be
    * non-null. Before measuring, the template is tagged with the block's code and, when host is a
    * MagexHost, linked to that page.
    */
   public static int measureBlockHeight(Context context, BlockModel blockModel, AgentHost host) {
      IpChange change = MagexBlockHelper.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36878");
      if (support) {
         return (Integer)change.ipc$dispatch("36878", new Object[]{context, blockModel, host});
      } else {
         MistTemplatePO block = blockModel.getBlockTemplate();
         if (!"mist".equalsIgnoreCase(block.type)) {
            return 0;
         } else {
            List<TemplateData> rowList = blockModel.getVoList();
            if (rowList == null) {
               return 0;
            } else {
               block.setAgentName(blockModel.getCode());
               if (host instanceof MagexHost) {
                  block.setMagexPage((MagexHost)host);
               }

               // Heights are summed over the rows; for example, rows whose root nodes are 40 and
               // 60 dp tall add dp2px(40) plus dp2px(60). Null rows and rows without fields add
               // nothing.
               int height = 0;

               for(int index = 0; index < rowList.size(); ++index) {
                  TemplateData rowData = rowList.get(index);
                  if (rowData != null) {
                     JSONObject rowFields = rowData.getFields();
                     if (rowFields != null) {
                        // This writes sort_index 0 into the row's own fields object, which is also
                        // the data the MistItem is built from.
                        rowFields.put("sort_index", 0);
                        MistItem mistItem = null;

                        // A failure while building or measuring a row is printed and swallowed, so
                        // that row adds no height while the remaining rows are still measured.
                        try {
                           mistItem = MistHelper.getInstance().createMistItem(context, MistHelper.toTemplateModel(block.toMistTemplate()), rowFields);
                           if (mistItem != null) {
                              mistItem.buildDisplayNode();
                              // Only the second entry of the root node size array is converted and
                              // added to the height.
                              float[] sizeArr = mistItem.getRootNodeSize();
                              if (sizeArr != null) {
                                 height += ScreenUtils2.dp2px(sizeArr[1]);
                              }
                           }
                        } catch (Throwable e) {
                           e.printStackTrace();
                        }

                        // An item is stored on the row whenever it was created, even if measuring
                        // it threw afterwards.
                        if (mistItem != null) {
                           rowData.setMistItem(mistItem);
                        }
                     }
                  }
               }

               return height;
            }
         }
      }
   }

   /**
    * Returns false, leaving blockModel untouched, when blockData is null or when the converted
    * payload or its fields are null.
    */
   public static boolean applyBlockData(BlockModel blockModel, JSONObject blockData) {
      IpChange change = MagexBlockHelper.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36905");
      if (support) {
         return (Boolean)change.ipc$dispatch("36905", new Object[]{blockModel, blockData});
      } else if (blockData == null) {
         return false;
      } else {
         BlockPayload payload = blockData.toJavaObject(BlockPayload.class);
         if (payload != null && payload.fields != null) {
            // A missing props or userTracks value is replaced by an empty JSONObject, so both
            // _props_ and _userTracks_ are always present in the fields.
            payload.fields.put("_props_", payload.props != null ? payload.props : new JSONObject());
            payload.fields.put("_userTracks_", payload.userTracks != null ? payload.userTracks : new JSONObject());
            // With a biz define, the payload's items array is parsed into a new data list, and
            // each non-null item gets the same props and tracks. Otherwise only the first existing
            // row's fields are replaced by the payload fields, and an empty row list is left as it
            // is.
            if (blockModel.getBizDefine() != null) {
               List<TemplateData> dataItemList = TransformerProtocol.parseComponentItems(payload.fields.getJSONArray("items"));

               for (TemplateData item : dataItemList) {
                  if (item != null && item.getFields() != null) {
                     item.getFields().put("_props_", payload.props != null ? payload.props : new JSONObject());
                     item.getFields().put("_userTracks_", payload.userTracks != null ? payload.userTracks : new JSONObject());
                  }
               }

               blockModel.setDataList(dataItemList);
            } else if (CollectionUtils2.isNotEmpty(blockModel.getVoList())) {
               ((TemplateData)blockModel.getVoList().get(0)).setFields(payload.fields);
            }

            // The payload and its fields are stored on the block in both branches before reporting
            // success.
            blockModel.setData(payload);
            blockModel.setFields(payload.fields);
            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Falls back to eleme_order_detail_status when page info, extra info or the scrollCode value is
    * missing or empty; pageModel itself must be non-null.
    */
   public static String getScrollCode(PageModel2 pageModel) {
      IpChange change = MagexBlockHelper.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36892");
      if (support) {
         return (String)change.ipc$dispatch("36892", new Object[]{pageModel});
      } else {
         String scrollCode = null;
         if (pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtraInfo() != null) {
            scrollCode = pageModel.getPageInfo().getExtraInfo().getString("scrollCode");
         }

         if (StringUtils2.isEmpty(scrollCode)) {
            scrollCode = "eleme_order_detail_status";
         }

         return scrollCode;
      }
   }

   /**
    * Returns defaultHeight unless extra info holds a non-empty scrollHeight string that parses as
    * a float. For example, "120.5" gives 120.5, while "abc" prints the parse error and keeps the
    * default.
    */
   public static float getScrollHeight(PageModel2 pageModel, float defaultHeight) {
      IpChange change = MagexBlockHelper.$ipChange;
      boolean support = AndroidInstantRuntime.support(change, "36896");
      if (support) {
         return (Float)change.ipc$dispatch("36896", new Object[]{pageModel, defaultHeight});
      } else {
         float result = defaultHeight;
         String targetHeight = null;
         if (pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtraInfo() != null) {
            targetHeight = pageModel.getPageInfo().getExtraInfo().getString("scrollHeight");
         }

         if (StringUtils2.isNotEmpty(targetHeight)) {
            try {
               result = Float.parseFloat(targetHeight);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         return result;
      }
   }

   static {
      ReportUtil.addClassCallTime(457567944);
   }
}
