/*
 * Turns input text into a license key: a product token chosen by type is appended, the text is
 * MD5-hashed through Utilerias.getMD5, upper-cased and, when 32 characters long, split into
 * dash-separated groups.
 */
package com.renrivik.update.register;

public class LicenseUtils {
	
	public static final int TIPO_RENRIVIK_CONECTOR_CONTABILIDAD				= 0;
	public static final String TOKEN_RENRIVIK_CONECTOR_CONTABILIDAD			= "_LICENCIA_CONECTOR_CONTANBILIDAD_NO_COPIAR";
	public static final int TIPO_RENRIVIK_CONSULTA_CFDI						= 1;
	public static final String TOKEN_RENRIVIK_CONSULTA_CFDI					= "_LICENCIA_CONSULTA_CFDI_NO_COPIAR";
	public static final int TIPO_RENRIVIK_CONECTOR_CFDI						= 2;
	public static final String TOKEN_RENRIVIK_CONECTOR_CFDI					= "_LICENCIA_CONECTOR_CFDI_NO_COPIAR";
	
	public static String generaLicencia(String datos, int tipoLicencia)
	{
		String licencia	= "";
		
		// An unrecognized tipoLicencia hits the default branch, so the text is hashed with no
		// token appended.
		switch(tipoLicencia)
		{
			case TIPO_RENRIVIK_CONECTOR_CONTABILIDAD:
				datos += TOKEN_RENRIVIK_CONECTOR_CONTABILIDAD;
				break;
			
			case TIPO_RENRIVIK_CONSULTA_CFDI:
				datos += TOKEN_RENRIVIK_CONSULTA_CFDI;
				break;
				
			case TIPO_RENRIVIK_CONECTOR_CFDI:
				datos += TOKEN_RENRIVIK_CONECTOR_CFDI;
				break;
				
			default:
				break;
		}
		
		licencia	= Utilerias.getMD5(datos);
		licencia	= licencia.toUpperCase();
		
		// getMD5 returns an empty string if MD5 is unavailable, and this check passes that empty
		// string back unformatted.
		if(licencia.length() == 32)
		{
			StringBuilder tmpLicencia = new StringBuilder(licencia);
			
			// Inserting from the highest index down keeps the lower positions unshifted, so 32 hex
			// characters become groups of 8-4-4-4-12.
			tmpLicencia.insert(20, '-');
			tmpLicencia.insert(16, '-');
			tmpLicencia.insert(12, '-');
			tmpLicencia.insert(8, '-');
			
			licencia	= tmpLicencia.toString();
		}
		
		return licencia;
	}
}
