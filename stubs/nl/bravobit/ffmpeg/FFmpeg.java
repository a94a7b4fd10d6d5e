// Stand-in for the nl.bravobit FFmpeg-Android library: runs the host's ffmpeg binary.
package nl.bravobit.ffmpeg;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the host's ffmpeg binary with exactly the arguments given. The binary is taken from the
 * system property "ffmpeg.binary", else the environment variable FFMPEG_BINARY, else "ffmpeg" on
 * the PATH.
 * <p>
 * execute is asynchronous: it starts the process on the task's own thread and returns the
 * {@link FFtask} at once, and the handler is called on that thread. VideoEditor needs this: it
 * stores the returned task in ffmpegTask and its cancel() (called from the main thread when the
 * loading dialog is cancelled, and before each new command) kills the process through
 * isCommandRunning / killRunningProcesses on that stored task. A synchronous execute would hand
 * back the task only after the process ended, so a running command could never be cancelled.
 * Its emitter stays valid after the Observable.create body returns, so the results still reach
 * the observer.
 */
public class FFmpeg {
    private static FFmpeg instance;

    private FFmpeg() {
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /** Path or name of the ffmpeg binary to run. */
    static String binary() {
        String path = System.getProperty("ffmpeg.binary");
        if (path == null || path.isEmpty()) {
            path = System.getenv("FFMPEG_BINARY");
        }
        return path == null || path.isEmpty() ? "ffmpeg" : path;
    }

    /** True when "ffmpeg -version" runs and exits with 0. */
    public boolean isSupported() {
        try {
            Process process = new ProcessBuilder(binary(), "-version").redirectErrorStream(true).start();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // drain the output so the process can exit
            }
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /** Starts ffmpeg with cmd as its arguments and returns at once; see the class comment. */
    public FFtask execute(String[] cmd, FFcommandExecuteResponseHandler handler) {
        FFtask task = new FFtask(cmd, handler);
        task.start();
        return task;
    }

    public boolean isCommandRunning(FFtask task) {
        return task != null && task.isRunning();
    }

    /** Kills the task's process; its handler then gets onFailure and onFinish. */
    public boolean killRunningProcesses(FFtask task) {
        return task != null && task.kill();
    }
}
