/*
 * Runs an in-place radix-2 complex FFT of a fixed power-of-two length. The constructor checks the
 * length and precomputes the cosine and sine of -2πi/size for the first half of the indices.
 * transform reorders the input by bit reversal, then runs log2(size) butterfly stages that read
 * those tables at a stride. One instance can be reused for any number of array pairs of its
 * length.
 */
package me.ele.tabcontainer.voice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FastFourierTransform {
    private static transient IpChange $ipChange;
    private final double[] cosTable;
    private final int log2Size;
    private final int size;
    private final double[] sinTable;

    public FastFourierTransform(int size) {
        this.size = size;
        // A length that is not a power of two gives a log2 that truncates down; for example 48
        // gives 5, and 1 << 5 = 32 ≠ 48, so the check below throws.
        this.log2Size = (int) (Math.log((double) size) / Math.log(2.0d));
        if (size != 1 << this.log2Size) {
            throw new RuntimeException("FFT length must be power of 2");
        }
        this.cosTable = new double[size / 2];
        this.sinTable = new double[size / 2];
        for (int i = 0; i < this.cosTable.length; i++) {
            // Entry i holds the angle -2πi/size; with size 8, entry 2 is -π/2, so cos is 0 and sin
            // is -1.
            double angle = ((-2.0d) * 3.141592653589793d * ((double) i)) / ((double) size);
            this.cosTable[i] = Math.cos(angle);
            this.sinTable[i] = Math.sin(angle);
        }
    }

    public void transform(double[] xReal, double[] xImag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60721")) {
            ipChange.ipc$dispatch("60721", new Object[]{this, xReal, xImag});
            return;
        }
        // Both arrays are changed in place and must hold at least size entries; only the first
        // size entries are used.
        int n = this.size;
        int n2 = 0;
        // bit-reversal permutation
        for (int i = 1; i < n - 1; i++) {
            int n3 = n / 2;
            while (n2 >= n3) {
                n2 -= n3;
                n3 /= 2;
            }
            n2 += n3;
            if (i < n2) {
                double double_t = xReal[i];
                xReal[i] = xReal[n2];
                xReal[n2] = double_t;
                double double_t2 = xImag[i];
                xImag[i] = xImag[n2];
                xImag[n2] = double_t2;
            }
        }
        // butterfly stages
        int editSize = 1;
        for (int i2 = 0; i2 < this.log2Size; i2++) {
            // The butterfly span editSize doubles each stage while the table stride halves; for
            // size 8, spans 1, 2 and 4 use strides 4, 2 and 1.
            int tableStep = 1 << ((this.log2Size - i2) - 1);
            int SinCosTableIdx = 0;
            for (int i3 = 0; i3 < editSize; i3++) {
                double z = this.cosTable[SinCosTableIdx];
                double c = this.sinTable[SinCosTableIdx];
                SinCosTableIdx += tableStep;
                for (int i4 = i3; i4 < n; i4 += editSize * 2) {
                    int j = i4 + editSize;
                    // toSin and toCos hold the real and imaginary parts of element j times the
                    // twiddle (z is cosine, c is sine); element i4 then becomes the sum and
                    // element j the difference.
                    double toSin = (xReal[j] * z) - (xImag[j] * c);
                    double toCos = (xReal[j] * c) + (xImag[j] * z);
                    xReal[j] = xReal[i4] - toSin;
                    xImag[j] = xImag[i4] - toCos;
                    xReal[i4] = xReal[i4] + toSin;
                    xImag[i4] = xImag[i4] + toCos;
                }
            }
            editSize <<= 1;
        }
    }
}
