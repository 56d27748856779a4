/*
 * Shows the user's profile screen. On each resume it checks the login state and either fetches the
 * profile over HTTP to fill the avatar, name, group and three counters, or shows a logged-out
 * placeholder. Tapping the avatar or name opens login when signed out, and otherwise opens a photo
 * picker; the first picked path is uploaded as a multipart file. After a successful upload a new
 * update time is saved, which changes the avatar URL and makes Glide reload it. isuploadingAvatar
 * is shared by the profile load and the upload, so a profile response that arrives mid-upload
 * neither redraws the avatar nor closes the upload's progress dialog.
 */
package net.branoza.mobile.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseFragment;
import net.branoza.mobile.forum.activity.PhotoPickerActivity;
import net.branoza.mobile.forum.domain.UploadAvatorBean;
import net.branoza.mobile.me.domain.MeBean;
import net.branoza.mobile.me.widget.IconTextMoreView;
import net.branoza.mobile.me.widget.TextTextBelowView;
import net.branoza.mobile.network.ApiAbstractSubscriber;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.DrawableTools;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;
import net.branoza.mobile.util.views.GlideCircleTransform;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MeHomeFragment extends BaseFragment {

    /**
     * This is the request code for the picker; onActivityResult matches on it to route the result.
     */
    private static final int PICK_PHOTO = 0x100;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_user_group)
    TextView tvUserGroup;
    @BindView(R.id.itmv_my_thread)
    IconTextMoreView itmvMyThread;
    @BindView(R.id.itmv_my_tab)
    IconTextMoreView itmvMyTab;
    @BindView(R.id.itmv_my_video)
    IconTextMoreView itmvMyVideo;
    @BindView(R.id.itmv_my_piano)
    IconTextMoreView itmvMyPiano;
    @BindView(R.id.itmv_my_settings)
    IconTextMoreView itmvMySettings;
    @BindView(R.id.ly_account_info)
    LinearLayout lyAccountInfo;
    @BindView(R.id.ttbv_bopian)
    TextTextBelowView ttbvBopian;
    @BindView(R.id.ttbv_tab)
    TextTextBelowView ttbvTab;
    @BindView(R.id.ttbv_friend)
    TextTextBelowView ttbvFriend;
    /**
     * Holds the latest profile delivered by loadUserInfo's onNext.
     */
    private MeBean mMeBean;

    /**
     * Set true when uploadAvatar starts, and back to false only in that upload's onNext or
     * onError.
     */
    private boolean isuploadingAvatar;
    /**
     * Sent to the picker as its list of already-selected pictures.
     */
    private ArrayList<String> bitmaps=new ArrayList<>();
    public static MeHomeFragment getInstance() {
        return new MeHomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initViewData() {
        // Only the row icons are set here.
        itmvMyPiano.setImageViewBackGround(R.drawable.ic_favorite_heart);
        itmvMySettings.setImageViewBackGround(R.drawable.ic_settings_white_48dp);
        itmvMyVideo.setImageViewBackGround(R.drawable.ic_movie_black_48dp);
        itmvMyTab.setImageViewBackGround(R.drawable.ic_assignment_black_48dp);
        itmvMyThread.setImageViewBackGround(R.drawable.ic_insert_comment_white_48dp);
    }

    @Override
    protected void setViewListener() {
    }

    @Override
    public void loadData() {

    }

    /**
     * A non-blank avatar URL is saved first, because the Glide load below reads the URL back from
     * preferences rather than from meBean.
     */
    private void updateViewData(MeBean meBean) {

        if (!StringUtil.isBlank(meBean.avatar)){
            SpUtils.saveAvatar(meBean.avatar);
        }
       if(!isuploadingAvatar){
           // Replaces "size=small" with "size=big" and appends the saved update time, so
           // "...&size=small" with time 42 becomes "...&size=big&t=42"; a new time gives a new
           // URL, so Glide fetches the image again instead of reusing its cached copy.
           Glide.with(getActivity())
                   .load(SpUtils.getUserAvatar().replace("size=small","size=big")+"&t="+SpUtils.getAvatarUpdateTime())
                   .error(R.drawable.ic_account_circle_black_48dp)
                   .transform(new GlideCircleTransform(getContext()))
                   .into(ivAvatar);
       }

        tvNickName.setText(meBean.username);
        tvUserGroup.setText(meBean.group.grouptitle);

        // Each counter view receives the matching field from the profile response.
        ttbvBopian.setValue(meBean.bopian);
        ttbvFriend.setValue(meBean.friends);
        ttbvTab.setValue(meBean.tabs);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, the screen refreshes after the user returns from
        // login or other screens.
        if (SpUtils.isLogging()) {
            lyAccountInfo.setVisibility(View.VISIBLE);
            tvUserGroup.setVisibility(View.VISIBLE);
            if (mMeBean !=null && !StringUtil.isBlank(mMeBean.uid) && !mMeBean.uid.equalsIgnoreCase(SpUtils.getUid())){
            }
            loadUserInfo();
        } else {
            // A tinted default icon and a prompt text stand in for the profile, and the account
            // rows are hidden.
            Drawable drawable = DrawableTools.getTinyDrawable(getContext(),R.drawable.ic_account_circle_black_48dp, R.color.colorWhite);
            ivAvatar.setImageDrawable(drawable);
            tvNickName.setText("请先登录");
            tvUserGroup.setVisibility(View.INVISIBLE);
            lyAccountInfo.setVisibility(View.INVISIBLE);
        }
    }

    private void loadUserInfo() {
        ApiAbstractSubscriber<MeBean> subscriber=new ApiAbstractSubscriber<MeBean>() {
            @Override
            public void onCompleted() {
                // During an upload the progress dialog belongs to uploadAvatar, which dismisses it
                // from its own callbacks.
                if (!isuploadingAvatar){
                    Utils.dismissProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Utils.dismissProgress();
            }

            @Override
            public void onNext(MeBean meBean) {
                mMeBean = meBean;
                updateViewData(meBean);
            }
        };
        // The progress dialog shown here is dismissed by onCompleted or onError above.
        Utils.showEmptyProgress(getContext(), false);
        Map<String, String> map = Net.getCommonMap();
        // The profile is requested for the uid stored in preferences.
        map.put("uid", SpUtils.getUid());
        HttpMethods.getInstance().me(map, subscriber);
    }
    @OnClick({R.id.tv_nick_name,R.id.iv_avatar})
    void startLonginActivity(){
        // When signed in, this tap leads to changing the avatar instead of logging in.
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
        } else {
            changeAvatar();
        }
    }
    @OnClick(R.id.itmv_my_piano)
    void startMyPiano() {
        // Each menu row follows the same rule: signed-out users are sent to login first, and
        // signed-in users open the row's screen with an empty string argument.
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
        } else {
            MyCollectionActivity.start(getContext(),"");
        }
    }


    @OnClick(R.id.itmv_my_settings)
    void startSettings() {
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
        } else {
           SettingsActivity.start(getActivity());
        }
    }
    @OnClick(R.id.itmv_my_tab)
    void startMyTab() {
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
        } else {
            MyTabActivity.start(getContext(),"");
        }
    }


    @OnClick(R.id.itmv_my_thread)
    void startMyThread() {
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
        } else {
            MyThreadActivity.start(getContext(),"");
        }
    }
    @OnClick(R.id.itmv_my_video)
    void startMyVideo() {
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
        } else {
            MyVideoActivity.start(getContext(),"");
        }
    }

    private void changeAvatar() {

        // The extras ask the picker for no camera option and select mode 0, pass the preselected
        // list, and set a cap of 9 pictures.
        Intent intent = new Intent(getActivity(), PhotoPickerActivity.class);
        // 是否显示拍照, 默认false
        intent.putExtra("is_show_camera", false);
        // 已选择的图片
        intent.putExtra("_selected_pics",bitmaps);
        // 单选 or 多选
        intent.putExtra("select_mode", 0);
        // 图片选择数量
        intent.putExtra("max_num", 9);
        startActivityForResult(intent, PICK_PHOTO);


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_PHOTO:
                    ArrayList<String> result = data.getStringArrayListExtra("picker_result");
                    // Only the first returned path is uploaded, and an empty or missing list does
                    // nothing.
                    if (result != null && !result.isEmpty()) {
                        // The upload callbacks dismiss this dialog.
                        Utils.showEmptyProgress(getActivity());
                        uploadAvatar(result.get(0));
                    }
                break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadAvatar(String picPath) {
        // The flag is set before the request is sent, so a profile load in flight will not
        // overwrite the avatar or close the progress dialog.
        isuploadingAvatar = true;
        Map<String, String> query = new HashMap<>();
        query.put("ac", "avatar");
        query.put("android", "1");
        query.put("iyzversion", "4");
        query.put("version", "4");
        query.put("module", "uploadavatar");
        query.put("branoza", "1");

        File file = new File(picPath);
        // The picked file is sent as a single multipart part named "Filedata", carrying its own
        // file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), new File(picPath));
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("Filedata", file.getName(), requestBody);
        ApiAbstractSubscriber<UploadAvatorBean> subscriber = new ApiAbstractSubscriber<UploadAvatorBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Utils.dismissProgress();
                isuploadingAvatar = false;
            }

            @Override
            public void onNext(UploadAvatorBean uploadImagesBean) {
                // The upload counts as successful only when the response carries this exact
                // marker; anything else, including null, takes the failure branch.
                if (uploadImagesBean != null && TextUtils.equals(uploadImagesBean.uploadavatar, "api_uploadavatar_success")) {
                    Utils.toast(getActivity(), "头像修改成功");
                    // A fresh timestamp changes the "&t=" part of the avatar URL, so the Glide
                    // load right below fetches the new image.
                    SpUtils.saveAvatarUpdateTime(String.valueOf(System.currentTimeMillis()));
                    Glide.with(getActivity())
                            .load(SpUtils.getUserAvatar().replace("size=small","size=big")+"&t="+SpUtils.getAvatarUpdateTime())
                            .error(R.drawable.ic_account_circle_black_48dp)
                            .transform(new GlideCircleTransform(getContext()))
                            .into(ivAvatar);
                    Utils.dismissProgress();
                    isuploadingAvatar = false;
                } else {
                    Utils.toast(getActivity(), "头像修改失败");
                    Utils.dismissProgress();
                    isuploadingAvatar = false;
                }
            }
        };

        HttpMethods.getInstance().uploadAvatar(query, filePart, subscriber);


    }
}
