/*
 * Chooses the TtsEngine for the app's language. The constructor maps the app language to an engine
 * class, and a US or UK language is first adjusted by the saved voice type. getInstance builds a
 * new manager on every call, so each call re-reads the settings and replaces the static engine
 * that getEngine returns.
 */
package lib.lannovik.tts;

import android.text.TextUtils;

import lib.wordbit.Navigator;
import lib.lannovik.data.user.SettingDataManager;

class TtsManager {

    private static TtsManager instance;
    /**
     * Static, so the engine built by the latest construction is the one every manager returns.
     */
    private static TtsEngine engine;


    private TtsManager() {
        // US and UK may switch to each other here. Any other language passes through unchanged.
        final Languages.Language baseLang = resolveLocale(Navigator.getApp().getLanguage());

        if (baseLang == Languages.Language.DE) {
            engine = new GermanTtsEngine();
        } else if (baseLang == Languages.Language.US) {
            engine = new AmericanTtsEngine();
        } else if (baseLang == Languages.Language.UK) {
            engine = new BritishTtsEngine();
        } else if (baseLang == Languages.Language.ES) {
            engine = new SpanishTtsEngine();
        } else if (baseLang == Languages.Language.FR) {
            engine = new FrenchTtsEngine();
        } else if (baseLang == Languages.Language.IT) {
            engine = new ItalianTtsEngine();
        } else if (baseLang == Languages.Language.KR) {
            engine = new KoreanTtsEngine();
        } else {
            // Any language without its own branch falls back to the American engine.
            engine = new AmericanTtsEngine();
        }
    }

    public static TtsManager getInstance() {
        // No instance is reused: each call constructs a new manager, which rebuilds the engine.
        instance = new TtsManager();
        return instance;
    }

    /**
     * A voice type of "us" gives US and "uk" gives UK. Any other value, or null (which
     * TextUtils.equals accepts), keeps the input. For example, an app language of UK with voice
     * type "us" selects the American engine.
     */
    private Languages.Language resolveLocale(Languages.Language inputLanguage) {
        Languages.Language resolved = inputLanguage;
        if (inputLanguage == Languages.Language.US || inputLanguage == Languages.Language.UK) {
            final String toType = SettingDataManager.INSTANCE.getVoiceType();
            if (TextUtils.equals(toType, ("us"))) {
                resolved = Languages.Language.US;
            } else if (TextUtils.equals(toType, "uk")) {
                resolved = Languages.Language.UK;
            }
        }
        return resolved;
    }

    public TtsEngine getEngine() {
        return engine;
    }
}
