/*
 * Multiplies and divides doubles through BigDecimal, turning the result back into a double at the
 * end.
 */
package net.ixvitro.yzt.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic.
 */
public class ToolArith {

    private static final int DIV_SCALE = 10;

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double div(double a, double b) {
        // Rounds half up to ten places, so 1 / 3 gives 0.3333333333; a zero divisor throws.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
