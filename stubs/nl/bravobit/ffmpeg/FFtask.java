// Stand-in for the nl.bravobit FFmpeg-Android library: one running ffmpeg process.
package nl.bravobit.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One ffmpeg run on its own thread. It counts as running until the process has ended and before
 * the final callbacks are made; kill() may be called from any thread.
 */
public class FFtask {
    private final String[] command;
    private final FFcommandExecuteResponseHandler handler;
    private Process process;
    private volatile boolean killed;
    private volatile boolean running = true;

    FFtask(String[] command, FFcommandExecuteResponseHandler handler) {
        this.command = command;
        this.handler = handler;
    }

    void start() {
        Thread thread = new Thread(this::run, "ffmpeg");
        thread.setDaemon(true);
        thread.start();
    }

    boolean isRunning() {
        return running;
    }

    synchronized boolean kill() {
        if (!running) {
            return false;
        }
        killed = true;
        if (process != null) {
            process.destroy();
        }
        return true;
    }

    private void run() {
        // In this stub every handler callback runs on the background "ffmpeg" thread, unlike the
        // library, whose task is an AsyncTask that delivers onStart, onProgress, onSuccess or
        // onFailure, and onFinish on the Android main thread.
        handler.onStart();
        StringBuilder output = new StringBuilder();
        int exitCode;
        try {
            List<String> args = new ArrayList<>();
            args.add(FFmpeg.binary());
            args.addAll(Arrays.asList(command));
            Process started;
            synchronized (this) {
                if (killed) {
                    throw new IOException("killed before start");
                }
                process = new ProcessBuilder(args).redirectErrorStream(true).start();
                started = process;
            }
            started.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(started.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                handler.onProgress(line);
            }
            exitCode = started.waitFor();
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
            exitCode = -1;
        }
        running = false;
        if (exitCode == 0 && !killed) {
            handler.onSuccess(output.toString());
        } else {
            handler.onFailure(output.toString());
        }
        handler.onFinish();
    }
}
