package com.privavik.eclipse.core.librarymgmt;

/**
 * A library module: a version of a library, backed by an ME library.
 */
public class Module {

	private String meLibraryId;

	public Module(String meLibraryId) {
		this.meLibraryId = meLibraryId;
	}

	/**
	 * Returns the ME library's container path: the container id, then the library name.
	 */
	public String getMeLibraryId() {
		return meLibraryId;
	}
}
