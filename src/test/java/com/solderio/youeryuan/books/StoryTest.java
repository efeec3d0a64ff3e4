/*
 * Robolectric tests of the story feed on the main screen's second tab and of the recording screen.
 * They run against a stub backend that setUp resets before logging in a test session. Each test
 * clicks and types into the real views and polls with until while asynchronous replies arrive,
 * then checks both the screen and the backend store. open builds a main activity, switches tab and
 * returns the fragment; feed then waits for that fragment's list to be inflated.
 * recordAndUploadAStory calls open after uploading, so open must work on a fresh activity at any
 * point in a test.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;


import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.activity.Activity_Main;
import com.solderio.youeryuan.huiben.activity.Activity_Play;
import com.solderio.youeryuan.huiben.activity.Activity_Record;
import com.solderio.youeryuan.huiben.fragment.RecordFragment;
import com.solderio.youeryuan.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import stub.server.Backend;

/** The "讲吧" story feed: search, like, delete, play; record a story and upload it. */
@RunWith(RobolectricTestRunner.class)
public class StoryTest {
    /**
     * Handle returned by Backend.reset, used to read what the app wrote: praises, stories and
     * uploaded files. It is replaced before every test, so no test sees another's writes.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The reset comes before logIn, so each test starts from the store's reset state with a
        // logged-in session.
        backend = Backend.reset();
        TestSession.logIn();
    }

    /**
     * Waits until the fragment's view exists and its fl_contnt container holds the pull-to-refresh
     * list, then returns the inner ListView that holds the rows. Asserting the wait's result turns
     * a timeout into a test failure rather than a null view.
     */
    private static ListView feed(RecordFragment f) throws Exception {
        assertTrue(until(() -> f.getView() != null && f.fl_contnt.findViewById(R.id.lv_record) != null));
        return ((PullToRefreshListView) f.fl_contnt.findViewById(R.id.lv_record)).getRefreshableView();
    }

