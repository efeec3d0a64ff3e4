/*
 * Robolectric tests of the course screens against a reset Backend and a signed-in session. The
 * teacher entry leads to a course's detail, where a like is counted only once. A comment written
 * on CommentCommit comes back as an activity result that makes the detail reload. The read list
 * leads to its readers. Course_Play downloads a course's pages, records the read and hands each
 * page's audio to CoursePlay_Service. ShadowMediaPlayer hooks give every source fixed media info
 * and collect created players, so playback can be checked and completed by hand.
 */
package com.solderio.youeryuan.books;

import static com.solderio.youeryuan.books.BooksUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.course.CommentCommit;
import com.solderio.youeryuan.course.CoursePlay_Service;
import com.solderio.youeryuan.course.Course_Comment;
import com.solderio.youeryuan.course.Course_Detail;
import com.solderio.youeryuan.course.Course_Play;
import com.solderio.youeryuan.course.Course_ReadList;
import com.solderio.youeryuan.course.Course_ReaderList;
import com.solderio.youeryuan.course.Course_TeacherInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stub.server.Backend;

/** The course entry, read list and readers, detail and like, comment, play, comment screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Keeps the reset Backend so likes, comments and reads can be checked in its store.
        backend = Backend.reset();
        TestSession.logIn();
    }

    @Test
    public void entryDetailLikeAndComment() throws Exception {
        Course_TeacherInfo entry = Robolectric.buildActivity(Course_TeacherInfo.class).setup().get();
        ListView courses = entry.findViewById(R.id.mlv);
        // The entry screen lists 3 courses. The header name and the first row's book name are
        // checked once they load.
        assertTrue(until(() -> count(courses) == 3));
        assertEquals("陈老师", text(entry, R.id.tv_name));
        assertEquals("猜猜我有多爱你", text(row(courses, 0), R.id.tv_bookName));
        courses.performItemClick(null, 0, 0);
        // The intent is captured rather than launched, and the detail screen is built from it with
        // the chosen course.
        Intent toDetail = shadowOf(entry).getNextStartedActivity();

        ActivityController<Course_Detail> dc = Robolectric.buildActivity(Course_Detail.class, toDetail).setup();
        Course_Detail detail = dc.get();
        ListView comments = detail.findViewById(R.id.mlv);
        assertTrue(until(() -> count(comments) == 2));
        // The count reads 人赞过 before the tap and 人喜欢 after it, and both wordings are asserted. A
        // second tap is refused with 您已经赞过了, and the stored likes stay at 4.
        assertEquals("3人赞过", text(detail, R.id.tv_praiseCount));
        detail.findViewById(R.id.tv_praiseCount).performClick();
        assertTrue(until(() -> "4人喜欢".equals(text(detail, R.id.tv_praiseCount))));
        detail.findViewById(R.id.tv_praiseCount).performClick();
        assertTrue(until(() -> "您已经赞过了".equals(toast())));
        assertEquals(4L, ((Number) backend.store.find("courses", "historyId", 201).get("likes")).longValue());

        detail.findViewById(R.id.tv_comment_).performClick();
        Intent toComment = shadowOf(detail).getNextStartedActivity();
        // The comment screen receives the course's historyid, 201 for the first course.
        assertEquals(201, toComment.getIntExtra("historyid", 0));
        CommentCommit commit = Robolectric.buildActivity(CommentCommit.class, toComment).setup().get();
        // until(() -> false) always runs its full 400 rounds, about 10 s of idling. Any reply to
        // the empty submit has time to land before the test asserts that the screen stays open and
        // the store still holds 2 comments.
        commit.findViewById(R.id.tv_commit).performClick(); // empty: nothing is sent
        until(() -> false);
        assertFalse(commit.isFinishing());
        assertEquals(2, backend.store.where("courseComments", "historyId", 201).size());
        ((EditText) commit.findViewById(R.id.et_content)).setText("陈老师讲得真好");
        commit.findViewById(R.id.tv_commit).performClick();
        // Non-empty text finishes the screen with RESULT_OK once the save is done.
        assertTrue(until(commit::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());

        // A result is not passed between separately built activities, so it is delivered to the
        // detail screen by hand, and the comment list must reload to 3.
        shadowOf(detail).receiveResult(toComment, Activity.RESULT_OK, null);
        assertTrue(until(() -> count(comments) == 3));
        assertEquals("陈老师讲得真好", text(row(comments, 2), R.id.tv_content));
        // Course_Comment is only checked to build and have a content view.
        assertNotNull(Robolectric.buildActivity(Course_Comment.class).setup().get().findViewById(android.R.id.content));
    }

    @Test
    public void readListReadersAndPlay() throws Exception {
        Course_ReadList read = Robolectric.buildActivity(Course_ReadList.class).setup().get();
        ListView lv = read.findViewById(R.id.mlv);
        assertTrue(until(() -> count(lv) == 2));
        row(lv, 0).findViewById(R.id.tv_readCount).performClick();
        Intent toReaders = shadowOf(read).getNextStartedActivity();
        assertEquals(Course_ReaderList.class.getName(), toReaders.getComponent().getClassName());
        Course_ReaderList readers = Robolectric.buildActivity(Course_ReaderList.class, toReaders).setup().get();
        assertTrue(until(() -> count((ListView) readers.findViewById(R.id.mlv)) == 2));

        // play course 203, not read yet: it is counted and joins the read list
        List<MediaPlayer> players = new ArrayList<>();
        // Every source reports a 3000 ms duration with no preparation delay. The create listener
        // records each player so the test can reach the one the service makes.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        // The storage permission is granted, and the permission result with request code 1 is
        // delivered by hand because Robolectric does not call back on its own. The test then
        // expects the pages to be fetched.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent().putExtra("historyid", 203);
        Course_Play play = Robolectric.buildActivity(Course_Play.class, i).setup().get();
        play.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        ViewPager vp = play.findViewById(R.id.vp);
        // Course 203 has 3 pages, and the 下载完毕 toast marks the finished download.
        assertTrue(until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3));
        assertEquals("下载完毕", toast());
        // Course 203 had not been read, so playing it adds exactly one courseReads row.
        assertTrue(until(() -> backend.store.where("courseReads", "historyId", 203).size() == 1));

        Intent first = shadowOf(play).getNextStartedService();
        assertEquals(CoursePlay_Service.class.getName(), first.getComponent().getClassName());
        // The first started service plays page 00's audio.
        assertTrue(first.getStringExtra("audioName").endsWith("00.mp3"));
        // The service is run by hand from the captured intent, with flags 0 and startId 1, so it
        // creates exactly one player.
        CoursePlay_Service service = Robolectric.buildService(CoursePlay_Service.class, first).create().startCommand(0, 1).get();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        // Firing completion on that player must move the pager to page 1.
        shadowOf(players.get(0)).invokeCompletionListener();
        assertTrue(until(() -> vp.getCurrentItem() == 1));
        // onDestroy is called directly to close the service's life cycle at the end of the test.
        service.onDestroy();
    }

    @Test
    public void playAfterAnInterruptedDownloadFinishesTheLastPage() throws Exception {
        // an earlier visit left pages 00 and 01 and half of page 02
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), ".zyyd/parent/203");
        new java.io.File(dir, "image").mkdirs();
        new java.io.File(dir, "music").mkdirs();
        // Every file holds a single byte, enough for it to exist on disk.
        for (String f : new String[] {"image/00.gif", "music/00.mp3", "image/01.gif", "music/01.mp3", "image/02.gif.tmp", "music/02.mp3.tmp"}) {
            java.nio.file.Files.write(new java.io.File(dir, f).toPath(), new byte[] {1});
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Course_Play play = Robolectric.buildActivity(Course_Play.class, new Intent().putExtra("historyid", 203)).setup().get();
        // The permission result is delivered by hand again, as in readListReadersAndPlay.
        play.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        ViewPager vp = play.findViewById(R.id.vp);
        // All 3 pages and the finished toast show that the half-written page 02 is completed and
        // that the leftover .tmp files neither stop nor break the download.
        assertTrue(until(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 3));
        assertEquals("下载完毕", toast());
    }
}
