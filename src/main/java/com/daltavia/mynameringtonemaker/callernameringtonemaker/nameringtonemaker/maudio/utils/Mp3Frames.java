package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * The MPEG audio frames (MPEG-1, 2 and 2.5, Layer I, II and III) of one file, found by parsing
 * frame headers. An ID3v2 header, an ID3v1 tag, stray bytes and Xing/Info/VBRI info frames are
 * left out.
 */
public final class Mp3Frames {

    /** Kilobits per second by [MPEG-1 ? 0 : 1][layer I, II, III][bitrate index]. */
    private static final int[][][] BITRATES = {
            {
                    {0, 32, 64, 96, 128, 160, 192, 224, 256, 288, 320, 352, 384, 416, 448},
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384},
                    {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
            },
            {
                    {0, 32, 48, 56, 64, 80, 96, 112, 128, 144, 160, 176, 192, 224, 256},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160},
                    {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}
            }
    };

    /** Hertz by [version bits: 0 MPEG-2.5, 2 MPEG-2, 3 MPEG-1][sample rate index]. */
    private static final int[][] SAMPLE_RATES = {
            {11025, 12000, 8000},
            null,
            {22050, 24000, 16000},
            {44100, 48000, 32000}
    };

    /** One frame: where it starts, how many bytes it takes and how long it plays. */
    public static final class Frame {
        public final long offset;
        public final int length;
        public final double seconds;

        Frame(long offset, int length, double seconds) {
            this.offset = offset;
            this.length = length;
            this.seconds = seconds;
        }
    }

    public final String path;
    public final List<Frame> frames = new ArrayList<>();

    private Mp3Frames(String path) {
        this.path = path;
    }

    /**
     * Lists the audio frames of the file at path.
     */
    public static Mp3Frames read(String path) throws IOException {
        Mp3Frames result = new Mp3Frames(path);
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long size = file.length();
            MappedByteBuffer data = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, size);
            int end = (int) size;
            // ID3v1: the last 128 bytes start with "TAG"
            if (end >= 128 && data.get(end - 128) == 'T' && data.get(end - 127) == 'A'
                    && data.get(end - 126) == 'G') {
                end -= 128;
            }
            int pos = 0;
            // ID3v2: "ID3", version, flags, then a syncsafe size that leaves out the 10-byte header
            if (end >= 10 && data.get(0) == 'I' && data.get(1) == 'D' && data.get(2) == '3') {
                int tagSize = ((data.get(6) & 0x7f) << 21) | ((data.get(7) & 0x7f) << 14)
                        | ((data.get(8) & 0x7f) << 7) | (data.get(9) & 0x7f);
                pos = 10 + tagSize + ((data.get(5) & 0x10) != 0 ? 10 : 0);
            }
            // Version, layer and sample rate of the last frame taken; -1 when out of step.
            int lastKind = -1;
            while (pos + 4 <= end) {
                int length = frameLength(data, pos, end);
                // A header counts when it continues the stream it follows, or when another one (or
                // the end) follows it, so stray bytes that look like a header are not taken.
                if (length > 0 && pos + length <= end && (kind(data, pos) == lastKind
                        || pos + length == end || frameLength(data, pos + length, end) > 0)) {
                    if (!isInfoFrame(data, pos)) {
                        result.frames.add(new Frame(pos, length, frameSeconds(data, pos)));
                    }
                    lastKind = kind(data, pos);
                    pos += length;
                } else {
                    pos++;
                    lastKind = -1;
                }
            }
        }
        return result;
    }

    /**
     * Writes frames [from, to) to outPath, telling listener (when not null) the share written so
     * far, from 0 to 1.
     */
    public void write(String outPath, int from, int to, AudioConverter.ProgressListener listener)
            throws IOException {
        long total = 0;
        for (int i = from; i < to; i++) {
            total += frames.get(i).length;
        }
        try (FileChannel in = new FileInputStream(path).getChannel();
             FileChannel out = new FileOutputStream(outPath).getChannel()) {
            long written = 0;
            int lastPercent = -1;
            int i = from;
            while (i < to) {
                // Neighbouring frames are copied in one run.
                long start = frames.get(i).offset;
                long runEnd = start + frames.get(i).length;
                i++;
                while (i < to && frames.get(i).offset == runEnd) {
                    runEnd += frames.get(i).length;
                    i++;
                }
                long copied = 0;
                while (copied < runEnd - start) {
                    copied += in.transferTo(start + copied, runEnd - start - copied, out);
                }
                written += copied;
                int percent = (int) (written * 100 / total);
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress((double) written / total);
                }
            }
        }
        if (listener != null && total == 0) {
            listener.onProgress(1.0);
        }
    }

    /**
     * The byte length of the frame whose header starts at pos, or 0 when no valid header is
     * there.
     */
    private static int frameLength(MappedByteBuffer data, int pos, int end) {
        if (pos + 4 > end) {
            return 0;
        }
        int b1 = data.get(pos + 1) & 0xff;
        int b2 = data.get(pos + 2) & 0xff;
        if ((data.get(pos) & 0xff) != 0xff || (b1 & 0xe0) != 0xe0) {
            return 0;
        }
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int bitrateIndex = (b2 >> 4) & 0xf;
        int sampleRateIndex = (b2 >> 2) & 3;
        // reserved version or layer, free-format or bad bitrate, reserved sample rate
        if (version == 1 || layer == 0 || bitrateIndex == 0 || bitrateIndex == 15 || sampleRateIndex == 3) {
            return 0;
        }
        int padding = (b2 >> 1) & 1;
        int bitrate = BITRATES[version == 3 ? 0 : 1][3 - layer][bitrateIndex] * 1000;
        int sampleRate = SAMPLE_RATES[version][sampleRateIndex];
        if (layer == 3) {
            // Layer I: 4-byte slots
            return (12 * bitrate / sampleRate + padding) * 4;
        }
        return samplesPerFrame(version, layer) / 8 * bitrate / sampleRate + padding;
    }

    /** The header bits that stay the same through one stream: version, layer and sample rate. */
    private static int kind(MappedByteBuffer data, int pos) {
        return ((data.get(pos + 1) & 0x1e) << 8) | (data.get(pos + 2) & 0x0c);
    }

    private static int samplesPerFrame(int version, int layer) {
        if (layer == 3) {
            return 384;
        }
        if (layer == 1 && version != 3) {
            // Layer III of MPEG-2 and 2.5
            return 576;
        }
        return 1152;
    }

    private static double frameSeconds(MappedByteBuffer data, int pos) {
        int b1 = data.get(pos + 1) & 0xff;
        int version = (b1 >> 3) & 3;
        int layer = (b1 >> 1) & 3;
        int sampleRate = SAMPLE_RATES[version][(data.get(pos + 2) >> 2) & 3];
        return (double) samplesPerFrame(version, layer) / sampleRate;
    }

    /**
     * A Layer III frame holding a Xing, Info or VBRI header: it describes the file it came from
     * and plays as silence, so it is left out.
     */
    private static boolean isInfoFrame(MappedByteBuffer data, int pos) {
        int b1 = data.get(pos + 1) & 0xff;
        if (((b1 >> 1) & 3) != 1) {
            return false;
        }
        boolean mpeg1 = ((b1 >> 3) & 3) == 3;
        boolean mono = ((data.get(pos + 3) >> 6) & 3) == 3;
        int sideInfo = mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17);
        int xing = pos + 4 + ((b1 & 1) == 0 ? 2 : 0) + sideInfo;
        return hasTag(data, xing, "Xing") || hasTag(data, xing, "Info") || hasTag(data, pos + 36, "VBRI");
    }

    private static boolean hasTag(MappedByteBuffer data, int pos, String tag) {
        if (pos + 4 > data.limit()) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (data.get(pos + i) != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