    /** The second tab of the main screen. */
    private static RecordFragment open() throws Exception {
        // Builds a new main activity on each call, so a second call in one test does not reuse an
        // earlier screen.
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.rb_main_two).performClick();
        // The tab's fragment is added under the tag "bar"; the lookup is repeated for the return
        // because the lambda only yields a boolean.
        assertTrue(until(() -> main.getSupportFragmentManager().findFragmentByTag("bar") instanceof RecordFragment));
        return (RecordFragment) main.getSupportFragmentManager().findFragmentByTag("bar");
    }

    @Test
    public void storyFeedSearchLikeDeleteAndPlay() throws Exception {
        RecordFragment f = open();
        ListView lv = feed(f);
        // The reset store yields three stories; the count is polled because the list fills only
        // after the server's reply.
        assertTrue(until(() -> count(lv) == 3));
        assertEquals("1", text(lv, R.id.tv_2));
        lv.findViewById(R.id.iv_head).performClick(); // the activity's page, by its id
        // The intent's url extra carries the activity's id 8 and its description image.
        assertTrue(shadowOf(f.getActivity()).getNextStartedActivity().getStringExtra("url").contains("introshow.do?id=8&img=ra8_desc.jpg"));
        // Row 0 is another user's story and row 1 the logged-in user's own; only one's own row
        // shows the delete view, so the other row's tv_del is GONE.
        View other = row(lv, 0), mine = row(lv, 1);
        assertEquals("《小蝌蚪找妈妈》", text(other, R.id.tv_bookname));
        assertEquals(View.GONE, other.findViewById(R.id.tv_del).getVisibility());

        // The like count in tv_zan changes only once the reply is handled, hence the wait;
        // afterwards the store holds exactly one praise for story 3.
        other.findViewById(R.id.tv_zan).performClick();
        assertTrue(until(() -> "1".equals(text(other, R.id.tv_zan))));
        assertEquals(1, backend.store.where("storyPraises", "sid", 3).size());

        // Deleting needs the confirm dialog's positive button; success drops the rows from 3 to 2
        // and removes story 2 from the store.
        mine.findViewById(R.id.tv_del).performClick();
        ((android.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(until(() -> "删除成功".equals(toast())));
        assertEquals(2, count(lv));
        assertNull(backend.store.find("stories", "sid", 2));

        // Tapping the title starts Activity_Play in the "record" state; playurl is the stored file
        // name s3.mp3, not a full URL.
        other.findViewById(R.id.tv_tt).performClick();
        Intent play = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Activity_Play.class.getName(), play.getComponent().getClassName());
        assertEquals("record", play.getStringExtra("state"));
        assertEquals("s3.mp3", play.getStringExtra("playurl"));

        // showView opens the search popup; a title that no story matches empties the list and
        // shows the empty view tv_isemey.
        f.showView();
        ((EditText) popup().getContentView().findViewById(R.id.et_search)).setText("毛毛虫");
        assertTrue(until(() -> count(lv) == 0 && f.fl_contnt.findViewById(R.id.tv_isemey).getVisibility() == View.VISIBLE));

        f.getView().findViewById(R.id.btn_recoud).performClick();
        // Request code 1 is answered twice: a denial shows the insufficient-permission toast, and
        // a grant starts Activity_Record.
        f.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("权限不足不能执行接下来的操作", toast());
        f.onRequestPermissionsResult(1, new String[] {Manifest.permission.RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity_Record.class.getName(), shadowOf(f.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordAndUploadAStory() throws Exception {
        // An earlier recording is written into the app's record directory before the screen is
        // built, so the list starts with one file and the empty view tv_meiyou is hidden.
        File dir = FileUtils.getRecorDir(RuntimeEnvironment.getApplication());
        File earlier = new File(dir, "1709200000000.amr");
        // The five bytes are compared byte for byte with the server copy after the upload.
        Files.write(earlier.toPath(), new byte[] {'#', '!', 'A', 'M', 'R'});
        Activity_Record r = Robolectric.buildActivity(Activity_Record.class).setup().get();
        assertTrue(until(() -> r.findViewById(R.id.tv_meiyou).getVisibility() == View.GONE));
        assertEquals("猜猜我有多爱你", ((RadioButton) r.findViewById(R.id.rb_1)).getText().toString());
        ListView recs = r.findViewById(R.id.list_record);
        assertEquals(1, count(recs));

        // a recording: tap to start, tap to stop
        r.findViewById(R.id.layout_record).performClick();
        // Advancing the main looper by 3 seconds lets the timer update the label, which then reads
        // 00:0x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(text(r, R.id.tv_voice_record).startsWith("录音中 00:0"));
        // The second tap stops the recording: the new file makes two rows, and the label returns
        // to its idle text.
        r.findViewById(R.id.layout_record).performClick();
        assertEquals(2, count(recs));
        assertEquals("点击开始录音", text(r, R.id.tv_voice_record));

        // Row 1 is the earlier file, since the upload below removes that file and stores its
        // bytes; the new recording therefore sorts first.
        View row = row(recs, 1);
        row.findViewById(R.id.tv_send).performClick();
        // Send checks a book choice first, then a narrator; each missing choice gives its own
        // toast.
        assertEquals("请选择绘本", toast());
        ((RadioButton) r.findViewById(R.id.rb_1)).setChecked(true);
        row.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择讲述者", toast());
        ((RadioButton) r.findViewById(R.id.rb_jiazhang)).setChecked(true);
        row.findViewById(R.id.tv_send).performClick();
        // After success the sent file is deleted locally, the list drops to one row, and a reward
        // dialog shows 10 beans in tv_dudou.
        assertTrue(until(() -> "上传成功".equals(toast())));
        assertFalse(earlier.exists());
        assertEquals(1, count(recs));
        assertEquals("恭喜你获得10颗读豆", ((TextView) dialog().findViewById(R.id.tv_dudou)).getText().toString());
        // The new story gets sid 4, after the three already stored; the rb_jiazhang narrator is
        // stored as role "1", and the audio is kept under /image/speaker/ with the name in
        // audiourl.
        Map<String, Object> story = backend.store.find("stories", "sid", 4);
        assertEquals("1", story.get("role"));
        assertArrayEquals(new byte[] {'#', '!', 'A', 'M', 'R'}, backend.store.file("/image/speaker/" + story.get("audiourl")));

        // it shows in the next load of the story feed, first
        RecordFragment f = open();
        ListView lv = feed(f);
        // Four rows now, with the new story first and its narrator label in tv_zj; tv_2 changes
        // from "1" to "2".
        assertTrue(until(() -> count(lv) == 4));
        assertEquals("王小明的家长", text(row(lv, 0), R.id.tv_zj));
        assertEquals("2", text(lv, R.id.tv_2));
        // and plays from where it was stored
        row(lv, 0).findViewById(R.id.tv_tt).performClick();
        // The play intent captured from the feed is handed to a real Activity_Play. That activity
        // starts a service whose song extra is the server's base URL, then /image/speaker/, then
        // the stored name.
        Activity_Play p = Robolectric.buildActivity(Activity_Play.class, shadowOf(f.getActivity()).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> shadowOf(p).peekNextStartedService() != null));
        assertEquals("http://app.kindergarten.example:8080/image/speaker/" + story.get("audiourl"),
                shadowOf(p).getNextStartedService().getStringExtra("song"));
    }

    @Test
    public void recordingTimeInAHalfHourZone() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        // Asia/Kolkata's offset is +05:30. After 3 seconds the label must still start with 00:0,
        // so the elapsed time shown cannot pick up the zone's half-hour offset.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            Activity_Record r = Robolectric.buildActivity(Activity_Record.class).setup().get();
            r.findViewById(R.id.layout_record).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(text(r, R.id.tv_voice_record).startsWith("录音中 00:0"));
            r.findViewById(R.id.layout_record).performClick();
        } finally {
            // Restored in finally because the default zone is shared by the whole JVM, and later
            // tests would otherwise run in the Kolkata zone.
            java.util.TimeZone.setDefault(zone);
        }
    }
}
