/*
 * Robolectric tests of the class feed (likes, comments, deletion, sharing, video and posting with
 * photos), run against a stub backend reset before each test. setUp also logs in and rebuilds
 * Glide. openFeed waits until the list is visible with an exact number of posts. post scrolls
 * through positions to find the laid-out row that shows a post's text, so clicks reach a bound
 * holder. field reads a post's stored list, such as likes or comments. Tests use PicViewHolder,
 * TextViewHolder and VideoViewHolder tags to check how each post is rendered. They also reopen
 * Activity_Dynamic to confirm that a reload shows what the store holds.
 */
package com.solderio.youeryuan.feed;

import static com.solderio.youeryuan.feed.FeedUi.text;
import static com.solderio.youeryuan.feed.FeedUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.Activity_Dynamic;
import com.solderio.youeryuan.activity.Activity_Main;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.calculator.holder.BaseViewHolder;
import com.solderio.youeryuan.calculator.holder.PicViewHolder;
import com.solderio.youeryuan.calculator.holder.TextViewHolder;
import com.solderio.youeryuan.calculator.holder.VideoViewHolder;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.king.Activity_uploadPhoto;
import com.solderio.youeryuan.myactivity.ScreenFullVideoActivity;
import com.solderio.youeryuan.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import stub.server.Backend;

