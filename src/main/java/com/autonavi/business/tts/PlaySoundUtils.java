/*
 * Keeps a lazily created singleton on the application context. playSound gives each text a new
 * numeric id, records it in utterances and queues it behind any earlier ones. When the engine
 * refuses a text, its id goes to waiting and is replayed once initialization succeeds. The
 * progress listener maps ids back to texts. Done and error both run finish, which drops the entry
 * and tells listeners. clear empties both collections and stops speech.
 */
package com.autonavi.business.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Speaks texts one after another with Android's TextToSpeech. Listeners hear when a text starts,
 * when that sentence ends and when nothing is left to speak. Texts given before the engine is
 * ready are spoken once it is.
 */
public class PlaySoundUtils {
    private static PlaySoundUtils instance;
    private final TextToSpeech tts;
    private final List<AjxOnSoundPlayListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Maps id to text for every text queued but not yet finished. It is used by both the
     * synchronized methods and the progress listener.
     */
    private final Map<String, String> utterances = new ConcurrentHashMap<>();
    private final List<String> waiting = new ArrayList<>();
    /**
     * Starts at 0, so the first id is "1". clear does not reset it, so ids stay distinct across
     * clears.
     */
    private int nextId;

    /**
     * Hears the progress of spoken texts.
     */
    public interface AjxOnSoundPlayListener {
        void onPlaySoundStart(String content);

        void onPlaySentenceEnd(String sentence);

        void onPlayEnd();
    }

    public static synchronized PlaySoundUtils getInstance() {
        if (instance == null) {
            instance = new PlaySoundUtils(AMapAppGlobal.getApplication());
        }
        return instance;
    }

    private PlaySoundUtils(Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    speakWaiting();
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
                String text = utterances.get(id);
                if (text != null) {
                    for (AjxOnSoundPlayListener listener : listeners) {
                        listener.onPlaySoundStart(text);
                    }
                }
            }

            @Override
            public void onDone(String id) {
                finish(id);
            }

            @Override
            public void onError(String id) {
                finish(id);
            }
        });
    }

    public synchronized void playSound(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String id = String.valueOf(++nextId);
        utterances.put(id, text);
        // Any result other than SUCCESS, such as before the engine is ready, keeps the text for
        // speakWaiting.
        if (tts.speak(text, TextToSpeech.QUEUE_ADD, null, id) != TextToSpeech.SUCCESS) {
            waiting.add(id);
        }
    }

    public synchronized void clear() {
        // With utterances emptied, later done or error reports for stopped ids find no text, so no
        // listener hears about them.
        waiting.clear();
        utterances.clear();
        tts.stop();
    }

    /**
     * Also true while texts are still waiting for the engine.
     */
    public boolean isPlaying() {
        return !utterances.isEmpty();
    }

    public void addAjxSoundPlayListener(AjxOnSoundPlayListener listener) {
        // Null listeners and repeats are ignored, so each listener is told once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAjxSoundPlayListener(AjxOnSoundPlayListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ids whose text was removed by clear are skipped. The list is emptied afterwards even if
     * speak fails again.
     */
    private synchronized void speakWaiting() {
        for (String id : waiting) {
            String text = utterances.get(id);
            if (text != null) {
                tts.speak(text, TextToSpeech.QUEUE_ADD, null, id);
            }
        }
        waiting.clear();
    }

    /**
     * For example, with "1" and "2" queued, done("1") reports only the sentence end; done("2")
     * reports its sentence end and then the play end.
     */
    private void finish(String id) {
        String text = utterances.remove(id);
        // An unknown or already finished id, such as an error after done or any id after clear,
        // reports nothing.
        if (text == null) {
            return;
        }
        for (AjxOnSoundPlayListener listener : listeners) {
            listener.onPlaySentenceEnd(text);
        }
        if (utterances.isEmpty()) {
            for (AjxOnSoundPlayListener listener : listeners) {
                listener.onPlayEnd();
            }
        }
    }
}
