package net.branoza.mobile.network;

import java.util.Map;

import net.branoza.mobile.conf.AppConf;
import net.branoza.mobile.forum.domain.CollectionSubmitData;
import net.branoza.mobile.forum.domain.CollectionsData;
import net.branoza.mobile.forum.domain.CommentReplyData;
import net.branoza.mobile.forum.domain.ResultData;
import net.branoza.mobile.forum.domain.ThreadModelData;
import net.branoza.mobile.forum.domain.UploadAvatorBean;
import net.branoza.mobile.home.domain.IndexData;
import net.branoza.mobile.home.domain.VideoIndexData;
import net.branoza.mobile.me.domain.BindkBean;
import net.branoza.mobile.me.domain.LoginBean;
import net.branoza.mobile.me.domain.MeBean;
import net.branoza.mobile.tab.domain.TabDetailData;
import net.branoza.mobile.tab.domain.TabListData;
import net.branoza.mobile.util.SpUtils;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The backend's calls. Each runs off the main thread and hands its answer to the subscriber on
 * the main thread.
 */
public class HttpMethods {

    interface Api {
        @GET("v1/index")
        Observable<IndexData> index();

        @GET("v1/tablist")
        Observable<TabListData> tabList(@QueryMap Map<String, String> map);

        @GET("v1/threadmodels")
        Observable<ThreadModelData> threadModels(@QueryMap Map<String, String> map);

        @GET("v1/collections")
        Observable<CollectionsData> collections(@QueryMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/collection/submit")
        Observable<CollectionSubmitData> collectionSubmit(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/platformbind")
        Observable<BindkBean> platformBind(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/login")
        Observable<LoginBean> login(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/register")
        Observable<LoginBean> register(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/deviceid")
        Observable<ResultData> uploadDeviceId(@FieldMap Map<String, String> map);

        @GET("v1/me")
        Observable<MeBean> me(@QueryMap Map<String, String> map);

        @Multipart
        @POST("v1/uploadavatar")
        Observable<UploadAvatorBean> uploadAvatar(@QueryMap Map<String, String> query, @Part MultipartBody.Part file);

        @GET("v1/tabdetail")
        Observable<TabDetailData> tabDetail(@QueryMap Map<String, String> map);

        @GET("v1/videoindex")
        Observable<VideoIndexData> videoIndex();

        @FormUrlEncoded
        @POST("v1/video/comment/reply")
        Observable<CommentReplyData> vidoeCommentReply(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/video/album/comment/reply")
        Observable<CommentReplyData> vidoeAlbumCommentReply(@FieldMap Map<String, String> map);

        @GET("v1/user/threads")
        Observable<TabListData> userThreads(@QueryMap Map<String, String> map);

        @GET("v1/user/videos")
        Observable<VideoIndexData> userVideos(@QueryMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/thread/reply")
        Observable<ResultData> threadReply(@FieldMap Map<String, String> map);

        @FormUrlEncoded
        @POST("v1/praise")
        Observable<ResultData> praise(@FieldMap Map<String, String> map);
    }

    private static HttpMethods sInstance;
    private final Api mApi;

    private HttpMethods() {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(SpUtils.COOKIE_JAR).build();
        mApi = new Retrofit.Builder().baseUrl(AppConf._ROOT_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(Api.class);
    }

    public static synchronized HttpMethods getInstance() {
        if (sInstance == null) {
            sInstance = new HttpMethods();
        }
        return sInstance;
    }

    private <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void index(Subscriber<IndexData> subscriber) {
        toSubscribe(mApi.index(), subscriber);
    }

    public void tabList(Map<String, String> map, Subscriber<TabListData> subscriber) {
        toSubscribe(mApi.tabList(map), subscriber);
    }

    public void threadModels(Map<String, String> map, Subscriber<ThreadModelData> subscriber) {
        toSubscribe(mApi.threadModels(map), subscriber);
    }

    public void collections(Map<String, String> map, Subscriber<CollectionsData> subscriber) {
        toSubscribe(mApi.collections(map), subscriber);
    }

    public void collectionSubmit(Map<String, String> map, Subscriber<CollectionSubmitData> subscriber) {
        toSubscribe(mApi.collectionSubmit(map), subscriber);
    }

    public void platformBind(Map<String, String> map, Subscriber<BindkBean> subscriber) {
        toSubscribe(mApi.platformBind(map), subscriber);
    }

    public void login(Map<String, String> map, Subscriber<LoginBean> subscriber) {
        toSubscribe(mApi.login(map), subscriber);
    }

    public void register(Map<String, String> map, Subscriber<LoginBean> subscriber) {
        toSubscribe(mApi.register(map), subscriber);
    }

    public void uploadDeviceId(Map<String, String> map, Subscriber<ResultData> subscriber) {
        toSubscribe(mApi.uploadDeviceId(map), subscriber);
    }

    public void me(Map<String, String> map, Subscriber<MeBean> subscriber) {
        toSubscribe(mApi.me(map), subscriber);
    }

    public void uploadAvatar(Map<String, String> query, MultipartBody.Part file, Subscriber<UploadAvatorBean> subscriber) {
        toSubscribe(mApi.uploadAvatar(query, file), subscriber);
    }

    public void tabDetail(Map<String, String> map, Subscriber<TabDetailData> subscriber) {
        toSubscribe(mApi.tabDetail(map), subscriber);
    }

    public void videoIndex(Subscriber<VideoIndexData> subscriber) {
        toSubscribe(mApi.videoIndex(), subscriber);
    }

    public void vidoeCommentReply(Map<String, String> map, Subscriber<CommentReplyData> subscriber) {
        toSubscribe(mApi.vidoeCommentReply(map), subscriber);
    }

    public void vidoeAlbumCommentReply(Map<String, String> map, Subscriber<CommentReplyData> subscriber) {
        toSubscribe(mApi.vidoeAlbumCommentReply(map), subscriber);
    }

    public void userThreads(Map<String, String> map, Subscriber<TabListData> subscriber) {
        toSubscribe(mApi.userThreads(map), subscriber);
    }

    public void userVideos(Map<String, String> map, Subscriber<VideoIndexData> subscriber) {
        toSubscribe(mApi.userVideos(map), subscriber);
    }

    public void threadReply(Map<String, String> map, Subscriber<ResultData> subscriber) {
        toSubscribe(mApi.threadReply(map), subscriber);
    }

    public void praise(Map<String, String> map, Subscriber<ResultData> subscriber) {
        toSubscribe(mApi.praise(map), subscriber);
    }
}
