/*
 * Represents a flex length in two forms: as an object with a type and a value, or, in the static
 * long-based methods, packed into one long. In the packed form the top 4 bits hold the type code
 * and the low 60 bits hold the value times 10000, truncated toward zero. create packs a value, and
 * type and num unpack it; the pixel, dip, zero and string helpers all decode through those two.
 * When decoded, undefined becomes positive infinity and auto becomes NaN, matching UNDEFINED_VALUE
 * and AUTO_VALUE.
 */
package com.lorrezo.android.mist.flex.node;

public class FlexDimension implements Cloneable{
    //Enum
    public static final int TYPE_UNDEFINED = 0 ;
    public static final int TYPE_DEFAULT = 1 ;
    public static final int TYPE_PERCENT = 2 ;
    public static final int TYPE_AUTO = 3 ;
    public static final int TYPE_CONTENT = 4 ;
    @Deprecated
    public static final int TYPE_PX = 5 ;

    /**
     * isUndefinedOrAuto treats any NaN or infinity as one of these two sentinels.
     */
    public static final float UNDEFINED_VALUE = Float.POSITIVE_INFINITY;
    public static final float AUTO_VALUE = Float.NaN;

    public static long ZERO(){
        return ZERO_CONST;
    }

    public static long AUTO(){
        return AUTO_CONST;
    }

    public static long CONTENT(){
        return CONTENT_CONST;
    }

    public static long UNDEFINED(){
        return UNDEFINED_CONST;
    }

    /**
     * In Java, NaN times 10000 cast to long is 0, so the AUTO, CONTENT and UNDEFINED constants
     * carry a zero magnitude and differ only in type. UNDEFINED_CONST is the long 0, so an unset
     * long field decodes as undefined.
     */
    private static final long ZERO_CONST = FlexDimension.create(0f,TYPE_DEFAULT);
    private static final long AUTO_CONST = FlexDimension.create(AUTO_VALUE,TYPE_AUTO);
    private static final long CONTENT_CONST = FlexDimension.create(AUTO_VALUE,TYPE_CONTENT);
    private static final long UNDEFINED_CONST = FlexDimension.create(AUTO_VALUE,TYPE_UNDEFINED);

    /**
     * 类型
     */
    public int type;

    /**
     * 值
     */
    public double value;

    @Deprecated
    public FlexDimension(float value, int type){
        this.value = value;
        this.type = type;
    }

    @Deprecated
    public FlexDimension(double value, int type){
        this.value = value;
        this.type = type;
    }

    @Deprecated
    public FlexDimension(FlexDimension other){
        // With a null source, value stays 0 and type stays 0, which is TYPE_UNDEFINED.
        if(other == null){
            return;
        }
        this.value = other.value;
        this.type = other.type;
    }


    /**
     * 取px值
     */
    public static int getPixelValue(long dim,float density){
        return getPixelValue(dim,density,false);
    }

    /**
     * 取px值
     * @param isFloor 是否向下取整
     */
    public static int getPixelValue(long dim,float density, boolean isFloor){

        int type = type(dim);
        double value = num(dim);
        int result = 0;

        // TYPE_DEFAULT values are multiplied by density and TYPE_PX values are used as they are;
        // every other type yields 0. Example: DEFAULT 10.3 at density 3 gives 30.9, which rounds
        // to 31 and floors to 30.
        if(type == TYPE_DEFAULT){
            if(isFloor){
                result = (int) Math.floor(value * density);
            }else{
                result = (int) Math.round(value * density);
            }
        }else if(type == TYPE_PX ){
            if(isFloor){
                result = (int) Math.floor(value);
            }else{
                result = (int) Math.round(value);
            }
        }

        return result;
    }

    /**
     * 按照dip取值
     */
    public static double getDipValue(long dim, float density){
        double value = 0;
        int type = type(dim);
        double numValue = num(dim);
        // DEFAULT values are returned unchanged and PX values are divided by density, so 30 px at
        // density 2 gives 15; other types give 0.
        if(type == TYPE_DEFAULT){
            value = numValue;
        }else if(type == TYPE_PX){
            value = numValue / (double)density;
        }
        return value;
    }

    /**
     * 按density取px值
     */
    @Deprecated
    public int getValuePx(float density){
        int result = 0 ;
        // Same rule as the static getPixelValue with rounding, applied to this object's own
        // fields.
        if(this.type == TYPE_DEFAULT){
            result = (int) Math.round(value * density);
        }else if(this.type == TYPE_PX ){
            result = (int) Math.round(value);
        }
        return result ;
    }

    /**
     * px to dip
     */
    @Deprecated
    public float getDip(float density){
        float dip = 0f;
        if(this.type == TYPE_DEFAULT){
            dip = (float) value;
        }else if(this.type == TYPE_PX){
            dip = (float) (value / (double)density);
        }
        return dip;
    }

    public boolean isUndefined(){
        return isUndefined(this);
    }

    public static boolean isUndefinedL(long flexDimension){
        return type(flexDimension) == FlexDimension.TYPE_UNDEFINED ;
    }

    public static boolean isUndefined(double value){
        boolean isUndefined = false;
        // Positive infinity or NaN counts as undefined, so a decoded auto value is also reported
        // here; negative infinity is not.
        if(Double.compare(value, Double.POSITIVE_INFINITY) == 0 || Double.isNaN(value)) {
            isUndefined = true;
        }
        return isUndefined;
    }

