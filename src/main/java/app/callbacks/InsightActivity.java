package app.callbacks;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of every screen.
 */
public class InsightActivity extends AppCompatActivity {
}
