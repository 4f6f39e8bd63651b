/*
 * Computes an in-place radix-2 discrete Fourier transform over caller-owned real and imaginary
 * arrays of length n. The constructor precomputes n/2 cosine and sine twiddle factors. forward
 * first reorders the elements by bit-reversed index and then runs butterfly stages of size 2, 4
 * and so on up to n, reading the tables with a stride of n/size. Both arrays are overwritten with
 * the spectrum.
 */
package syvoria.fm1056.ui.livestreaming

class FFT(private val n: Int) {
    private val cos: FloatArray
    private val sin: FloatArray

    init {
        cos = FloatArray(n / 2)
        sin = FloatArray(n / 2)
        for (i in 0 until n / 2) {
            cos[i] = Math.cos(2.0 * Math.PI * i / n).toFloat()
            sin[i] = Math.sin(2.0 * Math.PI * i / n).toFloat()
        }
    }

    fun forward(real: FloatArray, imag: FloatArray) {
        var j = 0
        // j tracks the bit-reversed form of i. For n = 8, index 1 swaps with 4 and index 3 swaps
        // with 6. The j > i test swaps each pair only once.
        for (i in 0 until n) {
            if (j > i) {
                val tempReal = real[j]
                real[j] = real[i]
                real[i] = tempReal

                val tempImag = imag[j]
                imag[j] = imag[i]
                imag[i] = tempImag
            }
            var m = n shr 1
            while (m >= 1 && j >= m) {
                j -= m
                m = m shr 1
            }
            j += m
        }

        var size = 2
        while (size <= n) {
            val halfSize = size shr 1
            // Because k < size/2, k × tableStep is always below n/2 and stays within the tables.
            val tableStep = n / size
            for (i in 0 until n step size) {
                for (k in 0 until halfSize) {
                    val g = i + k
                    val h = i + k + halfSize

                    // Multiplies the element by cos − i·sin, which is the negative-exponent
                    // twiddle of a forward transform.
                    val tr = cos[k * tableStep] * real[h] + sin[k * tableStep] * imag[h]
                    val ti = cos[k * tableStep] * imag[h] - sin[k * tableStep] * real[h]

                    real[h] = real[g] - tr
                    imag[h] = imag[g] - ti
                    real[g] += tr
                    imag[g] += ti
                }
            }
            size = size shl 1
        }
    }
}
