/*
 * Shows a reply box anchored to the bottom of the screen. The constructor inflates the layout,
 * binds the views, shows the edit field in place of the text view, sizes the window to the screen
 * width and 50 dp tall, and opens the soft keyboard 300 ms later. Tapping send checks login, then
 * checks for non-blank text, and hands the trimmed text to the listener set by
 * setOnReplySendClickListener. The dialog neither dismisses itself nor clears the field.
 */
package net.branoza.mobile.tab.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.branoza.mobile.R;
import net.branoza.mobile.me.LoginActivity;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

public class ReplyDialog extends Dialog {
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_send)
    ImageView ivSend;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.rl_msg_send)
    RelativeLayout rlMsgSend;

    private Handler mHandler = new Handler();


    public ReplyDialog(Context context) {
        super(context, R.style.ReplyDialog);
        this.setContentView(R.layout.view_reply_bottom);
        // Must follow setContentView, because binding looks up views in the content just set, and
        // the visibility and focus calls below use the bound fields.
        ButterKnife.bind(this);

        tvContent.setVisibility(View.GONE);
        etContent.setVisibility(View.VISIBLE);
        etContent.requestFocus();

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.width = Utils.screen_width;
        layoutParams.height = Utils.dip2px(getContext(), 50);
        layoutParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(layoutParams);

        //延时300毫秒做出让软键盘打开的动画效果
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //打开软键盘
                Utils.openSoftKeyboard(etContent);
            }
        }, 300);
    }


    @OnClick(R.id.iv_send)
    void sendReplyMsg() {
        // A logged-out user is sent to login and nothing is sent; the typed text stays in the
        // field.
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
            return;
        }

        if (StringUtil.isBlank(etContent.getText().toString().trim())) {
            Utils.toast(getContext(), "请输入回复内容");
            return;
        }
        //发送回复
        if (mOnReplySendClickListener != null) {
            mOnReplySendClickListener.onSend(etContent.getText().toString().trim());
        }
    }

    public void setOnReplySendClickListener(OnReplySendClickListener onReplySendClickListener) {
        mOnReplySendClickListener = onReplySendClickListener;
    }

    private OnReplySendClickListener mOnReplySendClickListener;

    public interface OnReplySendClickListener {
        void onSend(String content);
    }
}
