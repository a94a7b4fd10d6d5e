// Stand-in for the nl.bravobit FFmpeg-Android library: callbacks of one ffmpeg run.
package nl.bravobit.ffmpeg;

/**
 * Receives the events of one command run by {@link FFmpeg#execute}. All calls come on the task's
 * own background thread, in this order: onStart, onProgress per output line, onSuccess or
 * onFailure, onFinish.
 */
public interface FFcommandExecuteResponseHandler {
    void onStart();

    /** One line of ffmpeg's output (stdout and stderr merged). */
    void onProgress(String message);

    /** The process exited with 0; message is the whole output. */
    void onSuccess(String message);

    /** The process exited with another code, was killed or could not start; message is the whole output. */
    void onFailure(String message);

    void onFinish();
}
