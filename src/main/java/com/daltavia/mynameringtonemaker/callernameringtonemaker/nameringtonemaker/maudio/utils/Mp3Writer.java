package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes the MPEG audio frames of a joined temp file as the final .mp3.
 */
public class Mp3Writer {
    private final String inPath;

    private Mp3Writer(String inPath) {
        this.inPath = inPath;
    }

    public static Mp3Writer open(String inPath) {
        return new Mp3Writer(inPath);
    }

    public void write(String outPath) throws FileNotFoundException, IOException {
        Mp3Frames frames = Mp3Frames.read(inPath);
        frames.write(outPath, 0, frames.frames.size(), null);
    }
}
