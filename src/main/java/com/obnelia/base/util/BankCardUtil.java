/*
 * Validates a card number by its length and by the Luhn checksum, in one pass from the right.
 */
package com.obnelia.base.util;

/**
 * 银行卡号校验
 */
public class BankCardUtil {

    /**
     * 卡号长度的范围(ISO/IEC 7812的卡号最长19位, 国内的借记卡和信用卡是16到19位)
     */
    private static final int MIN_LENGTH = 13;
    private static final int MAX_LENGTH = 19;

    /**
     * 卡号只能是13到19位数字, 并且通过Luhn校验: 从最右边的校验位开始, 偶数位(从右数第2, 4, ...位)乘2,
     * 乘积大于9的减9, 所有位相加是10的倍数.
     * 例如 "6228480402564890018" 通过, 改动任意一位就不通过; null, 空串, 带空格或字母的都不通过.
     */
    public static boolean checkBankCard(String cardNo) {
        // Length is checked first, so a 12-digit string fails before any digit is read.
        if (cardNo == null || cardNo.length() < MIN_LENGTH || cardNo.length() > MAX_LENGTH) {
            return false;
        }
        int sum = 0;
        boolean doubleIt = false;
        for (int i = cardNo.length() - 1; i >= 0; i--) {
            char c = cardNo.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            int digit = c - '0';
            if (doubleIt) {
                // For example, 8 doubles to 16, and subtracting 9 gives 7, the same as 1+6. A 4
                // doubles to 8 and stays.
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            // The rightmost digit is never doubled; after it, every other digit is.
            doubleIt = !doubleIt;
        }
        return sum % 10 == 0;
    }
}
