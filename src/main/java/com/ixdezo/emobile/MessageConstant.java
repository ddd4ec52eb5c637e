/*
 * Integer codes for messages passed between screens, such as sign-in, logout, search-bar
 * visibility and order refresh.
 */
package com.ixdezo.emobile;

public class MessageConstant {
	/**
	 * Values repeat: the first two are both 0, and LOGINOUT and TREND_TO_COUNTRY are both 1, so a
	 * receiver switching on the number alone handles each pair alike.
	 */
	public static final int SIGN_IN_SUCCESS = 0;   //登录
	public static final int SIGN_UP_SUCCESS = 0;   //注册
	public static final int LOGINOUT = 1;          //退出登录
	public static final int MESSAGE_READ = 2;      //内部通信
	public static final int TREND_TO_COUNTRY = 1;

	public static final int SHOW_SEARCH_VIEW = 6;	//顶部搜索框，发送到代购界面
	public static final int HIDE_SEARCH_VIEW = 7;	//顶部搜索框，发送到切换城市界面，隐藏顶部搜索框区域
	public static final int HELPMEBUY_TO_COUNTRY = 2;
	public static final int APPLY_FREEMAN = 3;
	public static final int Change_Seivice = 8;		//切换用户服务界面
	public static final int RECEIVE_ORDER_PUSH=9;		//接收云端推送消息
	public static final int SHOW_MY_BALANCE=10;		    //显示我的余额
	public static final int ORDERLIST_REFRENCE=11;	    //刷新用户的订单
	public static final int MESSAGE_READ_IM=12;		    //IM消息
}
