package renrivik.criptografia;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 checksum of a file, as lowercase hexadecimal.
 */
public class Checksum
{

    /**
     * Returns "" when the file can't be read, so the caller treats it as different from any
     * published checksum.
     */
    public static String getChecksum(String archivo)
    {
        try
        {
            byte digest[] = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get(archivo)));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest)
            {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        }
        catch (IOException | NoSuchAlgorithmException ex)
        {
            return "";
        }
    }
}
