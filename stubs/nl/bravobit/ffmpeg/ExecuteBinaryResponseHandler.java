// Stand-in for the nl.bravobit FFmpeg-Android library: handler with empty callbacks to override.
package nl.bravobit.ffmpeg;

/**
 * Does nothing on every event; subclasses override the ones they need.
 */
public class ExecuteBinaryResponseHandler implements FFcommandExecuteResponseHandler {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String message) {
    }

    @Override
    public void onSuccess(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onFinish() {
    }
}
