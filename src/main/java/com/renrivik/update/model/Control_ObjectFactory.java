package com.renrivik.update.model;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class Control_ObjectFactory {

	/**
	 * Constructor por defecto que creará instancias nuevas para Java
	 * representation for XML content. The Java representation of XML content
	 * can consist of schema derived interfaces and classes representing the
	 * binding of schema type definitions, element declarations and model groups.
	 *
	 */
	public Control_ObjectFactory() {
	}

	/**
	 * Crea una nueva instancia de {@link Control }
	 */
	public Control createControl() {
		return new Control();
	}

	/**
	 * Crea una nueva instancia de {@link Control.Logs }
	 */
	public Control.Logs createControlLogs() {
		return new Control.Logs();
	}

	/**
	 * Crea una nueva instancia de {@link Control.Logs.Log }
	 */
	public Control.Logs.Log createControlLogsLog() {
		return new Control.Logs.Log();
	}

	/**
	 * Crea una nueva instancia de {@link Control.Files }
	 */
	public Control.Files createControlFiles() {
		return new Control.Files();
	}

	/**
	 * Crea una nueva instancia de {@link Control.Files.FileUpdate }
	 */
	public Control.Files.FileUpdate createControlFilesFileUpdate() {
		return new Control.Files.FileUpdate();
	}
}
