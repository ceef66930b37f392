/*
 * Checked exception with the same message layout as CriptografiaExcepcion: ruta is prepended with
 * no separator, then the SelladorExcepcion tag and error, then any cause's localized message on
 * its own line.
 */
package renrivik.criptografia.excepcion;

public class SelladorExcepcion extends Exception
{
    public SelladorExcepcion()
    {
        super("SelladorExcepcion : Error en la clase Crypto.");
    }

    public SelladorExcepcion(String error, String ruta)
    {
        super(ruta +"SelladorExcepcion : " + error);
    }
    
    public SelladorExcepcion(String error, String ruta, Throwable causa) 
    {
        super(ruta +"SelladorExcepcion : " + error + "\n" + causa.getLocalizedMessage(),causa);
    }
    
    public SelladorExcepcion(String error, Throwable causa) 
    {
        super("SelladorExcepcion : " + error + "\n" + causa.getLocalizedMessage(),causa);
    }
}
