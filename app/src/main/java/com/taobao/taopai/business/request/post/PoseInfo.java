/*
 * Holds one pose template: a template id string, a TemplateRes with two int image references
 * (overlay and cover), and a ModelInfo describing the matching model. The caller supplies only the
 * template id and the three ints. The constructor fixes the engine to "aliNN" and the algorithm
 * type to "pose", and leaves the model file name empty.
 */
package com.taobao.taopai.business.request.post;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PoseInfo {
    /**
     * TemplateRes and ModelInfo are non-static inner classes, so each instance is tied to an
     * enclosing PoseInfo.
     */
    class TemplateRes {
        int mOverlayImg;
        int mCoverImg;

        static {
            ReportUtil.addClassCallTime(399794599);
        }

        public TemplateRes(int overlayImg, int coverImg) {
            mOverlayImg = overlayImg;
            mCoverImg = coverImg;
        }
    }

    class ModelInfo {
        int mMatchTemplateId;
        String mEngine;
        String mAlgorithmType;
        String mModelFile;

        static {
            ReportUtil.addClassCallTime(-1230269544);
        }

        public ModelInfo(String engine, String algorithmType, int matchTemplateId, String modelFile) {
            mEngine = engine;
            mAlgorithmType = algorithmType;
            mMatchTemplateId = matchTemplateId;
            mModelFile = modelFile;
        }
    }

    protected String mTemplateId;
    protected TemplateRes mTemplateRes;
    protected ModelInfo mModelInfo;

    static {
        ReportUtil.addClassCallTime(893525541);
    }

    public PoseInfo(String templateId, int overlayImg, int coverImg, int matchTemplateId) {
        mTemplateId = templateId;
        mTemplateRes = new TemplateRes(overlayImg, coverImg);
        mModelInfo = new ModelInfo("aliNN", "pose", matchTemplateId, "");
    }
}
