/*
 * Holds three strings for one file to upload: a full local path, a destination path and a file
 * name. They are set together by the constructor and changed one at a time by setters, with no
 * checks on null or format.
 */
package com.alvavio.bean;

public class FiletoUpload {

	private String fullPathFile;
	private String pathToStore;
	private String nameFile;
	
	public FiletoUpload(String fullPathFile, String pathToStore,
			String nameFile) {
		super();
		this.fullPathFile = fullPathFile;
		this.pathToStore = pathToStore;
		this.nameFile = nameFile;
	}
	
	public String getFullPathFile() {
		return fullPathFile;
	}
	public void setFullPathFile(String fullPathFile) {
		this.fullPathFile = fullPathFile;
	}
	public String getPathToStore() {
		return pathToStore;
	}
	public void setPathToStore(String pathToStore) {
		this.pathToStore = pathToStore;
	}
	public String getNameFile() {
		return nameFile;
	}
	public void setNameFile(String nameFile) {
		this.nameFile = nameFile;
	}
	
}
