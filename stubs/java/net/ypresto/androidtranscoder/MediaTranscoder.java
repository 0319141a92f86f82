// Replacement for android-transcoder (ypresto): re-encodes a video with the host's ffmpeg at the bitrate the strategy asks for.
package net.ypresto.androidtranscoder;

import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library, which decodes and re-encodes on the device with MediaCodec, this stub runs
 * an ffmpeg process and reads its console output. Of the strategy's output format it applies only
 * the bit rate, or a stream copy when the format is null. It never calls createAudioOutputFormat.
 */
public class MediaTranscoder {
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern SIZE = Pattern.compile("Video: .*?, (\\d{2,5})x(\\d{2,5})");
    private static final Pattern BITRATE = Pattern.compile("Video: .*, (\\d+) kb/s");
    private static MediaTranscoder sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Every callback is posted to the main looper. The library instead uses the looper of the
     * thread that called transcodeVideo, and falls back to the main one only when that thread has
     * none.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MediaTranscoder() {
    }

    public static synchronized MediaTranscoder getInstance() {
        if (sInstance == null) {
            sInstance = new MediaTranscoder();
        }
        return sInstance;
    }

    public Future<Void> transcodeVideo(final String inPath, final String outPath, final MediaFormatStrategy outFormatStrategy,
                                       final Listener listener) {
        return mExecutor.submit(() -> {
            try {
                List<String> probe = new ArrayList<>();
                run(Arrays.asList("ffmpeg", "-hide_banner", "-nostdin", "-i", inPath), probe, null, 0);
                String info = String.join("\n", probe);
                Matcher size = SIZE.matcher(info);
                // The input format handed to the strategy always has the MIME type video/avc,
                // whatever codec the file really holds, so a strategy that checks the input MIME
                // type sees other data than the library would give it.
                MediaFormat inputFormat = size.find()
                        ? MediaFormat.createVideoFormat("video/avc", Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2)))
                        : MediaFormat.createVideoFormat("video/avc", 0, 0);
                Matcher bitrate = BITRATE.matcher(info);
                if (bitrate.find()) {
                    inputFormat.setInteger(MediaFormat.KEY_BIT_RATE, Integer.parseInt(bitrate.group(1)) * 1000);
                }
                Matcher duration = DURATION.matcher(info);
                double seconds = duration.find() ? seconds(duration) : 0;
                MediaFormat outputFormat = outFormatStrategy.createVideoOutputFormat(inputFormat);
                List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin", "-i", inPath));
                if (outputFormat == null) {
                    command.addAll(Arrays.asList("-c:v", "copy"));
                } else if (outputFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
                    command.addAll(Arrays.asList("-b:v", String.valueOf(outputFormat.getInteger(MediaFormat.KEY_BIT_RATE))));
                }
                command.add(outPath);
                List<String> output = new ArrayList<>();
                if (run(command, output, listener, seconds) == 0) {
                    mMainHandler.post(() -> listener.onTranscodeCompleted());
                } else {
                    String last = output.isEmpty() ? "" : output.get(output.size() - 1);
                    mMainHandler.post(() -> listener.onTranscodeFailed(new IOException("ffmpeg failed: " + last)));
                }
            } catch (InterruptedException e) {
                mMainHandler.post(() -> listener.onTranscodeCanceled());
            } catch (IOException | RuntimeException e) {
                mMainHandler.post(() -> listener.onTranscodeFailed(e));
            }
            return null;
        });
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }

    private int run(List<String> command, List<String> lines, Listener listener, double seconds)
            throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                lines.add(line);
                Matcher time = TIME.matcher(line);
                if (listener != null && seconds > 0 && time.find()) {
                    final double progress = Math.min(1, seconds(time) / seconds);
                    mMainHandler.post(() -> listener.onTranscodeProgress(progress));
                }
            }
            return process.waitFor();
        } finally {
            process.destroy();
        }
    }

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }
}
