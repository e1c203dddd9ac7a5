package alib.word.event;

/**
 * Asks for the text to be spoken by the system text-to-speech in the given accent.
 */
public class SpeakEvent {
	public enum Accent {
		US, UK
	}

	public final String text;
	public final Accent accent;

	public SpeakEvent(String text, Accent accent) {
		this.text = text;
		this.accent = accent;
	}
}
