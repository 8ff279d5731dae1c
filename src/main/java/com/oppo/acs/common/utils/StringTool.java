package com.oppo.acs.common.utils;

public final class StringTool {

    private StringTool() {
    }

    /**
     * Unlike a blank check, a string of spaces counts as not empty.
     */
    public static boolean isNullOrEmpty(String str) {
        // Callers need no separate null check before calling this.
        return str == null || str.length() == 0;
    }
}
