/*
 * Drives a self-update of the installed application. It asks a remote service which packages exist
 * and picks the ones newer than the versions recorded locally. It then backs up the files those
 * packages touch, downloads the packages into a timestamped folder and unpacks them over the
 * installation. The methods share state through pendingUpdates, errores, updateFolder and
 * backupFolder. Callers run checkPendingUpdates first, then backup, downloadUpdates and
 * replaceFiles, and finally close, which rolls back if any phase recorded an error, records the
 * outcome and reports it.
 */
package com.renrivik.update;

import com.renrivik.update.model.Control;
import com.renrivik.update.util.Util;
import com.renrivik.update.util.UtilsFiles;
import com.renrivik.update.util.UtilsUpdate;
import com.renrivik.update.vista.FrameCarga;
import com.renrivik.update.ws.UpdateService;
import com.renrivik.update.ws.model.Response_Update;
import com.renrivik.update.ws.model.Response_Update_ListConfiguration;

import renrivik.criptografia.Checksum;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.io.FileUtils;

/**
 * One instance serves a single update run, because the folder timestamp and the accumulated error
 * list are fixed per object.
 */
public class Update 
{
	/**
	 * Receives every progress and error line the phases print.
	 */
	private FrameCarga frame;
	private Response_Update responseUpdates;
	/**
	 * listUpdates is everything the service returned. pendingUpdates is the selected subset, and
	 * backup, download, replace and close all iterate it.
	 */
	private List<Response_Update_ListConfiguration> listUpdates, pendingUpdates;
	/**
	 * Collects messages from every phase. close rolls back and reports whenever it is non-empty,
	 * and replaceFiles fails if it holds errors left by earlier phases.
	 */
	private List<String> errores;
	private Control control;
	
	private boolean verUpdates = false;
	/**
	 * Read by close: when true and something is pending, a report is sent even with no errors.
	 */
	private boolean aceptarUpdates = false;
	private boolean successDownload = false;
	private boolean successBackup = false;
	private boolean successReplace = false;
	private boolean successRollback = false;
	
	/**
	 * Fixed at construction, so the backup and download folders of one run get the same "temp_"
	 * suffix.
	 */
	private final Date date = new Date();
	
	private final String id_installation;
	private final String urlUpdates;
	/**
	 * Zero disables the binaries category. Any other value enables it, and the same rule holds for
	 * the config and design flags below.
	 */
	private final int updateBinaries; 
	private final int updateConfig;
	private final int updateDesign;
	
	/**
	 * Both stay null until backup or downloadUpdates runs, which is why rollback and close test
	 * them for null.
	 */
	public File updateFolder, backupFolder;
	
	public Update(String installationKey, Properties prop, FrameCarga frameCarga)
	{
		frame = frameCarga;
		id_installation = installationKey;
		// The second argument is the fallback used when the property is absent.
		urlUpdates = prop.getProperty("URL_UPDATES", "https://updates.example/");
		
		updateBinaries = UtilsUpdate.propToInt(prop.getProperty("UPDATE_BINARIES"));
		updateConfig = UtilsUpdate.propToInt(prop.getProperty("UPDATE_CONFIG"));
		updateDesign = UtilsUpdate.propToInt(prop.getProperty("UPDATE_DESIGNS"));
		
		// Starting with empty lists lets close and the getters work even if checkPendingUpdates
		// never succeeds.
		listUpdates = new ArrayList<>();
		pendingUpdates = new ArrayList<>();
		errores = new ArrayList<>();
	}
	
