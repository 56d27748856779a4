package net.branoza.mobile.activity;

import android.content.Context;
import android.content.Intent;

import net.branoza.mobile.R;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.tab.HomeTabListFragment;

/**
 * An artist's page: the tabs of the artist's forum, hottest first.
 */
public class ArtistDetailActivity extends BaseActivity {
    private static final String FID = "fid";

    public static void start(Context context, String fid) {
        Intent intent = new Intent(context, ArtistDetailActivity.class);
        intent.putExtra(FID, fid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected String getTitleText() {
        hideTitle(false);
        return "艺人作品";
    }

    @Override
    protected void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment,
                HomeTabListFragment.getInstance("hottab", getIntent().getStringExtra(FID))).commit();
    }
}
