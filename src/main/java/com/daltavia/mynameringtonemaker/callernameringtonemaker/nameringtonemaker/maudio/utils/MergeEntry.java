package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.maudio.utils;

/**
 * One song queued for merging. path first holds the source file, then the prepared temp copy.
 */
public class MergeEntry {
    public long id;
    /** Length in milliseconds. */
    public long duration;
    public long albumId;
    public String mimeType;
    public String title;
    public String path;
}
