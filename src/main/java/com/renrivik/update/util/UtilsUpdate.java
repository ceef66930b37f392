/*
 * Keeps the updater's record in a control XML file and answers questions about the local install:
 * whether the connector jar is present or running, and the host name. loadControlVersion reads or
 * creates the record with its lists filled in. updateControlVersion appends a log and, on success,
 * the applied files and dates, then saves through saveControlVersion. updateProperties merges new
 * keys into an existing properties file without touching the values already there.
 */
package com.renrivik.update.util;

import com.renrivik.update.model.Control;
import com.renrivik.update.model.Control_ObjectFactory;
import com.renrivik.update.ws.model.Response_Update_ListConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class UtilsUpdate 
{
	/**
	 * The path is relative, so the control file is read and written under the working directory
	 * the process started in.
	 */
	private static final String CONTROL = "ConfigurationFiles_CFD/control.xml";
	private static final Control_ObjectFactory factory = new Control_ObjectFactory();
	
	/**
	 * True while a process of this machine runs RenrivikV33.jar.
	 */
	public static boolean isRunningConector()
	{
		// A process whose command line the system does not expose counts as not running.
		return ProcessHandle.allProcesses().anyMatch(p -> 
				p.info().commandLine().map(c -> c.contains("RenrivikV33.jar")).orElse(false));
	}
	
	public static boolean isInstalled()
	{
		return new File("RenrivikV33.jar").exists();
	}
	
	public static String getMachineID()
	{
		try
		{
			return InetAddress.getLocalHost().getHostName();
		}
		catch(IOException ex)
		{
			Logger.getLogger(UtilsUpdate.class.getName()).log(Level.SEVERE, null, ex);
			return "";
		}
	}
	
	public static int propToInt(String valor)
	{
		try
		{
			// Blank, non-numeric and null values all give 0, since the trim on null throws too.
			// For example, " 42 " gives 42 and "4.2" gives 0.
			return Integer.parseInt(valor.trim());
		}
		catch(Exception ex)
		{
			return 0;
		}
	}
	
	/**
	 * Reads the control file, or gives a new one with no files and no logs. The id becomes its
	 * licencia when it has none.
	 */
	public static Control loadControlVersion(String id) throws JAXBException
	{
		Control control;
		File archivo = new File(CONTROL);
		if(archivo.exists())
		{
			// A file that exists but is not a valid control document throws JAXBException. Only a
			// missing file yields a new record.
			control = (Control) JAXBContext.newInstance(Control.class).createUnmarshaller().unmarshal(archivo);
		}
		else
		{
			control = factory.createControl();
		}
		// The lists are filled in so callers can add to getFiles() and getLogs() without null
		// checks, as updateControlVersion does.
		if(control.getFiles() == null)
			control.setFiles(factory.createControlFiles());
		if(control.getLogs() == null)
			control.setLogs(factory.createControlLogs());
		// A licencia already recorded always wins over id. sendRegistration relies on this to read
		// the stored one.
		if(Util.isEmpty(control.getLicencia()))
			control.setLicencia(id);
		return control;
	}
	
	public static void saveControlVersion(Control control) throws JAXBException
	{
		Marshaller marshaller = JAXBContext.newInstance(Control.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		marshaller.marshal(control, new File(CONTROL));
	}
	
	/**
	 * Logs the update; when it had no errors, records each file and the date of its release.
	 */
	public static void updateControlVersion(Control control, List<String> errores, 
			List<Response_Update_ListConfiguration> aplicados, File respaldo) throws JAXBException
	{
		List<String> nombres = new ArrayList<>();
		// The names make up the log text. For example, Binaries.zip and Designs.zip give
		// "Actualizacion de Binaries.zip, Designs.zip".
		aplicados.forEach(a -> nombres.add(a.getFilename()));
		
		Control.Logs.Log log = factory.createControlLogsLog();
		log.setDate(Util.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
		// With no backup folder, the log carries a null path.
		log.setBackupPath(respaldo == null ? null : respaldo.getPath());
		log.setInfo("Actualizacion de " + String.join(", ", nombres));
		log.setErrors(String.join("\n", errores));
		control.getLogs().getLog().add(log);
		
		// With any error the log is still written and saved, but no file entry or last-update date
		// is recorded.
		if(errores.isEmpty())
		{
			for(Response_Update_ListConfiguration aplicado : aplicados)
			{
				Control.Files.FileUpdate file = factory.createControlFilesFileUpdate();
				file.setName(aplicado.getFilename());
				file.setPath(aplicado.getPathDownload());
				file.setReleaseDate(aplicado.getReleaseDate());
				file.setChecksum(aplicado.getChecksum());
				control.getFiles().getFileUpdate().add(file);
				
				// Only these three names move a last-update date. Any other file is recorded in
				// the file list alone.
				switch(aplicado.getFilename())
				{
					case "Binaries.zip":
						control.setLastUpdateBinaries(aplicado.getReleaseDate());
						break;
					case "Configuration.zip":
						control.setLastUpdateConfig(aplicado.getReleaseDate());
						break;
					case "Designs.zip":
						control.setLastUpdateDesigns(aplicado.getReleaseDate());
						break;
					default:
						break;
				}
			}
		}
		// Each call rewrites the whole control file, including the log just added.
		saveControlVersion(control);
	}
	
	/**
	 * Adds to the file actual each key of nuevo that it lacks; the keys it has keep their values.
	 */
	public static void updateProperties(String nuevo, String actual) throws IOException
	{
		Properties propActual = UtilsFiles.loadProperties(actual);
		Properties faltantes = new Properties();
		// Comparison is by key only, so a key present in both files keeps actual's value even when
		// nuevo has a different one.
		UtilsFiles.loadProperties(nuevo).forEach((llave, valor) -> {
			if(!propActual.containsKey(llave))
				faltantes.put(llave, valor);
		});
		if(!faltantes.isEmpty())
		{
			// Append mode leaves actual's existing lines and comments as they were. The line break
			// keeps the new block from joining an unterminated last line.
			try(OutputStream out = new FileOutputStream(actual, true))
			{
				out.write(System.lineSeparator().getBytes());
				// store writes the comment and a timestamp comment line before the missing keys.
				faltantes.store(out, "Actualizacion");
			}
		}
	}
}
