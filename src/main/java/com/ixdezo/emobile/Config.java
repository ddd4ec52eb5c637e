/*
 * Collects app-wide constants: API and third-party service keys, preference key names and
 * share-type codes.
 */
package com.ixdezo.emobile;

public interface Config {


    public static final String API_KEY				        = "<Your information>";
    public static final String API_KEY_TEST                         = "<Your information>";
    /**
     * These two hold key names rather than values, used as lookup keys elsewhere.
     */
    public static final String BAIDU_USERID                         = "baidu_userid";
    public static final String DEVICE_UUID                          = "device_uuid";


    /**
     * Share targets are distinguished by these integers, 1 and 2.
     */
    public static final int  SHARE_TYPE_TENCENT = 1;//腾讯
    public static final int  SHARE_TYPE_SINA    = 2;//新浪

    public final static String BAIDU_MAP_PRODNAME="<Your information>";

    /** 腾讯开放平台的 QQ 空间应用凭证 */
    String QQZone_API_ID                             = "YOUR_QQZONE_API_ID";
    /**
     * Though written without modifiers, the QQ fields here are constants like the rest, because
     * every field of an interface is implicitly public static final.
     */
    String QQZone_API_KEY                            = "YOUR_QQZONE_API_KEY";

    /** 腾讯 QQ 应用服务ID */
    String QQ_APP_ID                         = "YOUR_QQ_APP_ID";

    /**腾讯应用服务KEY*/
    public static final String APP_KEY_QQ	 	      = "YOUR_QQ_APP_KEY";


    /**新浪应用服务KEY*/
    public static final String SINA_APP_KEY           ="YOUR_SINA_APP_KEY";

    /**
     * 微信个人账户的appid
     */
   public static final String APP_KEY_WEIXIN ="YOUR_WEIXIN_APP_ID";


    /**bmob分配的一个服务AppKey*/
    public static final String BOMB_APP_KEY = "YOUR_BMOB_APP_KEY";

    //微信分享    app secret
    public static  final String WX_APP_SECRET ="YOUR_WX_APP_SECRET";


}
