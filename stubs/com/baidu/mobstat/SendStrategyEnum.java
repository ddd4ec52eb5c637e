/*
 * Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat.SendStrategyEnum): when the
 * analytics log would be sent. The stand-in sends nothing.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
	SET_TIME_INTERVAL
}
