package lib.lannovik.tts;

import java.util.Locale;

public class BritishTtsEngine extends TtsEngine {

    public BritishTtsEngine() {
        this.language = "uk";
        this.locale = Locale.UK;

        String baiduBritishUrl = baiduUrl + language + urlSuffix;
        // A single template. The base buildUrl inserts the text URL encoded.
        this.urlTemplates = new String[]{youdaoUrl + "1"};

    }
}
