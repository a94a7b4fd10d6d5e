// Stand-in for the piasy RxAndroidAudio library: what RxAudioPlayer plays and how.
package com.github.piasy.rxandroidaudio;

import java.io.File;

public class PlayConfig {
    final File file;
    final boolean looping;
    final float leftVolume;
    final float rightVolume;

    private PlayConfig(Builder builder) {
        file = builder.file;
        looping = builder.looping;
        leftVolume = builder.leftVolume;
        rightVolume = builder.rightVolume;
    }

    /** Starts a config for the audio file; not looping, full volume. */
    public static Builder file(File file) {
        return new Builder(file);
    }

    public static class Builder {
        private final File file;
        private boolean looping;
        private float leftVolume = 1f;
        private float rightVolume = 1f;

        private Builder(File file) {
            this.file = file;
        }

        public Builder looping(boolean looping) {
            this.looping = looping;
            return this;
        }

        public Builder leftVolume(float leftVolume) {
            this.leftVolume = leftVolume;
            return this;
        }

        public Builder rightVolume(float rightVolume) {
            this.rightVolume = rightVolume;
            return this;
        }

        public PlayConfig build() {
            return new PlayConfig(this);
        }
    }
}
