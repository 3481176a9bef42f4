/*
 * Java-side element that wraps sticker resources in a Sticker1Interop built from the resource and
 * its directory.
 */
package com.taobao.taopai.stage;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.stage.content.Sticker1Interop;

public class StickerElement extends JElement {
    Sticker1Interop interop;

    static {
        ReportUtil.addClassCallTime(-998457610);
    }

    public void setSticker(StickerRes1 res) {
        if (res == null) {
            interop = null;
        } else {
            // A new interop is created and initialized on every non-null call; null simply drops
            // the reference.
            interop = new Sticker1Interop(res, res.dir);
            interop.initialize();
        }
    }
}
