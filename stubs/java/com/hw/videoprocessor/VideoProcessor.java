// Replacement for VideoProcessor (yellowcath, com.hw): re-encodes a video with the host's ffmpeg at the given bitrate and frame rate.
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoProcessor {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    /**
     * The context goes unused here, and the video goes through an external ffmpeg command, unlike
     * the library, which re-encodes on the device through MediaCodec.
     */
    public static Processor processor(Context context) {
        return new Processor();
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    public static class Processor {
        private String input;
        private String output;
        private Integer bitrate;
        private Integer frameRate;
        private VideoProgressListener listener;

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor frameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-i", input));
            if (bitrate != null) {
                command.addAll(Arrays.asList("-b:v", String.valueOf(bitrate)));
            }
            if (frameRate != null) {
                command.addAll(Arrays.asList("-r", String.valueOf(frameRate)));
            }
            command.add(output);
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            process.getOutputStream().close();
            String last = "";
            double duration = 0;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    last = line;
                    Matcher d = DURATION.matcher(line);
                    if (duration == 0 && d.find()) {
                        duration = seconds(d);
                    }
                    Matcher t = TIME.matcher(line);
                    if (listener != null && duration > 0 && t.find()) {
                        listener.onProgress((float) Math.min(0.99, seconds(t) / duration));
                    }
                }
                if (process.waitFor() != 0) {
                    throw new IOException("ffmpeg failed: " + last);
                }
            } finally {
                process.destroy();
            }
            if (listener != null) {
                listener.onProgress(1f);
            }
        }
    }
}
