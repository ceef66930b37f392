/*
 * Describes the JSON reply of checkUpdates as read by Jackson: an error text, the server's current
 * date and the list of offered files. UpdateService.sendUpdateSuccess takes actualDate from it for
 * the success notice.
 */
package com.renrivik.update.ws.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL and the property order only affect writing this object as JSON. Reading accepts fields
 * in any order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"error",
		"actualDate",
		"listConfigurations"})
public class Response_Update{

	@JsonProperty("error")
	private String error;
	@JsonProperty("actualDate")
	private String actualDate;
	// This stays null when the reply carries no list, so callers must check before iterating.
	@JsonProperty("listConfigurations")
	private List<Response_Update_ListConfiguration> listConfigurations;
	
	@JsonProperty("error")
	public String getError() {
		return error;
	}

	@JsonProperty("error")
	public void setError(String error) {
		this.error = error;
	}

	@JsonProperty("actualDate")
	public String getActualDate() {
		return actualDate;
	}

	@JsonProperty("actualDate")
	public void setActualDate(String actualDate) {
		this.actualDate = actualDate;
	}

	@JsonProperty("listConfigurations")
	public List<Response_Update_ListConfiguration> getListConfigurations() {
		return listConfigurations;
	}

	@JsonProperty("listConfigurations")
	public void setListConfigurations(List<Response_Update_ListConfiguration> listConfigurations) {
		this.listConfigurations = listConfigurations;
	}

}
