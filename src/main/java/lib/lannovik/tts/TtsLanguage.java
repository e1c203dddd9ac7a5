package lib.lannovik.tts;

public class TtsLanguage {

    /**
     * The default English accent of the voice, stored as the voice type "us" or "uk".
     */
    public enum Region {
        US, UK
    }
}
