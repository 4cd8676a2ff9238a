/*
 * Pins down CryptoHelper's output layout: 16 bytes of plaintext MD5, then the AES ciphertext.
 * Wrong keys, altered bytes and input that is too short decrypt to null rather than throwing.
 */
package com.prirovik.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs under Robolectric: Android's provider serves AES/CBC/PKCS7Padding. */
@RunWith(RobolectricTestRunner.class)
public class CryptoHelperTest {
    private final byte[] key = "0123456789abcdef".getBytes();
    private final byte[] plain = "saved game".getBytes();

    @Test
    public void encryptsBehindTheMd5AndDecryptsBack() throws Exception {
        byte[] encrypted = CryptoHelper.encryptData(key, plain);
        // The ten plaintext bytes pad to one 16-byte block, plus the 16-byte digest: 32.
        assertEquals(32, encrypted.length);
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(plain), Arrays.copyOf(encrypted, 16));
        assertArrayEquals(plain, CryptoHelper.decryptData(key, encrypted));
    }

    @Test
    public void badInputDecryptsToNull() {
        byte[] encrypted = CryptoHelper.encryptData(key, plain);
        assertNull(CryptoHelper.decryptData("fedcba9876543210".getBytes(), encrypted));
        // Flipping one bit of the stored digest makes it disagree with the decrypted text.
        encrypted[0] ^= 1;
        assertNull(CryptoHelper.decryptData(key, encrypted));
        // A digest with no ciphertext after it.
        assertNull(CryptoHelper.decryptData(key, new byte[16]));
        // Empty plaintext gives null rather than a digest-only result.
        assertNull(CryptoHelper.encryptData(key, new byte[0]));
    }

    @Test
    public void randomBytesHaveTheLengthAskedAndDiffer() {
        assertEquals(24, CryptoHelper.randomBytes(24).length);
        // Two random 16-byte arrays match with chance 2^-128, so this check does not fail by luck.
        assertFalse(Arrays.equals(CryptoHelper.randomBytes(16), CryptoHelper.randomBytes(16)));
    }
}
