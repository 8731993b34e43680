package net.ixvitro.yzt.tools;

public class ToolNumber {

    /**
     * 0 when the text is not a whole number.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
