package lib.lannovik.tts;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import lib.lannovik.data.user.SettingDataManager;

/**
 * The one way the app speaks a text. With the TTS choice "web" it streams the engine's audio URL
 * through MediaPlayer; otherwise it speaks through the platform TextToSpeech. The engine follows
 * the language and voice setting (TtsManager).
 */
public class SpeechPlayer {

    public interface OnSpeakListener {
        void onSpeakRequested();
    }

    public interface SpeechListener {
        void onFinished();
    }

    private static SpeechPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TtsEngine engine;
    private MediaPlayer mediaPlayer;
    private SpeechListener listener;

    public static synchronized SpeechPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechPlayer();
        }
        return instance;
    }

    public void play(String text) {
        speak(text);
    }

    public void speak(String text) {
        speak(text, null, TextToSpeech.QUEUE_FLUSH);
    }

    /**
     * QUEUE_FLUSH stops what is playing and picks the engine anew; QUEUE_ADD speaks after it on the
     * same engine. The listener hears when this text has been spoken.
     */
    public void speak(String text, SpeechListener listener, int queueMode) {
        if (TextUtils.isEmpty(text)) return;

        if (queueMode != TextToSpeech.QUEUE_ADD || engine == null) {
            stop();
            if (engine != null && engine.textToSpeech != null) {
                engine.textToSpeech.shutdown();
            }
            engine = TtsManager.getInstance().getEngine();
            queueMode = TextToSpeech.QUEUE_FLUSH;
        }
        this.listener = listener;

        if (SettingDataManager.INSTANCE.isWebTTS()) {
            playUrl(engine.getUrlFor(text));
        } else {
            final TtsEngine current = engine;
            current.speakText(text, queueMode, new OnSpeakListener() {
                @Override
                public void onSpeakRequested() {
                    if (current.textToSpeech != null) {
                        current.textToSpeech.setOnUtteranceProgressListener(progressListener);
                    }
                }
            });
        }
    }

    public void stop() {
        listener = null;
        releaseMediaPlayer();
        if (engine != null && engine.textToSpeech != null) {
            engine.textToSpeech.stop();
        }
    }

    private final UtteranceProgressListener progressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(String utteranceId) {
            finished();
        }

        @Override
        public void onError(String utteranceId) {
            finished();
        }
    };

    private void finished() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                SpeechListener l = listener;
                listener = null;
                if (l != null) l.onFinished();
            }
        });
    }

    private void playUrl(String url) {
        releaseMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> mp.start());
            player.setOnCompletionListener(mp -> {
                if (mp == mediaPlayer) releaseMediaPlayer();
                finished();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mediaPlayer) releaseMediaPlayer();
                engine.showUnavailable();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            engine.showUnavailable();
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
