/*
 * Translates between legacy Camera.Parameters string values and camera2 integer constants from
 * CameraMetadata, plus the extra flash values in CameraMetadata1, and turns Parameters lists into
 * plain arrays. Each list-to-array method uses a pair of parallel tables: every supported string
 * is looked up in the string table and the int at the same index is emitted, unknown strings are
 * dropped, and null or empty input yields a shared empty array. Each int-to-string method is a
 * switch that returns null for values it does not list. Size helpers convert Camera.Size lists to
 * {width, height} pairs and match sizes against such pairs.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.logging.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraCompat1 {

    private static final String TAG = "CameraCompat1";

    /**
     * Parallel to ANTIBANDING_INT_LIST: the string at index i maps to the int at index i, so both
     * arrays must be reordered or extended together.
     */
    private static final String[] ANTIBANDING_STRING_LIST = {
            Camera.Parameters.ANTIBANDING_OFF,
            Camera.Parameters.ANTIBANDING_AUTO,
            Camera.Parameters.ANTIBANDING_50HZ,
            Camera.Parameters.ANTIBANDING_60HZ
    };

    private static final int[] ANTIBANDING_INT_LIST = {
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF,
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO,
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ,
            CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ,
    };

    /**
     * Parallel to FOCUS_MODE_INT_LIST by index; the table has no entry for modes such as fixed or
     * infinity, so those strings map to nothing.
     */
    private static final String[] FOCUS_MODE_STRING_LIST = {
            Camera.Parameters.FOCUS_MODE_AUTO,
            Camera.Parameters.FOCUS_MODE_EDOF,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
            Camera.Parameters.FOCUS_MODE_MACRO
    };

    private static final int[] FOCUS_MODE_INT_LIST = {
            CameraMetadata.CONTROL_AF_MODE_AUTO,
            CameraMetadata.CONTROL_AF_MODE_EDOF,
            CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE,
            CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO,
            CameraMetadata.CONTROL_AF_MODE_MACRO,
    };

    /**
     * Zero-length, so one instance can be handed to every caller as an empty result with no
     * element to change.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[ 0 ];
    /**
     * Also used as the type template for List.toArray in toRangeArray and toUniqueArray.
     */
    public static final int[][] EMPTY_INTV_ARRAY = new int[ 0 ][];

    /**
     * A failing query is treated the same as a device with no preview formats.
     */
    static int[] getSupportedPreviewFormats( Camera.Parameters params ) {
        try {
            return toIntArray( params.getSupportedPreviewFormats() );
        } catch( Exception e ) {
            // report no formats if the query fails
            return EMPTY_INT_ARRAY;
        }
    }

    static int[] getSupportedPictureFormats( Camera.Parameters params ) {
        try {
            return toIntArray( params.getSupportedPictureFormats() );
        } catch( Exception e ) {
            // report no formats if the query fails
            return EMPTY_INT_ARRAY;
        }
    }

    /**
     * Output keeps the order of the device's list, not the table's; for example ["60hz", "auto"]
     * gives [60HZ, AUTO].
     */
    @NonNull
    static int[] getAntibanding( @Nullable List<String> modes ) {
        return toIntArray( modes, ANTIBANDING_STRING_LIST, ANTIBANDING_INT_LIST );
    }

    /**
     * A null or unknown string falls back to antibanding off, because find compares each table
     * entry with equals and returns -1 on no match.
     */
    static int getAntibanding( final String mode ) {
        return find( ANTIBANDING_STRING_LIST, ANTIBANDING_INT_LIST, mode, CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF );
    }

    @NonNull
    static int[] getFocusMode( final List<String> modes ) {
        return toIntArray( modes, FOCUS_MODE_STRING_LIST, FOCUS_MODE_INT_LIST );
    }

    /**
     * Any string outside the table, for example FOCUS_MODE_INFINITY, maps to CONTROL_AF_MODE_OFF.
     */
    static int getFocusMode( final String mode ) {
        return find( FOCUS_MODE_STRING_LIST,  FOCUS_MODE_INT_LIST, mode, CameraMetadata.CONTROL_AF_MODE_OFF );
    }

    /**
     * On, auto and red-eye use the CameraMetadata1 values, because camera2 flash mode constants
     * cover only off, single and torch.
     */
    @NonNull
    static int[] getFlashMode( List<String> modes ) {
        return toIntArray( modes,
            new String[]{
                Camera.Parameters.FLASH_MODE_OFF,
                Camera.Parameters.FLASH_MODE_TORCH,
                Camera.Parameters.FLASH_MODE_ON,
                Camera.Parameters.FLASH_MODE_AUTO,
                Camera.Parameters.FLASH_MODE_RED_EYE,
            },
            new int[]{
                CameraMetadata.FLASH_MODE_OFF,
                CameraMetadata.FLASH_MODE_TORCH,
                CameraMetadata1.FLASH_MODE_ON,
                CameraMetadata1.FLASH_MODE_AUTO,
                CameraMetadata1.FLASH_MODE_RED_EYE,
            } );
    }

    /**
     * The device's supported list only decides whether any value is returned at all; when it is
     * null or empty the result is null, otherwise the string is chosen from mode alone and an
     * unlisted mode also gives null.
     */
    static String getFlashMode(int mode, Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if(modes == null || modes.size() == 0) {
            return null;
        }
        switch (mode) {
            case CameraMetadata.FLASH_MODE_OFF :
                return Camera.Parameters.FLASH_MODE_OFF;
            case CameraMetadata1.FLASH_MODE_ON :
                return Camera.Parameters.FLASH_MODE_ON;
            case CameraMetadata1.FLASH_MODE_AUTO :
                return Camera.Parameters.FLASH_MODE_AUTO;
            case CameraMetadata.FLASH_MODE_TORCH :
                return Camera.Parameters.FLASH_MODE_TORCH;
            case CameraMetadata1.FLASH_MODE_RED_EYE :
                return Camera.Parameters.FLASH_MODE_RED_EYE;
        }
        return null;
    }

    @NonNull
    static int[] getColorEffect( List<String> effects ) {
        // The nine effect strings map one to one by index to the camera2 effect constants; "none"
        // becomes CONTROL_EFFECT_MODE_OFF.
        return toIntArray( effects,
                new String[] {
                        Camera.Parameters.EFFECT_NONE,
                        Camera.Parameters.EFFECT_AQUA,
                        Camera.Parameters.EFFECT_BLACKBOARD,
                        Camera.Parameters.EFFECT_MONO,
                        Camera.Parameters.EFFECT_NEGATIVE,
                        Camera.Parameters.EFFECT_POSTERIZE,
                        Camera.Parameters.EFFECT_SEPIA,
                        Camera.Parameters.EFFECT_SOLARIZE,
                        Camera.Parameters.EFFECT_WHITEBOARD,
                },
                new int[] {
                        CameraMetadata.CONTROL_EFFECT_MODE_OFF,
                        CameraMetadata.CONTROL_EFFECT_MODE_AQUA,
                        CameraMetadata.CONTROL_EFFECT_MODE_BLACKBOARD,
                        CameraMetadata.CONTROL_EFFECT_MODE_MONO,
                        CameraMetadata.CONTROL_EFFECT_MODE_NEGATIVE,
                        CameraMetadata.CONTROL_EFFECT_MODE_POSTERIZE,
                        CameraMetadata.CONTROL_EFFECT_MODE_SEPIA,
                        CameraMetadata.CONTROL_EFFECT_MODE_SOLARIZE,
                        CameraMetadata.CONTROL_EFFECT_MODE_WHITEBOARD,
                } );
    }

    /**
     * Inverse of the table above; any value not listed, for example a vendor effect, returns null.
     */
    static String getColorEffect( final int effect ) {
        switch( effect ) {
        case CameraMetadata.CONTROL_EFFECT_MODE_OFF: return Camera.Parameters.EFFECT_NONE;
        case CameraMetadata.CONTROL_EFFECT_MODE_MONO: return Camera.Parameters.EFFECT_MONO;
        case CameraMetadata.CONTROL_EFFECT_MODE_NEGATIVE: return Camera.Parameters.EFFECT_NEGATIVE;
        case CameraMetadata.CONTROL_EFFECT_MODE_SOLARIZE: return Camera.Parameters.EFFECT_SOLARIZE;
        case CameraMetadata.CONTROL_EFFECT_MODE_SEPIA: return Camera.Parameters.EFFECT_SEPIA;
        case CameraMetadata.CONTROL_EFFECT_MODE_POSTERIZE: return Camera.Parameters.EFFECT_POSTERIZE;
        case CameraMetadata.CONTROL_EFFECT_MODE_WHITEBOARD: return Camera.Parameters.EFFECT_WHITEBOARD;
        case CameraMetadata.CONTROL_EFFECT_MODE_BLACKBOARD: return Camera.Parameters.EFFECT_BLACKBOARD;
        case CameraMetadata.CONTROL_EFFECT_MODE_AQUA: return Camera.Parameters.EFFECT_AQUA;
        }
        return null;
    }

    /**
     * The legacy "auto" scene is reported as CONTROL_SCENE_MODE_DISABLED, since camera2 has no
     * auto scene constant.
     */
    @NonNull
    static int[] getSceneMode( List<String> modes ) {
        return toIntArray( modes,
                new String[] {
                        Camera.Parameters.SCENE_MODE_AUTO,
                        Camera.Parameters.SCENE_MODE_ACTION,
                        Camera.Parameters.SCENE_MODE_BARCODE,
                        Camera.Parameters.SCENE_MODE_BEACH,
                        Camera.Parameters.SCENE_MODE_CANDLELIGHT,
                        Camera.Parameters.SCENE_MODE_FIREWORKS,
                        Camera.Parameters.SCENE_MODE_HDR,
                        Camera.Parameters.SCENE_MODE_LANDSCAPE,
                        Camera.Parameters.SCENE_MODE_NIGHT,
                        Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT,
                        Camera.Parameters.SCENE_MODE_PARTY,
                        Camera.Parameters.SCENE_MODE_PORTRAIT,
                        Camera.Parameters.SCENE_MODE_SNOW,
                        Camera.Parameters.SCENE_MODE_SPORTS,
                        Camera.Parameters.SCENE_MODE_STEADYPHOTO,
                        Camera.Parameters.SCENE_MODE_SUNSET,
                        Camera.Parameters.SCENE_MODE_THEATRE,
                },
                new int[] {
                        CameraMetadata.CONTROL_SCENE_MODE_DISABLED,
                        CameraMetadata.CONTROL_SCENE_MODE_ACTION,
                        CameraMetadata.CONTROL_SCENE_MODE_BARCODE,
                        CameraMetadata.CONTROL_SCENE_MODE_BEACH,
                        CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT,
                        CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS,
                        CameraMetadata.CONTROL_SCENE_MODE_HDR,
                        CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE,
                        CameraMetadata.CONTROL_SCENE_MODE_NIGHT,
                        CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT,
                        CameraMetadata.CONTROL_SCENE_MODE_PARTY,
                        CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT,
                        CameraMetadata.CONTROL_SCENE_MODE_SNOW,
                        CameraMetadata.CONTROL_SCENE_MODE_SPORTS,
                        CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO,
                        CameraMetadata.CONTROL_SCENE_MODE_SUNSET,
                        CameraMetadata.CONTROL_SCENE_MODE_THEATRE,
                } );
    }

    /**
     * Reverses the mapping above: DISABLED becomes "auto", so a round trip of "auto" returns
     * "auto".
     */
    static String getSceneMode( final int mode ) {
        switch( mode ) {
        case CameraMetadata.CONTROL_SCENE_MODE_DISABLED: return Camera.Parameters.SCENE_MODE_AUTO;
        case CameraMetadata.CONTROL_SCENE_MODE_ACTION: return Camera.Parameters.SCENE_MODE_ACTION;
        case CameraMetadata.CONTROL_SCENE_MODE_PORTRAIT: return Camera.Parameters.SCENE_MODE_PORTRAIT;
        case CameraMetadata.CONTROL_SCENE_MODE_LANDSCAPE: return Camera.Parameters.SCENE_MODE_LANDSCAPE;
        case CameraMetadata.CONTROL_SCENE_MODE_NIGHT: return Camera.Parameters.SCENE_MODE_NIGHT;
        case CameraMetadata.CONTROL_SCENE_MODE_NIGHT_PORTRAIT: return Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT;
        case CameraMetadata.CONTROL_SCENE_MODE_THEATRE: return Camera.Parameters.SCENE_MODE_THEATRE;
        case CameraMetadata.CONTROL_SCENE_MODE_BEACH: return Camera.Parameters.SCENE_MODE_BEACH;
        case CameraMetadata.CONTROL_SCENE_MODE_SNOW: return Camera.Parameters.SCENE_MODE_SNOW;
        case CameraMetadata.CONTROL_SCENE_MODE_SUNSET: return Camera.Parameters.SCENE_MODE_SUNSET;
        case CameraMetadata.CONTROL_SCENE_MODE_STEADYPHOTO: return Camera.Parameters.SCENE_MODE_STEADYPHOTO;
        case CameraMetadata.CONTROL_SCENE_MODE_FIREWORKS: return Camera.Parameters.SCENE_MODE_FIREWORKS;
        case CameraMetadata.CONTROL_SCENE_MODE_SPORTS: return Camera.Parameters.SCENE_MODE_SPORTS;
        case CameraMetadata.CONTROL_SCENE_MODE_PARTY: return Camera.Parameters.SCENE_MODE_PARTY;
        case CameraMetadata.CONTROL_SCENE_MODE_CANDLELIGHT: return Camera.Parameters.SCENE_MODE_CANDLELIGHT;
        case CameraMetadata.CONTROL_SCENE_MODE_BARCODE: return Camera.Parameters.SCENE_MODE_BARCODE;
        case CameraMetadata.CONTROL_SCENE_MODE_HDR: return Camera.Parameters.SCENE_MODE_HDR;
        }
        return null;
    }

    @NonNull
    static int[] getWhiteBalance( List<String> effects ) {
        // The eight legacy white balance strings map by index to the matching camera2 AWB
        // constants; strings outside the table are dropped.
        return toIntArray( effects,
                new String[] {
                        Camera.Parameters.WHITE_BALANCE_AUTO,
                        Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT,
                        Camera.Parameters.WHITE_BALANCE_DAYLIGHT,
                        Camera.Parameters.WHITE_BALANCE_FLUORESCENT,
                        Camera.Parameters.WHITE_BALANCE_INCANDESCENT,
                        Camera.Parameters.WHITE_BALANCE_SHADE,
                        Camera.Parameters.WHITE_BALANCE_TWILIGHT,
                        Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT,
                },
                new int[] {
                        CameraMetadata.CONTROL_AWB_MODE_AUTO,
                        CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT,
                        CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT,
                        CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT,
                        CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT,
                        CameraMetadata.CONTROL_AWB_MODE_SHADE,
                        CameraMetadata.CONTROL_AWB_MODE_TWILIGHT,
                        CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT,
                } );
    }

    /**
     * Unlisted values, including the camera2 AWB off mode, return null.
     */
    static String getWhiteBalance( final int mode ) {
        switch( mode ) {
        case CameraMetadata.CONTROL_AWB_MODE_AUTO: return Camera.Parameters.WHITE_BALANCE_AUTO;
        case CameraMetadata.CONTROL_AWB_MODE_INCANDESCENT: return Camera.Parameters.WHITE_BALANCE_INCANDESCENT;
        case CameraMetadata.CONTROL_AWB_MODE_FLUORESCENT: return Camera.Parameters.WHITE_BALANCE_FLUORESCENT;
        case CameraMetadata.CONTROL_AWB_MODE_WARM_FLUORESCENT: return Camera.Parameters.WHITE_BALANCE_WARM_FLUORESCENT;
        case CameraMetadata.CONTROL_AWB_MODE_DAYLIGHT: return Camera.Parameters.WHITE_BALANCE_DAYLIGHT;
        case CameraMetadata.CONTROL_AWB_MODE_CLOUDY_DAYLIGHT: return Camera.Parameters.WHITE_BALANCE_CLOUDY_DAYLIGHT;
        case CameraMetadata.CONTROL_AWB_MODE_TWILIGHT: return Camera.Parameters.WHITE_BALANCE_TWILIGHT;
        case CameraMetadata.CONTROL_AWB_MODE_SHADE: return Camera.Parameters.WHITE_BALANCE_SHADE;
        }
        return null;
    }

    /**
     * Any facing value other than front or back is reported as back.
     */
    static int getLensFacing( int facing ) {
        switch( facing ) {
        case Camera.CameraInfo.CAMERA_FACING_BACK: return CameraCharacteristics.LENS_FACING_BACK;
        case Camera.CameraInfo.CAMERA_FACING_FRONT: return CameraCharacteristics.LENS_FACING_FRONT;
        }
        return CameraCharacteristics.LENS_FACING_BACK;
    }

    @NonNull
    static int[] toIntArray(@Nullable List<Integer> src) {
        // The shared empty array is returned both for null and for an empty list.
        if( src == null || src.isEmpty() ) {
            return EMPTY_INT_ARRAY;
        }

        final int[] dst = new int[ src.size() ];
        for( int i = 0; i < dst.length; ++i ) {
            dst[ i ] = src.get( i );
        }

        return dst;
    }

    @NonNull
    static int[] toIntArray(@Nullable List<String> list, String[] strings, int[] ints) {
        if( list == null || list.isEmpty() ) {
            return EMPTY_INT_ARRAY;
        }

        final List<Integer> src = new ArrayList<>();
        for( String name : list ) {
            int index = find( strings, name );
            if( index < 0 ) {
                continue;
            }

            src.add( ints[ index ] );
        }

        return toIntArray( src );
    }

    @NonNull
    static int[][] toRangeArray( @Nullable List<int[]> src ) {
        if( src == null || src.isEmpty() ) {
            return EMPTY_INTV_ARRAY;
        }

        return src.toArray( EMPTY_INTV_ARRAY );
    }

    /**
     * Null entries are skipped with a warning. A repeated width and height is logged but still
     * appended, so the output keeps duplicates in their original order; an empty list yields a new
     * zero-length array.
     */
    static int[][] toUniqueArray( List<Camera.Size> src ) {
        if( src == null ) return EMPTY_INTV_ARRAY;

        final List<int[]> dst = new ArrayList<>();

        final int length = src.size();
        for( int i = 0; i < length; ++i ) {
            final Camera.Size size = src.get( i );
            if( size == null ) {
                Log.w( TAG, "size is null" );
                continue;
            }
            // Linear scan over the pairs added so far, so the check grows quadratically with the
            // list length.
            for( int[] value : dst ) {
                if( value[ 0 ] == size.width && value[ 1 ] == size.height ) {
                    Log.w( TAG, "found duplicated size " + size.width + "," + size.height );
                }
            }

            dst.add( new int[] { size.width, size.height } );
        }

        return (int[][]) dst.toArray( new int[ 0 ][] );
    }

    /**
     * Returns the element of ref itself when one matches; for example 1280x720 against ref holding
     * {1280, 720} returns that element, otherwise a new pair is built.
     */
    static int[] toValue( Camera.Size size, int[][] ref ) {
        for( int[] sizeList : ref ) {
            if( size.width == sizeList[ 0 ]
                &&  size.height == sizeList[ 1 ] ) {
                    return sizeList;
            }
        }

        return new int[] { size.width, size.height };
    }

    /**
     * Exact, case-sensitive match by equals on each key, so a null key yields -1 while a null
     * entry in keys would throw.
     */
    static int find( String[] keys, String key ) {
        for( int i = 0; i < keys.length; ++i ) {
            if( keys[ i ].equals( key ) ) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Example: keys ["off", "auto"], vals [0, 1], key "auto" gives index 1 and returns 1; a
     * missing key returns defaultVal.
     */
    static int find( String[] keys, int[] vals, String key, int defaultVal ) {
        int index = find( keys, key );
        return index >= 0 ? vals[ index ] : defaultVal;
    }

    /**
     * Compares contents with Arrays.equals and returns the matching element from list, or null
     * when none matches.
     */
    static int[] find( int[][] list, int[] key ) {
        for( int[] item : list ) {
            if( Arrays.equals( item, key ) ) {
                return item;
            }
        }
        return null;
    }

    /**
     * Inverse of the antibanding tables; any value outside the four listed returns null.
     */
    static String getAntibanding(int antibanding) {
        switch (antibanding) {
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_OFF:
                return Camera.Parameters.ANTIBANDING_OFF;
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_50HZ:
                return Camera.Parameters.ANTIBANDING_50HZ;
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_60HZ:
                return Camera.Parameters.ANTIBANDING_60HZ;
            case CameraMetadata.CONTROL_AE_ANTIBANDING_MODE_AUTO:
                return Camera.Parameters.ANTIBANDING_AUTO;
        }
        return null;
    }

    /**
     * CONTROL_AF_MODE_OFF and any other unlisted value return null, unlike the string-to-int
     * direction, which defaults to off.
     */
    static String getFocusMode(int afmode) {
        switch (afmode) {
            case CameraMetadata.CONTROL_AF_MODE_AUTO:
                return Camera.Parameters.FOCUS_MODE_AUTO;
            case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            case CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO:
                return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            case CameraMetadata.CONTROL_AF_MODE_EDOF:
                return Camera.Parameters.FOCUS_MODE_EDOF;
            case CameraMetadata.CONTROL_AF_MODE_MACRO:
                return Camera.Parameters.FOCUS_MODE_MACRO;
        }
        return null;
    }
}
