/*
 * Robolectric tests for app start-up and the about screen. Getting the application checks that the
 * word database is readable through dbManager. The home screen's buttons are checked to take their
 * backgrounds from the application's three colours in turn. The note button is checked to open
 * NoteActivity, whose content view is a scroll view with a text.
 */
package lorvivio.derdiedas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCopiesTheDatabaseAndShowsTheColouredHomeScreen() {
        Lang90Application app = (Lang90Application) RuntimeEnvironment.getApplication();
        // The bundled database ends at level 12.
        assertEquals(12, app.dbManager.getMaxLevel());
        ArrayList<String> level1 = new ArrayList<>();
        for (Word w : app.dbManager.getWordsByLevel(1))
            level1.add(w.getArticle() + " " + w.getWord() + " " + w.getMeaning());
        assertEquals("[das Haus البيت, die Frau المرأة]", level1.toString());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Listed in the order the colours are assigned, so button i gets colors[i % 3]; the fourth
        // button, fav, goes back to colors[0].
        int[] ids = {R.id.start, R.id.choose, R.id.note, R.id.fav, R.id.today, R.id.share, R.id.rate,
                R.id.more, R.id.mute, R.id.contact};
        for (int i = 0; i < ids.length; i++) {
            ColorDrawable background = (ColorDrawable) main.findViewById(ids[i]).getBackground();
            assertEquals(Color.parseColor(app.colors[i % 3]), background.getColor());
        }
        // Under tests the ad view is a text view that just reads Ad.
        assertEquals("Ad", ((TextView) main.findViewById(R.id.adViewInMainActivity)).getText().toString());
    }

    @Test
    public void noteOpensTheAboutScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.note).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(NoteActivity.class.getName(), started.getComponent().getClassName());

        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, started).setup().get();
        // The activity's content view is a scroll view whose first child is the about text.
        ScrollView about = (ScrollView) ((ViewGroup) note.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) about.getChildAt(0)).getText().toString().contains("der"));
    }
}
