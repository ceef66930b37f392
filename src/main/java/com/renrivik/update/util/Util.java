package com.renrivik.update.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util 
{
	public static String dateToStr(Date fecha, String formato)
	{
		return new SimpleDateFormat(formato).format(fecha);
	}
	
	/**
	 * Reads a date in the form that Main writes in the control file.
	 */
	public static Date strToDate(String fecha)
	{
		return strToDate(fecha, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * An empty or unreadable text gives new Date(0), so a date never recorded is older than any
	 * release.
	 */
	public static Date strToDate(String fecha, String formato)
	{
		try
		{
			return new SimpleDateFormat(formato).parse(fecha);
		}
		catch(Exception ex)
		{
			return new Date(0);
		}
	}
	
	public static boolean isEmpty(String cadena)
	{
		return cadena == null || cadena.trim().isEmpty();
	}
	
	public static void printTimeLapse(Date inicio, String etiqueta)
	{
		System.out.println(etiqueta + (new Date().getTime() - inicio.getTime()) + " ms");
	}
}
