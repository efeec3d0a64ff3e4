/*
 * Drives the sentence practice screen with a synthetic microphone. childReads feeds a 220 Hz tone
 * for a chosen length, then silence, through Robolectric's AudioRecord source. open starts a group
 * and waits for its first row, and record presses a row's record button. The test then polls the
 * Backend store for the attempt the screen sends and reads the stored star count. A long reading
 * is expected to score full marks and earn a star, a short one less, and silence an error toast
 * with nothing sent.
 */
package com.solderio.youeryuan.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TestSession;
import com.solderio.youeryuan.speech.activity.SpeechPracticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stub.server.Backend;

/** Practise sentences: model audio, recording, the stand-in's score, stars, the score sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class SpeechPracticeTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.reset();
        Sp.mediaLasts(300);
        // Both permissions are granted before any screen opens, so pressing record goes straight
        // to recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestSession.logIn();
    }

    @After
    public void tearDown() {
        // The audio source is static shadow state, so it is cleared for the next test.
        ShadowAudioRecord.clearSource();
    }

    /** The child's voice into the microphone: a steady tone for voiceMs, then silence. */
    static void childReads(int voiceMs) {
        // 16 samples per millisecond, for 16000 samples a second. A 1200 ms reading is 19200
        // voiced samples.
        int voiced = 16 * voiceMs;
        // A one-element array lets the anonymous source advance the sample counter across reads.
        int[] at = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                // Writes 16-bit little-endian samples two bytes at a time. The i + 1 < off + size
                // test skips a trailing odd byte.
                for (int i = off; i + 1 < off + size; i += 2, at[0]++) {
                    // A sine of amplitude 8000 while the counter is below voiced, zero after. At
                    // 16000 samples a second this is a 220 Hz tone.
                    short s = at[0] < voiced ? (short) (8000 * Math.sin(at[0] * 2 * Math.PI * 220 / 16000)) : 0;
                    b[i] = (byte) s;
                    b[i + 1] = (byte) (s >> 8);
                }
                // Always reports the full size, so no read comes back short.
                return size;
            }
        });
    }

    SpeechPracticeActivity open(int groupId) throws Exception {
        SpeechPracticeActivity a = Robolectric.buildActivity(SpeechPracticeActivity.class, new Intent()
                .putExtra("groupId", groupId).putExtra("pass_times", 1)
                .putExtra("audio", "http://api.example:8080/ParentService/eloquence/media/g" + groupId + ".wav")).setup().get();
        RecyclerView rlv = a.findViewById(R.id.rlv);
        // Waits for row 0 to be bound, not only for the adapter to have items.
        assertTrue(Sp.until(() -> rlv.getAdapter().getItemCount() > 0 && rlv.findViewHolderForAdapterPosition(0) != null));
        // 3000 ms of looper time is well past the 300 ms every media source lasts, so the model
        // audio ends before the test records.
        Sp.later(3000);
        return a;
    }

    static View row(SpeechPracticeActivity a, int i) {
        // Expects row i to be bound already; unlike Sp.row, it does no layout.
        return ((RecyclerView) a.findViewById(R.id.rlv)).findViewHolderForAdapterPosition(i).itemView;
    }

    static void record(View row) {
        // Only a down event is sent. The test then relies on the screen to finish recording and
        // scoring by itself.
        row.findViewById(R.id.rb_record).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    List<Map<String, Object>> attempts(int trainingId) {
        return backend.store.where("speechAttempts", "trainingId", trainingId);
    }

    Object myStars(int trainingId) {
        for (Map<String, Object> s : backend.store.where("speechScores", "studentId", 101)) {
            // Store.same compares the stored trainingId with the int, since stored ids may be
            // another number type.
            if (stub.server.Store.same(s.get("trainingId"), trainingId)) return s.get("starCount");
        }
        return null;
    }

    @Test
    public void readingWellEarnsAStarAndAWeakReadingIsScoredLower() throws Exception {
        SpeechPracticeActivity a = open(21);
        assertEquals("春天来了", ((TextView) row(a, 0).findViewById(R.id.tv_content)).getText().toString());

        childReads(1200);
        record(row(a, 0));
        // Group 21's first sentence is training 211; its attempt row shows the score was sent.
        assertTrue(Sp.until(() -> !attempts(211).isEmpty()));
        Map<String, Object> sent = attempts(211).get(0);
        assertEquals(100L, sent.get("point"));
        assertEquals(90L, sent.get("eval"));
        assertEquals(2L, sent.get("time"));
        // 100 points earns one star for this sentence.
        assertEquals(1L, myStars(211));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) d.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("开始下一个练习吧", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());

        // the star animation ends and the next sentence becomes the current one
        assertTrue(Sp.until(() -> row(a, 1).findViewById(R.id.rb_group).getVisibility() == View.VISIBLE));
        Sp.later(1000);
        childReads(500);
        record(row(a, 1));
        assertTrue(Sp.until(() -> !attempts(212).isEmpty()));
        long point = (Long) attempts(212).get(0).get("point");
        // 500 ms of voice is expected to score strictly between 40 and 90 and to earn no star.
        assertTrue("score " + point, point > 40 && point < 90);
        assertEquals(0L, myStars(212));
        assertEquals("再来一遍吧", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void readingNothingIsAnEvaluationErrorAndSendsNoScore() throws Exception {
        SpeechPracticeActivity a = open(21);
        childReads(0);
        record(row(a, 0));
        // String.valueOf keeps the poll from failing while no toast exists yet and the text is
        // null.
        assertTrue(Sp.until(() -> String.valueOf(Sp.toast()).startsWith("评测异常，请再次评测")));
        assertEquals("评测异常，请再次评测\n您好像没有说话哦", Sp.toast());
        // Six seconds of looper time let any late request land before the test checks that nothing
        // was sent.
        Sp.later(6000);
        assertTrue(attempts(211).isEmpty());
        assertNotNull(a);
    }

    @Test
    public void aScoreAfterAnEncouragementShowsTheScore() throws Exception {
        com.solderio.youeryuan.speech.widget.MyDialog d = new com.solderio.youeryuan.speech.widget.MyDialog(
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // An encouragement is shown first; the score that follows must bring the score view back
        // with its number.
        d.showMyDialog(1, 0, 80, 1);
        d.showScore(85, 80);
        TextView score = d.findViewById(R.id.tv_score);
        assertEquals(View.VISIBLE, score.getVisibility());
        assertEquals("85", score.getText().toString());
    }
}
