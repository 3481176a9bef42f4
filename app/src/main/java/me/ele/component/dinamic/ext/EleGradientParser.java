/*
 * EleGradientParser turns a template expression's arguments into an EleGradient for the
 * "dEleGradient" attribute. It expects start color, end color and angle as its first three String
 * arguments, and it does no validation beyond storing them.
 */
package me.ele.component.dinamic.ext;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public class EleGradientParser extends AbsDinamicDataParser {

    public EleGradientParser() {
        InstantFixClassMap.get(19688, 99046);
    }

    /**
     * Fewer than three arguments, or a non-String among the first three, throws inside the try.
     * The method then returns null, which setBackground ignores, and logs a warning in debug
     * builds. Arguments after the third are ignored.
     */
    public Object evalWithArgs(List args, DinamicParams dinamicParams) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19688, 99047);
        if (incrementalChange != null) {
            return incrementalChange._access$dispatch(99047, this, args, dinamicParams);
        }

        super.evalWithArgs(args, dinamicParams);
        StringBuilder sb = new StringBuilder();
        try {
            String startColor = (String) args.get(0);
            String endColor = (String) args.get(1);
            String angle = (String) args.get(2);
            EleGradient gradient = new EleGradient();
            gradient.startColor = startColor;
            gradient.endColor = endColor;
            gradient.angleStr = angle;
            return gradient;
        } catch (Throwable th) {
            if (Dinamic.isDebugable()) {
                DinamicLog.w("Dinamic", th, "EleGradientParser 写法错误，解析出错");
            }
        }
        return null;
    }
}
