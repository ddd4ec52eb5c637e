/*
 * Named subclass of AQuery's AjaxCallback on which BaseModel's maps and methods are typed; it adds
 * no behaviour of its own.
 */
package com.ZalteZa.model;

import com.androidquery.callback.AjaxCallback;

/**
 * The app's request callback. Models subclass it anonymously, override
 * callback(String url, T object, AjaxStatus status) and set url (relative to the server),
 * type and params before handing it to BaseModel.ajax/ajaxProgress.
 */
public class BeeCallback<T> extends AjaxCallback<T> {

	public BeeCallback() {
		super();
	}
}
