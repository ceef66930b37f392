package renrivik.criptografia;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

import sun.security.rsa.RSAPrivateCrtKeyImpl;

public class VerificadorLlaves
{

    /**
     * @return TRUE si la llave y el certificado son compatibles, FALSE de otro modo.
     */
    public static boolean verificaLlaveCertificado(PrivateKey llave, X509Certificate certificado)
    {
        // True when the certificate's RSA modulus equals the key's. Key types other than
        // RSAPrivateCrtKeyImpl throw ClassCastException.
        boolean iguales = ((RSAPublicKey) certificado.getPublicKey()).getModulus().compareTo(((RSAPrivateCrtKeyImpl) llave).getModulus()) == 0;
        return iguales;
    }
}
