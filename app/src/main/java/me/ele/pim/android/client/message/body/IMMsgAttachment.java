package me.ele.pim.android.client.message.body;

import java.io.File;

/*
   语音消息 IMMsgTypeEnum.AUDIO
      {
         "h":"6436ec9",
         "dt":100 ms
      }

   位置消息 IMMsgTypeEnum.LOCATION
      {
         "lan":22, //纬度
         "lon":21, //经度
         "a":"NYC", //位置描述
         "h":"ga" //位置截屏图
      }

   普通文件消息 IMMsgTypeEnum.FILE
      {
         "h":"msometh",
         "size":33,
         "n":"excel.pdf"
      }

 *  消息附件的包装类，每一种类型的消息都有其特殊类型的附件
 *      图像消息：IMImageAttachment
 *      位置消息：IMLocationAttachment
 *      文件消息：IMFileAttachment
 *      语音消息：IMAudioAttachment
 *
 */
public interface IMMsgAttachment {

    /**
     * Human-readable summary of the attachment.
     */
    String getDesc();

    /**
     * Implementations return null when the JSON cannot be built, and IMMsgReadAttachment always
     * returns null.
     */
    String toJson();

    void setFile(File file);

    File getFile();

}
