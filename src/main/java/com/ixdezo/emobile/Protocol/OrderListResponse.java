/*
 * Holds one page of orders returned by the server: success and error fields, paging counters and a
 * list of ORDER_PUBLIC_INFO entries. fromJson reads the scalar keys and turns each element of
 * "orders" into a new ORDER_PUBLIC_INFO through its fromJson; toJson does the reverse through
 * ORDER_PUBLIC_INFO.toJson. The class has @Column fields but no @Table annotation.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListResponse extends DataBaseModel {
    @Column(name = "count")
    public int count;// 数量
    @Column(name = "succeed")
    public int succeed;
    /**
     * Not a column; filled only from JSON. fromJson appends without clearing, so reusing an
     * instance accumulates orders from every parse.
     */
    public ArrayList<ORDER_PUBLIC_INFO> orders = new ArrayList<ORDER_PUBLIC_INFO>();
    @Column(name = "total")
    public int total;// 总页数
    @Column(name = "more")
    public int more;// 是否有更多
    @Column(name = "error_code")
    public int error_code;// 错误
    @Column(name = "error_desc")
    public String error_desc;// 描述

    public OrderListResponse() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fromJson(JSONObject value) throws JSONException {
        if (null != value) {
            count = value.optInt("count");
            succeed = value.optInt("succeed");
            total = value.optInt("total");
            more = value.optInt("more");
            error_code = value.optInt("error_code");
            error_desc = value.optString("error_desc");
            // A missing "orders" key gives null here and leaves the list as it was.
            JSONArray subItemArray = value.optJSONArray("orders");
            if (subItemArray != null) {
                for (int p = 0; p < subItemArray.length(); ++p) {
                    // A non-object element makes getJSONObject throw JSONException, which stops
                    // the loop and leaves the earlier orders in the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(p);
                    ORDER_PUBLIC_INFO subItem = new ORDER_PUBLIC_INFO();
                    subItem.fromJson(subItemObject);
                    orders.add(subItem);
                }
            }
        }
    }
    /**
     * The parameter is reassigned at once, so the caller's object is neither read nor changed; the
     * result is always a new JSONObject.
     */
    @Override
    public JSONObject toJson(JSONObject localItemObject) throws JSONException{		 
		localItemObject=new JSONObject();
		localItemObject.put("count", count);
		localItemObject.put("succeed", succeed);
		localItemObject.put("total", total);
		localItemObject.put("more", more);
		localItemObject.put("error_code", error_code);
		localItemObject.put("error_desc", error_desc);	
		JSONArray array = new JSONArray();
		for(int i = 0;i < orders.size();i++){
			ORDER_PUBLIC_INFO obj = orders.get(i);
			// Each order goes through ORDER_PUBLIC_INFO.toJson, so only the subset of order keys
			// that method writes appears in the array.
			JSONObject orderobj = obj.toJson();
			array.put(orderobj);
		}
		localItemObject.put("orders", array);
		return localItemObject;
    }
}
