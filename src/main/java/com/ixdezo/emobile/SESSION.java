/*
 * Holds the signed-in user id and session id as a table row.
 */
package com.ixdezo.emobile;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "SESSION")
public class SESSION extends Model {
	public static SESSION instance = null;

	/**
	 * Creates the instance on the first call and returns that same object afterwards; the field is
	 * public, so it can also be reassigned.
	 */
	public static SESSION getInstance() {
		if (instance == null) {
			instance = new SESSION();
		}
		return instance;
	}
	
	@Column(name = "uid")
	public int uid;

	@Column(name = "sid")
	public String sid;

}
