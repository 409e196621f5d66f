/*
 * Robolectric tests for the home screen's share, rate, mute and contact buttons, each run against
 * a freshly set-up MainActivity. Share and contact are checked through the chooser intent the
 * activity starts, whose wrapped intent chosenIntent unwraps. Rate is checked by clicking a button
 * in its dialog and reading which view intent was started. Which view intent that is depends on
 * the links the test makes resolvable in the shadow package manager. Mute is checked through the
 * button's drawable, the latest toast and the flag kept in the application's Settings.
 */
package lorvivio.derdiedas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActionsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // A new activity for each test, so clicks and started intents from one test never reach
        // another.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Both share and contact go through a chooser, so the real intent is read from the chooser's
     * EXTRA_INTENT; the chooser assertion fails first if the activity started something else.
     */
    private Intent chosenIntent() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareOffersTheAppNameTextAndLink() {
        main.findViewById(R.id.share).performClick();
        Intent send = chosenIntent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(main.getString(R.string.app_name)));
        assertTrue(text.contains(main.getString(R.string.sharingTextPart)));
        // The link comes last, on its own line after the app name and sharing text.
        assertTrue(text.endsWith("\n" + main.getString(R.string.applink)));
    }

    /**
     * Idling the main looper lets work queued by the button click, such as the dialog dismissing
     * itself, run before the caller asserts on it.
     */
    private AlertDialog clickRateAndAnswer(int button) {
        main.findViewById(R.id.rate).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /**
     * Builds an ACTION_VIEW intent for a link string resource, matching the one the rate flow
     * starts, so it can key the shadow package manager's resolve entries.
     */
    private Intent viewIntent(int link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(link)));
    }

    @Test
    public void rateOpensTheMarketOrElseTheAppLink() {
        // With activity checking on, starting an intent that nothing resolves fails instead of
        // being silently recorded, so only resolvable links can be started here.
        shadowOf(main.getApplication()).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "a.store";
        handler.activityInfo.name = "a.store.Viewer";
        // Only the market link resolves at this point, so a positive answer must start it.
        packageManager.addResolveInfoForIntent(viewIntent(R.string.marketapplink), handler);
        AlertDialog dialog = clickRateAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.rate), ((TextView) dialog.findViewById(
                android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(main.getString(R.string.rate_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(main.getString(R.string.marketapplink), shadowOf(main).getNextStartedActivity().getDataString());

        // With the market link no longer resolvable and the app link resolvable, the same answer
        // must fall back to the app link.
        packageManager.removeResolveInfosForIntent(viewIntent(R.string.marketapplink), "a.store");
        packageManager.addResolveInfoForIntent(viewIntent(R.string.applink), handler);
        clickRateAndAnswer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.applink), shadowOf(main).getNextStartedActivity().getDataString());

        // The negative button only closes the dialog and starts nothing, so no further activity is
        // queued.
        AlertDialog closed = clickRateAndAnswer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(closed.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void muteFlipsTheIconTheToastAndTheStoredFlag() {
        // The same Settings instance the activity writes to, read back here to see the stored
        // flag.
        Settings settings = ((Lang90Application) main.getApplication()).settings;
        ImageButton mute = main.findViewById(R.id.mute);
        assertEquals(R.drawable.mute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        mute.performClick();
        assertTrue(settings.getIsMuted());
        assertEquals(R.drawable.unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.mute), ShadowToast.getTextOfLatestToast());

        // A second activity built after the click reads the stored flag, so its icon already shows
        // the muted state.
        ImageButton again = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.mute);
        assertEquals(R.drawable.unmute, shadowOf(again.getDrawable()).getCreatedFromResId());

        // A second click undoes the first: flag cleared, icon back to mute, and the toast now
        // reads unmute.
        mute.performClick();
        assertFalse(settings.getIsMuted());
        assertEquals(R.drawable.mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        assertEquals(main.getString(R.string.unmute), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactWritesAnEmailToTheContactAddress() {
        main.findViewById(R.id.contact).performClick();
        Intent email = chosenIntent();
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{main.getString(R.string.contactEmail)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject joins the contact subject and the app name with one space.
        assertEquals(main.getString(R.string.contactSubject) + " " + main.getString(R.string.app_name),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
