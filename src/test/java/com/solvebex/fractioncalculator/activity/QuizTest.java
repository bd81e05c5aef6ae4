package com.solvebex.fractioncalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvebex.fractioncalculator.R;
import com.solvebex.fractioncalculator.database.CalcDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h800dp")
public class QuizTest extends AppTestBase {

    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4};

    private static View row(QuizCategoryActivity categories, int position) {
        RecyclerView list = categories.findViewById(R.id.rv_category);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent quizIntent(String name, String id, String score) {
        return new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("cat_name", name).putExtra("cat_id", id).putExtra("cat_score", score);
    }

    private static QuizActivity startQuiz(String name, String id, String score) {
        return Robolectric.buildActivity(QuizActivity.class, quizIntent(name, id, score)).setup().get();
    }

    private static int background(QuizActivity quiz, int option) {
        return shadowOf(quiz.findViewById(OPTIONS[option - 1]).getBackground()).getCreatedFromResId();
    }

    @Test
    public void categoriesAreStoredOnceAndListedWithoutAScore() {
        Robolectric.buildActivity(QuizCategoryActivity.class).setup();
        QuizCategoryActivity categories = Robolectric.buildActivity(QuizCategoryActivity.class).setup().get();
        idle();
        assertEquals(5, new CalcDatabase(categories).getAllCategory().size());
        String[] names = {"Addition", "Subtraction", "Multiplication", "Division", "Mix"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(row(categories, i), R.id.tv_category));
            assertEquals(View.INVISIBLE, row(categories, i).findViewById(R.id.tv_bestscore).getVisibility());
        }
    }

    @Test
    public void mixQuizOfTenQuestionsReportsAndTheNewBestShowsOnItsCategory() {
        ActivityController<QuizCategoryActivity> controller = Robolectric.buildActivity(QuizCategoryActivity.class).setup();
        idle();
        row(controller.get(), 4).performClick();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("Mix", started.getStringExtra("cat_name"));
        assertEquals("5", started.getStringExtra("cat_id"));
        assertEquals("0", started.getStringExtra("cat_score"));
        controller.pause();
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();

        for (int question = 1; question <= 10; question++) {
            assertEquals(question + " of 10", text(quiz.getWindow().getDecorView(), R.id.tv_que_number));
            int right = quiz.option_select;
            assertEquals(quiz.ans.replaceAll("<[^>]*>", ""), text(quiz.getWindow().getDecorView(), OPTIONS[right - 1]));
            // The first answer is wrong: it is marked, and the right one is shown.
            int tapped = question == 1 ? right % 4 + 1 : right;
            tap(quiz, OPTIONS[tapped - 1]);
            assertEquals(R.drawable.option_right_back, background(quiz, right));
            if (tapped != right) {
                assertEquals(R.drawable.option_wrong_back, background(quiz, tapped));
            }
            idleFor(1000);
        }

        Dialog report = ShadowDialog.getLatestDialog();
        View content = report.findViewById(R.id.report_ans_right).getRootView();
        assertEquals("Total points : 9", text(content, R.id.report_ans_right));
        assertEquals("Taken time : " + quiz.save_time, text(content, R.id.report_ans_time));
        assertEquals(View.VISIBLE, content.findViewById(R.id.report_highscore).getVisibility());
        report.findViewById(R.id.iv_close).performClick();
        assertTrue(quiz.isFinishing());

        controller.resume();
        idle();
        assertEquals("Best Score : 9(" + quiz.save_time + " seconds)", text(row(controller.get(), 4), R.id.tv_bestscore));
    }

    /** Ends a quiz with this many points in this many seconds against the stored best. */
    private static String finish(String stored, int points, int seconds) {
        QuizActivity quiz = startQuiz("Addition", "1", stored);
        quiz.timer.cancel();
        quiz.count_que_num = 10;
        quiz.save_ans = points - 1;
        quiz.seconds = seconds;
        tap(quiz, OPTIONS[quiz.option_select - 1]);
        idleFor(1000);
        return new CalcDatabase(quiz).getAllCategory().get(0).getCat_score();
    }

    @Test
    public void aNewBestIsMorePointsOrAsManyInLessTime() {
        Robolectric.buildActivity(QuizCategoryActivity.class).setup();
        assertEquals("50:1", finish("0", 1, 50));
        assertEquals("50:6", finish("40:5", 6, 50));
        assertEquals("30:5", finish("40:5", 5, 30));
        assertEquals("30:5", finish("30:5", 5, 40));
        assertEquals("30:5", finish("30:5", 4, 10));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.report_highscore).getVisibility());
    }

    @Test
    public void timerShowsMinutesAndSeconds() throws Exception {
        // The clock goes on after a pause, such as the interstitial shown over the quiz.
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, quizIntent("Division", "4", "0")).setup().pause().resume().get();
        TextView timer = quiz.findViewById(R.id.tv_timer);
        quiz.seconds = 59;
        long end = System.currentTimeMillis() + 5000;
        while (timer.getText().toString().equals("00:00") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("01:00", timer.getText().toString());
    }

    @Test
    public void scratchPadOpensAfterTheBounceAndCloses() {
        QuizActivity quiz = startQuiz("Subtraction", "2", "0");
        View pad = quiz.findViewById(R.id.ruffpad_parent);
        tap(quiz, R.id.iv_ruffbook);
        idleFor(500);
        assertEquals(View.VISIBLE, pad.getVisibility());

        tap(quiz, R.id.iv_close_pad);
        idleFor(500);
        assertEquals(View.GONE, pad.getVisibility());
    }
}
