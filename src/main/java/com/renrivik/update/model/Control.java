package com.renrivik.update.model;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * <p>
 * Clase Java para anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "files", "logs" })
@XmlRootElement(name = "control")
public class Control {

	@XmlElement(required = true)
	protected Files files;

	@XmlElement(required = true)
	protected Logs logs;

	@XmlAttribute(name = "licencia")
	protected String licencia;

	@XmlAttribute(name = "lastUpdateBinaries")
	protected String lastUpdateBinaries;

	@XmlAttribute(name = "lastUpdateConfig")
	protected String lastUpdateConfig;

	@XmlAttribute(name = "lastUpdateDesigns")
	protected String lastUpdateDesigns;

	/**
	 * Obtiene el valor de la propiedad files.
	 * 
	 * @return possible object is {@link Files }
	 * 
	 */
	public Files getFiles() {
		return files;
	}

	/**
	 * Define el valor de la propiedad files.
	 * 
	 * @param value
	 *            allowed object is {@link Files }
	 * 
	 */
	public void setFiles(Files value) {
		this.files = value;
	}

	/**
	 * Obtiene el valor de la propiedad logs.
	 * 
	 * @return possible object is {@link Logs }
	 * 
	 */
	public Logs getLogs() {
		return logs;
	}

	/**
	 * Define el valor de la propiedad logs.
	 * 
	 * @param value
	 *            allowed object is {@link Logs }
	 * 
	 */
	public void setLogs(Logs value) {
		this.logs = value;
	}

	/**
	 * Obtiene el valor de la propiedad licencia.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLicencia() {
		return licencia;
	}

	/**
	 * Define el valor de la propiedad licencia.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLicencia(String value) {
		this.licencia = value;
	}

	/**
	 * Obtiene el valor de la propiedad lastUpdateBinaries.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastUpdateBinaries() {
		return lastUpdateBinaries;
	}

	/**
	 * Define el valor de la propiedad lastUpdateBinaries.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastUpdateBinaries(String value) {
		this.lastUpdateBinaries = value;
	}

	/**
	 * Obtiene el valor de la propiedad lastUpdateConfig.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLastUpdateConfig() {
		return lastUpdateConfig;
	}

	/**
	 * Define el valor de la propiedad lastUpdateConfig.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setLastUpdateConfig(String value) {
		this.lastUpdateConfig = value;
	}

	public String getLastUpdateDesigns() {
		return lastUpdateDesigns;
	}

	public void setLastUpdateDesigns(String lastUpdateDesigns) {
		this.lastUpdateDesigns = lastUpdateDesigns;
	}

	/**
	 * <p>
	 * Clase Java para anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "fileUpdate" })
	public static class Files {

		protected List<FileUpdate> fileUpdate;

		/**
		 * Gets the value of the fileUpdate property.
		 * 
		 **/
		public List<FileUpdate> getFileUpdate() {
			if (fileUpdate == null) {
				fileUpdate = new ArrayList<FileUpdate>();
			}
			return this.fileUpdate;
		}

		/**
		 * <p>
		 * Clase Java para anonymous complex type.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "value" })
		public static class FileUpdate {

			@XmlValue
			protected String value;
			@XmlAttribute(name = "name")
			protected String name;
			@XmlAttribute(name = "path")
			protected String path;
			@XmlAttribute(name = "releaseDate")
			protected String releaseDate;
			@XmlAttribute(name = "checksum")
			protected String checksum;

			/**
			 * Obtiene el valor de la propiedad value.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getValue() {
				return value;
			}

			/**
			 * Define el valor de la propiedad value.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setValue(String value) {
				this.value = value;
			}

			/**
			 * Obtiene el valor de la propiedad name.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getName() {
				return name;
			}

			/**
			 * Define el valor de la propiedad name.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setName(String value) {
				this.name = value;
			}

			/**
			 * Obtiene el valor de la propiedad path.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getPath() {
				return path;
			}

			/**
			 * Define el valor de la propiedad path.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setPath(String value) {
				this.path = value;
			}

			/**
			 * Obtiene el valor de la propiedad releaseDate.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getReleaseDate() {
				return releaseDate;
			}

			/**
			 * Define el valor de la propiedad releaseDate.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setReleaseDate(String value) {
				this.releaseDate = value;
			}

			/**
			 * Obtiene el valor de la propiedad checksum.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getChecksum() {
				return checksum;
			}

			/**
			 * Define el valor de la propiedad checksum.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setChecksum(String value) {
				this.checksum = value;
			}

		}

	}

	/**
	 * <p>
	 * Clase Java para anonymous complex type.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "log" })
	public static class Logs {

		protected List<Log> log;

		/**
		 * Gets the value of the log property.
		 * 
		 **/
		public List<Log> getLog() {
			if (log == null) {
				log = new ArrayList<Log>();
			}
			return this.log;
		}

		/**
		 * <p>
		 * Clase Java para anonymous complex type.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "info", "errors" })
		public static class Log {

			@XmlElement(required = true)
			protected String info;
			@XmlElement(required = true)
			protected String errors;
			@XmlAttribute(name = "date")
			protected String date;
			@XmlAttribute(name = "backupPath")
			protected String backupPath;
			
			/**
			 * Obtiene el valor de la propiedad info.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getInfo() {
				return info;
			}

			/**
			 * Define el valor de la propiedad info.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setInfo(String value) {
				this.info = value;
			}

			/**
			 * Obtiene el valor de la propiedad errors.
			 * 
			 * @return possible object is {@link String }
			 * 
			 */
			public String getErrors() {
				return errors;
			}

			/**
			 * Define el valor de la propiedad errors.
			 * 
			 * @param value
			 *            allowed object is {@link String }
			 * 
			 */
			public void setErrors(String value) {
				this.errors = value;
			}

			public String getDate() {
				return date;
			}

			public void setDate(String date) {
				this.date = date;
			}

			public String getBackupPath() {
				return backupPath;
			}

			public void setBackupPath(String backupPath) {
				this.backupPath = backupPath;
			}
			
		}

	}

}