	/**
	 * Returns true only when at least one package is selected. A package is selected when its
	 * category flag is non-zero and its release date is strictly later than the last recorded
	 * update for that category, so equal timestamps are skipped. Filenames other than the three
	 * known zips are ignored.
	 */
	public boolean checkPendingUpdates() throws Exception
	{
		try
		{
			responseUpdates = UpdateService.checkUpdates(urlUpdates, id_installation);

			// A service-side error is recorded, and the method returns without touching
			// pendingUpdates.
			if(!Util.isEmpty(responseUpdates.getError()))
			{
				errores.add(responseUpdates.getError());
				return false;
			}

			listUpdates = responseUpdates.getListConfigurations();
			// Holds the last-applied date of each category for this installation, and close passes
			// it back to updateControlVersion.
			control = UtilsUpdate.loadControlVersion(id_installation);

			// A null list from the service means nothing is pending, so the method returns false.
			if(listUpdates != null)
			{
				for(Response_Update_ListConfiguration newUpdate : listUpdates)
				{
					if(newUpdate.getFilename().equals("Binaries.zip"))
					{
						if(updateBinaries != 0)
						{
							//Si la ultima actualizacion registrada es anterior a la publicacion, se actualiza
							if(Util.strToDate(control.getLastUpdateBinaries()).getTime() < Util.strToDate(newUpdate.getReleaseDate(), "yyyy-MM-dd HH:mm:ss").getTime())
							{
								// This local variable shadows the field and is only used to time
								// the checksum computation.
								Date date = new Date();
								//Obtengo el checksum del jar actual
								String binChecksum = Checksum.getChecksum("RenrivikV33.jar");

								//Solo se omite si checksum jar actual = checksum jar actualizacion
								if(Util.isEmpty(binChecksum) || Util.isEmpty(newUpdate.getChecksum()) || !newUpdate.getChecksum().equals(binChecksum))
									pendingUpdates.add(newUpdate);

								// Prints how long the checksum took, measured from the local date
								// above.
								Util.printTimeLapse(date, "Checksum: ");
							}
						}
					}
					else if(newUpdate.getFilename().equals("Configuration.zip"))
					{
						//Si la ultima actualizacion registrada es anterior a la publicacion, se actualiza
						if(updateConfig != 0 && 
								Util.strToDate(control.getLastUpdateConfig()).getTime() < Util.strToDate(newUpdate.getReleaseDate(), "yyyy-MM-dd HH:mm:ss").getTime())
						{
							
							// Configuration has no checksum comparison, so a newer release date
							// alone selects it.
							pendingUpdates.add(newUpdate);
						}
					}
					else if(newUpdate.getFilename().equals("Designs.zip"))
					{
						//Si la ultima actualizacion registrada es anterior a la publicacion, se actualiza
						if(updateDesign != 0)
						{
							// Designs follow the same date-only rule as configuration.
							if(Util.strToDate(control.getLastUpdateDesigns()).getTime() < Util.strToDate(newUpdate.getReleaseDate(), "yyyy-MM-dd HH:mm:ss").getTime())
								pendingUpdates.add(newUpdate);
						}
					}
				}
			}

			if(pendingUpdates.size() > 0)
				return true;

			return false;
		} 
		catch (Exception ex)
		{
			// Clears any partial selection so the later phases and close do not act on it.
			pendingUpdates = new ArrayList<>();
			frame.printTextArea("Error consultando las actualizacion del Conector Acme");
			frame.printTextArea(ex.getMessage());
			return false;
		}
	}
	
	/**
	 * Copies what the pending packages will overwrite into Backups. The first pass copies the jar
	 * and lib once if binaries are pending. The second pass copies the whole
	 * ConfigurationFiles_CFD folder once if configuration, designs or an entry starting with
	 * "disenio" is pending. The first failure records an error and returns false.
	 */
	public boolean backup()
	{
		successBackup = true;
		frame.printTextArea("Realizando respaldo:");
		
		String backupPath = "Backups/temp_"+ Util.dateToStr(date, "yyyy-MM-dd_hhmmss");
		backupFolder = new File(backupPath);
		
		frame.printTextArea("Carpeta de respaldo "+backupPath);
		if(!backupFolder.exists()){
			// The mkdirs result is not checked, so a failure to create the folder only shows up
			// later in backupFile.
			backupFolder.mkdirs();
		}
		
		frame.printTextArea("Respaldando ejecutables...");
		for(Response_Update_ListConfiguration newUpdate : pendingUpdates)
		{
			try
			{
				if(newUpdate.getFilename().equals("Binaries.zip"))
				{
					File fileJar = new File("RenrivikV33.jar");
					if(!UtilsFiles.backupFile(fileJar, backupFolder.getAbsolutePath()))
						throw new Exception();
					
					File fileLib = new File("lib");
					if(!UtilsFiles.backupFile(fileLib, backupFolder.getAbsolutePath()))
						throw new Exception();
					
					// Stops after the first binaries entry so the jar and lib are copied only
					// once.
					break;
				}
			} 
			catch (Exception ex) 
			{
				Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
				errores.add("No se pudo realizar el respaldo para "+newUpdate.getFilename());
				successBackup = false;
				return successBackup;
			}
		}
		
		frame.printTextArea("Respaldando configuracion y dise\u00f1os...");
		for(Response_Update_ListConfiguration newUpdate : pendingUpdates)
		{
			try
			{
				if(newUpdate.getFilename().equals("Configuration.zip") || newUpdate.getFilename().equals("Designs.zip") || newUpdate.getFilename().startsWith("disenio"))
				{
					File fileConfig = new File("ConfigurationFiles_CFD/");
					if(!UtilsFiles.backupFile(fileConfig, backupFolder.getAbsolutePath()))
						throw new Exception();
					
					// A single copy of the folder covers configuration and designs together.
					break;
				}
			} 
			catch (Exception ex)
			{
				Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
				errores.add("No se pudo realizar el respaldo para "+newUpdate.getFilename());
				successBackup = false;
				return successBackup;
			}
		}
		return successBackup;
	}
	
