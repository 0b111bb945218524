package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker.language;

/**
 * One language row: its shown name, whether it is the chosen one, and its locale code.
 */
public class LanguageItem {
    public String name;
    public boolean selected;
    public String code;

    public LanguageItem(String name, boolean selected, String code) {
        this.name = name;
        this.selected = selected;
        this.code = code;
    }
}
