// Stand-in for ActiveAndroid (com.external.activeandroid): a small working replacement of the members this app calls.
package com.external.activeandroid;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's annotated data classes. The app never saves them to a database; it only
 * reads and writes them as JSON, and passes some of them in Bundles, hence Serializable.
 */
public abstract class Model implements Serializable {
	private static final long serialVersionUID = 1L;

	public Model() {
	}

	/**
	 * Fills the fields from a JSON object. Subclasses override it; the base reads nothing.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
	}

	/**
	 * Returns the JSON form. Subclasses that need it override it; the base returns the given object.
	 */
	public JSONObject toJson(JSONObject jsonObject) throws JSONException {
		return jsonObject;
	}
}
