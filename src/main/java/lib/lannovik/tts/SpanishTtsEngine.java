/*
 * Builds audio URLs for Spanish, setting language "es" and a Spain locale. buildUrl encodes a
 * local copy of the text on every Android version and leaves the stored text unchanged.
 */
package lib.lannovik.tts;

import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;

public class SpanishTtsEngine extends TtsEngine {

    private final String youdaoTemplate = "https://dict.youdao.com/dictvoice?audio=%s&le=";
    private final String spanishTemplate = "https://audio1.spanishdict.com/audio?lang=es&text=%s";

    public SpanishTtsEngine() {
        this.language = "es";
        this.locale = new Locale("es", "ES");
        // The only template. The language code is already fixed inside it.
        this.urls = new String[]{spanishTemplate};
    }

    @Override
    protected String buildUrl() {
        // The text is URL encoded before insertion. urls holds a single template, so that
        // template is always chosen.
        String url = String.format(this.urls[new Random().nextInt(this.urls.length)], encodeText(this.text));
        return url;
    }

    @Override
    public void showUnavailable() {
        // Shows the Spanish unavailable message.
        ToastUtil.showTopToast(AppResources.StringIds.tts_no_es, Toast.LENGTH_SHORT);
    }

    /**
     * Static, so every construction replaces it for all instances.
     */
    public static String[] urls;
}
