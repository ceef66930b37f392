package renrivik.criptografia;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public class VerificadorLlaves
{

    /**
     * @return TRUE si la llave y el certificado son compatibles, FALSE de otro modo.
     */
    public static boolean verificaLlaveCertificado(PrivateKey llave, X509Certificate certificado)
    {
        // True when the certificate's RSA modulus equals the key's. A key or certificate that is
        // not RSA gives false.
        if (!(llave instanceof RSAPrivateKey) || !(certificado.getPublicKey() instanceof RSAPublicKey))
        {
            return false;
        }
        return ((RSAPublicKey) certificado.getPublicKey()).getModulus().compareTo(((RSAPrivateKey) llave).getModulus()) == 0;
    }
}
