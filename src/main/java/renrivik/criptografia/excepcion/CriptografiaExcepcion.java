/*
 * Checked exception whose message is the optional ruta text (prepended with no separator), then a
 * fixed class tag and the error text, and, when a cause is given, the cause's localized message on
 * a new line.
 */
package renrivik.criptografia.excepcion;

public class CriptografiaExcepcion extends Exception
{
    public CriptografiaExcepcion()
    {
        super("CriptografiaExcepcion : Error en la clase Crypto.");
    }

    public CriptografiaExcepcion(String error, String ruta)
    {
        super(ruta +"CriptografiaExcepcion : " + error);
    }
    
    public CriptografiaExcepcion(String error, String ruta, Throwable causa) 
    {
        // The cause is kept both in the text and as the chained cause, so getMessage alone already
        // shows the underlying reason.
        super(ruta +"CriptografiaExcepcion : " + error + "\n" + causa.getLocalizedMessage(),causa);
    }
    
    public CriptografiaExcepcion(String error, Throwable causa) 
    {
        super("CriptografiaExcepcion : " + error + "\n" + causa.getLocalizedMessage(),causa);
    }
}
