/*
 * Builds audio URLs for French, setting language "fr" and Locale.FRENCH. getUrlFor strips
 * apostrophes and then hands off to the base getUrlFor, which calls this class's buildUrl.
 * buildUrl picks from the encoded or raw template array depending on the Android version.
 */
package lib.lannovik.tts;

import android.os.Build;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;

public class FrenchTtsEngine extends TtsEngine {
    /**
     * The %s is where the text is inserted, and the language code is appended at the end.
     */
    private final String youdaoTemplate = "https://dict.youdao.com/dictvoice?audio=%s&le=";

    public FrenchTtsEngine() {
        this.language = "fr";
        this.locale = Locale.FRENCH;
        // Both static arrays receive the same template ending in "fr".
        this.legacyUrls = new String[]{youdaoTemplate + "fr"};
        this.encodedUrls = new String[]{youdaoTemplate + "fr"};
    }

    @Override
    protected String buildUrl() {
        String url;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later the text is URL-encoded and stored back into the field before
            // insertion.
            text = encodeText(text);
            url = String.format(encodedUrls[new Random().nextInt(encodedUrls.length)], text);
        } else {
            url = String.format(legacyUrls[new Random().nextInt(legacyUrls.length)], text);
        }
        return url;
    }

    @Override
    public String getUrlFor(String text) {
        // For example, "l'eau" becomes "leau" before the URL is built.
        String revised = text.replaceAll("'", "");
        return super.getUrlFor(revised);
    }

    @Override
    public void showUnavailable() {
        ToastUtil.showTopToast(AppResources.StringIds.tts_no_fr, Toast.LENGTH_SHORT);
    }

    /**
     * Static, so every instance shares them, and each construction replaces them.
     */
    public static String[] legacyUrls;
    public static String[] encodedUrls;
}
