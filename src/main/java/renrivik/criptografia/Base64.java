package renrivik.criptografia;

/**
 * Base64 encoding of seals. Option 8 keeps the result on one line, with no breaks, which is the
 * only form produced here.
 */
public class Base64
{

    public static String encodeBytes(byte datos[], int opciones)
    {
        return java.util.Base64.getEncoder().encodeToString(datos);
    }
}
