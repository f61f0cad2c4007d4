/*
 * Checks two StringUtils helpers. isPhone accepts exactly eleven digits that start with 1, where
 * the second digit is one the rule allows. It refuses a country prefix, spaces, empty text and
 * null. containsChinese is true when any Chinese character appears anywhere in the text, and false
 * for other symbols, empty text and null.
 */
package com.obnelia.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void isPhoneAcceptsOnlyElevenDigitMainlandMobileNumbers() {
        assertTrue(StringUtils.isPhone("13812345678"));
        assertTrue(StringUtils.isPhone("19912345678"));
        // A leading 1 is not enough: a second digit of 2 is refused.
        assertFalse(StringUtils.isPhone("12812345678"));
        assertFalse(StringUtils.isPhone("1381234567"));
        assertFalse(StringUtils.isPhone("138123456789"));
        assertFalse(StringUtils.isPhone("+8613812345678"));
        assertFalse(StringUtils.isPhone("138 1234 5678"));
        assertFalse(StringUtils.isPhone(""));
        assertFalse(StringUtils.isPhone(null));
    }

    @Test
    public void containsChineseIsTrueWhenAnyChineseCharacterIsPresent() {
        assertTrue(StringUtils.containsChinese("张"));
        assertTrue(StringUtils.containsChinese("abc密码123"));
        assertFalse(StringUtils.containsChinese("abc123"));
        // A punctuation mark common in Chinese text does not count as a Chinese character.
        assertFalse(StringUtils.containsChinese("·"));
        assertFalse(StringUtils.containsChinese(""));
        assertFalse(StringUtils.containsChinese(null));
    }
}
