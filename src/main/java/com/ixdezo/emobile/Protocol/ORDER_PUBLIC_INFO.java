/*
 * Describes one order as seen by both parties, stored in the ORDER_INFO table: the employer and
 * employee, status and payment codes, times, prices, addresses, location, comments and read flags.
 * fromJson copies every key it knows into the fields and builds new SIMPLE_USER, accept_address,
 * LOCATION and COMMENT objects for the nested parts. toJson writes back a smaller set of keys, so
 * fields such as title, mobile, true_name, area, address, requirement, service_type and pay_code
 * do not survive a toJson-then-fromJson round trip. Missing strings become "" and missing numbers
 * 0.
 */
package com.ixdezo.emobile.Protocol;

import com.external.activeandroid.DataBaseModel;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table is ORDER_INFO, not ORDER_PUBLIC_INFO.
 */
@Table(name = "ORDER_INFO")
public class ORDER_PUBLIC_INFO extends DataBaseModel {
	@Column(name = "employer")
	public SIMPLE_USER employer;//	雇主
	@Column(name = "employee")
	public SIMPLE_USER employee;//	雇员
	@Column(name = "oid")
	public int oid;//	id
	@Column(name = "order_sn")
	public String order_sn;//	编号
	@Column(name = "order_status")
	public int order_status;//	状态码OrderStatusCode
	@Column(name = "pay_code")
	public int pay_code;//	支付方式PayCode
	@Column(name = "accept_time")
	public String accept_time;//	接单时间
	@Column(name = "arrival_time")
	public String arrival_time;// 	到达时间
	@Column(name = "appointment_time")
	public String appointment_time;//预约时间
	@Column(name = "employer_comment")
	public COMMENT employer_comment;//	雇主对此单的评论信息
	@Column(name = "employee_comment")
	public COMMENT employee_comment;//	雇员对此单的评论信息
	@Column(name = "service_type")
	public int service_type;//服务类型ServiceType
	@Column(name = "price_require")
	public String price_require;//	要求服务价格信息
	@Column(name = "standard")
	public String standard;//	要求时间（代购）
	@Column(name = "food_id")
	public String food_id;//	发布id  -投递到交易中心时有
	@Column(name = "express")
	public String express;//	物流快递公司
	@Column(name = "express_no")
	public String express_no;//	物流快递单号
	/**
	 * Filled from the "accept_address" key in fromJson but written under "address1" by toJson, so
	 * the two methods use different key names for this field.
	 */
	@Column(name = "address1")
	public accept_address address1;//	雇主地址
	@Column(name = "budget_price")
	public String budget_price;//到付价格
	@Column(name = "count")
	public int count;//	接单人数
	@Column(name = "title")
	public String title;// 	标题
	@Column(name = "employer_isread")
	public int employer_isread;//	雇主是否已读
	@Column(name = "employee_isread")
	public int employee_isread;//	雇员是否已读
	@Column(name = "created_at")
	public String created_at;// 			创建时间
	@Column(name = "duration")
	public int duration;//	预计时长(天)
	@Column(name = "requirement")
	public String requirement;//	服务要求
	
	@Column(name = "refund_time")
	public String refund_time;//	投递到交易中心&超过#PayTimeout#时间，将进行退款处理
	@Column(name = "refund_reason")
	public String refund_reason;// 	退款原因
	@Column(name = "area")
	public String area;//	交易中心区域
	@Column(name = "location")
	public LOCATION location;//	定位
	@Column(name = "address")
	public String address;//	地址（文本）
	@Column(name = "mobile")
	public String mobile;//	雇主电话
	@Column(name = "true_name")
	public String true_name;//	雇主姓名
	@Column(name = "commission")
	public String commission;//		交易中心佣金
	@Column(name = "offer_price")
	public String offer_price;//		雇员提交的报价 
	@Column(name = "transaction_price")
	public String transaction_price;//		交易价格
	
	public ORDER_PUBLIC_INFO() {
		super();
	}

