/*
 * Named integer error codes for API results; the values are sparse, with 2, 4, 5, 8 and 9 left
 * unnamed.
 */
package com.ixdezo.emobile;

public class APIErrorCode {

    public final static int SESSION_EXPIRE = 1;//用户session过期
    public final static int MOBILE_NOT_EXIST = 3; //手机号不存在
    public final static int ERROR_PASSWORD = 6;//密码错误
    public final static int MOBILE_EXIST = 7; //手机号存在
    public final static int NICKNAME_EXIST = 10;//昵称已存在
}
