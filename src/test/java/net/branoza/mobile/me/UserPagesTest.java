package net.branoza.mobile.me;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.branoza.mobile.Backend;
import net.branoza.mobile.R;
import net.branoza.mobile.activity.MainActivity;
import net.branoza.mobile.forum.activity.PhotoPickerActivity;
import net.branoza.mobile.home.domain.NoticeMessageItem;
import net.branoza.mobile.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The me tab's avatar change and its four pages, and another user's person space with theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    /**
     * The page's title and the first line of each item, once the list is in.
     */
    private static List<String> page(Activity from, Class<? extends UserPageActivity<?>> page, String title)
            throws Exception {
        Intent intent = Account.started(from, page);
        Activity a = Robolectric.buildActivity(page, intent).setup().get();
        assertEquals(title, ((TextView) a.findViewById(R.id.base_title)).getText().toString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_list);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            items.add(((TextView) rv.getChildAt(i)).getText().toString().split("\n")[0]);
        }
        return items;
    }

    @Test
    public void meTabOpensTheSignedInUsersPages() throws Exception {
        Account.signIn("guitar", "tabs123");
        MainActivity main = Backend.openTab(4).get();
        main.findViewById(R.id.itmv_my_thread).performClick();
        assertEquals(Arrays.asList("分享一下我的练琴计划"), page(main, MyThreadActivity.class, "我的帖子"));
        main.findViewById(R.id.itmv_my_tab).performClick();
        assertEquals(Arrays.asList("远方的河 吉他谱", "白桦林间 吉他谱", "南风 吉他谱", "晚安城市 吉他谱"),
                page(main, MyTabActivity.class, "我的曲谱"));
        main.findViewById(R.id.itmv_my_video).performClick();
        assertEquals(Arrays.asList("远方的河 弹唱示范", "扫弦节奏入门"), page(main, MyVideoActivity.class, "我的视频"));
        main.findViewById(R.id.itmv_my_piano).performClick();
        // other tests may add collections to the shared backend: the user's own comes first
        assertEquals("我的琴包", page(main, MyCollectionActivity.class, "我的琴包").get(0));
    }

    @Test
    public void personSpaceShowsAnotherUserAndTheirPages() throws Exception {
        Backend.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        NoticeMessageItem notice = new NoticeMessageItem();
        notice.firstid = "2";
        PersonSpaceActivity.start(from, notice, true);
        Intent intent = Account.started(from, PersonSpaceActivity.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        PersonSpaceActivity space = Robolectric.buildActivity(PersonSpaceActivity.class, intent).setup().get();
        TextView nick = (TextView) space.findViewById(R.id.tv_nick_name);
        Backend.waitFor(() -> "xiaoqin".equals(nick.getText().toString()));
        assertEquals("中级会员", ((TextView) space.findViewById(R.id.tv_user_group)).getText().toString());
        assertEquals(View.GONE, space.findViewById(R.id.itmv_my_settings).getVisibility());

        space.findViewById(R.id.itmv_my_tab).performClick();
        assertEquals(Arrays.asList("夏夜 吉他谱", "灯塔 吉他谱", "雨后的街 吉他谱", "山顶的云 吉他谱"),
                page(space, MyTabActivity.class, "他的曲谱"));
        space.findViewById(R.id.itmv_my_video).performClick();
        assertEquals(Arrays.asList("夏夜 指弹教学", "F 和弦的按法"), page(space, MyVideoActivity.class, "他的视频"));
    }

    @Test
    public void pickedImageBecomesTheAvatar() throws Exception {
        File image = new File("src/main/res/drawable/ic_favorite_heart.png").getAbsoluteFile();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[]{image.getPath()});
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        Account.signIn("laoli", "strum789");
        MainActivity main = Backend.openTab(4).get();
        TextView nick = (TextView) main.findViewById(R.id.tv_nick_name);
        Backend.waitFor(() -> "laoli".equals(nick.getText().toString()));

        nick.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        RecyclerView rv = (RecyclerView) picker.findViewById(R.id.rv_list);
        rv.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ImageView avatar = (ImageView) main.findViewById(R.id.iv_avatar);
        Backend.waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);
        try (InputStream in = new URL(SpUtils.getUserAvatar()).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
