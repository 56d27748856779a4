/*
 * Gathers the string keys that name a native ad's fields, such as title, description, icon and
 * image address and size, rating, landing link and source platform.
 */
package gg.branoza.mobile.natives;

/**
 * The class holds only constants, with no fields or methods of its own, so its keys are read
 * statically.
 */
public class MobileNativeKey {
	
	/**
	 * 接广告-广告主类型
	 */
	public static final String LATYPE = "latype";

	/**
	 * 接广告-广告标题
	 */
	public static final String TITLE = "title";

	/**
	 * 获取广告信息-广告描述
	 */
	public static final String DESCRIPTION = "description";

	/**
	 * 获取广告信息-图标地址
	 */
	public static final String ICON_URL = "icon_url";

	/**
	 * 获取广告信息-图标宽
	 */
	public static final String ICON_WIDTH = "icon_width";

	/**
	 * 获取广告信息-图标高
	 */
	public static final String ICON_HEIGHT = "icon_height";

	/**
	 * 获取广告信息-图片地址
	 */
	public static final String IMAGE_URL = "image_url";

	/**
	 * 获取广告信息-图片宽度
	 */
	public static final String IMAGE_WIDTH = "image_width";

	/**
	 * 获取广告信息-图片高度
	 */
	public static final String IMAGE_HEIGHT = "image_height";

	/**
	 * 获取广告信息-评级
	 */
	public static final String RATING = "rating";

	/**
	 * 获取广告信息-落地页URL
	 */
	public static final String LINK = "link";

	/**
	 * 获取广告信息-广告来源平台
	 */
	public final static String RATION_NAME = "ration_name";
}
