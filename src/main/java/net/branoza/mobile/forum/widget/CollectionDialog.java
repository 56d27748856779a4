/*
 * Presents a centred dialog with a title and a list, used either to pick a forum section or to
 * save a thread into a collection. The caller picks one mode by calling loadModelsData or
 * loadCollectionsData after construction; each sets the title, installs its own adapter and issues
 * one HTTP request whose subscriber fills the list or dismisses the dialog. In collection mode a
 * click either submits the thread to that collection or opens CollectionCreateDialog, and a
 * successful submit notifies the optional ResultListener.
 */
package net.branoza.mobile.forum.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.branoza.mobile.R;
import net.branoza.mobile.common.OnRvItemClickListener;
import net.branoza.mobile.forum.adapter.CollectionsAdapter;
import net.branoza.mobile.forum.adapter.ModelsAdapter;
import net.branoza.mobile.forum.domain.CollectionItem;
import net.branoza.mobile.forum.domain.CollectionSubmitData;
import net.branoza.mobile.forum.domain.CollectionsData;
import net.branoza.mobile.forum.domain.ThreadModelData;
import net.branoza.mobile.forum.domain.ThreadModelItem;
import net.branoza.mobile.network.HttpMethods;
import net.branoza.mobile.util.Net;
import net.branoza.mobile.util.SpUtils;
import net.branoza.mobile.util.StringUtil;
import net.branoza.mobile.util.Utils;

import rx.Subscriber;

public class CollectionDialog extends Dialog {

