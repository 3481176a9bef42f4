/*
 * Records clicks on the video-cut page Page_VideoImportCut through the shared TRACKER instance.
 * Each on... method sends one Button hit with its own control name and the caller's TaopaiParams,
 * using the ActivityTracker helpers.
 */
package com.taobao.taopai.business.ut;

import com.taobao.taopai.business.common.model.TaopaiParams;

import java.util.HashMap;

public class CutterPageTracker extends ActivityTracker {

  //spm: a211fk.12544048
  public static final String VIDEO_IMPORT_CUT_SPM_CNT = "a211fk." + 12544048;

  public static final CutterPageTracker TRACKER = new CutterPageTracker();

  public CutterPageTracker() {
    super("Page_VideoImportCut", VIDEO_IMPORT_CUT_SPM_CNT);
  }

  /**
   * sizeType 1 gives Frameswitch "1", 2 gives "2", 4 gives "0" and 8 gives "3", e.g. sizeType 4
   * sends Button-sizevideo with Frameswitch "0". Any other value adds no Frameswitch key, and the
   * hit is still sent.
   */
  public void onSizeVideo(TaopaiParams taopaiParams,int sizeType){
    HashMap<String,String> keyValues = new HashMap<>();
    switch (sizeType){
      case 1:
        keyValues.put("Frameswitch","1");
        break;
      case 2:
        keyValues.put("Frameswitch","2");
        break;
      case 4:
        keyValues.put("Frameswitch","0");
        break;
      case 8:
        keyValues.put("Frameswitch","3");
        break;
    }
    onButtonHit("sizevideo",taopaiParams,keyValues);
  }

  public void onDeleteVideo(TaopaiParams taopaiParams){
    onButtonHit("deletevideo",taopaiParams);
  }

  public void onSpliteVideo(TaopaiParams taopaiParams){
    onButtonHit("splitevideo",taopaiParams);
  }

  public void onRotateVideo(TaopaiParams taopaiParams){
    onButtonHit("rotatevideo",taopaiParams);
  }

  public void onCompleteVideo(TaopaiParams taopaiParams){
    onButtonHit("VideoImportCut_Sure",taopaiParams);
  }

  public void onCancelVideo(TaopaiParams taopaiParams){
    onButtonHit("VideoImportCut_Cancel",taopaiParams);
  }
  public void onTimeLine(TaopaiParams taopaiParams){
    onButtonHit("VideoImportCut_TimeLine",taopaiParams);
  }
}