	/**
	 * Saves each pending package under updateFolder with its own filename, for example
	 * updateFolder/Binaries.zip, which is the exact path replaceFiles opens. The first failed
	 * download stops the loop, so later packages are not fetched.
	 */
	public boolean downloadUpdates()
	{
		successDownload = true;
		
		frame.printTextArea("Iniciando descarga de archivos:");
		
		String downloadPath = "Updates/temp_"+ Util.dateToStr(date, "yyyy-MM-dd_hhmmss");
		updateFolder = new File(downloadPath);
		frame.printTextArea("Carpeta de descarga "+downloadPath);
		if(!updateFolder.exists()){
			updateFolder.mkdirs();
		}
		
		for(Response_Update_ListConfiguration newUpdate : pendingUpdates)
		{
			try
			{
				frame.printTextArea("Descargando "+newUpdate.getFilename()+"...");
				File file = new File(updateFolder+"/"+newUpdate.getFilename());
				FileUtils.copyURLToFile(new URL(newUpdate.getPathDownload()), file);
			} 
			catch(Exception ex)
			{
				Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
				errores.add("No se pudó realizar la descarga de "+newUpdate.getFilename());
				successDownload = false;
				break;
			}
		}
		
		return successDownload;
	}
	
	/**
	 * Unpacks and applies each downloaded package. A success runs continue. An unzip failure for
	 * binaries, or any failure for configuration or designs, falls through to the break below and
	 * abandons the remaining packages. An IOException on binaries is recorded but moves on. The
	 * result is false if errores holds anything, including errors from earlier phases.
	 */
	public boolean replaceFiles()
	{
		successReplace = true;
		
		frame.printTextArea("Remplazando archivos...");
		for(Response_Update_ListConfiguration newUpdate : pendingUpdates)
		{
			if(newUpdate.getFilename().equals("Binaries.zip"))
			{
				// The jar is deleted before extraction, so if unzipping fails no jar remains until
				// rollback restores the backed-up copy.
				File fileJar = new File("RenrivikV33.jar");
				File fileLib = new File("lib");
				try
				{
					//eliminar RenrivikV33.jar
					fileJar.delete();
					//descomprimir binarios
					ZipFile zipFile = new ZipFile(updateFolder.getAbsolutePath()+"/Binaries.zip");
					// Extracting into the folder root means the zip must hold RenrivikV33.jar and
					// lib at its top level.
					zipFile.extractAll(updateFolder.getAbsolutePath());
					
					//reemplazar RenrivikV33.jar
					UtilsFiles.replaceFile(fileJar, new File(updateFolder.getAbsolutePath()+"/RenrivikV33.jar"));
					
					//reemplazar Lib
					UtilsFiles.replaceFile(fileLib, new File(updateFolder.getAbsolutePath()+"/lib"));
					continue;
				} 
				catch (ZipException ex)
				{
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("No se pudo descomprimir el archivo "+updateFolder.getAbsolutePath()+"/Binaries.zip en el directorio "+new File(".").getAbsolutePath());
				}
				catch (IOException ex)
				{
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("Error remplazando los archivos binarios durante la actualización");
					continue;
				}
			}
			else if(newUpdate.getFilename().equals("Configuration.zip"))
			{
				try
				{
					//updateFolder = localizacion del zip de actualizacion
					//descomprimir configuracion
					ZipFile zipFile = new ZipFile(updateFolder.getAbsolutePath()+"/Configuration.zip");
					zipFile.extractAll(updateFolder.getAbsolutePath()+"/configuration");
					
					File newFolder = new File(updateFolder.getAbsolutePath()+"/configuration/ConfigurationFiles_CFD");
					// If the zip lacks ConfigurationFiles_CFD, listFiles returns null, and the
					// resulting NullPointerException lands in the generic catch as a configuration
					// error.
					File[] files = newFolder.listFiles();
					for(File f : files)
					{
						if(f.isDirectory())
						{
							switch (f.getName()) 
							{
								case "empresas":
									File[] emisores = f.listFiles();
									for(File newEmisor : emisores)
									{
										// Only the emisor.properties template is used: it is
										// passed as the source to updateProperties against every
										// existing .properties file in the local empresas folder.
										if(newEmisor.getName().equals("emisor.properties"))
										{
											File oldEmisores = new File("ConfigurationFiles_CFD/empresas/");
											for(File oldEmisor : oldEmisores.listFiles())
											{
												if(oldEmisor.getName().endsWith(".properties"))
													UtilsUpdate.updateProperties(newEmisor.getAbsolutePath(), oldEmisor.getAbsolutePath());
											}
											// The template has been applied to all local company
											// files, so the search ends.
											break;
										}
									}
									break;
									
								default:
									break;
							}
						}
						else if(f.getName().equals("configuracion.properties"))
						{
							// Merged through updateProperties rather than copied over the local
							// file.
							UtilsUpdate.updateProperties(f.getAbsolutePath(), "ConfigurationFiles_CFD/configuracion.properties");
						}
						else if(f.getName().equals("log4j.xml"))
						{
							// log4j.xml is the only configuration file replaced wholesale, and
							// other top-level files in the package are ignored.
							UtilsFiles.replaceFile(new File("ConfigurationFiles_CFD/"+f.getName()), f);
						}
					}
					continue;
				}
				catch (ZipException ex)
				{
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("No se pudo descomprimir el archivo "+updateFolder.getAbsolutePath()+"/Configuration.zip en el directorio "+updateFolder.getAbsolutePath()+"/configuration");
				}
				catch (Exception ex)
				{
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("Error remplazando los archivos de configuración durante la actualización");
				}
			}
			else if(newUpdate.getFilename().equals("Designs.zip"))
			{
				try
				{
					//updateFolder = localizacion del zip de actualizacion
					//descomprimir diseños
					ZipFile zipFile = new ZipFile(updateFolder.getAbsolutePath()+"/"+newUpdate.getFilename());
					zipFile.extractAll(updateFolder.getAbsolutePath()+"/designs");
					
					File newFolder = new File(updateFolder.getAbsolutePath()+"/designs");
					File[] files = newFolder.listFiles();
					for(File f : files)
					{
						// Each top-level entry of the extracted designs replaces the entry of the
						// same name under ConfigurationFiles_CFD/XSL.
						UtilsFiles.replaceFile(new File("ConfigurationFiles_CFD/XSL/"+f.getName()), f);
					}
					continue;
				}
				catch (ZipException ex)
				{
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("No se pudo descomprimir el archivo "+updateFolder.getAbsolutePath()+"/"+newUpdate.getFilename()+" en el directorio "+updateFolder.getAbsolutePath()+"/designs");
				}
				catch (Exception ex)
				{
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("Error remplazando los archivos de diseño durante la actualización");
				}
			}
			else
				continue;
			
			// Reached only when a catch above did not continue, which ends processing of the
			// remaining packages.
			break;
		}
		
		if(errores.size() > 0)
			successReplace = false;
		
		return successReplace;
	}
	
