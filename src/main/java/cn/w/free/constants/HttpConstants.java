/*
 * Holds server addresses and request paths as strings; every path is relative, with no leading
 * slash.
 */
package cn.w.free.constants;

public class HttpConstants {
	/**
	 * DOMAIN_URL, SERVER_URL, savePhoneLog and upgrade are not final, so any code can reassign
	 * them at runtime.
	 */
	public static String DOMAIN_URL = "";
	 // 接口地址
    public static String SERVER_URL = "";

    public static String savePhoneLog ="SysPhoneLogAPI/savePhoneLog";
    public static String upgrade ="diyAppAPI/updateAppVersion";
    
	public static final String LOGIN = "api/member";/** 登录接口地址 */
    public static final String PRODUCT_LIST_URL = "api/goods";/** 商品接口 */
    public static final String PHOTO_LIST_URL = "api/photo";/** 图库接口 */
    public static final String ARTICLE_LIST_URL = "api/article";/** 文章接口 */
    public static final String PAGE_SIZE = "page_size";/** 每页显示条数 */
    public static final String PAGE_NO = "page_no";/** 页码 */
}
