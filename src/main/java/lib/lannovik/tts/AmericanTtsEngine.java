/*
 * Builds audio URLs for US English, setting language "en" and Locale.US. The constructor fills two
 * static template arrays with the same single template. buildUrl URL-encodes the text on Android N
 * and later and inserts it raw on older versions, so the choice of array follows the platform
 * version.
 */
package lib.lannovik.tts;

import android.os.Build;
import android.widget.Toast;

import java.util.Locale;
import java.util.Random;

import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;

public class AmericanTtsEngine extends TtsEngine {

    /**
     * These arrays are static, so they are shared by every instance, and each construction
     * overwrites them.
     */
    private static String[] legacyUrls;
    private static String[] encodedUrls;
    private final String daumBase = "https://dic.daum.net/example/read.do?lang=";
    private final String daumSuffix = "&txt=%s";
    private final String spanishBase = "https://audio1.spanishdict.com/audio?lang=";
    private final String spanishSuffix = "&text=%s";


    public AmericanTtsEngine() {
        this.language = "en";
        this.locale = Locale.US;

        String baiduUrl = "https://fanyi.baidu.com/gettts?lan=" + language + "&text=%s&spd=3&source=web";

        String daumUrl = this.daumBase + language + this.daumSuffix;

        String spanishUrl = this.spanishBase + language + this.spanishSuffix;

        // Both arrays hold one template: the base class's youdaoUrl with "2" appended.
        this.legacyUrls = new String[]{youdaoUrl + "2"};
        this.encodedUrls = new String[]{youdaoUrl + "2"};
    }

    @Override
    protected String buildUrl() {
        String url;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The encoded form is written back into the text field, replacing what getUrlFor
            // stored. For example, "ice cream" becomes "ice+cream".
            text = encodeText(text);
            // nextInt over a one-element array always returns 0.
            url = String.format(encodedUrls[new Random().nextInt(encodedUrls.length)], text);
        } else {
            url = String.format(legacyUrls[new Random().nextInt(legacyUrls.length)], text);
        }
        return url;
    }

    @Override
    public void showUnavailable() {
        // Shows the US-specific unavailable message instead of the base class's UK one.
        ToastUtil.showTopToast(AppResources.StringIds.tts_no_us, Toast.LENGTH_SHORT);
    }
}
