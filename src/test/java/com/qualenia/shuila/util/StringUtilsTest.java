package com.qualenia.shuila.util;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void phoneMustBeAKnownPrefixAndElevenDigits() {
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertTrue(StringUtils.isPhoneNumber("16612345678"));
        assertFalse(StringUtils.isPhoneNumber("16512345678"));
        assertFalse(StringUtils.isPhoneNumber("12345678901"));
        assertFalse(StringUtils.isPhoneNumber("1381234567"));
        assertFalse(StringUtils.isPhoneNumber("138123456789"));
        assertFalse(StringUtils.isPhoneNumber(null));
    }

    @Test
    public void passwordMixesLettersAndDigitsSixToSixteen() {
        assertTrue(StringUtils.isValidPassword("abc123"));
        assertTrue(StringUtils.isValidPassword("Abcdefgh12345678"));
        assertFalse(StringUtils.isValidPassword("123456"));
        assertFalse(StringUtils.isValidPassword("abcdef"));
        assertFalse(StringUtils.isValidPassword("ab12"));
        assertFalse(StringUtils.isValidPassword("Abcdefgh123456789"));
        assertFalse(StringUtils.isValidPassword("abc 123"));
        assertFalse(StringUtils.isValidPassword(null));
    }

    @Test
    public void emptyAndBlank() {
        assertTrue(StringUtils.isEmpty((String) null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" \t"));
        assertFalse(StringUtils.isBlank(" a "));
        assertTrue(StringUtils.isNullOrEmpty(null));
        assertFalse(StringUtils.isNotEmpty(""));
        assertEquals("", StringUtils.toStr(null));
    }

    @Test
    public void viewTextIsTrimmedButSpacesStillCountAsInput() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setText("  ");
        assertFalse(StringUtils.isInputEmpty(editText));
        assertTrue(StringUtils.isEmpty(editText));
        editText.setText(" 138 ");
        assertEquals("138", StringUtils.getText(editText));
        assertEquals(3, StringUtils.getLength(editText));
    }

    @Test
    public void hexIsTwoLowercaseDigits() {
        assertEquals("0a", StringUtils.formatHex(10));
        assertEquals("0f", StringUtils.formatHex(15));
        assertEquals("ff", StringUtils.formatHex(255));
    }

    @Test
    public void februaryFollowsTheLeapYearRule() {
        assertEquals(29, StringUtils.daysInMonth(2024, 2));
        assertEquals(29, StringUtils.daysInMonth(2000, 2));
        assertEquals(28, StringUtils.daysInMonth(1900, 2));
        assertEquals(30, StringUtils.getDaysOfMonth(2023, 4));
        assertEquals(31, StringUtils.daysInMonth(2023, 12));
    }
}
