/*
 * Plain data holder that Jackson maps to and from a JSON record with keys rfc, razon_social,
 * id_equipo, licencia, installation_path and tipoConector; it has no logic beyond getters and
 * setters.
 */
package com.renrivik.update.register;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out of the written JSON, and the keys that are present are written in the
 * listed order rather than field order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"rfc",
		"razon_social",
		"id_equipo",
		"licencia",
		"installation_path",
		"tipoConector"})
public class Update_TempRegistration{

	// Each key name appears on the field and on both accessors, so renaming a property means
	// changing all three annotations together.
	@JsonProperty("rfc")
	private String rfc;
	@JsonProperty("razon_social")
	private String razon_social;
	@JsonProperty("id_equipo")
	private String id_equipo;
	@JsonProperty("licencia")
	private String licencia;
	@JsonProperty("installation_path")
	private String installation_path;
	// A boxed Integer lets an unset connector type stay null, so it is omitted from the JSON
	// instead of being written as 0.
	@JsonProperty("tipoConector")
	private Integer tipoConector;
	
	/**
	 * 
	 * @return
	 * The rfc
	 */
	@JsonProperty("rfc")
	public String getRfc() {
		return rfc;
	}

	/**
	 * 
	 * @param rfc
	 * The rfc
	 */
	@JsonProperty("rfc")
	public void setRfc(String rfc) {
		this.rfc = rfc;
	}

	/**
	 * 
	 * @return
	 * The razon_social
	 */
	@JsonProperty("razon_social")
	public String getRazon_social() {
		return razon_social;
	}

	/**
	 * 
	 * @param razon_social
	 * The razon_social
	 */
	@JsonProperty("razon_social")
	public void setRazon_social(String razon_social) {
		this.razon_social = razon_social;
	}

	/**
	 * 
	 * @return
	 * The id_equipo
	 */
	@JsonProperty("id_equipo")
	public String getId_equipo(){
		return this.id_equipo;
	}
	
	/**
	 * 
	 * @param id_equipo
	 */
	@JsonProperty("id_equipo")
	public void setId_equipo(String id_equipo){
		this.id_equipo = id_equipo;
	}
	
	/**
	 * 
	 * @return
	 * The licencia
	 */
	@JsonProperty("licencia")
	public String getLicencia(){
		return this.licencia;
	}
	
	/**
	 * 
	 * @param licencia
	 */
	@JsonProperty("licencia")
	public void setLicencia(String licencia){
		this.licencia = licencia;
	}
	
	/**
	 * 
	 * @return
	 * The installation_path
	 */
	@JsonProperty("installation_path")
	public String getInstallation_path(){
		return installation_path;
	}
	
	/**
	 * 
	 * @param installation_path
	 */
	@JsonProperty("installation_path")
	public void setInstallation_path(String installation_path){
		this.installation_path = installation_path;
	}
	
	/**
	 * 
	 * @return
	 * The tipoConector
	 */
	@JsonProperty("tipoConector")
	public Integer getTipoConector(){
		return tipoConector;
	}
	
	/**
	 * 
	 * @param tipoConector
	 */
	@JsonProperty("tipoConector")
	public void setTipoConector(Integer tipoConector) {
		this.tipoConector = tipoConector;
	}

}
