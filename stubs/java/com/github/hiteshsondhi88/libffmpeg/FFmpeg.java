// Replacement for FFmpeg-Android-Java (hiteshsondhi88): runs the host's ffmpeg with the caller's arguments on a background thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    private static FFmpeg sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FFmpeg() {
    }

    /**
     * The context goes unused here, while the library needs it to install its bundled ffmpeg
     * binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FFmpeg();
        }
        return sInstance;
    }

    /**
     * Runs may overlap here, while the library throws FFmpegCommandAlreadyRunningException when a
     * command is still running.
     */
    public void execute(final String[] cmd, final ExecuteBinaryResponseHandler handler) {
        new Thread(() -> {
            mMainHandler.post(handler::onStart);
            List<String> command = new ArrayList<>();
            command.add("ffmpeg");
            command.addAll(Arrays.asList(cmd));
            StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                process.getOutputStream().close();
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String message = line;
                        mMainHandler.post(() -> handler.onProgress(message));
                    }
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
                success = false;
            }
            final String message = output.toString();
            final boolean ok = success;
            mMainHandler.post(() -> {
                if (ok) {
                    handler.onSuccess(message);
                } else {
                    handler.onFailure(message);
                }
                handler.onFinish();
            });
        }, "ffmpeg").start();
    }
}
