/*
 * Shows a static screen by inflating the activity_about layout, with no logic beyond that.
 */
package lorvivio.derdiedas;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class NoteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
