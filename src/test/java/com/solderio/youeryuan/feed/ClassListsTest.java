/*
 * Robolectric tests of baby works, teacher comments, the school menu and notes to the teacher, run
 * against a stub backend reset before each test with a logged-in session. Each test builds an
 * activity, waits for its asynchronous load, then taps and types. It checks the screen, the
 * started intents, the store and, for uploads, the bytes the photo host serves back. pick is the
 * shared way to answer a photo picker; AttendanceTest also uses it. The menu tests read photo
 * names from the intent's comma-separated y extra and check Universal Image Loader's memory cache,
 * to show that the photo was actually requested.
 */
package com.solderio.youeryuan.feed;

import static com.solderio.youeryuan.feed.FeedUi.rows;
import static com.solderio.youeryuan.feed.FeedUi.text;
import static com.solderio.youeryuan.feed.FeedUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.listactivity.BaoBao_Activity;
import com.solderio.youeryuan.listactivity.DianPing_Activity;
import com.solderio.youeryuan.listactivity.DingZhu_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.myactivity.BaoBaoAddActivity;
import com.solderio.youeryuan.myactivity.Photo_Activity;
import com.solderio.youeryuan.utils.CacheUtils;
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
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stub.server.Backend;

/** Baby works, teacher comments, the school menu, notes to the teacher. */
@RunWith(RobolectricTestRunner.class)
public class ClassListsTest {
    /**
     * Handle from Backend.reset, used to read uploaded works, notes and menus, and to change menus
     * before loading.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void babyWorksShowFullScreenAndANewOneIsUploaded() throws Exception {
        BaoBao_Activity list = Robolectric.buildActivity(BaoBao_Activity.class).setup().get();
        GridView gv = list.findViewById(R.id.gv_zp);
        // Three works are stored; the video block ll_shipin stays hidden.
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
        assertEquals(View.GONE, list.findViewById(R.id.ll_shipin).getVisibility());
        // Tapping the second work passes index 1 as posent, and Photo_Activity shows it as 2/3,
        // the index plus one over the total.
        gv.getAdapter().getView(1, null, gv).findViewById(R.id.iv_bbzp).performClick();
        Intent photo = shadowOf(list).getNextStartedActivity();
        assertEquals(1, photo.getIntExtra("posent", -1));
        Photo_Activity p = Robolectric.buildActivity(Photo_Activity.class, photo).setup().get();
        assertEquals("2/3", text(p, R.id.tv_photo_index));

        // a harmless mistake first: upload with no photo chosen
        BaoBaoAddActivity add = Robolectric.buildActivity(BaoBaoAddActivity.class).setup().get();
        // A click with no photo chosen is refused with a toast.
        add.findViewById(R.id.btn_upload).performClick();
        assertEquals("请先选择作品照片", ShadowToast.getTextOfLatestToast());
        File f = File.createTempFile("work", ".jpg");
        Files.write(f.toPath(), new byte[] {1, 2, 3, 4, 5});
        pick(add, R.id.iv_work, f);
        add.findViewById(R.id.btn_upload).performClick();
        // A successful upload finishes the activity; the new babyWorks record for student 101
        // names the file that the photo host serves under sw/.
        waitFor(add::isFinishing);
        Map<String, Object> w = backend.store.where("babyWorks", "studentId", 101).get(0);
        // served back where the list asks for it
        try (InputStream in = new URL(GlobalContants.getPhoto(add) + "sw/" + w.get("studentWorks")).openStream()) {
            // The served bytes must match the five that were written.
            assertTrue(Arrays.equals(new byte[] {1, 2, 3, 4, 5}, in.readAllBytes()));
        }
        BaoBao_Activity again = Robolectric.buildActivity(BaoBao_Activity.class).setup().get();
        GridView gv2 = again.findViewById(R.id.gv_zp);
        // A reload lists four works.
        waitFor(() -> gv2.getAdapter() != null && gv2.getAdapter().getCount() == 4);
    }

    /** Clicks the view that asks for a photo and answers the picker with the file. */
    static void pick(Activity a, int id, File f) {
        // The click must start a request for a result with ACTION_GET_CONTENT. The file URI is
        // returned through that same request intent with RESULT_OK, so the activity's result
        // handling receives the picked file.
        a.findViewById(id).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, req.intent.getAction());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void teacherCommentsCacheOnlyAGoodReply() throws Exception {
        // The working token is saved here so it can be restored after the expired one has been
        // tried.
        String token = PrefUtils.getString(RuntimeEnvironment.getApplication(), "TOKEN", "");
        // an expired session: back to the login, and nothing cached
        PrefUtils.setString(RuntimeEnvironment.getApplication(), "TOKEN", "expired");
        DianPing_Activity out = Robolectric.buildActivity(DianPing_Activity.class).setup().get();
        // With an unknown token the activity finishes. The LSDP cache stays null or empty, so a
        // failed reply is not cached.
        waitFor(out::isFinishing);
        assertTrue(CacheUtils.getCache("LSDP", out) == null || CacheUtils.getCache("LSDP", out).isEmpty());

        PrefUtils.setString(RuntimeEnvironment.getApplication(), "TOKEN", token);
        DianPing_Activity a = Robolectric.buildActivity(DianPing_Activity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_lsdp);
        // With the token restored there are three comments. The first shows the teacher's name and
        // job title, the reply text is cached under LSDP, and the activity stays open.
        waitFor(() -> rows(lv) == 3);
        View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("张老师", text(first, R.id.tv_ls_name));
        assertEquals("班主任", text(first, R.id.tv_ls_job));
        assertTrue(CacheUtils.getCache("LSDP", a).contains("小明这周主动帮同学收拾玩具"));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void lunchPhotosOpenAsMenuPhotos() throws Exception {
        ShiPu_Activity a = Robolectric.buildActivity(ShiPu_Activity.class).setup().get();
        // tv_sp_date ends with 食谱 once the menu has loaded, and lunch starts with 米饭 followed by a
        // tab.
        waitFor(() -> text(a, R.id.tv_sp_date).endsWith("食谱"));
        assertTrue(text(a, R.id.tv_lunch).startsWith("米饭\t"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_sp8).getVisibility());
        // rv_sp8 is shown for the lunch photo; its click opens Photo_Activity with flag SHI_PU.
        a.findViewById(R.id.rv_sp8).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(GlobalContants.SHI_PU, photo.getIntExtra("flag", 0));
        Photo_Activity p = Robolectric.buildActivity(Photo_Activity.class, photo).setup().get();
        // Item 1 of the y extra is the tapped photo's file name, loaded from cookbook/ on the
        // photo host.
        String name = photo.getStringExtra("y").split(",")[1];
        String url = GlobalContants.getPhoto(p) + "cookbook/" + name;
        // Universal Image Loader keys its memory cache by URI, then an underscore and the target
        // size, so a prefix match shows that this URL was loaded.
        waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_")));
        assertTrue(text(p, R.id.tv_photo_index).startsWith("2/"));
    }

    @Test
    public void aNoteIsSentAndShowsFirst() throws Exception {
        DingZhu_Activity a = Robolectric.buildActivity(DingZhu_Activity.class).setup().get();
        ListView lv = a.findViewById(R.id.lv_dingzhu);
        // Two notes at first; an empty note is refused through an alert dialog, not a toast.
        waitFor(() -> rows(lv) == 2);
        // a harmless mistake first: an empty note
        a.findViewById(R.id.btn_pinglun).performClick();
        assertEquals("请输入评论内容", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) a.findViewById(R.id.ed_dz_contxet)).setText("明天奶奶来接");
        a.findViewById(R.id.btn_pinglun).performClick();
        // The sent note becomes the first data row with the not-yet-viewed status, the input is
        // cleared, and the store holds the note.
        waitFor(() -> rows(lv) == 3);
        View first = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("明天奶奶来接", text(first, R.id.tv_dz_congent));
        assertEquals("未查看", text(first, R.id.tv_dz_look));
        assertEquals("", text(a, R.id.ed_dz_contxet));
        assertNotNull(backend.store.find("notes", "contents", "明天奶奶来接"));
    }

    @Test
    public void aMealWithSevenPhotosStillShowsTheOtherMeals() throws Exception {
        // Each stored menu's breakfast gets seven photo names before the screen loads.
        for (Map<String, Object> m : backend.store.list("cookbooks")) {
            m.put("breakfastImg", "b1.jpg,b2.jpg,b3.jpg,b4.jpg,b5.jpg,b6.jpg,b7.jpg");
        }
        ShiPu_Activity a = Robolectric.buildActivity(ShiPu_Activity.class).setup().get();
        waitFor(() -> text(a, R.id.tv_sp_date).endsWith("食谱"));
        // With seven breakfast photos rv_sp6 is shown, and lunch text is still set, so the meals
        // after breakfast still fill.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_sp6).getVisibility());
        assertTrue(text(a, R.id.tv_lunch).startsWith("米饭\t"));
    }
}
