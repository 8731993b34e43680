package net.ixvitro.yzt.tools;

import java.util.regex.Pattern;

public class ToolRegex {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: eleven digits in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean checkPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
