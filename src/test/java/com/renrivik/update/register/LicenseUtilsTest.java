/*
 * Checks LicenseUtils.generaLicencia and the Utilerias helpers against fixed inputs and expected
 * outputs.
 */
package com.renrivik.update.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LicenseUtilsTest {

    @Test
    public void generaLaLicenciaDelTipoEnGruposDeGuiones() {
        // MD5 of "ABC_LICENCIA_CONECTOR_CFDI_NO_COPIAR"
        assertEquals("C696134D-32DE-FE3F-46AC-800026E56937",
                LicenseUtils.generaLicencia("ABC", LicenseUtils.TIPO_RENRIVIK_CONECTOR_CFDI));
        // An unknown type adds no token: MD5 of "168" alone, zero padded.
        assertEquals("006F52E9-102A-8D3B-E2FE-5614F42BA989", LicenseUtils.generaLicencia("168", 9));
    }

    @Test
    public void reglasDeUtilerias() {
        // An RFC passes with three or four letters (Ñ counts as one), six digits and three more
        // characters. A digit in the letter part fails, and null gives false rather than an
        // exception.
        assertTrue(Utilerias.isValidRFC("AAA010101AAA"));
        assertTrue(Utilerias.isValidRFC("ÑAAA010101AB1"));
        assertFalse(Utilerias.isValidRFC("AA0101010AAA"));
        assertFalse(Utilerias.isValidRFC(null));
        assertTrue(Utilerias.isValidUUID("6f3a2b1c-0d4e-4f5a-8b9c-0A1B2C3D4E5F"));
        assertFalse(Utilerias.isValidUUID("6f3a2b1c-0d4e-4f5a-8b9c-0A1B2C3D4E5"));
        // split trims the text and each field and keeps empty fields, a trailing one included.
        // Blank text gives an empty array.
        assertArrayEquals(new String[] {"a", "", "b"}, Utilerias.split(" a || b ", '|'));
        assertArrayEquals(new String[] {"a", ""}, Utilerias.split("a|", '|'));
        assertArrayEquals(new String[] {"", "a"}, Utilerias.split("|a", '|'));
        assertArrayEquals(new String[0], Utilerias.split("  ", '|'));
        assertArrayEquals(new String[] {"a", "b"}, Utilerias.subString(" [a] [b] ", new String[] {"[", "]"}));
        // This is the same digest as the license for "168" above, written in lowercase without
        // dashes.
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", Utilerias.getMD5("168"));
    }
}
