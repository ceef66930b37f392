/*
 * Signs text with SHA256withRSA and returns the signature as Base64 text, using a PKCS#8 private
 * key loaded from a file through PKCS8Key. The static methods receive the key path and password,
 * and can first decrypt them with Criptografia.desencriptar when a seed is given. The instance
 * methods use a path and password kept in fields. getCadenaOriginal33 turns an XML string into a
 * plain string with an XSLT stylesheet, compiled once into a static Templates shared by all
 * callers. Checked failures in signing or key loading are rethrown as SelladorExcepcion with a
 * message and a dotted code string naming the method and the cause.
 */
package renrivik.criptografia;

import renrivik.criptografia.excepcion.CriptografiaExcepcion;
import renrivik.criptografia.excepcion.SelladorExcepcion;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.ssl.PKCS8Key;

/**
 * Each signing method calls a getLlave variant first and then signs the UTF-8 bytes of the input,
 * so key-loading errors surface as getLlave codes even when getSello was called.
 */
public class Sellador
{

    /**
     * Stays null until getCadenaOriginal33 first compiles the stylesheet successfully; after that
     * every call, from any instance, reuses it.
     */
    private static Templates cache = null;
    /**
     * Key file path used only by the instance getLlave(); it is read from disk on every call, so
     * changing it through setRutallave takes effect on the next signature.
     */
    private String rutallave;
    /**
     * Password passed as is to PKCS8Key by the instance getLlave().
     */
    private char contrasenaLlave[];

    /**
     * Converts the password to a char array before delegating; a null password throws
     * NullPointerException here.
     */
    public Sellador(String rutallave, String contrasenaLlave)
    {
        this(rutallave, contrasenaLlave.toCharArray());
    }

    /**
     * Keeps the given array itself, not a copy, so later changes to it by the caller are seen when
     * the key is loaded.
     */
    public Sellador(String rutallave, char contrasenaLlave[])
    {
        this.rutallave = rutallave;
        this.contrasenaLlave = contrasenaLlave;
    }

