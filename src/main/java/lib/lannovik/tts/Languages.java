package lib.lannovik.tts;

public class Languages {

    /**
     * The language being learned; TtsManager picks its engine from it.
     */
    public enum Language {
        DE, US, UK, ES, FR, IT, KR
    }
}