/** The class feed: view, like, comment, delete my own, share, open a video, post with photos. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Handle from Backend.reset, used to read and check the dynamics the feed changes.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.reset();
        TestSession.logIn();
        // a fresh Glide, as in a new process: a load whose reply was still queued when an earlier test ended
        // stays in the old one's jobs, and a later load of the same video would wait on it for ever
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    private static ListView openFeed(android.app.Activity a, int posts) throws InterruptedException {
        // the list is in the page only once the first answer is in
        waitFor(() -> {
            ListView lv = a.findViewById(R.id.lv_dongtai);
            // The check requires the list to be visible with an adapter and exactly posts rows, so
            // an earlier, shorter answer does not satisfy it.
            return lv != null && lv.isShown() && lv.getAdapter() != null && FeedUi.rows(lv) == posts;
        });
        return a.findViewById(R.id.lv_dongtai);
    }

    /** The on-screen row whose holder shows the post, scrolling to it first. */
    static View post(ListView lv, String contents) throws InterruptedException {
        // Tries each adapter position in turn. setSelection scrolls to it, then measure and layout
        // at the list's own size rebind the recycled children at once. A child matches only if its
        // tag is a BaseViewHolder, which skips headers, and its visible tv_dt_content equals the
        // text. It throws once every position has been tried.
        for (int p = 0; p < lv.getCount(); p++) {
            lv.setSelection(p);
            waitFor(() -> lv.getChildCount() > 0);
            lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
            lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
            for (int i = 0; i < lv.getChildCount(); i++) {
                View c = lv.getChildAt(i);
                if (c.getTag() instanceof BaseViewHolder && c.findViewById(R.id.tv_dt_content).getVisibility() == View.VISIBLE
                        && contents.equals(text(c, R.id.tv_dt_content))) {
                    return c;
                }
            }
        }
        throw new AssertionError("post not on screen: " + contents);
    }

    @SuppressWarnings("unchecked")
    private List<Object> field(int id, String key) {
        // Reads a list-valued field of dynamic id; the cast assumes that the field holds a List.
        return (List<Object>) backend.store.find("dynamics", "id", id).get(key);
    }

    @Test
    public void likeCommentDeleteAndShare() throws Exception {
        // the third tab of the main screen
        Activity_Main a = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // The feed is the main screen's third tab; five posts are stored.
        a.findViewById(R.id.rb_main_three).performClick();
        ListView lv = openFeed(a, 5);
        // The header's tv_head_dt shows the logged-in child's name.
        assertEquals("王小明", text(a, R.id.tv_head_dt));

        View teacher = post(lv, "今天的手工课，小朋友们做了纸灯笼");
        // A teacher's picture post has a PicViewHolder tag, two likes, and an INVISIBLE delete
        // button because the post is someone else's.
        assertTrue(teacher.getTag() instanceof PicViewHolder);
        assertEquals("张老师", text(teacher, R.id.tv_xc_namee));
        assertEquals("赞  2", text(teacher, R.id.tv_xc_zan));
        assertEquals(View.INVISIBLE, teacher.findViewById(R.id.ib_xc_del).getVisibility());
        // a photo of the grid opens the post's big photos full screen
        android.view.ViewGroup grid = teacher.findViewById(R.id.layout_nine_grid);
        // Three thumbnails appear in the nine-grid. The second passes index 1, and item 1 of y is
        // the large image under BOOK + /dianpingnew/, which the viewer shows as 2/3.
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(1).performClick();
        Intent photos = shadowOf(a).getNextStartedActivity();
        assertEquals(1, photos.getIntExtra("posent", -1));
        assertEquals(GlobalContants.BOOK + "/dianpingnew/dp7b.jpg", photos.getStringExtra("y").split(",")[1]);
        assertEquals("2/3", text(Robolectric.buildActivity(com.solderio.youeryuan.myactivity.Photo_Activity.class, photos).setup().get(), R.id.tv_photo_index));
        // After a like the label reads 赞 with three spaces, while the list binds it with two, so
        // the exact text shows which code set it; the store then lists three likes.
        teacher.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> text(teacher, R.id.tv_xc_zan).equals("赞   3"));
        assertEquals(3, field(7, "likes").size());

        teacher.findViewById(R.id.ll_pinglun).performClick();
        // a harmless mistake first: an empty comment
        ClassCommentsTest.comment("");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ClassCommentsTest.comment("灯笼真好看");
        // Post 7 had one comment, and the new one is the second, stored under the logged-in user's
        // name 王芳.
        waitFor(() -> field(7, "comments").size() == 2);
        assertEquals("王芳", ((Map<?, ?>) field(7, "comments").get(1)).get("name"));

        teacher.findViewById(R.id.ll_fenxiang).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first share target ends in a toast starting with 分享失败.
        shadowOf(share).clickOnItem(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));

        View mine = post(lv, "小明今天回家讲了好多幼儿园的故事");
        // The user's own text-only post uses TextViewHolder and shows its delete button.
        // Confirming uses the dialog's neutral button, and success removes dynamic 6 and one list
        // row.
        assertTrue(mine.getTag() instanceof TextViewHolder);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ib_xc_del).getVisibility());
        mine.findViewById(R.id.ib_xc_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, FeedUi.rows(lv));
        assertNull(backend.store.find("dynamics", "id", 6));

        // the next load (here through the home page's "more" of the feed) shows what was stored
        Activity_Dynamic again = Robolectric.buildActivity(Activity_Dynamic.class).setup().get();
        // The reload lists four posts. The list binds the like count 3 with two spaces, and ll_xc
        // holds the two comments.
        ListView lv2 = openFeed(again, 4);
        View t2 = post(lv2, "今天的手工课，小朋友们做了纸灯笼");
        assertEquals("赞  3", text(t2, R.id.tv_xc_zan));
        assertEquals(2, ((android.view.ViewGroup) t2.findViewById(R.id.ll_xc)).getChildCount());
    }

    @Test
    public void aLikeRepliedAfterTheRowIsReusedStaysWithItsPost() throws Exception {
        Activity_Dynamic a = Robolectric.buildActivity(Activity_Dynamic.class).setup().get();
        ListView lv = openFeed(a, 5);
        View mine = post(lv, "小明今天回家讲了好多幼儿园的故事");
        // Post 6 starts with one like, so this click takes it away, and the store's likes list
        // ends empty.
        mine.findViewById(R.id.ll_zan).performClick();
        // scrolled before the reply is handled: the row now shows the rain notice (no likes)
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 3, mine, lv);
        waitFor(() -> field(6, "likes").isEmpty() && mine.findViewById(R.id.ll_zan).isEnabled());
        assertEquals("明天有小雨，请给孩子带一件雨衣", text(mine, R.id.tv_dt_content));
        assertEquals("赞  0", text(mine, R.id.tv_xc_zan));
        // Rebinding to the second data row also shows zero, so the reply updated its own post
        // rather than whatever the view showed.
        lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, mine, lv);
        assertEquals("赞  0", text(mine, R.id.tv_xc_zan));
    }

    @Test
    public void anExpiredSessionKeepsMyPostAndItsLikes() throws Exception {
        Activity_Dynamic a = Robolectric.buildActivity(Activity_Dynamic.class).setup().get();
        ListView lv = openFeed(a, 5);
        View mine = post(lv, "小明今天回家讲了好多幼儿园的故事");
        // The session is ended only on the server; the client keeps its token.
        backend.store.logout(PrefUtils.getString(RuntimeEnvironment.getApplication(), "TOKEN", ""));
        mine.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed like shows 点赞失败 and leaves the count at 1. The failed delete shows 删除失败,
        // keeps five rows and dynamic 6, and the app then starts LogInActivity.
        assertEquals("赞  1", text(mine, R.id.tv_xc_zan));
        mine.findViewById(R.id.ib_xc_del).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, FeedUi.rows(lv));
        assertNotNull(backend.store.find("dynamics", "id", 6));
        assertEquals(LogInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoOpensFullScreen() throws Exception {
        Activity_Dynamic a = Robolectric.buildActivity(Activity_Dynamic.class).setup().get();
        ListView lv = openFeed(a, 5);
        View video = post(lv, "运动会接力赛");
        VideoViewHolder h = (VideoViewHolder) video.getTag();
        // Waits until the holder's progress bar is hidden before tapping the video.
        waitFor(() -> h.progressBar.getVisibility() == View.GONE);
        h.videoView.performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(ScreenFullVideoActivity.class.getName(), full.getComponent().getClassName());
        assertNotNull(full.getStringExtra("video_path"));
        // The full-screen intent's video_path names a local file that is not empty.
        assertTrue(new File(full.getStringExtra("video_path")).length() > 0);
    }

    @Test
    public void aPostWithPhotosShowsFirst() throws Exception {
        Activity_Dynamic a = Robolectric.buildActivity(Activity_Dynamic.class).setup().get();
        ListView lv = openFeed(a, 5);
        a.findViewById(R.id.iv_add).performClick();
        // iv_add starts Activity_uploadPhoto for a result, and the upload screen is built from
        // that request's intent.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Activity_uploadPhoto.class.getName(), req.intent.getComponent().getClassName());

        Activity_uploadPhoto up = Robolectric.buildActivity(Activity_uploadPhoto.class, req.intent).setup().get();
        // a harmless mistake first: nothing to post
        up.findViewById(R.id.btn_send).performClick();
        // With no text and no photos, sending is refused with a toast.
        assertEquals("请输入内容或选择照片", ShadowToast.getTextOfLatestToast());
        File f1 = File.createTempFile("pic1", ".jpg"), f2 = File.createTempFile("pic2", ".jpg");
        Files.write(f1.toPath(), new byte[] {7, 7, 7});
        Files.write(f2.toPath(), new byte[] {8, 8});
        pickInto(up, f1);
        pickInto(up, f2);
        ((android.widget.EditText) up.findViewById(R.id.et_contents)).setText("春游啦");
        up.findViewById(R.id.btn_send).performClick();
        // A successful send finishes the screen with result code 101. Passing 101 back to the
        // feed's result handler makes the list reload to six posts.
        waitFor(up::isFinishing);
        assertEquals(101, shadowOf(up).getResultCode());

        shadowOf(a).receiveResult(req.intent, 101, null);
        waitFor(() -> FeedUi.rows(lv) == 6);
        Map<String, Object> d = backend.store.find("dynamics", "contents", "春游啦");
        String[] pics = String.valueOf(d.get("pics")).split(",");
        // pics holds the two stored names. The first name is served under dynamic/1/ with the
        // three bytes of f1, so the order of the names follows the order the photos were picked.
        assertEquals(2, pics.length);
        try (InputStream in = new URL(GlobalContants.getPhoto(a) + "dynamic/1/" + pics[0]).openStream()) {
            assertEquals(3, in.readAllBytes().length);
        }
        View mine = post(lv, "春游啦");
        // The new post renders with PicViewHolder, and its delete button is visible because it is
        // one's own post.
        assertTrue(mine.getTag() instanceof PicViewHolder);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ib_xc_del).getVisibility());
        assertFalse(lv.getAdapter().isEmpty());
    }

    private static void pickInto(Activity_uploadPhoto up, File f) {
        android.widget.GridView gv = up.findViewById(R.id.gv_photos);
        // The last grid cell is the add button. Its position is count minus one, recomputed on
        // each call, so it follows the grid as photos are added.
        int add = gv.getAdapter().getCount() - 1;
        gv.performItemClick(gv.getAdapter().getView(add, null, gv), add, add);
        ShadowActivity.IntentForResult req = shadowOf(up).getNextStartedActivityForResult();
        // The picker request is answered with RESULT_OK and the file URI, so the upload screen
        // receives the photo through its result handling.
        shadowOf(up).receiveResult(req.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
    }
}
