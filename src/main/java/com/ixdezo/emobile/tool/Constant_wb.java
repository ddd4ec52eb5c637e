/*
 * Holds the constants a sign-in flow needs: an application key, the callback page, and the
 * comma-separated list of extra permissions requested.
 */
package com.ixdezo.emobile.tool;

public interface Constant_wb {
	// 应用的APP_KEY
	public static final String APP_KEY = "YOUR_APP_KEY";
	// 应用的回调页
	public static final String REDIRECT_URL = "http://www.sina.com";
	// 应用申请的高级权限
	public static final String SCOPE = 
			"email," +
			"direct_messages_read," +
			"direct_messages_write," +
			"friendships_groups_read," +
			"friendships_groups_write," +
			"statuses_to_me_read," +
			"follow_app_official_microblog," +
			"invitation_write";
}
