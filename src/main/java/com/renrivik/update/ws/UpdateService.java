/*
 * Handles traffic with the update server. checkUpdates GETs the pending list for an installation
 * and maps the JSON to Response_Update. The send methods POST JSON through post and log failures
 * instead of throwing. Registration gathers the host name, working directory and stored licencia.
 * addURL appends the server address to the connector's configuration once. checkUpdates and
 * sendUpdateSuccess take the base URL from the caller, while registration and addURL use the
 * property or its default.
 */
package com.renrivik.update.ws;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renrivik.update.Update;
import com.renrivik.update.register.LicenseUtils;
import com.renrivik.update.register.Update_TempRegistration;
import com.renrivik.update.util.UtilsFiles;
import com.renrivik.update.util.UtilsUpdate;
import com.renrivik.update.ws.model.Response_Update;
import com.renrivik.update.ws.model.Response_Update_ListConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Client of the update service: JSON over HTTP. Its URL is the JVM property URL_UPDATES.
 */
public class UpdateService 
{
	private static final String CONFIG = "ConfigurationFiles_CFD/configuracion.properties";
	private static final ObjectMapper mapper = new ObjectMapper();
	
	private static String getURL()
	{
		// The base must end with a slash, because endpoint names such as registration are appended
		// directly.
		return System.getProperty("URL_UPDATES", "https://updates.example/");
	}
	
	public static Response_Update checkUpdates(String url, String id) throws IOException
	{
		// id is appended as given, so it must already be URL-safe. A reply with an error status
		// makes getInputStream throw IOException.
		HttpURLConnection con = (HttpURLConnection) new URL(url + "checkUpdates?id_installation=" + id).openConnection();
		try(InputStream in = con.getInputStream())
		{
			return mapper.readValue(in, Response_Update.class);
		}
	}
	
	public static void sendRegistration()
	{
		try
		{
			Update_TempRegistration registro = new Update_TempRegistration();
			registro.setId_equipo(UtilsUpdate.getMachineID());
			registro.setInstallation_path(new File("").getAbsolutePath());
			registro.setTipoConector(LicenseUtils.TIPO_RENRIVIK_CONECTOR_CFDI);
			// loadControlVersion only reads the record here; nothing is saved back.
			registro.setLicencia(UtilsUpdate.loadControlVersion("").getLicencia());
			post(getURL() + "registration", registro);
		}
		catch(Exception ex)
		{
			Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	public static void sendUpdateSuccess(String url, List<String> errores, 
			List<Response_Update_ListConfiguration> archivos, String id, String actualDate)
	{
		try
		{
			// LinkedHashMap keeps the keys in this order in the JSON body.
			Map<String, Object> aviso = new LinkedHashMap<>();
			aviso.put("id_installation", id);
			aviso.put("actualDate", actualDate);
			aviso.put("errores", errores);
			aviso.put("listConfigurations", archivos);
			post(url + "updateSuccess", aviso);
		}
		catch(Exception ex)
		{
			Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	public static void sendUpdateSuccess(Update update)
	{
		sendUpdateSuccess(update.getUrlUpdates(), update.getErrores(), update.getPendingUpdates(), 
				update.getId_installation(), 
				update.getResponseUpdates() == null ? null : update.getResponseUpdates().getActualDate());
	}
	
	/**
	 * Writes URL_UPDATES into the connector's configuration when the key is missing.
	 */
	public static void addURL()
	{
		// Any value for the key counts as present, even a blank one, and nothing is written.
		if(UtilsFiles.loadProperties(CONFIG).containsKey("URL_UPDATES"))
			return;
		Properties url = new Properties();
		url.setProperty("URL_UPDATES", getURL());
		// Append mode keeps the file's content. A missing file is created holding only this key.
		try(OutputStream out = new FileOutputStream(CONFIG, true))
		{
			out.write(System.lineSeparator().getBytes());
			url.store(out, null);
		}
		catch(IOException ex)
		{
			Logger.getLogger(UpdateService.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
	
	private static void post(String url, Object cuerpo) throws IOException
	{
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json");
		try(OutputStream out = con.getOutputStream())
		{
			mapper.writeValue(out, cuerpo);
		}
		// Reading the response completes the request. An error status throws IOException, which
		// the public callers log.
		con.getInputStream().close();
	}
}