    public static boolean isUndefined(FlexDimension dimension){
        boolean isUndefined = false;
        if(dimension != null && dimension.type == FlexDimension.TYPE_UNDEFINED){
            isUndefined = true;
        }
        return isUndefined;
    }

    public static boolean isUndefinedOrAuto(float value){
        // Unlike isUndefined(double), this also accepts negative infinity.
        return Float.isNaN(value) || Float.isInfinite(value);
    }

    public static boolean isAuto(FlexDimension dimension){
        boolean isAuto = false;
        if(dimension != null && dimension.type == FlexDimension.TYPE_AUTO){
            isAuto = true;
        }
        return isAuto;
    }

    public static boolean isAuto(long value) {
        return type(value) == TYPE_AUTO;
    }

    public static boolean isZero(long value) {
        // Requires TYPE_DEFAULT, a non-negative long and zero in the low 56 bits. create(0) gives
        // 1<<60 and passes; create(0, TYPE_PERCENT) fails on its type.
        return type(value) == TYPE_DEFAULT && value >= 0L && ((value & 0xffffffffffffffL) == 0L);
    }

    public boolean isZero() {
        // Compares only the value and ignores the type; because Double.compare is used, -0.0 is
        // not treated as zero.
        return Double.compare(value, 0) == 0;
    }

    public static boolean isEquals(FlexDimension f1,FlexDimension f2){
        boolean isEquals = false;
        // Two nulls are equal; exactly one null is not.
        if(f1 == null || f2 == null){//判空
            if(f1 == f2){
                isEquals = true;
            }
            return isEquals;
        }

        if(FlexFloatEquals(f1.value,f2.value) && f1.type == f2.type){
            isEquals = true;
        }

        return isEquals;
    }

    static boolean FlexFloatEquals(double a, double b){
        // Unlike ==, NaN matches NaN here, while 0.0 and -0.0 differ.
        return Double.isNaN(a) && Double.isNaN(b) || Double.compare( a, b ) == 0;
    }

    public static boolean anyNotZero(FlexDimension[] values) {
        for (FlexDimension v : values) {
            // Returns true at the first entry that is non-null, has a nonzero value and is not
            // TYPE_UNDEFINED.
            if (v == null || v.isZero()|| v.isUndefined()) {
                continue;
            }
            return true;
        }
        return false;
    }

    public static boolean anyNotZero(long[] values){
        if(values == null){
            return false;
        }
        for (long v: values) {
            int type = type(v);
            double num = num(v);
            // Undefined and auto entries are skipped, as are entries that decode to exactly 0;
            // content or percent entries with a nonzero number count as not zero.
            if(type == FlexDimension.TYPE_UNDEFINED || type == FlexDimension.TYPE_AUTO || num == 0){
                continue;
            }
            return true;
        }
        return false;
    }


    public static long create(double value) {
        return create(value, TYPE_DEFAULT);
    }

    public static double num(long value) {
        return num(value, type(value));
    }

    public static double numScaled(long value, float scale) {
        return num(value, type(value), scale);
    }

    public static double num(long value, int type) {
        return num(value, type, 1F);
    }

    public static String toString(long value) {
        int type = type(value);
        if (type == TYPE_AUTO) {
            return "auto";
        } else if (type == TYPE_UNDEFINED) {
            return "undefined";
        } else {
            return String.valueOf(num(value, type));
        }
    }

    public static String arrayToString(long[] value) {
        if (value == null) return null;
        StringBuilder sb = new StringBuilder("[ ");
        for (long a : value) {
            sb.append(toString(a));
            sb.append(", ");
        }
        sb.append("]");
        return sb.toString();
    }

    public static long create(double value, int type) {
        // Example: create(1.5, TYPE_PERCENT) gives v=15000, stored as 15000 | (2<<60). Values
        // under 0.0001 in magnitude truncate to 0.
        long v = (long) (10000.0 * value);
        // Negative example: -1.5 gives v=-15000, and ~v=14999 receives the type bits.
        // Complementing the whole makes the stored long negative, and its sign marks the value as
        // negative.
        if (v >= 0) {
            // 高4位为type，低60位为(10000.0 * value)
            return v | ((long)type << 60);
        } else {
            // 负值先按位取反再写入type，最后取反存储
            return ~(~v | ((long)type << 60));
        }
    }

    public static double num(long value, int type, float scale) {
        if (type == TYPE_UNDEFINED) {
            return Double.POSITIVE_INFINITY;
        } else if (type == TYPE_AUTO) {
            return Double.NaN;
        } else {
            // Masking removes the type bits: 15000 times scale, divided by 10000, gives 1.5. The
            // cast to float keeps only about 7 significant digits.
            if (value >= 0) {
                return (((float)((value & 0xfffffffffffffffL))) * scale) / 10000F;
            } else {
                // ~value recovers 14999 plus the type bits; masking drops the type, and
                // complementing gives -15000, so -1.5.
                return (((float)(~(~value & 0xfffffffffffffffL))) * scale) / 10000F;
            }
        }
    }

    public static int type(long value) {
        // For a negative packed value, -value equals ~value + 1, whose top bits are the type
        // written by create; for example, -1.5 as DEFAULT yields 1.
        if (value >= 0) {
            return (int)(value >> 60);
        } else {
            return (int)(-value >> 60);
        }
    }

}
