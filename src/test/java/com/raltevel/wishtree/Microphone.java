/*
 * Shadows MediaRecorder under Robolectric so that starting a recording also fills the output file
 * with a fixed seven-byte sequence. The app then has a non-empty recording to measure and send.
 */
package com.raltevel.wishtree;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** The device's microphone: a started recording puts sound into the recorder's output file. */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    @Implementation
    @Override
    protected void start() {
        super.start();
        // Opening the stream replaces whatever the path held, so each start leaves exactly these
        // bytes; start() declares no IOException, so a write failure surfaces unchecked.
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x1F, (byte) 0xFC});
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
