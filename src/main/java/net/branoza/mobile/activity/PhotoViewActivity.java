/*
 * Shows one image at a time from a list of paths passed in the launch intent, with previous and
 * next buttons, an index label and zooming through PhotoViewAttacher. start packs the list, the
 * starting position and the caller's requested orientation, and initData reads them back. initData
 * clamps a start position past the end to 0 and loads the first image with Glide, relying on the
 * views found in initView. mPosition and count are the shared state: each button press moves
 * mPosition by one within 0..count-1, then reloads the image, the button visibility and the label.
 */
package net.branoza.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.util.Utils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The orientation the caller had requested, or -1 when the extra is missing.
     */
    private int mOrientation;
    private ArrayList<String> mPathList;
    /**
     * 前一个按钮
     */
    private TextView mTxtPre;
    /**
     * 后一个按钮
     */
    private TextView mTxtNext;
    /**
     * 第几张图片
     */
    private int mPosition;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 图片数量
     */
    private int count = 0;

    private RelativeLayout mRlBody;
    private LinearLayout mLlToolbar;
    private ImageView mImgBack;
    private TextView mTxtNum;
    private PhotoView mPvImage;
    private LinearLayout mLlFooter;
    // Attacher负责Image的缩放、点击事件、滑动事件的改变。
    private PhotoViewAttacher mAttacher;

    /**
     * The 0 set here is replaced by the intent value in initData.
     */
    public PhotoViewActivity() {
        this.mPosition = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected void initData() {
        mContext = this;
        Intent intent = getIntent();
        // The -1 default never equals landscape, so onResume then leaves the orientation alone.
        mOrientation = intent.getIntExtra("orientation", -1);
        mPathList = (ArrayList<String>) intent.getSerializableExtra("pathList");
        mPosition = intent.getIntExtra("position", 0);
        String path;
        // A missing or empty list shows a toast and finishes. The return stops the code below from
        // indexing an empty list.
        if (mPathList == null || mPathList.size() <= 0) {
            Utils.toast(mContext, "没有包含任何图片");
            finish();
            return;
        }
        count = mPathList.size();
        // A position past the end falls back to the first image; position 7 with 5 paths shows
        // image 0 and the label "1/5".
        if (mPosition < count) {
            path = mPathList.get(mPosition);
        } else {
            path = mPathList.get(0);
            mPosition = 0;
        }
        setNum(mPosition, count);
        setPathImage(path);
        // Wraps mPvImage so it can be zoomed and panned.
        mAttacher = new PhotoViewAttacher(mPvImage);
        setButtonVisibility();

    }

    private void setPathImage(String path) {
        Glide.with(mContext)
                .load(path)
                .into(mPvImage);
    }

    /**
     * The label is one-based; position 0 of 3 reads "1/3".
     */
    private void setNum(int position, int count) {
        mTxtNum.setText((position + 1) + "/" + count);
    }

    @Override
    protected void initView() {
        super.initView();
        mRlBody = (RelativeLayout) findViewById(R.id.photo_view_rlayout_body);
        mLlToolbar = (LinearLayout) findViewById(R.id.photo_view_llayout_toolbar);
        mImgBack = (ImageView) findViewById(R.id.photo_view_back);
        mTxtNum = (TextView) findViewById(R.id.photo_view_num);
        mPvImage = (PhotoView) findViewById(R.id.photo_view_pv_image);
        mLlFooter = (LinearLayout) findViewById(R.id.photo_view_footer);
        mTxtPre = (TextView) findViewById(R.id.photo_view_pre);
        mTxtNext = (TextView) findViewById(R.id.photo_view_next);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mImgBack.setOnClickListener(this);
        mTxtPre.setOnClickListener(this);
        mTxtNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_view_back:
                finish();
                break;
            case R.id.photo_view_pre:
                setPreImage();
                break;
            case R.id.photo_view_next:
                setNextImage();
                break;
            default:
                break;
        }
    }

    /**
     * At the last index it only shows a toast; with count 4 and mPosition 3 nothing changes.
     * Otherwise the step is followed by reloading the image, the buttons and the label.
     */
    private void setNextImage() {
        if (mPosition >= count - 1) {
            Utils.toast(mContext, "已经是最后一张");
            return;
        } else {
            mPosition++;
        }
        String path = mPathList.get(mPosition);
        setPathImage(path);
        setButtonVisibility();
        setNum(mPosition, count);
    }

    /**
     * Hides next at the last image and previous at the first, so a single image hides both
     * buttons.
     */
    private void setButtonVisibility() {
        if (mPosition >= count - 1) {
            mTxtNext.setVisibility(View.INVISIBLE);
        } else {
            mTxtNext.setVisibility(View.VISIBLE);
        }
        if (mPosition <= 0) {
            mTxtPre.setVisibility(View.INVISIBLE);
        } else {
            mTxtPre.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors setNextImage: at index 0 it only shows a toast, otherwise it steps back one and
     * refreshes the image, the buttons and the label.
     */
    private void setPreImage() {
        if (mPosition <= 0) {
            Utils.toast(mContext, "已经是第一张");
            return;
        } else {
            mPosition--;
        }
        String path = mPathList.get(mPosition);
        setPathImage(path);
        setButtonVisibility();
        setNum(mPosition, count);
    }

    /**
     * Takes a View visibility constant and applies it to the toolbar and the footer together.
     */
    public void setVisibleForOther(int visibleForOther) {
        mLlToolbar.setVisibility(visibleForOther);
        mLlFooter.setVisibility(visibleForOther);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies landscape only when the launching screen had requested landscape.
        if (mOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void start(Context context, ArrayList<String> pathList, int position) {
        if (pathList != null && pathList.size() > 0) {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            // The context must be an Activity for this cast, because its requested orientation is
            // passed along.
            int screenOrientation = ((Activity) context).getRequestedOrientation();
            intent.putExtra("orientation", screenOrientation);
            intent.putExtra("pathList", pathList);
            intent.putExtra("position", position);
            context.startActivity(intent);
        } else {
            // An empty or null list shows a toast and does not start the activity.
            Utils.toast(context, "没有图片");
        }
    }
}
