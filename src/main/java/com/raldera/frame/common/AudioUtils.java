package com.raldera.frame.common;

import android.content.Context;
import android.media.AudioManager;

/**
 * 通话时的声音输出：扬声器或听筒
 */
public class AudioUtils {

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Call mode before a ring or a call; the sound keeps its current route.
     */
    public static void choiceAudioModel(Context context) {
        getAudioManager(context).setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * Call mode through the speaker.
     */
    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = getAudioManager(context);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Call mode through the earpiece (or a headset when one is plugged in).
     */
    public static void choiceAudioModelWithin(Context context) {
        AudioManager audioManager = getAudioManager(context);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Back to normal mode after the call.
     */
    public static void stopAudioModel(Context context) {
        AudioManager audioManager = getAudioManager(context);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
}
