/*
 * Groups small holder classes. Font carries four attribute strings and Header carries an integer
 * level. The eleven other nested classes have no data fields besides $ipChange, so only their type
 * tells one from another. Every class calls ReportUtil.addClassCallTime once, in its own static
 * initializer.
 */
package com.lorrezo.android.mist.core.html;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpanMark {
    public static transient volatile IpChange $ipChange;

    static {
        // Runs once, when SpanMark is first initialized; each nested class is initialized
        // separately, so its own block runs only when that nested class is first used.
        ReportUtil.addClassCallTime(1801653521);
    }

    /**
     * Holds all four values as unparsed strings exactly as given, with no checking or conversion.
     */
    public static class Font {
        public static transient volatile IpChange $ipChange;
        public String mColor;
        public String mFace;
        public String mSize;
        public String mWeight;

        static {
            ReportUtil.addClassCallTime(-2003024862);
        }

        /**
         * Leaves all four fields null, so readers must handle an attribute that was never set.
         */
        public Font() {
        }

        public Font(String color, String face, String size, String weight) {
            this.mColor = color;
            this.mFace = face;
            this.mSize = size;
            this.mWeight = weight;
        }
    }

    public static class Header {
        public static transient volatile IpChange $ipChange;
        /**
         * Stored as given; nothing here limits its range.
         */
        public int mLevel;

        static {
            ReportUtil.addClassCallTime(-713920096);
        }

        public Header(int level) {
            this.mLevel = level;
        }
    }

    /**
     * Has no fields, so one instance is as good as another and only the class itself carries
     * meaning.
     */
    public static class Strike {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-384635195);
        }
    }

    public static class Sub {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1172979699);
        }
    }

    public static class Super {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1952042488);
        }
    }

    public static class Blockquote {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-443082846);
        }
    }

    public static class Monospace {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-934100976);
        }
    }

    public static class Small {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1952295020);
        }
    }

    public static class Big {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1172996403);
        }
    }

    public static class Underline {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-529106215);
        }
    }

    public static class Italic {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-671430333);
        }
    }

    public static class Bold {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2003144104);
        }
    }

    /**
     * Like the other field-free markers, this class holds no link target or other data.
     */
    public static class A {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(517214574);
        }
    }
}