	@Override
	public void fromJson(JSONObject value) throws JSONException {
		if (null != value) {
			accept_time = value.optString("accept_time");
			food_id = value.optString("food_id");
			address = value.optString("address");
			appointment_time = value.optString("appointment_time");
			commission = value.optString("commission");
			// Each nested object is created and assigned even when its key is absent, so after
			// fromJson the fields address1, employer, location, employer_comment, employee_comment
			// and employee are never null.
			accept_address obj=new accept_address();
			obj.fromJson(value.optJSONObject("accept_address"));
			address1 = obj;
			area = value.optString("area");
			budget_price = value.optString("budget_price");
			count = value.optInt("count");
			employee_isread = value.optInt("employee_isread");
			employer_isread = value.optInt("employer_isread");
			created_at = value.optString("created_at");
			duration = value.optInt("duration");
			SIMPLE_USER obj1 = new SIMPLE_USER();
			obj1.fromJson(value.optJSONObject("employer"));
			employer = obj1;
			express = value.optString("express");
			express_no = value.optString("express_no");
			// The JSON "id" goes into oid, and toJson writes oid back under "id".
			oid = value.optInt("id");
			LOCATION obj2 = new LOCATION();
			obj2.fromJson(value.optJSONObject("location"));
			location = obj2;
			mobile = value.optString("mobile");
			offer_price = value.optString("offer_price");
			refund_time = value.optString("refund_time");
			refund_reason = value.optString("refund_reason");
			order_status = value.optInt("order_status");
			order_sn = value.optString("order_sn");
			order_status = value.optInt("order_status");
			pay_code = value.optInt("pay_code");
			COMMENT obj3 = new COMMENT();
			obj3.fromJson(value.optJSONObject("employer_comment"));
			employer_comment = obj3;
			COMMENT obj4 = new COMMENT();
			obj4.fromJson(value.optJSONObject("employee_comment"));
			employee_comment = obj4;
			
			price_require = value.optString("price_require");
			requirement = value.optString("requirement");
			service_type = value.optInt("service_type");
			standard = value.optString("standard");
			arrival_time = value.optString("arrival_time");
			title = value.optString("title");
			transaction_price = value.optString("transaction_price");
			true_name = value.optString("true_name");
			SIMPLE_USER obj5 = new SIMPLE_USER();
			obj5.fromJson(value.optJSONObject("employee"));
			employee = obj5;
		}
	}
	/**
	 * Nested objects are written first, each only when non-null, and then the flat fields. Key
	 * order carries no meaning in a JSONObject.
	 */
	public JSONObject toJson() throws JSONException {		
		JSONObject localItemObject=new JSONObject();
		if(location!=null){
			localItemObject.put("location", location.toJson());
		}
		if(address1!=null){
			localItemObject.put("address1", address1.toJson());
		}
		if(employer!=null){
			localItemObject.put("employer", employer.toJson());
		}
		if(employer_comment!=null){
			localItemObject.put("employer_comment", employer_comment.toJson());
		}
		if(employee_comment!=null){
			localItemObject.put("employee_comment", employee_comment.toJson());
		}
		// A null string field here removes its key from the output instead of writing JSON null,
		// because org.json's put does so.
		localItemObject.put("food_id", food_id);
		localItemObject.put("order_status", order_status);
		localItemObject.put("commission", commission);
		localItemObject.put("offer_price", offer_price);
		localItemObject.put("id", oid);
		localItemObject.put("duration", duration);
		localItemObject.put("transaction_price", transaction_price);
		localItemObject.put("created_at",created_at);	
		localItemObject.put("order_sn",order_sn);	
		localItemObject.put("refund_reason", refund_reason);
		localItemObject.put("refund_time", refund_time);
		localItemObject.put("accept_time", accept_time);	
		localItemObject.put("employee_isread",employee_isread);	
		localItemObject.put("employer_isread",employer_isread);	
		localItemObject.put("arrival_time", arrival_time);
		localItemObject.put("budget_price", budget_price);
		// The employee is checked separately from the other nested objects but follows the same
		// rule: omitted when null.
		if(employee!=null){
			localItemObject.put("employee", employee.toJson());
		}
		return localItemObject;	 
	}
}
