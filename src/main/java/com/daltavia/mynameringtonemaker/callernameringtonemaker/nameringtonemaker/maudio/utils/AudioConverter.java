package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

import java.io.IOException;

/**
 * Turns one input audio file into the MPEG audio stream the merger joins.
 */
public abstract class AudioConverter {

    public interface ProgressListener {
        /** progress runs from 0 to 1. */
        void onProgress(double progress) throws IOException;
    }

    /** Told how far convert has come; may be null. */
    public ProgressListener progressListener;

    public abstract void convert(String outPath) throws IOException;
}
