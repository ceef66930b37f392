/*
 * A console driver that runs a fixed sequence of Criptografia.encriptar and desencriptar calls,
 * all under one shared phrase, and prints each result with a label. It also prints a Base64 decode
 * and encode done with the sauronsoftware library. A CriptografiaExcepcion from any call skips the
 * remaining prints and writes the exception's message instead.
 */
package renrivik.criptografia.principal;

import renrivik.criptografia.Criptografia;
import renrivik.criptografia.excepcion.CriptografiaExcepcion;

import it.sauronsoftware.base64.Base64;

public class Principal {
    
    public static void main(String args[])
    {
        try
        {
            System.out.println("SERVIDOR : " + Criptografia.encriptar("CLAVE_PLACEHOLDER", "FRASE_PLACEHOLDER"));
            
            // The hex strings are ciphertexts handed to desencriptar; each must decrypt under the
            // same phrase, or the exception aborts the rest of the run.
            System.out.println("COBRO: " + Criptografia.desencriptar("C9AF47CFB26A67E82D0CE7FD7338DF4253B3EA12B5DED56754AA1D1890718C3F1EB699A78C28FBF13330747AB03D2545634A8550CC83A7863A33E6F765E65CCD18D1FDD1ED24034AEE64EDEA480A13D1", "FRASE_PLACEHOLDER"));
            System.out.println("COBRO: " + Criptografia.encriptar("jdbc:sqlserver://203.0.113.8:1433;databaseName=DB_EJEMPLO_COBRO", "FRASE_PLACEHOLDER"));

            System.out.println("GRATUITO: " + Criptografia.desencriptar("C9AF47CFB26A67E82D0CE7FD7338DF420F09B3703776DC61AF986DB9A497415F2CACB3D16E78F4BC631228AC82D259DD4FCDE931DF594F9FFC1BC3C21DCD632F", "FRASE_PLACEHOLDER"));
            
            // The quotes around the decoded text make any leading or trailing whitespace visible
            // in the output.
            System.out.println("'" + Base64.decode("UGFzb3JlYWwqMjAxMQ==") + "'");
            System.out.println(Base64.encode("CLAVE_BASE64_PLACEHOLDER"));

            System.out.println("URL: " + Criptografia.desencriptar("C9AF47CFB26A67E82D0CE7FD7338DF426D50E1DB50C8140B09C3B404C4FD6C919C1B24AEFB198FF9A96378A7432EEDE3C40CECBBC76F24B9524815F8468DBAAE", "FRASE_PLACEHOLDER"));
              
            System.out.println("URL2: " + Criptografia.encriptar("jdbc:sqlserver://203.0.113.37:1433;databaseName=DB_EJEMPLO", "FRASE_PLACEHOLDER"));
        }
        catch(CriptografiaExcepcion ce)
        {
            // Prints the composed message built by the exception's constructor, including any ruta
            // prefix and cause text; exceptions of other types are not caught here and propagate
            // out of main.
            System.out.println(ce.getLocalizedMessage());
        }
    }
}
