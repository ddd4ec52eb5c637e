/*
 * Names the server's numeric order states. value() gives the number sent and compared, which is
 * one more than ordinal(): OS_PUBLISHED is ordinal 0 and value 1.
 */
package com.ixdezo.emobile.Protocol;

/**
 * The order_status values of ORDER_PUBLIC_INFO, in the order of the order's life.
 */
public enum ENUM_ORDER_STATUS {
	OS_PUBLISHED(1),// 买家发单
	OS_KNOCK_DOWN(2),// 大厨接单
	OS_DELIVER_GOODS(3),// 正在用餐
	OS_ARRIVE(4),// 用餐完毕
	OS_EMPLOYEE_COMMENTED(5),// 大厨已评价
	OS_EMPLOYER_COMMENTED(6),// 买家已评价
	OS_FINISHED(7),// 订单完成
	OS_CANCELED(8);// 订单取消

	private final int value;

	ENUM_ORDER_STATUS(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
