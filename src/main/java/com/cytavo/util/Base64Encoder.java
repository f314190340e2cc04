/*
 * Encodes a byte array as Base64 text with = padding, turning each three bytes into four
 * characters and adding a space after every 15 groups. Empty input gives an empty string.
 */
package com.cytavo.util;

import java.util.Vector;

public class Base64Encoder {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
            .toCharArray();

    private static Vector records = new Vector();

    public static String encode(final byte buf[]) {
        int size = buf.length;

        StringBuffer ar = new StringBuffer(buf.length * 3 / 2);
        int i = 0;
        int n = 0;
        int val = 0;

        // The loop stops while fewer than 3 bytes remain, leaving i at the 0, 1 or 2 leftover
        // bytes handled below.
        for (i = 0; i <= size - 3; i += 3) {
            // Masking with 0xff maps signed bytes to 0..255; otherwise a negative byte would
            // sign-extend into the upper bits.
            int b0 = buf[i] & 0xff;
            int b1 = buf[i + 1] & 0xff;
            int b2 = buf[i + 2] & 0xff;

            val = b0;
            val <<= 8;
            val |= b1;
            val <<= 8;
            val |= b2;

            // E.g. "Man" (77,97,110) gives val 0x4D616E and indices 19,22,5,46, which encode to
            // TWFu.
            int j = (val >> 18) & 0x3f;
            int k = (val >> 12) & 0x3f;
            int l = (val >> 6) & 0x3f;
            int m = val & 0x3f;

            ar.append(ALPHABET[j]);
            ar.append(ALPHABET[k]);
            ar.append(ALPHABET[l]);
            ar.append(ALPHABET[m]);

            n++;
            if (n > 14) {
                ar.append(" "); // 每输出15组字符后插入一个空格
                n = 0;
            }

        }

        // The missing bytes count as zero: "Ma" gives TWE= and a lone "M" gives TQ==.
        if (i == size - 2) {
            val = buf[i] & 0xff;
            val <<= 16;
            int next = buf[i + 1] & 0xff;
            val |= (next << 8);

            ar.append(ALPHABET[(val >> 18) & 0x3f]);
            ar.append(ALPHABET[(val >> 12) & 0x3f]);
            ar.append(ALPHABET[(val >> 6) & 0x3f]);
            ar.append("=");

        } else if (i == size - 1) {
            val = buf[i] & 0xff;
            val <<= 16;
            ar.append(ALPHABET[(val >> 18) & 0x3f]);
            ar.append(ALPHABET[(val >> 12) & 0x3f]);
            ar.append("==");
        }
        return ar.toString();

    }
}
