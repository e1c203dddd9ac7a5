/*
 * Turns text into speech in two ways. getUrlFor stores the text and calls buildUrl, which fills a
 * randomly chosen template with the URL-encoded text. speakText stores the text and callback and
 * then calls initOrSpeak, which drives the platform TextToSpeech. Both paths depend on the shared
 * text field being set first. The defaults are UK English, and subclasses replace the language,
 * locale, templates or buildUrl.
 */
package lib.lannovik.tts;

import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import lib.page.core.app.AppContext;
import lib.page.core.app.ui.ToastUtil;
import lib.lannovik.AppResources;

public class TtsEngine {

    /**
     * Replaced on every QUEUE_FLUSH request. QUEUE_ADD reuses it, so an earlier flush must have
     * created it.
     */
    protected TextToSpeech textToSpeech;
    protected Locale locale = Locale.UK;
    protected String language = "uk";
    /**
     * Read only by the base buildUrl. Subclasses that override buildUrl use their own arrays.
     */
    protected String[] urlTemplates;
    /**
     * The text from the latest getUrlFor or speakText call. Some buildUrl overrides overwrite it
     * with its encoded form.
     */
    protected String text;
    protected SpeechPlayer.OnSpeakListener callback;

    protected final String baiduUrl = "https://fanyi.baidu.com/gettts?lan=";
    protected final String urlSuffix = "&text=%s&spd=3&source=web";
    protected final String youdaoUrl = "https://dict.youdao.com/dictvoice?audio=%s&type=";

    /**
     * For example, "ice cream" is encoded to "ice+cream" and substituted for the template's %s.
     */
    protected String buildUrl() {
        String url = String.format(urlTemplates[new Random().nextInt(urlTemplates.length)], encodeText(text));
        return url;
    }

    public String getUrlFor(String text) {
        this.text = text;
        return buildUrl();

    }

    protected String encodeText(String inputText) {
        // The regex escape matches the non-breaking space, so it is encoded as an ordinary space
        // ("+").
        String source = inputText.replaceAll("\\u00a0", " ");


        String encoded;
        try {
            encoded = URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // UTF-8 is a required charset in Java. If this fallback does run, it returns the
            // original input, non-breaking spaces included.
            encoded = inputText;
        }
        return encoded;
    }

    protected void initOrSpeak(final int queuingMode) {
        try {
            // Shuts down the previous engine and creates a new one. Speaking waits until onInit
            // reports the outcome of initialisation.
            if (queuingMode == TextToSpeech.QUEUE_FLUSH) {
                if (textToSpeech != null) textToSpeech.shutdown();
                // A one-element array lets the listener reach the instance being built, since a
                // local cannot be referenced inside its own initializer.
                final TextToSpeech[] created = new TextToSpeech[1];
                textToSpeech = created[0] = new TextToSpeech(AppContext.getContext(),
                        new TextToSpeech.OnInitListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onInit(int status) {

                                // Status 0 is TextToSpeech.SUCCESS. A non-negative
                                // isLanguageAvailable result means the locale is supported.
                                if (status == 0 && created[0].isLanguageAvailable(locale) >= 0) {
                                    created[0].setLanguage(locale);
                                    created[0].speak(text, queuingMode, utteranceParams());
                                } else {
                                    // TtsManager.getInstance builds a new manager on every call,
                                    // so the message comes from an engine chosen from the current
                                    // settings, not necessarily from this one.
                                    TtsManager.getInstance().getEngine().showUnavailable();
                                }

                                // The callback fires whether or not speaking started.
                                if (callback != null) callback.onSpeakRequested();
                            }
                        }
                );
            } else if (queuingMode == TextToSpeech.QUEUE_ADD) {
                // If no engine exists yet, this throws. The catch below only prints the exception
                // and skips the callback.
                textToSpeech.speak(text, queuingMode, utteranceParams());
                if (callback != null) callback.onSpeakRequested();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // An utterance id, so that the TextToSpeech reports when the text has been spoken.
    private HashMap<String, String> utteranceParams() {
        // Every utterance uses the same id, "speech".
        HashMap<String, String> params = new HashMap<>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "speech");
        return params;
    }

    /**
     * Any queuing mode other than QUEUE_FLUSH or QUEUE_ADD does nothing beyond storing the text
     * and callback.
     */
    public void speakText(String text, int queuingMode, SpeechPlayer.OnSpeakListener callback) {

        this.text = text;
        this.callback = callback;

        initOrSpeak(queuingMode);

    }


    /**
     * Shows the UK message by default. Subclasses override it with their own language's message.
     */
    public void showUnavailable() {
        ToastUtil.showTopToast(AppResources.StringIds.tts_no_uk, Toast.LENGTH_SHORT);
    }

}
