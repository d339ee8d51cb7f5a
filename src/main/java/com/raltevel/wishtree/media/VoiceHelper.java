/*
 * Records the microphone to a temp file, plays voice clips, rings for incoming calls and switches
 * call audio. A recording runs from startRecording to stopRecording on one instance, which holds
 * its recorder, file and start time. Ringing lives in static fields, so startRinging and
 * stopRinging called on different instances act on the same ring. Each playVoice call uses its own
 * MediaPlayer, which is released when playback ends or fails.
 */
package com.raltevel.wishtree.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;

import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.ui.App;

import java.io.File;

import io.rong.message.VoiceMessage;

/**
 * Voice recording (AAC into a file), playback, the incoming-call ring, and the call's microphone
 * and speaker switches. Ringing is shared by all instances, so any instance can stop it.
 */
public class VoiceHelper {
    /**
     * Non-null from startRinging to stopRinging, and startRinging checks it to avoid a second
     * ring.
     */
    private static MediaPlayer ringPlayer;
    private static Vibrator vibrator;

    private MediaRecorder recorder;
    private File recordFile;
    /**
     * Taken from elapsedRealtime, which clock changes do not affect.
     */
    private long recordStart;

    public void startRecording() {
        // Any recording still running is released first, so there is only ever one recorder.
        releaseRecorder();
        recordFile = new File(AppUtils.createTempFilePath());
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then format, then encoder and file, then
            // prepare before start. Another order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure recorder is null, so stopRecording returns null.
            releaseRecorder();
        }
    }

    /**
     * Returns the recording with its length in whole seconds, or null when nothing was recorded.
     * A second call after the first returns null.
     */
    public VoiceMessage stopRecording() {
        if (recorder == null) {
            return null;
        }
        // Whole seconds, rounded down: 2900 ms gives 2.
        int duration = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when nothing was captured (a very short press).
            stopped = false;
        }
        // The recorder is released whether or not stop worked, so the microphone is given back.
        releaseRecorder();
        if (!stopped || !recordFile.exists()) {
            // The failed or missing file is deleted before returning null.
            recordFile.delete();
            return null;
        }
        return VoiceMessage.obtain(Uri.fromFile(recordFile), duration);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Plays a local file or a URL. The callback runs on the calling (main) thread once playback
     * ends or fails.
     */
    public void playVoice(Uri uri, final ResultCallback<Object> callback) {
        // A new player is made for each call, so clips played one after another never share a
        // player.
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(App.getInstance(), uri);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is released before the callback, so the callback can start
                    // another clip at once.
                    mp.release();
                    callback.onResult(null);
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mp.release();
                    callback.onResult(null);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener and the callback runs only once.
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure still releases the player and calls the callback once.
            player.release();
            callback.onResult(null);
        }
    }

    /**
     * Loops the default ringtone and vibrates until stopRinging. Does nothing while ringing.
     */
    public void startRinging() {
        if (ringPlayer != null) {
            return;
        }
        Context context = App.getInstance();
        try {
            MediaPlayer player = new MediaPlayer();
            // Stored before setup, so even if prepare throws, stopRinging releases this player and
            // another startRinging is ignored.
            ringPlayer = player;
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Vibration starts even when the ringtone failed to play.
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Repeat index 0 loops the pattern 0 ms off, 1000 ms on, 1000 ms off: a one-second
            // buzz every two seconds until cancel.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
    }

    public void stopRinging() {
        if (ringPlayer != null) {
            try {
                // stop throws on a player that never prepared. It is ignored so release and the
                // reset below still run.
                ringPlayer.stop();
            } catch (Exception ignored) {
            }
            ringPlayer.release();
            ringPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void setMicrophoneMute(boolean mute) {
        getAudioManager().setMicrophoneMute(mute);
    }

    public void setSpeakerphoneEnabled(boolean enabled) {
        AudioManager audioManager = getAudioManager();
        // Puts audio into the voice-communication mode a call uses before turning the speaker on
        // or off.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(enabled);
    }

    private AudioManager getAudioManager() {
        return (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
    }
}
