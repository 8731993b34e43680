/*
 * String checks that accept null.
 */
package net.ixvitro.yzt.tools;

public interface ToolText {

    static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

    static boolean isNotEmpty(String text) {
        return !isEmptyOrNull(text);
    }

    static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; a null and a non-null string never are.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
