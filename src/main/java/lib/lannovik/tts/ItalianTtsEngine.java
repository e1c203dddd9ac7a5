/*
 * Builds audio URLs for Italian, setting language "it" and Locale.ITALIAN. Both static template
 * arrays hold one template ending in "it". On Android N and later buildUrl URL-encodes the text
 * before inserting it. Earlier versions insert the stored text unchanged.
 */
package lib.lannovik.tts;

import android.os.Build;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;

public class ItalianTtsEngine extends TtsEngine {
    private final String youdaoTemplate = "https://dict.youdao.com/dictvoice?audio=%s&le=";

    public ItalianTtsEngine() {
        this.language = "it";
        this.locale = Locale.ITALIAN;
        // These static arrays are overwritten by every construction.
        this.legacyUrls = new String[]{youdaoTemplate + "it"};
        this.encodedUrls = new String[]{youdaoTemplate + "it"};
    }

    @Override
    protected String buildUrl() {
        String url;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The encoded form replaces the stored text field.
            text = encodeText(text);
            url = String.format(encodedUrls[new Random().nextInt(encodedUrls.length)], text);
        } else {
            // A single template, so index 0 is always chosen.
            url = String.format(legacyUrls[new Random().nextInt(legacyUrls.length)], text);
        }
        return url;
    }

    @Override
    public void showUnavailable() {
        // Shows the Italian unavailable message.
        ToastUtil.showTopToast(AppResources.StringIds.tts_no_it, Toast.LENGTH_SHORT);
    }

    public static String[] legacyUrls;
    public static String[] encodedUrls;
}
