/*
 * Lazily created singleton. speak keeps or replaces the engine according to the queue mode and
 * records the listener. It then either streams the engine's URL through one MediaPlayer at a time,
 * holding later URLs in pendingUrls, or hands the text to the engine and attaches
 * progressListener. Each utterance end, success or error, passes through finished, which calls the
 * oldest listener on the main thread.
 */
package lib.lannovik.tts;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import java.util.LinkedList;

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
    /**
     * One entry per speak call in request order, nulls included, so each completion polls the
     * listener that belongs to it.
     */
    private final LinkedList<SpeechListener> listeners = new LinkedList<>();
    private final LinkedList<String> pendingUrls = new LinkedList<>();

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
        // Empty or null text returns before stop, so anything already playing continues.
        if (TextUtils.isEmpty(text)) return;

        // QUEUE_ADD with no engine yet is treated as a flush; for example, a first call with
        // QUEUE_ADD still builds an engine and plays at once.
        if (queueMode != TextToSpeech.QUEUE_ADD || engine == null) {
            stop();
            if (engine != null && engine.textToSpeech != null) {
                engine.textToSpeech.shutdown();
            }
            engine = TtsManager.getInstance().getEngine();
            // Forcing FLUSH here makes the web branch below play at once instead of queuing behind
            // a player that stop just released.
            queueMode = TextToSpeech.QUEUE_FLUSH;
        }
        listeners.add(listener);

        if (SettingDataManager.INSTANCE.isWebTTS()) {
            String url = engine.getUrlFor(text);
            // A URL waits only when adding while a player exists; otherwise playUrl replaces any
            // current player.
            if (queueMode == TextToSpeech.QUEUE_ADD && mediaPlayer != null) {
                pendingUrls.add(url);
            } else {
                playUrl(url);
            }
        } else {
            // Captured so that the callback configures the engine that spoke this text, even if a
            // later flush replaces the field.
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
        listeners.clear();
        pendingUrls.clear();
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
        // Progress callbacks arrive off the main thread, so the listener is called from the main
        // looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                SpeechListener l = listeners.poll();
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
                // playNext runs after the release, so mediaPlayer is null and the next pending URL
                // can start.
                playNext();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                if (mp == mediaPlayer) releaseMediaPlayer();
                engine.showUnavailable();
                finished();
                playNext();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            engine.showUnavailable();
            finished();
            playNext();
        }
    }

    private void playNext() {
        if (mediaPlayer == null && !pendingUrls.isEmpty()) {
            playUrl(pendingUrls.poll());
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
