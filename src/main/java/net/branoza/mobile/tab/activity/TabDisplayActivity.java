package net.branoza.mobile.tab.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import net.branoza.mobile.R;
import net.branoza.mobile.action.DownloadAction;
import net.branoza.mobile.action.JTSActionProcesser;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.conf.AppConf;
import net.branoza.mobile.download.CacheManager;
import net.branoza.mobile.download.DownloadListener;
import net.branoza.mobile.tab.domain.PdfEntity;
import net.branoza.mobile.tab.domain.TabDetailData;
import net.branoza.mobile.util.Utils;

/**
 * Shows a score that is not a GTP file: its text, then its images; a pdf is downloaded and cached
 * as a GTP score is, then opened in the system's viewer.
 */
public class TabDisplayActivity extends BaseActivity implements DownloadListener {
    private static final String DATA = "data";
    private PdfEntity mPdf;

    public static void start(Context context, TabDetailData data) {
        Intent intent = new Intent(context, TabDisplayActivity.class);
        intent.putExtra(DATA, data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_display;
    }

    @Override
    protected String getTitleText() {
        hideTitle(false);
        return ((TabDetailData) getIntent().getSerializableExtra(DATA)).thread.subject;
    }

    @Override
    protected void initData() {
        TabDetailData.TabEntity tab = ((TabDetailData) getIntent().getSerializableExtra(DATA)).tab;
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_tab_content);
        if (tab.txt != null) {
            TextView text = new TextView(this);
            text.setText(tab.txt);
            content.addView(text);
        }
        if (tab.img != null) {
            for (String url : tab.img) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                content.addView(image);
                Glide.with(this).load(url).into(image);
            }
        }
        mPdf = tab.pdf;
        if (mPdf != null) {
            String path = CacheManager.getInstance(this).getCacheFilePath(mPdf.aid);
            if (path != null) {
                onFinish(path);
            } else {
                DownloadAction dl = new DownloadAction(this, AppConf._ROOT_URL + "v1/attachment?aid=" + mPdf.aidencode);
                dl.SetDownloadHandler(this);
                JTSActionProcesser.getInstance(this).process(dl);
            }
        }
    }

    @Override
    public void onStart(long fileSize) {
        Utils.showEmptyProgress(this);
    }

    /**
     * Caches the pdf and hands it to the system's viewer.
     */
    @Override
    public void onFinish(String filePath) {
        Utils.dismissProgress();
        File file = new File(filePath);
        CacheManager.getInstance(this).addCache(file, mPdf.aid);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".files", file), "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(view);
    }

    @Override
    public void onError(String msg) {
        Utils.dismissProgress();
        Utils.toast(this, msg);
    }

    @Override
    public void onProgress(long currentFileSize) {
    }
}
