package gg.branoza.mobile.natives.listener;

import gg.branoza.mobile.natives.MobileNativeAdInfo;
import gg.branoza.mobile.adp.MobileCustomEventPlatformEnum;
import gg.branoza.mobile.natives.adapters.MobileNativeCustomEventPlatformAdapter;

import java.util.List;

/**
 * @desciption 本地广告监听接口
 */
public interface MobileNativeListener {
    /**
     * @param errorCode 失败错误类型
     */
    void onRequestNativeAdFail(int errorCode);

    /**
     * 请求本地广告成功
     *
     * @param mobileNativeAdInfos 广告信息集合
     */
    void onRequestNativeAdSuccess(List<MobileNativeAdInfo> mobileNativeAdInfos);

    /**
     * 获取第三方本地广告的Class。
     *
     * @param platformEnum，第三方广告平台
     * @return 自定义第三方广告adapter的Class
     */
    Class<? extends MobileNativeCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(
            MobileCustomEventPlatformEnum platformEnum);

}
