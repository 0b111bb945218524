package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

import java.io.IOException;

/**
 * Copies the MPEG audio frames of the input to the output, leaving out ID3 tags and VBR info
 * frames, so prepared copies join cleanly.
 */
public class WmaConverter extends AudioConverter {
    private final String inPath;

    public WmaConverter(String inPath) {
        this.inPath = inPath;
    }

    @Override
    public void convert(String outPath) throws IOException {
        Mp3Frames frames = Mp3Frames.read(inPath);
        frames.write(outPath, 0, frames.frames.size(), progressListener);
    }
}
