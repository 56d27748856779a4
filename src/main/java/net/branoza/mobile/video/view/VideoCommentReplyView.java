/*
 * A reply bar that inflates its layout, binds its input and send views, and posts the typed text
 * as a reply to the item set by initComment. Tapping send first checks login, the item id and
 * non-blank text, then posts through HttpMethods, using the video endpoint or the album endpoint
 * depending on the type. The listener is told only about a reply the server accepted. initComment
 * must run before a send, or a tap only closes the keyboard.
 */
package net.branoza.mobile.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.forum.domain.CommentReplyData;
import net.branoza.mobile.me.LoginActivity;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

import rx.Subscriber;

public class VideoCommentReplyView extends LinearLayout {

    /**
     * Compared with mType in sendCommentReply; any other value, including the default 0, goes to
     * the album endpoint.
     */
    public static int TYPE_VIDEO = 1;

    public static int TYPE_ALBUM = 2;

    @BindView(R.id.iv_send)
    ImageView ivSend;

    @BindView(R.id.et_content)
    EditText etContent;

    @BindView(R.id.rl_msg_send)
    RelativeLayout rlMsgSend;


    /**
     * Null or empty makes a send tap only close the soft keyboard.
     */
    String mCommentItemId;

    int mType;

    CommentReplyViewistener mListener;

    public VideoCommentReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_comment_reply, this);
        // Binding runs after inflation so the bound ids exist in this view's children.
        ButterKnife.bind(this);

    }

    public void initComment(String itemId, int type, CommentReplyViewistener listener) {
        mCommentItemId = itemId;
        mType = type;
        mListener = listener;

    }

    @OnClick(R.id.iv_send)
    void sendCommentReply() {
        // A logged-out user is sent to the login screen and nothing is posted; the typed text
        // stays in the field.
        if (!SpUtils.isLogging()) {
            LoginActivity.start(getContext());
            return;
        }
        if (TextUtils.isEmpty(mCommentItemId)) {
            Utils.closeSoftKeyboard(getContext());
            return;
        }

        // Trimmed, so text made only of whitespace is treated as blank and gets a prompt toast.
        String comment = etContent.getText().toString().trim();
        if (StringUtil.isBlank(comment)) {
            Utils.toast(getContext(), "请输入回复内容");
            return;
        }

        Subscriber<CommentReplyData> subscriber = new Subscriber<CommentReplyData>() {
            @Override
            public void onCompleted() {
                Utils.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the progress indicator is hidden without any toast, and the input
                // keeps its text.
                Utils.dismissProgress();
            }

            @Override
            public void onNext(CommentReplyData commentReplyData) {
                if (commentReplyData != null && commentReplyData.Message != null && !StringUtil.isBlank(commentReplyData.Message.messageval)) {
                    // Success is recognised only by a case-insensitive match of messageval against
                    // one fixed server message; any other message is shown as a toast and the
                    // listener is not called.
                    if (commentReplyData.Message.messageval.equalsIgnoreCase("感谢您的参与，您已经成功发表了评论！")) {
                        Utils.toast(getContext(), commentReplyData.Message.messagestr);
                        // After success the input is cleared, then the listener is notified.
                        etContent.setText("");
                        Utils.closeSoftKeyboard(getContext());
                        if (mListener != null)
                            mListener.onComplete();

                    } else {
                        Utils.toast(getContext(), commentReplyData.Message.messagestr);
                    }
                } else {
                    Utils.toast(getContext(), "回复失败");
                }
            }
        };

        // The request carries the common parameters plus the item id, the stored form hash and the
        // trimmed text.
        Map<String, String> params = Net.getCommonMap();
        params.put("id", mCommentItemId);
        params.put("formhash", SpUtils.getFormhash());
        params.put("message", comment);
        // Shown before the request starts; onCompleted or onError hides it again.
        Utils.showEmptyProgress(getContext(), false);
        if (mType == TYPE_VIDEO)
            HttpMethods.getInstance().vidoeCommentReply(params, subscriber);
        else
            HttpMethods.getInstance().vidoeAlbumCommentReply(params, subscriber);
    }

    /**
     * onComplete fires only after a reply succeeds, after the input is cleared and the keyboard is
     * closed.
     */
    public interface CommentReplyViewistener {
        public void onComplete();
    }
}