	/**
	 * Restores the configuration folder, the jar and lib from backupFolder, each only if the
	 * backup holds it, so only what backup copied is restored. With no backup folder nothing
	 * happens and the method returns true. One IOException skips the remaining restores and
	 * returns false.
	 */
	public boolean rollback()
	{
		successRollback = true;
		frame.printTextArea("Realizando rollback...");
		
		if(backupFolder != null)
		{
			if(backupFolder.exists())	
			{
				File fileConfig = new File(backupFolder.getAbsolutePath()+"/ConfigurationFiles_CFD/");
				try 
				{
					if(fileConfig.exists())
						UtilsFiles.replaceFile(new File("ConfigurationFiles_CFD/"), fileConfig);
					
					File fileJar = new File(backupFolder.getAbsolutePath()+"/RenrivikV33.jar");
					if(fileJar.exists())
						UtilsFiles.replaceFile(new File("RenrivikV33.jar"), fileJar);
					
					File fileLib = new File(backupFolder.getAbsolutePath()+"/lib");
					if(fileLib.exists())
						UtilsFiles.replaceFile(new File("lib"), fileLib);
				} 
				catch (IOException ex)
				{
					successRollback = false;
					Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
					errores.add("Error realizando el rollback desde "+backupFolder.getAbsolutePath() + "\n" + ex.getMessage());
				}
			}
		}
		
		return successRollback;
	}
	
