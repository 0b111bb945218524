package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.commonclasses;

/**
 * The screen size in pixels, held by one shared instance.
 */
public class ScreenSize {
    private static final ScreenSize instance = new ScreenSize();

    public int width, height;

    public static ScreenSize getInstance() {
        return instance;
    }
}
