package lib.page.core.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app.
 */
public abstract class CoreActivity extends AppCompatActivity {
}
