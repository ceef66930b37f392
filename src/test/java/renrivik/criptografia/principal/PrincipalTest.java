/*
 * Runs Principal.main with System.out captured and checks its two lines. The first is SERVIDOR
 * followed by a value that Criptografia decrypts, with a fixed phrase, back to a fixed key. The
 * second reports a CriptografiaExcepcion.
 */
package renrivik.criptografia.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import renrivik.criptografia.Criptografia;

public class PrincipalTest {

    @Test
    public void imprimeElServidorYLuegoElErrorDeLaSemilla() throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // Output is captured as UTF-8 and System.out is restored in finally, even if main throws.
        System.setOut(new PrintStream(salida, true, "UTF-8"));
        try {
            Principal.main(new String[0]);
        } finally {
            System.setOut(original);
        }
        String[] lineas = salida.toString("UTF-8").split("\n");
        assertTrue(lineas[0], lineas[0].startsWith("SERVIDOR : "));
        // substring(11) skips the eleven characters of "SERVIDOR : ".
        assertEquals("CLAVE_PLACEHOLDER", Criptografia.desencriptar(lineas[0].substring(11), "FRASE_PLACEHOLDER"));
        assertTrue(lineas[1], lineas[1].contains("CriptografiaExcepcion : "));
    }
}
