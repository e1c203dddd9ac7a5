/*
 * Builds audio URLs for Korean, setting language "kr" and Locale.KOREA. The constructor fills two
 * static arrays. buildUrl picks from encodedUrls on every Android version and differs by version
 * only in whether the text is URL-encoded first.
 */
package lib.lannovik.tts;

import android.os.Build;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;

public class KoreanTtsEngine extends TtsEngine {
    private final String daumTemplate = "https://dic.daum.net/example/read.do?lang=kr&txt=%s";
    private final String txtSuffix = "&txt=%s";
    private final String youdaoTemplate = "https://dict.youdao.com/dictvoice?audio=%s&le=";

    public KoreanTtsEngine() {
        this.language = "kr";
        this.locale = Locale.KOREA;
        this.urls = new String[]{daumTemplate + language + txtSuffix, youdaoTemplate + "ko"};
        // One template, ending in "ko".
        this.encodedUrls = new String[]{youdaoTemplate + "ko"};

    }

    @Override
    protected String buildUrl() {
        String url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later the text is encoded and stored back into the field.
            text = encodeText(text);
            url = String.format(encodedUrls[new Random().nextInt(encodedUrls.length)], text);
        } else {
            // This branch also reads encodedUrls, but it inserts the text as stored, without
            // encoding.
            url = String.format(encodedUrls[new Random().nextInt(encodedUrls.length)], text);
        }
        return url;
    }

    @Override
    public void showUnavailable() {
        // Shows the Korean unavailable message.
        ToastUtil.showTopToast(AppResources.StringIds.tts_no_kr, Toast.LENGTH_SHORT);
    }

    /**
     * Static, so shared by every instance and replaced by each construction.
     */
    public static String[] urls;
    public static String[] encodedUrls;
}
