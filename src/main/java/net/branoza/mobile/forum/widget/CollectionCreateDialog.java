package net.branoza.mobile.forum.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.forum.domain.CollectionSubmitData;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

import rx.Subscriber;

/**
 * Creates a collection under the name typed in and saves the thread into it. It is the last step
 * of collecting, so closing it closes the screen it was opened on (CollectionActivity).
 */
public class CollectionCreateDialog extends Dialog {
    private final EditText mName;
    private String mTid;

    public CollectionCreateDialog(Context context) {
        super(context, R.style.CollectionDialog);
        setContentView(R.layout.view_dialog_collection_create);
        mName = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        final Activity owner = (Activity) context;
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                owner.finish();
            }
        });
    }

    public void setData(String tid) {
        mTid = tid;
    }

    private void submit() {
        String name = mName.getText().toString().trim();
        if (StringUtil.isBlank(name)) {
            Utils.toast(getContext(), "请填写琴包名称");
            return;
        }
        Map<String, String> map = Net.getCommonMap();
        map.put("ctid", "");
        map.put("name", name);
        map.put("tids", mTid);
        map.put("formhash", SpUtils.getFormhash());
        HttpMethods.getInstance().collectionSubmit(map, new Subscriber<CollectionSubmitData>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Utils.toast(getContext(), "收藏失败");
            }

            @Override
            public void onNext(CollectionSubmitData data) {
                Utils.toast(getContext(), data.error_msg);
                if ("0".equals(data.error_code)) {
                    dismiss();
                }
            }
        });
    }
}
