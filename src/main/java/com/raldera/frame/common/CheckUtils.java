package com.raldera.frame.common;

/**
 * 输入校验
 */
public class CheckUtils {

    /**
     * Parses a money amount. Empty or invalid input gives 0.
     */
    public static double checkPrice(String price) {
        if (!StringUtils.isNotEmpty(price)) {
            return 0;
        }
        try {
            return Double.parseDouble(price.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
