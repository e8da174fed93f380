package be.mirenia.libcombinatorics;

import java.math.BigInteger;

/**
 * Factorials too large for a long.
 */
public final class Factorial {

    /**
     * @param n A number of items.
     * @return n!, which is 1 for 0 and 1.
     */
    public static BigInteger factorial(int n) {
        BigInteger result = BigInteger.ONE;
        for (int i = 2; i <= n; i++)
            result = result.multiply(BigInteger.valueOf(i));
        return result;
    }
}
