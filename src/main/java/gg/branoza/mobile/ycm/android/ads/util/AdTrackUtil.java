/*
 * Holds integer event codes for ad tracking, grouped by ad format: audio, banner, interstitial,
 * image set, video, full-screen video, landing page, and sharing or contact actions. There is no
 * logic. Each group keeps mostly its own numeric range, so the code alone usually tells which
 * format raised an event.
 */
package gg.branoza.mobile.ycm.android.ads.util;

public class AdTrackUtil {
	
	/**
	 * 音频广告事件
	 */
	public final static int event_audio_start = 49;

	/**
	 * Codes are not in declaration order: start is 49, close is 50 and end is 51.
	 */
	public final static int event_audio_end = 51;

	public final static int event_audio_close = 50;

	/**
	 * Same value as event_itst_show, so a code of 65 alone does not tell an audio show from an
	 * interstitial show.
	 */
	public final static int event_audio_show = 65;
	/**
	 * Banner广告事件
	 */
	public final static int event_banner_show = 33;

	/**
	 * Banner actions run from 33 to 43 in declaration order, and the click-area events sit apart
	 * at 97 to 100.
	 */
	public final static int event_banner_openLandingPage = 34;

	public final static int event_banner_call = 35;

	public final static int event_banner_mail = 36;

	public final static int event_banner_sms = 37;

	public final static int event_banner_openVideo = 38;

	public final static int event_banner_createCalendar = 39;

	public final static int event_banner_resize = 40;

	public final static int event_banner_expand = 41;

	public final static int event_banner_storePicture = 42;

	public final static int event_banner_share = 43;

	public final static int event_banner_inAreaClick = 97;

	public final static int event_banner_outAreaClick = 98;

	public final static int event_banner_areaClickConfirm = 99;

	public final static int event_banner_areaClickCancle = 100;

	/**
	 * 插屏广告事件
	 */
	public final static int event_itst_show = 65;

	/**
	 * Interstitial actions run from 66 to 74, following the show code 65.
	 */
	public final static int event_itst_openLandingPage = 66;

	public final static int event_itst_call = 67;

	public final static int event_itst_mail = 68;

	public final static int event_itst_sms = 69;

	public final static int event_itst_openVideo = 70;

	public final static int event_itst_createCalendar = 71;

	public final static int event_itst_close = 72;

	public final static int event_itst_storePicture = 73;

	public final static int event_itst_share = 74;

	/**
	 * 图集广告事件
	 */
	public final static int event_foucus_show = 81;

	/**
	 * Image-set codes are 81 for show and 82 for the landing page.
	 */
	public final static int event_focusImg_openLandingPage = 82;

	/**
	 * 视频广告事件
	 */
	public final static int event_video_end = 208;

	/**
	 * Video and full-screen codes share the range 206 to 217 without clashing. Video uses 206,
	 * 208, 209 and 217, and full-screen uses 211, 212, 214 and 216.
	 */
	public final static int event_video_close = 209;

	public final static int event_video_openLandingPage = 206;

	public final static int event_video_start = 217;

	/**
	 * 全屏视频广告事件
	 */
	public final static int event_fs_end = 212;

	public final static int event_fs_close = 211;

	public final static int event_fs_show = 216;

	public final static int event_fs_openLandingPage = 214;

	/**
	 * 内容页事件
	 */

	public final static int event_landpage_close = 263;

	/**
	 * Landing-page codes run from 263 to 268 in declaration order, just after the contact codes.
	 */
	public final static int event_landpage_expand = 264;

	public final static int event_landpage_unexpand = 265;

	public final static int event_landpage_forward = 266;

	public final static int event_landpage_back = 267;

	public final static int event_landpage_share = 268;

	/**
	 * 分享事件
	 */
	public final static int event_share_wechat_start = 240;// 准备分享

	/**
	 * Sharing codes run from 240 to 258, mostly as start, success and fail triples per target.
	 * Code 252 is a lone success code with no start or fail.
	 */
	public final static int event_share_wechat_success = 241;// 分享成功

	public final static int event_share_wechat_fail = 242; // 分享失败

	public final static int event_share_wechatgroup_start = 243;// 开始分享到微信朋友圈

	public final static int event_share_wechatgroup_success = 244;// 分享到微信朋友圈成功

	public final static int event_share_wechatgroup_fail = 245;// 分享到微信朋友圈失败

	public final static int event_share_qqfriend_start = 246;// 开始分享给QQ好友

	public final static int event_share_qqfriend_success = 247;// 分享给QQ好友成功

	public final static int event_share_qqfriend_fail = 248;// 分享给QQ好友失败

	public final static int event_share_qqzone_start = 249;// 开始分享到QQ空间

	public final static int event_share_qqzone_success = 250;// 分享到QQ空间成功

	public final static int event_share_qqzone_fail = 251;// 分享到QQ空间失败

	public final static int event_share_wechat_care_public = 252;// 关注微信公众号成功

	public final static int event_share_sinaweibo_care_start = 253;// 开始关注新浪微博

	public final static int event_share_sinaweibo_care_success = 254;// 关注新浪微博成功

	public final static int event_share_sinaweibo_care_fail = 255;// 关注新浪微博失败

	public final static int event_share_sinaweibo_start = 256;// 开始分享给新浪微博

	public final static int event_share_sinaweibo_success = 257;// 分享到新浪微博成功

	public final static int event_share_sinaweibo_fail = 258;// 分享到新浪微博失败

	/**
	 * Codes 259 to 262 fill the gap between the sharing range and the landing-page range.
	 */
	public final static int event_browser_open = 259;
	
	public final static int event_message = 260;

	public final static int event_mail = 261;

	public final static int event_passbook = 262;

	/**
	 * Code 12 lies far below every other range.
	 */
	public final static int event_download_completed = 12;//广告下载完成时监控
}
