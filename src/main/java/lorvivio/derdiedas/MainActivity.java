/*
 * Runs the home screen: it colors the menu buttons from the application's palette, loads a banner
 * ad and wires each button to an action. The actions open the level list, notes, today's word or a
 * favorites quiz, share, rate, contact, or toggle sound. Start calls play, which launches
 * QuestionActivity for the level stored in Settings under LEVEL_MODE. onActivityResult calls play
 * again when the quiz reports nextLevel, so consecutive levels chain from here. Settings and
 * DBManager come from the Lang90Application object and are shared with the other screens.
 */
package lorvivio.derdiedas;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;

    static final int LEVEL_MODE = 1;

    DBManager dbManager;
    Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Array order fixes each button's color: the n-th view takes palette entry n modulo the
        // palette length, so with four colors the fifth view, today, wraps back to entry 0.
        View[] buttonsColorChangeArray = new View[]{findViewById(R.id.start), findViewById(R.id.choose), findViewById(R.id.note), findViewById(R.id.fav), findViewById(R.id.today), findViewById(R.id.share), findViewById(R.id.rate), findViewById(R.id.more), findViewById(R.id.mute), findViewById(R.id.contact)};
        String[] color = ((Lang90Application) getApplication()).colors;
        int i = 0;
        for (View v : buttonsColorChangeArray) {
            v.setBackgroundColor(Color.parseColor(color[i % (color.length)]));
            ++i;
        }

        // Get the reference to the settings
        this.settings = ((Lang90Application) getApplication()).settings;
        // Look up the AdView as a resource and load a request.
        mAdView = this.findViewById(R.id.adViewInMainActivity);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        this.dbManager = ((Lang90Application) getApplication()).dbManager;

        findViewById(R.id.choose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent levelsIntent = new Intent(MainActivity.this, LevelsActivity.class);
                levelsIntent.putExtra("level", settings.getLevel());
                levelsIntent.putExtra("levelAmount", dbManager.getMaxLevel());
                // The level list is started without a request code, so no result comes back here;
                // next-level chaining from that screen is handled inside LevelsActivity.
                MainActivity.this.startActivity(levelsIntent);
            }
        });


        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The shared text is the app name, a comma character, the sharing sentence, a
                // newline and the app link, joined in that order; the subject line is the app name
                // alone.
                String sharingFirstPart =
                        getString(R.string.app_name) + "،";
                String sharingSecondPart = getString(R.string.sharingTextPart);
                sharingSecondPart += "\n";
                sharingSecondPart += getString(R.string.applink);
                sharingFirstPart = sharingFirstPart + sharingSecondPart;

                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, sharingFirstPart);
                MainActivity.this.startActivity(Intent.createChooser(intent, getString(R.string.share)));
            }
        });


        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                // Chain together various setter methods to set the dialog characteristics
                builder.setIcon(R.drawable.rate)
                        .setTitle(getString(R.string.rate))
                        .setMessage(getString(R.string.rate_message))
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                marketIntent.setData(Uri.parse(getString(R.string.marketapplink)));
                                // If starting the market link throws, for example when no
                                // installed app handles that URI, the same intent is retried with
                                // the web link.
                                try {
                                    MainActivity.this.startActivity(marketIntent);
                                } catch (Exception e) {
                                    marketIntent.setData(Uri.parse(getString(R.string.applink)));
                                    MainActivity.this.startActivity(marketIntent);
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            // Choosing no only dismisses the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })

                        .show();
            }
        });

        findViewById(R.id.note).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, NoteActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        findViewById(R.id.today).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TodayWordActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        // The icon shows the opposite of the stored state: the unmute image while muted and the
        // mute image while sound is on.
        if (settings.getIsMuted()) {
            ((ImageButton) findViewById(R.id.mute)).setImageResource(R.drawable.unmute);
        } else {
            ((ImageButton) findViewById(R.id.mute)).setImageResource(R.drawable.mute);
        }
        findViewById(R.id.mute).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap reads the stored flag, flips it with setIsMuted and swaps the icon and
                // toast to match, so button and Settings stay in step even if another screen
                // changed the flag.
                if (settings.getIsMuted()) {
                    ((ImageButton) findViewById(R.id.mute)).setImageResource(R.drawable.mute);

                    Toast.makeText(getBaseContext(), getString(R.string.unmute), Toast.LENGTH_SHORT).show();
                    settings.setIsMuted(false);
                } else {
                    ((ImageButton) findViewById(R.id.mute)).setImageResource(R.drawable.unmute);

                    Toast.makeText(getBaseContext(), getString(R.string.mute), Toast.LENGTH_SHORT).show();
                    settings.setIsMuted(true);
                }
            }
        });


        findViewById(R.id.contact).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // EXTRA_EMAIL takes an array of addresses, hence the one-element array; the
                // subject is the contact subject, a space and the app name.
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contactEmail)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contactSubject) + " " + getString(R.string.app_name));
                startActivity(Intent.createChooser(emailIntent, getString(R.string.contact)));
            }
        });


        findViewById(R.id.fav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent favIntent = new Intent(MainActivity.this, QuestionActivity.class);
                // Favorites are looked up by their stored word strings. The quiz starts without a
                // request code, so it never reaches onActivityResult, and QuestionActivity hides
                // its next-level button when favLevel is set.
                ArrayList<String> favStrings = settings.getAllFavWords();
                ArrayList<Word> words = dbManager.getWordsByWordsStr(favStrings);
                favIntent.putExtra("words", words);
                favIntent.putExtra("favLevel", true);
                favIntent.putExtra("prevLevel", true);
                MainActivity.this.startActivity(favIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start listener is reattached on every resume; it only calls play, which rereads the
        // level each time.
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only LEVEL_MODE results with RESULT_OK and nextLevel true chain into another quiz. The
        // quiz's back button finishes without setResult, so the result is RESULT_CANCELED and
        // nothing starts.
        if (requestCode == LEVEL_MODE) {
            if (resultCode == RESULT_OK) {
                boolean nextLevel = data.getBooleanExtra("nextLevel", false);
                if (nextLevel) {
                    // play reads the level from Settings again, so it starts whichever level is
                    // stored by then rather than adding one here.
                    play();
                }
            }
        }
    }

    /**
     * Start the game.
     */
    private void play() {
        int level = settings.getLevel();
        // The one-time notice appears only above level 10, while today's question is off and the
        // notice has not yet been shown.
        if (level > 10 && !settings.getIsTodayQuestionWorking() && !settings.getIsTodayQuestionNoteAppeared()) {
            // The flag is saved before the dialog shows, so answering no and calling play again
            // skips this branch; level 11 with both flags false shows the dialog, and no then
            // starts level 11.
            settings.setIsTodayQuestionNoteAppeared(true);
            new AlertDialog.Builder(MainActivity.this)
                    .setIcon(R.drawable.clock)
                    .setTitle(getString(R.string.today_question))
                    .setMessage(getString(R.string.today_question_note))
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(MainActivity.this, TodayWordActivity.class);
                            MainActivity.this.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            play();
                        }
                    })
                    .show();
        } else {
            // Past the last level nothing is started: with getMaxLevel returning 30, level 31
            // shows the end toast and returns.
            if (level >= (dbManager.getMaxLevel() + 1)) {
                Toast.makeText(getBaseContext(), getString(R.string.end), Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(MainActivity.this, QuestionActivity.class);
            intent.putExtra("words", dbManager.getWordsByLevel(level));
            intent.putExtra("level", level);
            // LEVEL_MODE tags this request so onActivityResult can recognize the quiz's result.
            MainActivity.this.startActivityForResult(intent, LEVEL_MODE);

        }
    }
}
