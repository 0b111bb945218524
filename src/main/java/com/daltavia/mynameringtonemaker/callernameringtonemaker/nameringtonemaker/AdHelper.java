package com.daltavia.mynameringtonemaker.callernameringtonemaker.nameringtonemaker;

/**
 * Created by the launcher; it holds nothing.
 */
public class AdHelper {
}
