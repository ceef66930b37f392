/*
 * Provides file helpers for the updater: reading a properties file, replacing or backing up a file
 * or folder, and deleting a folder. Read and backup failures are logged and turned into an empty
 * result or false. replaceFile instead lets its IOException reach the caller.
 */
package com.renrivik.update.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class UtilsFiles 
{
	public static Properties loadProperties(String ruta)
	{
		Properties prop = new Properties();
		try(InputStream in = new FileInputStream(ruta))
		{
			prop.load(in);
		}
		catch(IOException ex)
		{
			Logger.getLogger(UtilsFiles.class.getName()).log(Level.SEVERE, null, ex);
		}
		// A missing or unreadable file gives back the Properties as loaded so far, empty when the
		// file could not be opened, so callers see missing keys rather than an error.
		return prop;
	}
	
	/**
	 * Removes destino and copies origen in its place, file or folder.
	 */
	public static void replaceFile(File destino, File origen) throws IOException
	{
		// Deleting first means a folder copy does not merge with old content. If the copy then
		// fails, destino stays removed.
		FileUtils.deleteQuietly(destino);
		if(origen.isDirectory())
			FileUtils.copyDirectory(origen, destino);
		else
			FileUtils.copyFile(origen, destino);
	}
	
	/**
	 * Copies the file or folder into carpeta; false when it can't be copied.
	 */
	public static boolean backupFile(File archivo, String carpeta)
	{
		try
		{
			if(archivo.isDirectory())
				FileUtils.copyDirectoryToDirectory(archivo, new File(carpeta));
			else
				FileUtils.copyFileToDirectory(archivo, new File(carpeta));
			return true;
		}
		catch(IOException ex)
		{
			Logger.getLogger(UtilsFiles.class.getName()).log(Level.SEVERE, null, ex);
			return false;
		}
	}
	
	public static void deleteFolder(File carpeta)
	{
		FileUtils.deleteQuietly(carpeta);
	}
}