    /**
     * A non-empty semilla decrypts both the path and the password with that same seed; an empty
     * one uses both as given. A null semilla throws NullPointerException inside getLlave, because
     * it is not wrapped. Note that the parameter order differs from the five-argument overload.
     */
    public static String getSello(String cadenaOriginal, String rutaLlave, String passLlave, String semilla)
            throws SelladorExcepcion
    {
        try
        {
            // Asks for the SunRsaSign provider by name, so a runtime without it fails with
            // NoSuchProviderException even if another provider offers the algorithm.
            Signature sign = Signature.getInstance("SHA256withRSA", "SunRsaSign");
            PrivateKey llavePrivada = getLlave(rutaLlave, passLlave, semilla);
            sign.initSign(llavePrivada);
            // The bytes signed are the UTF-8 encoding of the text, so a verifier must encode the
            // same string the same way.
            sign.update(cadenaOriginal.getBytes("UTF-8"));
            // The raw signature bytes go through the package's Base64 helper with option flag 8.
            return Base64.encodeBytes(sign.sign(), 8);
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA1withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", ex);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA1withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", nsae);
        }
        catch (NoSuchProviderException nspe)
        {
            throw new SelladorExcepcion("No se encontro el proveedor : SunRsaSign", "renrivik.criptografia.Sellador.getSello.NoSuchProviderException.", nspe);
        }
        catch (InvalidKeyException ike)
        {
            throw new SelladorExcepcion("Llave privada invalida", "renrivik.criptografia.Sellador.getSello.InvalidKeyException.", ike);
        }
        catch (SignatureException se)
        {
            throw new SelladorExcepcion("Error al sellar los datos", "renrivik.criptografia.Sellador.getSello.SignatureException.", se);
        }
    }

    public static PrivateKey getLlave(String rutaE, String passE, String semilla)
            throws SelladorExcepcion
    {
        PrivateKey pk = null;
        try
        {
            String rutaD, passD;
            // The seed's emptiness alone decides whether decryption happens, for the path and the
            // password together.
            if (!semilla.equals(""))
            {
                rutaD = Criptografia.desencriptar(rutaE, semilla);
                passD = Criptografia.desencriptar(passE, semilla);
            }
            else
            {
                rutaD = rutaE;
                passD = passE;
            }
            // try-with-resources closes the file even when PKCS8Key rejects the content or the
            // password.
            try (FileInputStream archivo = new FileInputStream(rutaD))
            {
                PKCS8Key pkcs = new PKCS8Key(archivo, passD.toCharArray());
                pk = pkcs.getPrivateKey();
            }
            return pk;
        }
        catch (FileNotFoundException fnfe)
        {
            // FileNotFoundException is a subclass of IOException, so this handler has to come
            // before the IOException one or the code would not compile.
            throw new SelladorExcepcion("No se encontro el archivo de llave privada", "renrivik.criptografia.Sellador.getLlave.FileNotFoundException.", fnfe);
        }
        catch (GeneralSecurityException ges)
        {
            throw new SelladorExcepcion("Error la procesar la llave privada", "renrivik.criptografia.Sellador.getLlave.GeneralSecurityException.", ges);
        }
        catch (IOException ioe)
        {
            throw new SelladorExcepcion("Error al leer el archivo de llave privada", "renrivik.criptografia.Sellador.getLlave.IOException.", ioe);
        }
        catch (CriptografiaExcepcion ce)
        {
            // Raised by desencriptar when the encrypted path or password cannot be decrypted with
            // the seed.
            throw new SelladorExcepcion("Error al desencriptar datos de ubicacion de la llave", "renrivik.criptografia.Sellador.getLlave.CriptografiaExcepcion.", ce);
        }
    }

    /**
     * Follows the same steps as the static version, but the key comes from the instance fields and
     * progress messages are printed to standard output.
     */
    public String getSello(String cadenaOriginal)
            throws SelladorExcepcion
    {
        try
        {
            System.out.println("Obteniendo instancia de SHA1withRSA");
            Signature sign = Signature.getInstance("SHA256withRSA", "SunRsaSign");
            System.out.println("Instancia de SHA1withRSA obtenida");
            System.out.println("Obteniendo llavePrivada");
            PrivateKey llavePrivada = getLlave();
            System.out.println("llavePrivada obtenida");
            System.out.println("Obteniendo sello");
            sign.initSign(llavePrivada);
            sign.update(cadenaOriginal.getBytes("UTF-8"));
            System.out.println("Sello obtenida");
            return Base64.encodeBytes(sign.sign(), 8);
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA1withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", ex);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA1withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", nsae);
        }
        catch (NoSuchProviderException nspe)
        {
            throw new SelladorExcepcion("No se encontro el proveedor : SunRsaSign", "renrivik.criptografia.Sellador.getSello.NoSuchProviderException.", nspe);
        }
        catch (InvalidKeyException ike)
        {
            throw new SelladorExcepcion("Llave privada invalida", "renrivik.criptografia.Sellador.getSello.InvalidKeyException.", ike);
        }
        catch (SignatureException se)
        {
            throw new SelladorExcepcion("Error al sellar los datos", "renrivik.criptografia.Sellador.getSello.SignatureException.", se);
        }
    }

    /**
     * Reads the entire key file into memory and then builds PKCS8Key from the bytes. Each failure
     * is printed as a stack trace before being wrapped, and a null path ends in the final generic
     * handler.
     */
    public PrivateKey getLlave() throws SelladorExcepcion
    {
        PrivateKey pk = null;
        try
        {
            System.out.println("Abriendo archivo de llavePrivada->" + rutallave);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (FileInputStream archivo = new FileInputStream(rutallave))
            {
                // Copies in blocks of up to 16384 bytes until read returns -1. For example, a
                // 40000-byte file takes at least three reads: 16384, 16384 and 7232 bytes, though
                // a read may return fewer.
                byte data[] = new byte[16384];
                int nRead;
                while ((nRead = archivo.read(data, 0, data.length)) != -1)
                {
                    buffer.write(data, 0, nRead);
                }
            }

            buffer.flush();
            System.out.println("Archivo de llave priavda abierto");
            System.out.println("Creando objeto PKCS8Key" + new Date());
            // Throws GeneralSecurityException for a wrong password or content that is not a key,
            // and this becomes the "procesar" SelladorExcepcion below.
            PKCS8Key pkcs = new PKCS8Key(buffer.toByteArray(), contrasenaLlave);
            System.out.println("Creando objeto PKCS8Key" + new Date());
            System.out.println("Obteniendo PrivateKey");
            pk = pkcs.getPrivateKey();
            System.out.println("PrivateKey obtenido");
        }
        catch (FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            throw new SelladorExcepcion("No se encontro el archivo de llave privada", "renrivik.criptografia.Sellador.getLlave.FileNotFoundException.", fnfe);
        }
        catch (GeneralSecurityException ges)
        {
            ges.printStackTrace();
            throw new SelladorExcepcion("Error la procesar la llave privada", "renrivik.criptografia.Sellador.getLlave.GeneralSecurityException.", ges);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            throw new SelladorExcepcion("Error al leer el archivo de llave privada", "renrivik.criptografia.Sellador.getLlave.IOException.", ioe);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new SelladorExcepcion("Error la procesar la llave privada", "renrivik.criptografia.Sellador.getLlave.Exception.", e);
        }
        return pk;
    }

    public String getRutallave()
    {
        return rutallave;
    }

    public void setRutallave(String rutallave)
    {
        this.rutallave = rutallave;
    }

    public char[] getContrasenaLlave()
    {
        return contrasenaLlave;
    }

    public void setContrasenaLlave(char contrasenaLlave[])
    {
        this.contrasenaLlave = contrasenaLlave;
    }

    /**
     * Uses separate seeds for the path and the password, and each is decrypted only when its own
     * seed is non-null and non-empty.
     */
    public static String getSello(String cadenaOriginal, String rutaLlave, String semillaRuta, String passLlave, String semillaPass)
            throws SelladorExcepcion
    {
        try
        {
            Signature sign = Signature.getInstance("SHA256withRSA", "SunRsaSign");
            PrivateKey llavePrivada = getLlave(rutaLlave, semillaRuta, passLlave, semillaPass);
            sign.initSign(llavePrivada);
            sign.update(cadenaOriginal.getBytes("UTF-8"));
            return Base64.encodeBytes(sign.sign(), 8);
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA1withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", ex);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA1withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", nsae);
        }
        catch (NoSuchProviderException nspe)
        {
            throw new SelladorExcepcion("No se encontro el proveedor : SunRsaSign", "renrivik.criptografia.Sellador.getSello.NoSuchProviderException.", nspe);
        }
        catch (InvalidKeyException ike)
        {
            throw new SelladorExcepcion("Llave privada invalida", "renrivik.criptografia.Sellador.getSello.InvalidKeyException.", ike);
        }
        catch (SignatureException se)
        {
            throw new SelladorExcepcion("Error al sellar los datos", "renrivik.criptografia.Sellador.getSello.SignatureException.", se);
        }
    }

    /**
     * Works exactly like the five-argument getSello, and only the messages for the algorithm and
     * encoding failures differ.
     */
    public static String getSello33(String cadenaOriginal, String rutaLlave, String semillaRuta, String passLlave, String semillaPass)
            throws SelladorExcepcion
    {
        try
        {
            Signature sign = Signature.getInstance("SHA256withRSA", "SunRsaSign");
            PrivateKey llavePrivada = getLlave(rutaLlave, semillaRuta, passLlave, semillaPass);
            sign.initSign(llavePrivada);
            sign.update(cadenaOriginal.getBytes("UTF-8"));
            return Base64.encodeBytes(sign.sign(), 8);
        }
        catch (UnsupportedEncodingException ex)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA256withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", ex);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            throw new SelladorExcepcion("No se encontro el Algoritmo: SHA256withRSA", "renrivik.criptografia.Sellador.getSello.NoSuchAlgorithmException.", nsae);
        }
        catch (NoSuchProviderException nspe)
        {
            throw new SelladorExcepcion("No se encontro el proveedor : SunRsaSign", "renrivik.criptografia.Sellador.getSello.NoSuchProviderException.", nspe);
        }
        catch (InvalidKeyException ike)
        {
            throw new SelladorExcepcion("Llave privada invalida", "renrivik.criptografia.Sellador.getSello.InvalidKeyException.", ike);
        }
        catch (SignatureException se)
        {
            throw new SelladorExcepcion("Error al sellar los datos", "renrivik.criptografia.Sellador.getSello.SignatureException.", se);
        }
    }

    /**
     * Each value is handled independently: a null or empty seed leaves its value unchanged. This
     * lets a plain path be combined with an encrypted password, or the reverse.
     */
    public static PrivateKey getLlave(String rutaE, String semillaRuta, String passE, String semillaPass)
            throws SelladorExcepcion
    {
        PrivateKey pk = null;
        try
        {
            String rutaD, passD;
            // Unlike the three-argument getLlave, a null seed is allowed here and treated the same
            // as an empty one.
            if (semillaRuta != null && !semillaRuta.equals(""))
            {
                rutaD = Criptografia.desencriptar(rutaE, semillaRuta);
            }
            else
            {
                rutaD = rutaE;
            }
            if (semillaPass != null && !semillaPass.equals(""))
            {
                passD = Criptografia.desencriptar(passE, semillaPass);
            }
            else
            {
                passD = passE;
            }
            try (FileInputStream archivo = new FileInputStream(rutaD))
            {
                // The stream is read directly by PKCS8Key, without the in-memory copy the instance
                // getLlave() makes.
                PKCS8Key pkcs = new PKCS8Key(archivo, passD.toCharArray());
                pk = pkcs.getPrivateKey();
            }
            return pk;
        }
        catch (FileNotFoundException fnfe)
        {
            throw new SelladorExcepcion("No se encontro el archivo de llave privada", "renrivik.criptografia.Sellador.getLlave.FileNotFoundException.", fnfe);
        }
        catch (GeneralSecurityException ges)
        {
            throw new SelladorExcepcion("Error la procesar la llave privada", "renrivik.criptografia.Sellador.getLlave.GeneralSecurityException.", ges);
        }
        catch (IOException ioe)
        {
            throw new SelladorExcepcion("Error al leer el archivo de llave privada", "renrivik.criptografia.Sellador.getLlave.IOException.", ioe);
        }
        catch (CriptografiaExcepcion ce)
        {
            throw new SelladorExcepcion("Error al desencriptar datos de ubicacion de la llave", "renrivik.criptografia.Sellador.getLlave.CriptografiaExcepcion.", ce);
        }
    }

    /**
     * Returns the text produced by the stylesheet, or an empty string if anything fails. Failures
     * are only logged, so callers cannot tell an error from an empty result.
     */
    public static String getCadenaOriginal33(String xml)
    {
        String cadena = "";
        try
        {
            // Reads the XML from memory, so no file or encoding detection is involved for the
            // input document.
            Source xmlSource = new StreamSource(new CharArrayReader(xml.toCharArray()));
            StringWriter strWriter = new StringWriter();
            Result result = new StreamResult(strWriter);
            // Only the first successful call reads the stylesheet file. Later edits to the file
            // are not picked up until the class is reloaded, and a failed compile leaves cache
            // null so the next call tries again.
            if (cache == null)
            {
                // Relative path with backslash separators, resolved against the process working
                // directory.
                try (InputStream xslt = new FileInputStream("Configuracion\\XSL\\cadenaoriginal_3_3.xslt"))
                {
                    Source xsltSource = new StreamSource(xslt);
                    TransformerFactory transformerFactory = TransformerFactory.newInstance();
                    try
                    {
                        // No resolver DTDs externos en los documentos procesados
                        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                    }
                    catch (IllegalArgumentException iae)
                    {
                        // El procesador no admite la propiedad
                    }
                    // Compiling into Templates lets later calls skip parsing the stylesheet.
                    cache = transformerFactory.newTemplates(xsltSource);
                }
            }

            // Creates a fresh Transformer on each call, because a Transformer keeps
            // per-transformation state while the shared Templates does not.
            Transformer transformer = cache.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(xmlSource, result);
            cadena = strWriter.toString();
        }
        catch (Exception ex)
        {
            // Logged at SEVERE with the exception, and execution falls through to return whatever
            // is in cadena, which is still empty if the transform did not finish.
            Logger.getLogger(Sellador.class.getName()).log(Level.SEVERE, null, ex);
        }

        return cadena;
    }
}
