package net.branoza.mobile.forum.activity;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

import net.branoza.mobile.R;
import net.branoza.mobile.adapter.TextListAdapter;
import net.branoza.mobile.common.BaseActivity;
import net.branoza.mobile.common.OnRvItemClickListener;

/**
 * Picks one of the device's images and returns its path under "picker_result".
 */
public class PhotoPickerActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected String getTitleText() {
        mTitleViewContainer.setVisibility(View.VISIBLE);
        return "选择图片";
    }

    @Override
    protected void initData() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TextListAdapter<String> adapter = new TextListAdapter<String>(recyclerView, paths) {
            @Override
            protected String getText(String path) {
                return path;
            }
        };
        adapter.setOnItemClickListener(new OnRvItemClickListener<String>() {
            @Override
            public void onItemClick(String path, int position) {
                ArrayList<String> result = new ArrayList<>();
                result.add(path);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", result));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