    @BindView(R.id.ly_content)
    LinearLayout lyContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcy_content)
    RecyclerView rcyContent;

    /**
     * Adapter and backing list for collection mode, set up by loadCollectionsData.
     */
    private CollectionsAdapter mAdapter;
    private List<CollectionItem> mData = new ArrayList<>();

    /**
     * Adapter and backing list for section mode; mModels stays an empty list until the response
     * arrives.
     */
    private List<ThreadModelItem> mModels = new ArrayList<>();
    private ModelsAdapter mModelsAdapter;
    /**
     * Thread id saved by loadCollectionsData and later sent by submitCollection and handed to
     * CollectionCreateDialog.
     */
    private String mTid;

    public CollectionDialog(Context context, int themeResId) {
        super(context, R.style.CollectionDialog);

        setContentView(R.layout.view_dialog_collection);
        // Binding must follow setContentView, since the views only exist once the layout is
        // inflated, and lyContent is used just below.
        ButterKnife.bind(this);

        // The cast assumes the layout gives ly_content a GradientDrawable background; any other
        // drawable type throws ClassCastException.
        GradientDrawable gdContent = (GradientDrawable) lyContent.getBackground();
        gdContent.setColor(getContext().getResources().getColor(R.color.bg_f2));
        // Converts 5 dp to pixels so the corner radius scales with screen density.
        gdContent.setCornerRadius(Utils.dip2px(getContext(), 5));

        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        // Window sizing example: with screen_width 1080 and screen_height 1920, the dialog becomes
        // 810 by 960 pixels.
        lpWindow.width = (Utils.screen_width) * 3 / 4;
        lpWindow.height = (Utils.screen_height) / 2;
        getWindow().setAttributes(lpWindow);
    }

    public CollectionDialog(Context context) {
        this(context,0);
    }

    public void loadModelsData(OnRvItemClickListener onRvItemClickListener) {
        tvTitle.setText("请选择版块");
        rcyContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mModelsAdapter = new ModelsAdapter(rcyContent, mModels);
        rcyContent.setAdapter(mModelsAdapter);
        // Section clicks go straight to the caller's listener; this class does not act on them
        // itself.
        mModelsAdapter.setOnItemClickListener(onRvItemClickListener);

        Subscriber<ThreadModelData> subscriber = new Subscriber<ThreadModelData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.toast(getContext(), "版块信息获取失败");
                dismiss();
            }

            @Override
            public void onNext(ThreadModelData threadModelItems) {
                // A null result, null forums or an empty list is treated as a failure, just like
                // onError: a toast, then the dialog closes.
                if (threadModelItems != null
                        && threadModelItems.forums != null
                        && !threadModelItems.forums.isEmpty()) {
                    mModelsAdapter.setData(threadModelItems.forums, "");
                } else {
                    Utils.toast(getContext(), "版块信息异常");
                    dismiss();
                }
            }
        };
        Map<String, String> map = Net.getCommonMap();
        // Asks for the brief form of the section list.
        map.put("brief", "1");
        HttpMethods.getInstance().threadModels(map, subscriber);
    }

    public void loadCollectionsData(String tid) {
        // A blank tid returns early, leaving the title, adapter and request untouched.
        if (StringUtil.isBlank(tid)) return;
        mTid = tid;
        tvTitle.setText("收藏到琴包");
        rcyContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CollectionsAdapter(rcyContent, mData);
        rcyContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnRvItemClickListener<CollectionItem>() {
            @Override
            public void onItemClick(CollectionItem collectionItem, int position) {
                if (collectionItem != null) {
                    // "00" marks the create entry that onNext appends, so it opens the create
                    // dialog instead of submitting. Every other ctid names an existing collection.
                    if (!collectionItem.ctid.equalsIgnoreCase("00")) {
                        submitCollection(collectionItem.ctid);
                    } else {
                        CollectionCreateDialog dialog = new CollectionCreateDialog(getContext());
                        // The create dialog takes over the thread id, and this dialog closes so
                        // only one is on screen.
                        dialog.setData(mTid);
                        dialog.show();
                        dismiss();
                    }
                }
                // Logs the clicked item as JSON, including when it is null.
                Logger.e(new Gson().toJson(collectionItem));
            }
        });

        Subscriber<CollectionsData> subscriber = new Subscriber<CollectionsData>() {
            @Override
            public void onCompleted() {
                Utils.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                Utils.dismissProgress();
            }

            @Override
            public void onNext(CollectionsData collectionsData) {
                // Builds the "00" entry that lets the user create a new collection from the list.
                CollectionItem ci = new CollectionItem();
                ci.name = "创建琴包";
                ci.ctid = "00";
                // With no existing collections, the list is skipped and the create dialog opens
                // right away. Otherwise the create entry goes last and need_more passes through to
                // the adapter.
                if (collectionsData.collection == null || collectionsData.collection.isEmpty()) {
                    CollectionCreateDialog dialog = new CollectionCreateDialog(getContext());
                    dialog.setData(mTid);
                    dialog.show();
                    dismiss();
                } else {
                    collectionsData.collection.add(ci);
                    mAdapter.setData(collectionsData.collection, collectionsData.need_more);
                }
            }
        };
        Map<String, String> map = Net.getCommonMap();
        map.put("tid", "" + mTid);
        HttpMethods.getInstance().collections(map, subscriber);
    }

    private void submitCollection(String ctid) {
        // Shows a progress indicator; onCompleted and onError both dismiss it.
        Utils.showEmptyProgress(getContext(), false);
        Subscriber<CollectionSubmitData> subscriber = new Subscriber<CollectionSubmitData>() {
            @Override
            public void onCompleted() {
                Utils.dismissProgress();
            }

            @Override
            public void onError(Throwable e) {
                Utils.dismissProgress();
                Utils.toast(getContext(), "收藏失败");

            }

            @Override
            public void onNext(CollectionSubmitData collectionSubmitData) {
                Utils.toast(getContext(), "成功收藏到琴包");
                // In this class the listener is only ever called with true, after a successful
                // submit; failures show a toast and leave the dialog open.
                if (mResultListener != null) mResultListener.onResult(true);
                dismiss();
            }
        };
        Map<String, String> map = Net.getCommonMap();
        map.put("ctid", ctid);
        map.put("tids", mTid);
        // Sends the stored formhash along with the collection id and thread id.
        map.put("formhash", SpUtils.getFormhash());
        HttpMethods.getInstance().collectionSubmit(map, subscriber);
    }

    /**
     * Optional; when it is null, a successful submit only shows a toast and dismisses.
     */
    private ResultListener mResultListener;

    public void setResultListener(ResultListener resultListener) {
        mResultListener = resultListener;
    }

    public interface ResultListener {
        void onResult(boolean result);
    }
}
