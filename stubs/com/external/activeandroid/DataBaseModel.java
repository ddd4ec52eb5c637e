// Stand-in for ActiveAndroid (com.external.activeandroid): a small working replacement of the members this app calls.
package com.external.activeandroid;

/**
 * Base of the Protocol request/response classes. It adds nothing to Model.
 */
public abstract class DataBaseModel extends Model {
	private static final long serialVersionUID = 1L;

	public DataBaseModel() {
		super();
	}
}
