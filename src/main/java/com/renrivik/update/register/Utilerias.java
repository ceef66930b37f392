/*
 * Collects stateless static helpers: line-by-line file reading, blank checks, whole-string regex
 * checks for RFC and UUID codes, delimiter splitting and bracket extraction built on resizeArray,
 * number and date formatting, and the MD5 hex hashing used by LicenseUtils. The only shared state
 * is the constant patterns and charset name. Several helpers turn null into an empty string or
 * return null or -1 rather than throwing, but the splitting and numeric parsers can still throw on
 * bad input.
 */
package com.renrivik.update.register;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

public class Utilerias {

	/**
	 * Three or four letters (A-Z, Ñ or &), then six digits shaped as YYMMDD with the first month
	 * digit limited to 0-1 and the first day digit to 0-3, then up to three letters or digits; for
	 * example ABCD991231XY1 matches.
	 */
	public final static String RFC_REGEX	= "[A-ZÑ&]{3,4}[0-9]{2}[0-1][0-9][0-3][0-9][A-Z0-9]?[A-Z0-9]?[0-9A-Z]?";
	public final static String UUID_REGEX	= "[a-f0-9A-F]{8}-[a-f0-9A-F]{4}-[a-f0-9A-F]{4}-[a-f0-9A-F]{4}-[a-f0-9A-F]{12}";
	
	public static final String DEFAULT_CHARSET = "WINDOWS-1252";
	
	public static String readFile(String strFilePath) throws FileNotFoundException, UnsupportedEncodingException, IOException
	{
		return readFile(new File(strFilePath), "UTF-8");
	}
	
	public static String readFile(File file) throws FileNotFoundException, UnsupportedEncodingException, IOException
	{
		return readFile(file, "UTF-8");
	}
	
