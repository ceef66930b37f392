/*
 * Holds the name and access key pair of a storage bucket as three plain strings, set together by
 * the constructor or one by one through the setters.
 */
package com.alvavio.bean;

public class Bucket {

	private String name;
	private String accesskeyid;
	private String secretaccesskey;
	
	/**
	 * None of the values is checked, so null or blank strings are stored as given.
	 */
	public Bucket(String name, String accesskeyid, String secretaccesskey) {
		super();
		this.name = name;
		this.accesskeyid = accesskeyid;
		this.secretaccesskey = secretaccesskey;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAccesskeyid() {
		return accesskeyid;
	}
	public void setAccesskeyid(String accesskeyid) {
		this.accesskeyid = accesskeyid;
	}
	public String getSecretaccesskey() {
		return secretaccesskey;
	}
	public void setSecretaccesskey(String secretaccesskey) {
		this.secretaccesskey = secretaccesskey;
	}
	
}
