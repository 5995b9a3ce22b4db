/*
 * Builds a random 36-character string in the version-4 UUID layout, with dashes at 8, 13, 18 and
 * 23 and '4' at 14.
 */
package de.qx.util;

public class UuidGenerator {

    private static final char[] HEX_DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static String randomUuid() {
        char[] uuid = new char[36];

        // form = "xxxxxxxx-xxxx-4xxx-yxxx-xxxxxxxxxxxx";
        uuid[8] = uuid[13] = uuid[18] = uuid[23] = '-';
        uuid[14] = '4';

        for (int i = 0; i < 36; i++) {
            if (uuid[i] == 0) {
                int r = (int) (Math.random() * 16);
                // r is 0 to 15, so only the first 16 digits are reachable. At index 19, (r & 3) |
                // 8 gives 8 to 11, which is '8' to 'B'.
                uuid[i] = HEX_DIGITS[(i == 19) ? (r & 0x3) | 0x8 : r & 0xf];
            }
        }

        return new String(uuid);
    }
}
