/*
 * Holds two fixed lists of remote PNG image addresses as shared static constants, with no logic of
 * its own. Callers read entries straight from the arrays, and nothing here loads, caches or checks
 * the addresses.
 */
package me.ele.account.widget;

/**
 * Every member is static, so there is no instance state and nothing needs to be constructed before
 * the lists are read.
 */
public class ScreenshotImages {

    /**
     * Holds 25 absolute https URLs, so valid indices run from 0 to 24, and index 25 or any
     * negative index throws ArrayIndexOutOfBoundsException. The final modifier fixes only the
     * array reference, not the elements, so assigning an element from any caller changes what
     * every other reader sees for the rest of the process. The array is built once, when the class
     * is first initialized, from these literal strings. No entry is assembled or escaped at
     * runtime, so an edit here is exactly the address that gets requested.
     */
    public static final String[] SMALL_THUMBNAIL_URLS = {
            "https://img.alicdn.com/imgextra/i4/O1CN01sQWGwM1Iu3lrNerl2_!!6000000000952-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01yRbV2z1fgzdOMO41o_!!6000000004037-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN0189i4br1dxoxGmIQv3_!!6000000003803-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01GYDhi727MfIHhzYjW_!!6000000007783-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01QcEIHx1kgbNIi3uhr_!!6000000004713-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01jaod6H1GduZlXoYya_!!6000000000646-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01ZYUjyy1VWmeDup5v7_!!6000000002661-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i3/O1CN013Y7hT7281swTe0lLT_!!6000000007873-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i1/O1CN019z33cO25ZpRxn5guJ_!!6000000007541-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01TkqVUa1yASC75RvJ9_!!6000000006538-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01bOz3R11i40lpO73HR_!!6000000004358-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01uSsIKO1JvGQjNHquH_!!6000000001090-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01nIzTk61MsSr60JOWb_!!6000000001490-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01cEesi622mFL6baDin_!!6000000007162-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01P6gz981JL58mzUkNU_!!6000000001011-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01xZ0GA31yzkYVw3HRO_!!6000000006650-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01Oda1I51nnsW3VjpGO_!!6000000005135-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01T3vNBY1Y7XfVsN94S_!!6000000003012-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01XGgLVa1K28MzQSePI_!!6000000001105-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01bypivQ1kSP66bvuDL_!!6000000004682-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i1/O1CN011P31Mh1Qqrw9ij77o_!!6000000002028-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01dg0rxY29QuCCK7JbU_!!6000000008063-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i3/O1CN012hRfse23lA0v0TMPr_!!6000000007295-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01o28nCp1WXWuLVQxN3_!!6000000002798-2-tps-135-135.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01BQk7mi28geC5YkJLM_!!6000000007962-2-tps-135-135.png",
    };

    /**
     * Also holds 25 https URLs, the same length as the other array, so any index from 0 to 24 is
     * valid in both. Adding or removing an entry in only one of the two lists breaks that equal
     * length. As with the other array, final does not stop element writes, and those writes are
     * shared by every reader because the array is a single static instance.
     */
    public static final String[] LARGE_THUMBNAIL_URLS = {
            "https://img.alicdn.com/imgextra/i4/O1CN01hEGfiM1j2vTICyDod_!!6000000004491-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01mQF2yt1rVKxwOivQk_!!6000000005636-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01AKdbYX1uTSBVHdu2l_!!6000000006038-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01BFCGch1gBDnF5Yv0a_!!6000000004103-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01chnUrJ23s1ynwhj6p_!!6000000007310-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i4/O1CN014Xg9t01W6VYufvgaK_!!6000000002739-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01xZGU1j1PAu3IkX3WH_!!6000000001801-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i2/O1CN012Mzvew1EwZVGHG5H0_!!6000000000416-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01hKQpB61mrFq9lXCZu_!!6000000005007-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01dmkZYJ1uEL73Pubmr_!!6000000006005-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01Fnsw8z25z1Fsur3bh_!!6000000007596-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01e7zcd323xWjKt8CZQ_!!6000000007322-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i4/O1CN01LmnKj21rAj8uFErBM_!!6000000005591-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01AI8UvR1Vu8rwRgaza_!!6000000002712-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01ymSqrS1ntNHxsrWgq_!!6000000005147-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01PXwbxx1MBPdwGFsKG_!!6000000001396-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01R5VA0i1rsElgu9abM_!!6000000005686-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01xMQNab1lUyxjSeD0l_!!6000000004823-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01MqAKAZ1sX01BLQ6aX_!!6000000005775-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01kZ96yx1gO2t3w02dH_!!6000000004131-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN019O31yt28zsqmbBCFr_!!6000000008004-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01iYdUdu1FHBKEi7NyL_!!6000000000461-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i3/O1CN01cnxSn01ZToZ6C6fs6_!!6000000003196-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i2/O1CN01NeGUcH1HAQia5X3bL_!!6000000000717-2-tps-256-256.png",
            "https://img.alicdn.com/imgextra/i1/O1CN01TJGvbI1x3IPcJOFTy_!!6000000006387-2-tps-256-256.png",
    };
}
