package net.branoza.mobile;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens WeChat mini programs and shares to WeChat through its open SDK, for the app id each call names.
 * Each call answers whether WeChat took the request.
 */
public class WeChatService {

    private static WeChatService sInstance = null;

    private static final int THUMB_SIZE = 150;

    private Context m_Context;

    private WeChatService() {
    }

    public static WeChatService getInstance() {
        if (sInstance == null) {
            sInstance = new WeChatService();
        }

        return sInstance;
    }

    public void initialize(Application application) {
        m_Context = application.getApplicationContext();
    }

    public boolean openMiniApp(String appId, String miniAppId, String miniAppPath) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniAppId;
        req.path = miniAppPath;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        return api(appId).sendReq(req);
    }

    public boolean shareText(String appId, String text, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = text;
        return send(appId, message, scene);
    }

    public boolean shareWebPage(String appId, String url, String title, String description, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true));
        }
        return send(appId, message, scene);
    }

    private boolean send(String appId, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        return api(appId).sendReq(req);
    }

    private IWXAPI api(String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(m_Context, appId, true);
        api.registerApp(appId);
        return api;
    }
}
