/*
 * Robolectric tests for LevelsActivity, which lays out a title plus rows of five numbered level
 * buttons, right to left. Each test saves level 2 in the application's Settings before the
 * activity is built. Levels up to the saved one are coloured and enabled and the rest are grey and
 * disabled. Clicking a level starts QuestionActivity for a result. A nextLevel result starts the
 * following level, and pausing then resuming rebuilds the grid from the current saved level.
 */
package lorvivio.derdiedas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private Settings settings;
    private ActivityController<LevelsActivity> controller;

    @Before
    public void setUp() {
        settings = ((Lang90Application) RuntimeEnvironment.getApplication()).settings;
        // Set before setup so the first grid already shows levels 1 and 2 unlocked.
        settings.setLevel(2);
        controller = Robolectric.buildActivity(LevelsActivity.class).setup();
    }

    private LinearLayout grid() {
        return controller.get().findViewById(R.id.levelsLL);
    }

    /**
     * Child 0 of the grid is the title, so level n lives in row 1 + (n - 1) / 5; level 7 gives 1 +
     * 6 / 5 = 2. The buttons run right to left, so the row is searched by button text rather than
     * by position.
     */
    private Button level(int number) {
        LinearLayout row = (LinearLayout) grid().getChildAt(1 + (number - 1) / 5);
        for (int i = 0; i < row.getChildCount(); i++)
            if (((Button) row.getChildAt(i)).getText().toString().equals(String.valueOf(number)))
                return (Button) row.getChildAt(i);
        return null;
    }

    private IntentForResult click(int number) {
        level(number).performClick();
        return shadowOf(controller.get()).getNextStartedActivityForResult();
    }

    @Test
    public void gridShowsRowsRightToLeftWithTheSavedLevelsUnlocked() {
        LevelsActivity levels = controller.get();
        assertEquals(levels.getString(R.string.choose), ((TextView) grid().getChildAt(0)).getText().toString());
        // Twelve levels in rows of five give three rows, each read right to left, so the last row
        // holds only 12 and 11.
        String[] rows = {"54321", "109876", "1211"};
        assertEquals(1 + rows.length, grid().getChildCount());
        for (int r = 0; r < rows.length; r++) {
            LinearLayout row = (LinearLayout) grid().getChildAt(r + 1);
            StringBuilder numbers = new StringBuilder();
            for (int i = 0; i < row.getChildCount(); i++)
                numbers.append(((Button) row.getChildAt(i)).getText());
            assertEquals(rows[r], numbers.toString());
        }
        String[] colors = ((Lang90Application) levels.getApplication()).levelColors;
        for (int i = 1; i <= 12; i++) {
            // An unlocked level takes colors[i % colors.length], so level 1 gets colors[1] and
            // level 2 colors[2]; locked levels are grey.
            int expected = i <= 2 ? Color.parseColor(colors[i % colors.length]) : Color.GRAY;
            assertEquals(expected, ((ColorDrawable) level(i).getBackground()).getColor());
            assertEquals(i <= 2, level(i).isEnabled());
        }

        IntentForResult two = click(2);
        assertEquals(LevelsActivity.PREV_LEVEL_MODE, two.requestCode);
        assertEquals(QuestionActivity.class.getName(), two.intent.getComponent().getClassName());
        assertEquals(2, two.intent.getIntExtra("level", 0));
        assertEquals("Mann", ((ArrayList<Word>) two.intent.getSerializableExtra("words")).get(0).getWord());
        // Level 2 is the saved level itself, so it is played as new; level 1 is below it and is
        // marked as a replay.
        assertFalse(two.intent.getBooleanExtra("prevLevel", true));
        assertTrue(click(1).intent.getBooleanExtra("prevLevel", false));
    }

    @Test
    public void nextLevelResultStartsTheFollowingLevelUntilTheLast() {
        IntentForResult two = click(2);
        controller.pause().stop();
        // Stands in for the quiz having saved level 3 before returning a nextLevel result.
        settings.setLevel(3);
        shadowOf(controller.get()).receiveResult(two.intent, Activity.RESULT_OK, new Intent().putExtra("nextLevel", true));
        // The result is delivered while stopped, and the next level must be started once the
        // activity comes back.
        controller.restart().resume();
        IntentForResult three = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(3, three.intent.getIntExtra("level", 0));
        assertFalse(three.intent.getBooleanExtra("prevLevel", true));

        settings.setLevel(12);
        // Resumes with level 12 saved so that its button is unlocked before it is clicked.
        controller.pause().resume();
        IntentForResult last = click(12);
        shadowOf(controller.get()).receiveResult(last.intent, Activity.RESULT_OK, new Intent().putExtra("nextLevel", true));
        // Level 12 is the last, so a nextLevel result from it starts nothing.
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void reopeningShowsANewlyUnlockedLevelInOneGrid() {
        settings.setLevel(3);
        controller.pause().stop().restart().resume();
        // Four children, one title and three rows, means reopening rebuilt the grid in place
        // rather than adding a second set of rows.
        assertEquals(4, grid().getChildCount());
        assertTrue(level(3).isEnabled());
        assertFalse(level(4).isEnabled());
    }
}
