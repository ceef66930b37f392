/*
 * Checks Sellador against the key and certificate pair kept under src/test/resources. Its seal
 * must be a SHA256withRSA signature that the certificate verifies. Each entry point must give that
 * same seal, whether the key path and password are passed plainly or encrypted with Criptografia
 * under a seed. A wrong password must fail with SelladorExcepcion. VerificadorLlaves must accept
 * only keys that belong to the certificate. getCadenaOriginal33 must build the pipe-delimited
 * chain of a 3.3 XML through a stylesheet found by a relative path.
 */
package renrivik.criptografia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

import renrivik.criptografia.excepcion.SelladorExcepcion;

public class SelladorTest {

    private static final String LLAVE = "src/test/resources/llave.key";
    private static final String PASS = "12345678a";
    /**
     * CADENA contains ñ, so the verification below passes only if the UTF-8 bytes are what gets
     * signed.
     */
    private static final String CADENA = "||3.3|A|1|2018-01-01T10:00:00|Peña|";
    /**
     * Loaded once for all tests. Its public key checks both the seals and the private keys.
     */
    private static X509Certificate certificado;

    @BeforeClass
    public static void cargaCertificado() throws Exception {
        try (FileInputStream in = new FileInputStream("src/test/resources/certificado.cer")) {
            certificado = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    @Test
    public void sellaConLaLlaveSimpleOCifradaEnTodasLasFormas() throws Exception {
        // Path and password are passed plainly with an empty seed. The calls below pass them
        // encrypted under a seed and must give this same seal.
        String sello = Sellador.getSello(CADENA, LLAVE, PASS, "");
        // The basic Base64 decoder rejects line breaks, so the seal must be one unbroken line.
        assertFalse(sello.contains("\n"));
        Signature verifica = Signature.getInstance("SHA256withRSA");
        verifica.initVerify(certificado.getPublicKey());
        verifica.update(CADENA.getBytes(StandardCharsets.UTF_8));
        assertTrue(verifica.verify(Base64.getDecoder().decode(sello)));

        String rutaE = Criptografia.encriptar(LLAVE, "semilla");
        String passE = Criptografia.encriptar(PASS, "semilla");
        // RSA signatures of this kind are deterministic, so the same key and text must give
        // exactly the same seal. That is what lets each variant be compared with the first.
        assertEquals(sello, Sellador.getSello(CADENA, rutaE, passE, "semilla"));
        // A five-argument form, given the encrypted path, the seed, the plain password and null.
        assertEquals(sello, Sellador.getSello(CADENA, rutaE, "semilla", PASS, null));
        // getSello33 is given the plain path, an empty fourth argument, and the encrypted password
        // with its seed.
        assertEquals(sello, Sellador.getSello33(CADENA, LLAVE, "", passE, "semilla"));
        assertEquals(sello, new Sellador(LLAVE, PASS).getSello(CADENA));
    }

    @Test
    public void rechazaUnaContrasenaEquivocada() {
        try {
            Sellador.getSello(CADENA, LLAVE, "otra", "");
            fail();
        } catch (SelladorExcepcion ex) {
            // The message starts with the qualified method name, which places the failure in
            // reading the key rather than in signing.
            assertTrue(ex.getMessage(), ex.getMessage().startsWith("renrivik.criptografia.Sellador.getLlave."));
        }
    }

    @Test
    public void verificaSiLaLlaveEsDelCertificado() throws Exception {
        PrivateKey llave = Sellador.getLlave(LLAVE, PASS, "");
        assertTrue(VerificadorLlaves.verificaLlaveCertificado(llave, certificado));
        // A freshly generated RSA key that the certificate doesn't belong to.
        PrivateKey otra = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        assertFalse(VerificadorLlaves.verificaLlaveCertificado(otra, certificado));
        // The same key without its CRT factors, and a key that is not RSA.
        RSAPrivateKey rsa = (RSAPrivateKey) llave;
        // A true result here shows that the check needs only the modulus and private exponent. The
        // EC key must then give false rather than an error.
        PrivateKey sinCrt = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(rsa.getModulus(), rsa.getPrivateExponent()));
        assertTrue(VerificadorLlaves.verificaLlaveCertificado(sinCrt, certificado));
        assertFalse(VerificadorLlaves.verificaLlaveCertificado(KeyPairGenerator.getInstance("EC").generateKeyPair().getPrivate(), certificado));
    }

    @Test
    public void armaLaCadenaOriginal33() throws Exception {
        // The stylesheet path is written with Windows separators; on Linux it is one file name.
        Path xslt = Paths.get("Configuracion\\XSL\\cadenaoriginal_3_3.xslt");
        // Files.copy fails when the target already exists, so the copy is deleted in finally and a
        // rerun can copy it again.
        Files.copy(Paths.get("Configuracion/XSL/cadenaoriginal_3_3.xslt"), xslt);
        try {
            String xml = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\" Version=\"3.3\" Folio=\"7\""
                    + " Fecha=\"2018-01-01T10:00:00\" Sello=\"X\" FormaPago=\"01\" NoCertificado=\"300\" Certificado=\"Y\""
                    + " SubTotal=\"100\" Moneda=\"MXN\" Total=\"106\" TipoDeComprobante=\"I\" MetodoPago=\"PUE\" LugarExpedicion=\"01000\">"
                    + "<cfdi:Emisor Rfc=\"AAA010101AAA\" Nombre=\"Emisor  de   prueba\" RegimenFiscal=\"601\"/>"
                    + "<cfdi:Receptor Rfc=\"XAXX010101000\" UsoCFDI=\"G03\"/>"
                    + "<cfdi:Conceptos><cfdi:Concepto ClaveProdServ=\"01010101\" Cantidad=\"1\" ClaveUnidad=\"H87\""
                    + " Descripcion=\"Pieza\" ValorUnitario=\"100\" Importe=\"100\"><cfdi:Impuestos>"
                    + "<cfdi:Traslados><cfdi:Traslado Base=\"100\" Impuesto=\"002\" TipoFactor=\"Tasa\" TasaOCuota=\"0.160000\" Importe=\"16\"/></cfdi:Traslados>"
                    + "<cfdi:Retenciones><cfdi:Retencion Base=\"100\" Impuesto=\"001\" TipoFactor=\"Tasa\" TasaOCuota=\"0.100000\" Importe=\"10\"/></cfdi:Retenciones>"
                    + "</cfdi:Impuestos></cfdi:Concepto></cfdi:Conceptos>"
                    + "<cfdi:Impuestos TotalImpuestosRetenidos=\"10\" TotalImpuestosTrasladados=\"16\">"
                    + "<cfdi:Retenciones><cfdi:Retencion Impuesto=\"001\" Importe=\"10\"/></cfdi:Retenciones>"
                    + "<cfdi:Traslados><cfdi:Traslado Impuesto=\"002\" TipoFactor=\"Tasa\" TasaOCuota=\"0.160000\" Importe=\"16\"/></cfdi:Traslados>"
                    + "</cfdi:Impuestos></cfdi:Comprobante>";
            // In the expected chain, attributes follow the stylesheet's order, not the XML's.
            // Sello and Certificado are left out, and the runs of spaces in the issuer's name
            // collapse to one. Each total comes after its group of taxes: 001|10 then the retained
            // total 10, and 002…16 then the transferred total 16. The chain opens and closes with
            // ||.
            assertEquals("||3.3|7|2018-01-01T10:00:00|01|300|100|MXN|106|I|PUE|01000"
                    + "|AAA010101AAA|Emisor de prueba|601|XAXX010101000|G03"
                    + "|01010101|1|H87|Pieza|100|100|100|002|Tasa|0.160000|16|100|001|Tasa|0.100000|10"
                    + "|001|10|10|002|Tasa|0.160000|16|16||", Sellador.getCadenaOriginal33(xml));
        } finally {
            Files.delete(xslt);
        }
    }
}
