/*
 * Checks BankCardUtil.checkBankCard. Numbers that pass the Luhn check are accepted. One changed
 * digit fails. Null, empty text, spaces and letters are refused, and so are numbers whose length
 * is out of range even though their check digit works. Callers therefore have to remove spaces
 * before checking.
 */
package com.obnelia.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BankCardUtilTest {

    @Test
    public void acceptsCardNumbersThatPassTheLuhnCheck() {
        assertTrue(BankCardUtil.checkBankCard("6228480402564890018"));
        assertTrue(BankCardUtil.checkBankCard("4111111111111111"));
    }

    @Test
    public void rejectsANumberWithAWrongDigit() {
        assertFalse(BankCardUtil.checkBankCard("6228480402564890019"));
        // A change in the middle of the number must fail as surely as a change to the last, check
        // digit.
        assertFalse(BankCardUtil.checkBankCard("6228480412564890018"));
    }

    @Test
    public void rejectsGarbageAndWrongLengths() {
        assertFalse(BankCardUtil.checkBankCard(null));
        assertFalse(BankCardUtil.checkBankCard(""));
        // Spaces as grouped for display are refused rather than skipped.
        assertFalse(BankCardUtil.checkBankCard("6228 4804 0256 4890 018"));
        assertFalse(BankCardUtil.checkBankCard("62284804025648900a8"));
        // Luhn-valid but too short or too long for a card number
        assertFalse(BankCardUtil.checkBankCard("18"));
        assertFalse(BankCardUtil.checkBankCard("00000000000000000000"));
    }
}
