/*
 * encriptar and desencriptar are inverses for the same seed. getCipher derives the key on each
 * call; encriptar writes two hex digits per ciphertext byte, and desencriptar parses them back.
 * Every failure surfaces as CriptografiaExcepcion, whose code names the method and the cause's
 * class.
 */
package renrivik.criptografia;

import renrivik.criptografia.excepcion.CriptografiaExcepcion;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts text with AES (ECB, PKCS5 padding). The 128-bit key is the MD5 digest of
 * the seed, and the ciphertext is written as uppercase hexadecimal.
 */
public class Criptografia
{

    public static String encriptar(String texto, String semilla) throws CriptografiaExcepcion
    {
        try
        {
            byte cifrado[] = getCipher(Cipher.ENCRYPT_MODE, semilla).doFinal(texto.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : cifrado)
            {
                // Padding makes the ciphertext a multiple of 16 bytes. For example, a 5-byte text
                // gives 16 bytes, which become 32 hex characters.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        }
        catch (Exception ex)
        {
            // The code is the prefix plus the cause's simple name and a dot. For example, a null
            // texto gives the code ending in encriptar.NullPointerException.
            throw new CriptografiaExcepcion("Error al encriptar", "renrivik.criptografia.Criptografia.encriptar." + ex.getClass().getSimpleName() + ".", ex);
        }
    }

    public static String desencriptar(String texto, String semilla) throws CriptografiaExcepcion
    {
        try
        {
            // Odd lengths are rejected before parsing. Either case of hex digit parses, so the
            // uppercase output of encriptar reads back.
            if (texto.length() % 2 != 0)
            {
                throw new IllegalArgumentException("Longitud de texto cifrado invalida");
            }
            byte cifrado[] = new byte[texto.length() / 2];
            for (int i = 0; i < cifrado.length; i++)
            {
                cifrado[i] = (byte) Integer.parseInt(texto.substring(2 * i, 2 * i + 2), 16);
            }
            return new String(getCipher(Cipher.DECRYPT_MODE, semilla).doFinal(cifrado), StandardCharsets.UTF_8);
        }
        catch (Exception ex)
        {
            throw new CriptografiaExcepcion("Error al desencriptar", "renrivik.criptografia.Criptografia.desencriptar." + ex.getClass().getSimpleName() + ".", ex);
        }
    }

    private static Cipher getCipher(int modo, String semilla) throws Exception
    {
        // MD5 always gives 16 bytes, so the key is AES-128 whatever the seed's length.
        byte llave[] = MessageDigest.getInstance("MD5").digest(semilla.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(modo, new SecretKeySpec(llave, "AES"));
        return cipher;
    }
}
