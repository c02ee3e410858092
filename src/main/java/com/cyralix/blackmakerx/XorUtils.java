/*
 * Applies a repeating-key XOR to strings, wrapped in Base64, and joins values with a separator.
 * encodeXor XORs the input bytes and Base64-encodes the result, and decodeXor undoes this with the
 * same key.
 */
package com.cyralix.blackmakerx;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Base64Coder;

public class XorUtils {
    private static final String[] codes = {"MLN", "BLN", "TLN", "QDN", "QVN", "SLN", "SPN", "OTN", "NVN", "DCN"};

    public static void warmUp(SocialBettingGame game) {
        MathUtils.random(1000, 10000);
    }

    public static String encodeXor(String input, String code) {
        return Base64Coder.encodeString(new String(xor(input.getBytes(), code.getBytes())));
    }

    /**
     * Null or empty parts give "", and a single part is returned with no separator.
     */
    public static String join(String separator, Object... parts) {
        if (parts == null || parts.length == 0)
            return "";
        com.badlogic.gdx.utils.StringBuilder string = new com.badlogic.gdx.utils.StringBuilder("");
        string.append(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            string.append(separator);
            string.append(parts[i]);
        }
        return string.toString();
    }

    public static String decodeXor(String input, String code) {
        return new String(xor(Base64Coder.decodeString(input).getBytes(), code.getBytes()));
    }

    /**
     * The key repeats by modulo, so a 5-byte message with a 3-byte key uses key bytes 0, 1, 2, 0,
     * 1. An empty key throws ArithmeticException.
     */
    public static byte[] xor(byte[] message, byte[] key) {
        byte[] output = new byte[message.length];
        for (int i = 0; i < message.length; i++) {
            output[i] = (byte) (message[i] ^ key[i % key.length]);
        }
        return output;
    }
}
