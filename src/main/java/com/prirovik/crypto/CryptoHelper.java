/*
 * Encrypts and decrypts byte arrays with AES-CBC and frames the ciphertext with an MD5 of the
 * plaintext. encryptData hashes the plaintext, encrypts it through aesTransform and puts the
 * 16-byte digest in front. decryptData splits those 16 bytes off, decrypts the rest and returns
 * the plaintext only when the digest of the result matches. Cipher failures come back as null
 * instead of exceptions. randomBytes is separate and fills a new array from SecureRandom.
 */
package com.prirovik.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {

  private static enum CipherMode{
    ENCRYPT, DECRYPT
  }

  /**
   * Shared by both directions. The key must be a length AES accepts (16, 24 or 32 bytes); any
   * other length throws InvalidKeyException, which is caught and returned as null, as are null
   * origData and padding errors.
   */
  private static byte[] aesTransform(CipherMode mode, byte[] key, byte[] origData){
    if (origData != null){
      SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
      byte[] ivBytes = new byte[16];
      Arrays.fill(ivBytes, (byte)0);
      IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
      int opmode = mode == CipherMode.ENCRYPT ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
      try {
        Cipher cipher;
        // With padding the output is always a whole number of 16-byte blocks: 5 plaintext bytes
        // give 16 bytes, and 16 plaintext bytes give 32.
        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        cipher.init(opmode, secretKey, ivParameterSpec);
        return cipher.doFinal(origData);
      }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
              | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e){
        return null;
      }
    }
    return null;
  }

  /**
   * Splits the leading MD5 checksum off the given data, decrypts the rest using given key, which should match
   * the one used for encrypting, then checks if the stored checksum matches the MD5 of the decrypted data,
   * and returns decrypted data if they[checksums] did.
   *
   * @param key  - key bytes which will be used for decryption. They SHOULD match the key that was used for 'crypted' data encrypting.
   * @param cryptedData  - MD5 checksum followed by the data that should be decrypted.
   * @return decrypted data if checksums matches, otherwise null.
   * <b>NOTE: decryption method uses AES with CBC block cipher mode and a zero initialization vector. PKCS7Padding is used for data padding,
   * and MD5 is used for checksum calculation.</b>
   */
  public static byte[] decryptData(byte[] key, byte[] cryptedData){
    // At least 17 bytes are required because the first 16 are the checksum. A 48-byte input splits
    // into a 16-byte digest and 32 bytes of ciphertext.
    if (key == null || cryptedData == null || cryptedData.length <= 16){
      return null;
    }
    byte[] md5OfDecrypted = new byte[16];
    byte[] realCryptedData = new byte[cryptedData.length - md5OfDecrypted.length];
    System.arraycopy(cryptedData, 0, md5OfDecrypted, 0, md5OfDecrypted.length);
    System.arraycopy(cryptedData, md5OfDecrypted.length, realCryptedData, 0, cryptedData.length - md5OfDecrypted.length);
    byte[] decryptedData = aesTransform(CipherMode.DECRYPT, key, realCryptedData);
    // A wrong key usually fails the padding check and returns null from aesTransform. If the
    // padding happens to pass, the MD5 comparison still rejects the garbage.
    if (decryptedData == null || !Arrays.equals(md5OfDecrypted, md5(decryptedData))){
      return null;
    }else{
      return decryptedData;
    }
  }

  /**
   * Performs encryption of given plainData using given key,
   * also calculates MD5 checksum of given plainData and prepends calculated checksum to
   * encrypted data and then returns resulting array ( encrypted result prepended with MD5 checksum );
   *
   * @param key  - key bytes which will be used for encryption.
   * @param plainData  - data which will be encrypted.
   * @return encrypted result prepended with MD5 checksum, or null if plainData is empty or encryption fails.
   * <b>NOTE: encryption method uses AES with CBC block cipher mode and a zero initialization vector. PKCS7Padding is used for data padding,
   * and MD5 is used for checksum calculation.</b>
   */
  public static byte[] encryptData(byte[] key, byte[] plainData){
    // Empty plaintext is rejected here. The key is not checked, and a null key makes the
    // SecretKeySpec constructor in aesTransform throw IllegalArgumentException, which is outside
    // its try block.
    if (plainData == null || plainData.length <= 0){
      return null;
    }
    byte[] cryptedResult;
    byte[] md5OfDecrypted = md5(plainData);
    cryptedResult = aesTransform(CipherMode.ENCRYPT, key, plainData);
    if (cryptedResult != null){
      // The layout is [16-byte MD5][ciphertext]. For example, 20 plaintext bytes encrypt to 32,
      // giving 48 bytes in total, which is the shape decryptData splits apart.
      byte[] resultData = new byte[md5OfDecrypted.length + cryptedResult.length];
      System.arraycopy(md5OfDecrypted, 0, resultData, 0, md5OfDecrypted.length);
      System.arraycopy(cryptedResult, 0, resultData, md5OfDecrypted.length, cryptedResult.length);
      return resultData;
    }else{
      return null;
    }
  }

  /**
   * A new SecureRandom is made on every call. A length of zero gives an empty array, and a
   * negative length throws NegativeArraySizeException.
   */
  public static byte[] randomBytes(int length){
    SecureRandom rng = new SecureRandom();
    byte[] resultData = new byte[length];
    rng.nextBytes(resultData);
    return resultData;
  }

  /**
   * Always returns a 16-byte array. If the MD5 algorithm is unavailable, the array is returned as
   * allocated, with no digest copied in.
   */
  private static byte[] md5(byte[] input){
    byte[] resultData = new byte[16];
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(input);
      byte[] digest = md.digest();
      if (digest != null){
        System.arraycopy(digest, 0, resultData, 0, Math.min(16, digest.length));
      }
    }catch (NoSuchAlgorithmException e){
      return resultData;
    }
    return resultData;
  }

}
