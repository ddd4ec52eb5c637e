/*
 * Helpers for user-facing text: order status labels and a mobile-number check.
 */
package com.ixdezo.emobile.Utils;

import com.ixdezo.emobile.Protocol.ENUM_ORDER_STATUS;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Compares against each ENUM_ORDER_STATUS value in turn; both comment states map to the same
	 * label, and any other code gets a fallback label.
	 */
	public static String getOrderStatusName(int status) {
		if (status == ENUM_ORDER_STATUS.OS_PUBLISHED.value()) {
			return "买家发单";
		} else if (status == ENUM_ORDER_STATUS.OS_KNOCK_DOWN.value()) {
			return "大厨接单";
		} else if (status == ENUM_ORDER_STATUS.OS_DELIVER_GOODS.value()) {
			return "正在用餐";
		} else if (status == ENUM_ORDER_STATUS.OS_ARRIVE.value()) {
			return "用餐完毕";
		} else if (status == ENUM_ORDER_STATUS.OS_EMPLOYEE_COMMENTED.value()) {
			return "对方已评价";
		} else if (status == ENUM_ORDER_STATUS.OS_EMPLOYER_COMMENTED.value()) {
			return "对方已评价";
		} else if (status == ENUM_ORDER_STATUS.OS_FINISHED.value()) {
			return "订单完成";
		} else if (status == ENUM_ORDER_STATUS.OS_CANCELED.value()) {
			return "订单取消";
		}
		return "未知状态";
	}
	/**
	 * 检验手机号码的有效性
	 */
    public static boolean isMobile(String number) {
        // An optional leading 0, a three-digit prefix from the listed ranges, then eight digits,
        // so 13812345678 matches. A null number throws NullPointerException from the matcher.
        String num = "^0?(13[0-9]|15[012356789]|18[012356789]|14[57]|17[0678])[0-9]{8}";
        return Pattern.compile(num).matcher(number).matches();
	}
}
