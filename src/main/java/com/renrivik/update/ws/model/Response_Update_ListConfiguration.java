/*
 * Describes one file offered by the update server: its name, release date, checksum and download
 * path, all kept as strings. The same objects are sent back in the updateSuccess body and copied
 * into the control file by updateControlVersion.
 */
package com.renrivik.update.ws.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out of the JSON, so the updateSuccess body carries only the values that are
 * set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"filename",
		"releaseDate",
		"checksum",
		"pathDownload"})
public class Response_Update_ListConfiguration{

	@JsonProperty("filename")
	private String filename;
	// The date is kept as text and copied into the control file and the preview list without
	// parsing.
	@JsonProperty("releaseDate")
	private String releaseDate;
	@JsonProperty("checksum")
	private String checksum;
	@JsonProperty("pathDownload")
	private String pathDownload;
	
	@JsonProperty("filename")
	public String getFilename() {
		return filename;
	}

	@JsonProperty("filename")
	public void setFilename(String filename) {
		this.filename = filename;
	}

	@JsonProperty("releaseDate")
	public String getReleaseDate() {
		return releaseDate;
	}

	@JsonProperty("releaseDate")
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	@JsonProperty("checksum")
	public String getChecksum() {
		return checksum;
	}

	@JsonProperty("checksum")
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	@JsonProperty("pathDownload")
	public String getPathDownload() {
		return pathDownload;
	}

	@JsonProperty("pathDownload")
	public void setPathDownload(String pathDownload) {
		this.pathDownload = pathDownload;
	}

}
