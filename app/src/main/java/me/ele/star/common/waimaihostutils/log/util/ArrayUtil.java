/*
 * Formats primitive and object arrays as text for logging and reports their shape. arrayToObject
 * turns a two-dimensional array into one line per row by calling arrayToString on each row. It
 * returns the row count and the first row's length along with the text. traverseArray works
 * differently: it measures nesting with getArrayDimension, reads the element code with getType,
 * and recurses down to one-dimensional arrays, which it prints with Arrays.toString. Each public
 * method first asks InstantFixClassMap for a handler and, when one comes back, hands the call to
 * it instead of running its own body.
 */
package me.ele.star.common.waimaihostutils.log.util;

import android.util.Pair;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.Arrays;

public final class ArrayUtil {

    public ArrayUtil() {
        InstantFixClassMap.get(14029, 69321);
    }

    /**
     * Counts the leading '[' characters of the object's toString. An array's toString starts with
     * its class name, so an int[][] gives "[[I@..." and a result of 2. A non-array whose text does
     * not start with '[' gives 0, and a null argument throws NullPointerException.
     */
    public static int getArrayDimension(Object object) {
        // When the lookup returns a handler, the call and its argument are forwarded to it and its
        // result is returned in place of the body. The same guard opens the other methods here
        // except arrayToObject1 and arrayToString1.
        IncrementalChange incrementalChange = InstantFixClassMap.get(14029, 69322);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(69322, object)).intValue();
        }

        int dimension = 0;
        for (int index = 0;
                index < object.toString().length() && object.toString().charAt(index) == '[';
                index++) {
            dimension = dimension + 1;
        }

        return dimension;
    }

    public static Pair<Pair<Integer, Integer>, String> arrayToObject(Object object) {
        IncrementalChange incrementalChange1 = InstantFixClassMap.get(14029, 69323);
        return incrementalChange1 != null ? (Pair) incrementalChange1.
                _access$dispatch(69323, object) : arrayToObject1(object);
    }

    /**
     * Picks a branch by runtime type: the eight primitive element types each have one, and
     * anything else is cast to Object[][]. A non-null input that is not an Object[][] therefore
     * throws ClassCastException; String[][] and deeper arrays do pass that cast. For
     * int[][]{{1,2},{3}} the result is rows 2, columns 2 and text "[1,\t2]\n[3]\n", with each row
     * formatted by arrayToString and ended with a newline.
     */
    private static Pair arrayToObject1(Object object) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        int row = 0;
        int columns = 0;
        if (object instanceof int[][]) {
            row = ((int[][]) (int[][]) object).length;
            // Columns come from the first row only, so rows of other lengths are not reflected in
            // the count. An empty outer array reports 0 instead of reading index 0.
            columns = row == 0 ? 0 : ((int[][]) (int[][]) object)[0].length;
            int[][] arrs = (int[][]) (int[][]) object;
            for (int len = arrs.length; i < len; i++) {
                int[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof byte[][]) {
            row = ((byte[][]) (byte[][]) object).length;
            columns = row == 0 ? 0 : ((byte[][]) (byte[][]) object)[0].length;

            byte[][] arrs = (byte[][]) (byte[][]) object;
            for (int len = arrs.length; i < len; i++) {
                byte[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof short[][]) {
            row = ((short[][]) (short[][]) object).length;
            columns = row == 0 ? 0 : ((short[][]) (short[][]) object)[0].length;
            short[][] arrs = (short[][]) (short[][]) object;
            for (int len = arrs.length; i < len; i++) {
                short[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof long[][]) {
            row = ((long[][]) (long[][]) object).length;
            columns = row == 0 ? 0 : ((long[][]) (long[][]) object)[0].length;
            long[][] arrs = (long[][]) (long[][]) object;
            for (int len = arrs.length; i < len; i++) {
                long[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof float[][]) {
            row = ((float[][]) (float[][]) object).length;
            columns = row == 0 ? 0 : ((float[][]) (float[][]) object)[0].length;
            float[][] arrs = (float[][]) (float[][]) object;
            for (int len = arrs.length; i < len; i++) {
                float[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof double[][]) {
            row = ((double[][]) (double[][]) object).length;
            columns = row == 0 ? 0 : ((double[][]) (double[][]) object)[0].length;
            double[][] arrs = (double[][]) (double[][]) object;
            for (int len = arrs.length; i < len; i++) {
                double[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof boolean[][]) {
            row = ((boolean[][]) (boolean[][]) object).length;
            columns = row == 0 ? 0 : ((boolean[][]) (boolean[][]) object)[0].length;
            boolean[][] arrs = (boolean[][]) (boolean[][]) object;
            for (int len = arrs.length; i < len; i++) {
                boolean[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else if (object instanceof char[][]) {
            row = ((char[][]) (char[][]) object).length;
            columns = row == 0 ? 0 : ((char[][]) (char[][]) object)[0].length;
            char[][] arrs = (char[][]) (char[][]) object;
            for (int len = arrs.length; i < len; i++) {
                char[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        } else {
            // Arrays of references such as String[][] land here because array types are covariant
            // with Object[][].
            row = ((Object[][]) (Object[][]) object).length;
            columns = row == 0 ? 0 : ((Object[][]) (Object[][]) object)[0].length;

            Object[][] arrs = (Object[][]) (Object[][]) object;
            for (int len = arrs.length; i < len; i++) {
                Object[] arr = arrs[i];
                sb.append(arrayToString(arr).second + "\n");
            }
        }
        return Pair.create(Pair.create(row, columns), sb.toString());
    }

    public static Pair arrayToString(Object object) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14029, 69324);
        return incrementalChange != null ? (
                Pair) incrementalChange._access$dispatch(69324, object) : arrayToString1(object);
    }

    /**
     * Writes "[" and then each element followed by ",\t", and returns the array length together
     * with the text. For new int[]{1,2} the builder grows to "[1,\t2,\t" before the closing step
     * turns it into "[1,\t2]". Non-primitive elements are formatted through
     * LogUtil.objectToString. A non-null input that is not an array fails the Object[] cast in the
     * last branch.
     */
    private static Pair arrayToString1(Object object) {
        int i = 0;
        StringBuilder sb = new StringBuilder("[");
        int len = 0;

        if (object instanceof int[]) {
            int[] arrs = (int[]) (int[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                int obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((int[]) (int[]) object).length;
        } else if (object instanceof byte[]) {
            byte[] arrs = (byte[]) (byte[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                byte obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((byte[]) (byte[]) object).length;
        } else if (object instanceof short[]) {
            short[] arrs = (short[]) (short[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                short obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((short[]) (short[]) object).length;
        } else if (object instanceof long[]) {
            long[] arrs = (long[]) (long[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                long obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((long[]) (long[]) object).length;
        } else if (object instanceof float[]) {
            float[] arrs = (float[]) (float[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                float obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((float[]) (float[]) object).length;
        } else if (object instanceof double[]) {
            double[] arrs = (double[]) (double[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                double obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((double[]) (double[]) object).length;
        } else if (object instanceof boolean[]) {
            boolean[] arrs = (boolean[]) (boolean[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                boolean obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((boolean[]) (boolean[]) object).length;
        } else if (object instanceof char[]) {
            char[] arrs = (char[]) (char[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                char obj = arrs[i];
                sb.append(obj + ",\t");
            }
            len = ((char[]) (char[]) object).length;
        } else {
            Object[] arrs = (Object[]) (Object[]) object;
            for (int len2 = arrs.length; i < len2; i++) {
                Object obj = arrs[i];
                sb.append(LogUtil.objectToString(obj) + ",\t");
            }
            len = ((Object[]) (Object[]) object).length;
        }
        // the trailing ",\t" becomes the closing bracket; an empty array only gets the bracket
        if (sb.length() > 1) {
            sb.replace(sb.length() - 2, sb.length(), "]");
        } else {
            sb.append("]");
        }
        // len is 0 only for an empty array, which pairs with the text "[]".
        return Pair.create(len, sb.toString());
    }

    /**
     * Relies on the runtime class rather than on toString text, so every array type counts,
     * including arrays of arrays. A null argument throws NullPointerException.
     */
    public static boolean isArray(Object object) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14029, 69325);
        return incrementalChange != null ? ((Boolean) incrementalChange.
                _access$dispatch(69325, object)).booleanValue() : object.getClass().isArray();
    }

    /**
     * Returns the character right after the last '[' in the array's toString, which is the element
     * code of its class name. That gives 'I' for int[][] ("[[I@...") and 'L' for String[]
     * ("[Ljava.lang.String;@..."). Non-arrays return '\0'.
     */
    public static char getType(Object object) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14029, 69326);
        if (incrementalChange != null) {
            return ((Character) incrementalChange._access$dispatch(69326, object)).charValue();
        }


        if (isArray(object)) {
            String classStr = object.toString();
            return classStr.
                    substring(classStr.lastIndexOf("[") + 1, classStr.lastIndexOf("[") + 2).
                    charAt(0);
        }
        return '\0';
    }

    /**
     * Non-array values are appended through toString. One-dimensional arrays go through the
     * Arrays.toString overload chosen by their element code, followed by a newline. Deeper arrays
     * are walked one element at a time. For int[][]{{1,2},{3}} the recursion appends "[1, 2]\n"
     * and then "[3]\n".
     */
    private static void traverseArray(StringBuilder sb, Object object) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14029, 69327);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(69327, sb, object);
            return;
        }

        if (!isArray(object)) {
            sb.append(object.toString());
            return;
        }
        int dimension = getArrayDimension(object);
        if (dimension == 1) {
            switch (getType(object)) {
                case 'B':
                    sb.append(Arrays.toString((byte[]) (byte[]) object)).append('\n');
                    break;
                case 'D':
                    sb.append(Arrays.toString((double[]) (double[]) object)).append('\n');
                    break;
                case 'F':
                    sb.append(Arrays.toString((float[]) (float[]) object)).append('\n');
                    break;
                case 'I':
                    sb.append(Arrays.toString((int[]) (int[]) object)).append('\n');
                    break;
                case 'J':
                    sb.append(Arrays.toString((long[]) (long[]) object)).append('\n');
                    break;
                case 'L':
                    sb.append(Arrays.toString((Object[]) (Object[]) object)).append('\n');
                    break;
                case 'S':
                    sb.append(Arrays.toString((short[]) (short[]) object)).append('\n');
                    break;
                case 'Z':
                    sb.append(Arrays.toString((boolean[]) (boolean[]) object)).append('\n');
                    break;
            }
        } else {
            // Every array of two or more dimensions is an Object[], so this cast holds, and each
            // sub-array is then handled by its own dimension count.
            for (int i = 0; i < ((Object[]) (Object[]) object).length; i++) {
                traverseArray(sb, ((Object[]) (Object[]) object)[i]);
            }
        }
    }

    /**
     * Gives the whole recursion one fresh StringBuilder and returns its contents.
     */
    public static String traverseArray(Object object) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14029, 69328);
        if (incrementalChange != null) {
            return (String) incrementalChange._access$dispatch(69328, object);
        }

        StringBuilder sb = new StringBuilder();
        traverseArray(sb, object);
        return sb.toString();
    }
}