	public static String readFile(File file, String charset) throws FileNotFoundException, UnsupportedEncodingException, IOException
	{
		StringBuilder datos						= new StringBuilder();
		try(BufferedReader br					= new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)))
		{
			String line;
			
			line	= br.readLine();
					
			while(line != null)
			{
				// Every line gets an LF appended, so CRLF endings become LF, a final newline is
				// added even when the file lacks one, and an empty file gives an empty string.
				datos.append(line).append('\n');
				line	= br.readLine();
			}
		}
        
        return datos.toString();
	}
	
	/**
	 * Uses toString, so whitespace-only text counts as empty.
	 */
	public static boolean isEmpty(Object s)
	{
		return s	== null || s.toString().trim().equals("");
	}
	
	public static Object resizeArray (Object oldArray, int newSize)
	{
		int oldSize = java.lang.reflect.Array.getLength(oldArray);
		Class<?> elementType = oldArray.getClass().getComponentType();
		Object newArray = java.lang.reflect.Array.newInstance(elementType, newSize);
		// Only the overlap is copied, so shrinking drops the tail and growing leaves the new slots
		// at their default value, such as null.
		int preserveLength = Math.min(oldSize, newSize);
		
		if (preserveLength > 0)
			System.arraycopy (oldArray, 0, newArray, 0, preserveLength);
		
		return newArray;
	}

	public static boolean isValidRFC(String rfc)
	{
		// Null becomes the empty string, which fails the pattern, so a null argument gives false
		// rather than an exception.
		if(rfc	== null)
			rfc	= "";
		
		return rfc.matches(RFC_REGEX);
	}
	
	public static boolean isValidUUID(String uuid)
	{
		if(uuid	== null)
			uuid	= "";
		
		return uuid.matches(UUID_REGEX);
	}

	public static boolean toBoolean(String cadena)
	{
		try
		{
			// parseBoolean yields true only for "true" in any letter case; null and any other text
			// give false.
			return Boolean.parseBoolean(cadena);
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	public static boolean isEmpty(String cadena)
	{
		return cadena == null || cadena.trim().isEmpty();
	}
	
	public static String[] subString(String cadena, String[] arrSubAux)
	{
		String aux = "";
		String[] resultado = new String[0];
		boolean bandera = true;
		int i = 0;
		
		cadena = cadena.trim();
		
		while(bandera)
		{
			// The +1 offsets treat both delimiters as one character long; with {"[", "]"},
			// "a[x]b[y]" yields {"x", "y"} and leaves "ab", while an opener with no later closer
			// throws StringIndexOutOfBoundsException.
			if(cadena.indexOf(arrSubAux[0]) > -1)
			{
				resultado	= (String[]) Utilerias.resizeArray(resultado, i + 1);
				resultado[i] = cadena.substring(cadena.indexOf(arrSubAux[0]) + 1, cadena.indexOf(arrSubAux[1], cadena.indexOf(arrSubAux[0]) + 1));
				aux = cadena.substring(cadena.indexOf(arrSubAux[1], cadena.indexOf(arrSubAux[0]) + 1) + 1);
				cadena = (cadena.substring(0, cadena.indexOf(arrSubAux[0])) + aux).trim();
			}
			else
				bandera = false;
			
			i++;
		}
		
		return resultado;
	}
	
	public static String[] split(String cadena, char delimitador)
	{
		String[] arr = new String[0];
		int conPipe = 0;
		int inicio = 0;
		int indexPipe = cadena.indexOf(delimitador);
		int ban = 0;
		
		// Blank input returns an empty array; otherwise each field is trimmed and trailing empty
		// fields are kept, so "a| b|" split on '|' gives {"a", "b", ""}.
		if(cadena.trim().length() > 0)
		{
			do
			{
				// When no delimiter is left, the rest of the string becomes the last field, or ""
				// if the text ended with a delimiter, and ban stops the loop.
				if(indexPipe	== -1)
				{
					ban	= 1;      			    		 // Si llega aquí es porque ya completo un registro.					
					
					if(cadena.length() != inicio)
					{
						arr		= (String[]) resizeArray(arr, arr.length + 1);
						arr[conPipe]	= cadena.substring(inicio, cadena.length()).trim();
					}
					else
					{
						arr		= (String[]) resizeArray(arr, arr.length + 1);
						arr[conPipe]	= "";
					}
				}
				else
				{
					arr		= (String[]) resizeArray(arr, arr.length + 1);
					arr[conPipe]	= cadena.substring(inicio, indexPipe).trim();
					conPipe++;
				}
				
				inicio	 = indexPipe + 1;
				indexPipe = cadena.indexOf(delimitador, inicio);
			}
			while(ban != 1);
		}
		
		return arr;
	}
	
	public static String getInfoSeccion(String[] arrSub, String[] arrCons, int i)
	{
		return subString(arrCons, i, arrSub);
	}
	
	public static String subString(String[] arrCons, int i, String[] arrSubAux)
	{
		String aux = "";
		String resultado = "";
		
		// Removes only the first bracketed piece and writes the remainder back into arrCons[i], so
		// repeated calls on the same index return the pieces in order; the result is "" when no
		// opener is found.
		if(arrCons[i].indexOf(arrSubAux[0]) > -1)
		{
			resultado = arrCons[i].substring((arrCons[i].indexOf(arrSubAux[0]) + 1), (arrCons[i].indexOf(arrSubAux[1], arrCons[i].indexOf(arrSubAux[0]) + 1)));
			aux = arrCons[i].substring((arrCons[i].indexOf(arrSubAux[1], arrCons[i].indexOf(arrSubAux[0]) + 1) + 1));
			arrCons[i] = (arrCons[i].substring(0, arrCons[i].indexOf(arrSubAux[0])) + aux).trim();
		}
		
		return resultado;
	}
	
	public static double getDouble(Object cadena)
	{
		// Null or blank input gives -1; other text that is not a number throws
		// NumberFormatException.
		if(isEmpty(getString(cadena)))
			return -1;
		
		return Double.valueOf(cadena.toString());
	}
	
	public static String doubleToString(double numero)
	{	
		// Allows up to seven decimals and drops trailing zeros, using the default locale's
		// symbols: 1.50 gives "1.5".
		DecimalFormat formato	= new DecimalFormat("#.#######");
		
		return formato.format(numero);
	}
	
	public static String intToString(int numero)
	{	
		// Pads to at least three digits: 7 gives "007", while 1234 stays "1234".
		DecimalFormat formato	= new DecimalFormat("000");
		
		return formato.format(numero);
	}
	
	public static String bigDecimalToString(BigDecimal numero){
		if(numero == null)
			return "";
		// Allows at most two decimals and forces no zeros: 2.5 gives "2.5" and 3 gives "3".
		DecimalFormat formato	= new DecimalFormat("0.##");
		
		return formato.format(numero);
	}
	
	public static XMLGregorianCalendar calendarToXMLGregorianCalendar(Date fecha)
	{
		try
		{
			// Only the date part is kept, so the result carries no time or time zone; a null date
			// or any other failure yields null.
			SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(formato.format(fecha));
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public static XMLGregorianCalendar stringToXMLGregorianCalendar(String cadena)
	{
		try
		{
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(cadena);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public static BigDecimal stringToBigDecimal(String cadena)
	{
		try
		{
			return new BigDecimal(cadena);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public static int getInt(Object cadena)
	{	
		if(isEmpty(getString(cadena)))
			return -1;
		
		return Integer.valueOf(cadena.toString());
	}
	
	public static String getString(Object cadena){
		if(cadena == null)
			return "";
		
		return cadena.toString();
	}
	
	public static String getStringMes(Object mes){
		if(mes == null)
			return "";
		
		// Pads a single-character value with one leading zero: 3 gives "03", while 12 stays "12".
		if(mes.toString().length() < 2)
			mes = "0" +  mes.toString();
		
		return mes.toString();
	}
	
	public static String limpiaCadena(String cadena)
	{
		if(isEmpty(cadena))
			return "";
		
		// Removes only LF, CR and tab characters; spaces are kept.
		cadena	= cadena.replaceAll("\n", "");
		cadena	= cadena.replaceAll("\r", "");
		cadena	= cadena.replaceAll("\t", "");
		
		return cadena;
	}
	
	public static String getMD5(String data)
    {
        String hashtext	= "";
		
		MessageDigest m;
		
		try
		{
			m	= MessageDigest.getInstance("MD5");
			m.reset();
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// from one machine to another.
			m.update(data.getBytes());
			byte[] digest	= m.digest();
			BigInteger bigInt	= new BigInteger(1,digest);
			// Hex output of a positive BigInteger omits leading zeros, so a digest whose first
			// byte is 0x0A gives only 31 characters before padding.
			hashtext	= bigInt.toString(16);
			
			// Now we need to zero pad it if you actually want the full 32 chars.
			while(hashtext.length() < 32 ){
				hashtext = "0" + hashtext;
			}
		}
		catch (NoSuchAlgorithmException nsae)
		{
			nsae.printStackTrace();
		}
		
		return hashtext;
    }

	/**
	 * Returns the current date plus one year.
	 * 
	 * @param currentDate
	 *        today's date
	 * @return future date
	 */
	public static Date oneExtraYear(Date currentDate) {
		// Starts from the system clock at call time and adds one calendar year; Feb 29 becomes Feb
		// 28 of the next year.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, +1);
		Date nextYear = cal.getTime();
		return nextYear;
	}
	
	/**
	 * Returns the current date minus one year.
	 * 
	 * @param currentDate
	 *        today's date
	 * @return past date
	 */
	public static Date previousYear(Date currentDate) {
		Calendar cal = Calendar.getInstance();
		// Subtracts one calendar year from the current time; Feb 29 maps to Feb 28.
		cal.add(Calendar.YEAR, -1);
		Date nextYear = cal.getTime();
		return nextYear;
	}
	
}