	/**
	 * Any recorded error triggers a rollback before the outcome is saved and reported, so both the
	 * control record and the report include the line "Rollback: true" or "Rollback: false".
	 */
	public void close()
	{
		if(errores.size() > 0)
		{
			errores.add("Rollback: " + rollback());
			errores.forEach((String err) -> {
				frame.printTextArea(err);
			});
		}
		
		try
		{
			// A JAXB failure while saving the version record is only logged and does not stop
			// cleanup or reporting.
			UtilsUpdate.updateControlVersion(control, errores, pendingUpdates, backupFolder);
		} 
		catch (JAXBException ex)
		{
			Logger.getLogger(Update.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		// Only the download folder is removed, and the backup folder stays in place.
		if(updateFolder != null)
			if(updateFolder.exists())
				UtilsFiles.deleteFolder(updateFolder);
		
		// Example: no errors and aceptarUpdates false means no report. A service error from
		// checkPendingUpdates alone does send one.
		if((aceptarUpdates && pendingUpdates.size() > 0) || errores.size() > 0)
			UpdateService.sendUpdateSuccess(urlUpdates, errores, pendingUpdates, id_installation, responseUpdates.getActualDate());
	}
	
	//GETTERS Y SETTERS
	
	public String getId_installation() {
		return id_installation;
	}

	public String getUrlUpdates() {
		return urlUpdates;
	}

	public boolean isVerUpdates() {
		return verUpdates;
	}
	
	public void setVerUpdates(boolean verUpdates) {
		this.verUpdates = verUpdates;
	}

	public boolean getAceptarUpdates() {
		return aceptarUpdates;
	}

	public void setAceptarUpdates(boolean aceptarUpdates) {
		this.aceptarUpdates = aceptarUpdates;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<Response_Update_ListConfiguration> getListUpdates() {
		return listUpdates;
	}

	public Response_Update getResponseUpdates() {
		return responseUpdates;
	}

	public void setListUpdates(List<Response_Update_ListConfiguration> listUpdates) {
		this.listUpdates = listUpdates;
	}

	public List<Response_Update_ListConfiguration> getPendingUpdates() {
		return pendingUpdates;
	}

	/**
	 * Replacing this list changes what backup, downloadUpdates, replaceFiles and close operate on.
	 */
	public void setPendingUpdates(List<Response_Update_ListConfiguration> pendingUpdates) {
		this.pendingUpdates = pendingUpdates;
	}

	/**
	 * Returns the live list, so entries a caller adds make close roll back and report.
	 */
	public List<String> getErrores() {
		return errores;
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}

	/**
	 * The success flags are written by their phase methods and are only read through these
	 * accessors.
	 */
	public boolean isSuccessDownload() {
		return successDownload;
	}

	public void setSuccessDownload(boolean successDownload) {
		this.successDownload = successDownload;
	}

	public boolean isSuccessBackup() {
		return successBackup;
	}

	public void setSuccessBackup(boolean successBackup) {
		this.successBackup = successBackup;
	}

	public boolean isSuccessReplace() {
		return successReplace;
	}

	public void setSuccessReplace(boolean successReplace) {
		this.successReplace = successReplace;
	}

	public boolean isSuccessRollback() {
		return successRollback;
	}

	public void setSuccessRollback(boolean successRollback) {
		this.successRollback = successRollback;
	}

	public int getUpdateBinaries() {
		return updateBinaries;
	}

	public int getUpdateConfig() {
		return updateConfig;
	}

	public int getUpdateDesign() {
		return updateDesign;
	}
	
}
