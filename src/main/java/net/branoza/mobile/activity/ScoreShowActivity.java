package net.branoza.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.tab.domain.TabDetailData;

/**
 * A song's page: its cover on the detail screen's colour, the artist, the lyric and the score's
 * notes.
 */
public class ScoreShowActivity extends BaseActivity {

    private static Bitmap sAlbum;

    public static void start(Context context, String artist, TabDetailData.TabEntity tab, Bitmap album,
            int backgroundColor) {
        Intent intent = new Intent(context, ScoreShowActivity.class);
        intent.putExtra("artist", artist);
        intent.putExtra("tab", tab);
        sAlbum = album;
        intent.putExtra("color", backgroundColor);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_display;
    }

    @Override
    protected String getTitleText() {
        hideTitle(false);
        return getIntent().getStringExtra("artist");
    }

    @Override
    protected void initData() {
        TabDetailData.TabEntity tab = (TabDetailData.TabEntity) getIntent().getSerializableExtra("tab");
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_tab_content);
        content.setBackgroundColor(getIntent().getIntExtra("color", 0));
        Bitmap album = sAlbum;
        if (album != null) {
            ImageView cover = new ImageView(this);
            cover.setImageBitmap(album);
            content.addView(cover);
        }
        TextView text = new TextView(this);
        text.setTextColor(getResources().getColor(R.color.colorWhite));
        text.setText((tab.song != null && tab.song.song_lyric != null ? tab.song.song_lyric + "\n\n" : "")
                + (tab.gtp != null && tab.gtp.tabinfo != null ? tab.gtp.tabinfo : ""));
        content.addView(text);
    }
}
