/*
 * Carries only the status and paging fields of a list reply. Any item array in the same JSON is
 * ignored by this class.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging part of a list reply (/withdraw/list, /withdraw/recharge): more is 0 on the last page.
 */
@Table(name = "orderlistpublishedResponse")
public class orderlistpublishedResponse extends DataBaseModel {
	@Column(name = "succeed")
	public int succeed;
	@Column(name = "error_code")
	public int error_code;
	@Column(name = "error_desc")
	public String error_desc;
	@Column(name = "more")
	public int more;// 是否有更多

	/**
	 * Null input leaves the fields as they were.
	 */
	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (value == null)
			return;
		succeed = value.optInt("succeed");
		error_code = value.optInt("error_code");
		error_desc = value.optString("error_desc");
		// A missing or non-numeric "more" becomes 0, the same value a last page has.
		more = value.optInt("more");
	}
}
