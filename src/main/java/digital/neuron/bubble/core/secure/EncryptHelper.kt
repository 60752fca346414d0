/*
 * Decrypts AES-encrypted files whose AES key is wrapped with an RSA key pair kept in the Android
 * key store under one alias. Construction generates that pair if it is absent, with a spec chosen
 * by API level. encodeKey wraps a raw key with the public key, and decryptFile unwraps it with the
 * private key, then decrypts the file body in CBC mode using the IV from the file header.
 * toKeyBytes turns a hex string into bytes.
 */
package digital.neuron.bubble.core.secure

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.InvalidKeyException
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal

class EncryptHelper(val context: Context) {
    /**
     * The Android key store must be loaded before it can be queried; it takes no stream or
     * password.
     */
    private val keyStore = KeyStore.getInstance(KEY_STORE).apply {
        load(null)
    }

    init {
        // Generation happens only when the alias is missing, so an existing pair is reused across
        // instances and app runs.
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            val start = Calendar.getInstance()
            val end = Calendar.getInstance()
            // These dates are used only by the pre-M spec's certificate.
            end.add(Calendar.YEAR, 30)

            val spec = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    // Allows decryption with PKCS#1 padding, matching RSA_MODE used by both RSA
                    // helpers.
                    KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_DECRYPT
                    )
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build()
                }
                else -> {
                    KeyPairGeneratorSpec.Builder(context)
                        .setAlias(KEY_ALIAS)
                        .setSubject(X500Principal("CN=$KEY_ALIAS"))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.time)
                        .setEndDate(end.time)
                        .build()
                }
            }

            val generator = KeyPairGenerator.getInstance("RSA", KEY_STORE)
            generator.initialize(spec)
            // The pair is stored in the key store under KEY_ALIAS, so the returned object is not
            // kept.
            generator.generateKeyPair()
        }
    }

    // The file starts with a 16-byte IV followed by the encrypted payload
    fun decryptFile(file: File, key: ByteArray): ByteArray {
        val fileBlob = FileInputStream(file).use { it.readBytes() }
        // A 48-byte file yields a 16-byte IV and 32 bytes of ciphertext; a file shorter than 16
        // bytes makes copyOfRange throw.
        val iv = fileBlob.copyOfRange(0, 16)
        return decrypt(fileBlob.copyOfRange(16, fileBlob.size), iv, decodeKey(key))
    }

    fun encodeKey(key: ByteArray) = rsaEncrypt(key)

    private fun decodeKey(keyIvBlob: ByteArray) = rsaDecrypt(keyIvBlob)

    /**
     * With NoPadding the ciphertext length must be a multiple of 16, and any padding the writer
     * added stays in the result.
     */
    private fun decrypt(encrypted: ByteArray, iv: ByteArray, key: ByteArray): ByteArray =
        SecretKeySpec(key, "AES").let {
            val cipher = Cipher.getInstance("AES/CBC/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, it, IvParameterSpec(iv))
            cipher.doFinal(encrypted)
        }

    private fun rsaEncrypt(secret: ByteArray): ByteArray? {
        return try {
            // Encryption uses the certificate's public key; the private key lookup only confirms
            // the entry holds a key pair.
            val privateKey = keyStore.getKey(KEY_ALIAS, null)
            val publicKey = if (privateKey is PrivateKey)
                keyStore.getCertificate(KEY_ALIAS).publicKey
            else
                null

            val inputCipher = Cipher.getInstance(RSA_MODE, RSAProvider).apply {
                init(Cipher.ENCRYPT_MODE, publicKey)
            }

            val outputStream = ByteArrayOutputStream()
            CipherOutputStream(outputStream, inputCipher).run {
                write(secret)
                // Closing finishes the cipher so the final block reaches outputStream before it is
                // read.
                close()
            }

            return outputStream.toByteArray()
        } catch (e: Exception) {
            // Deleting the pair makes the next construction generate a fresh one; every failure
            // returns null.
            if (e is InvalidKeyException)
                keyStore.deleteEntry(KEY_ALIAS)
            null
        }
    }

    /**
     * Unlike rsaEncrypt, failures here propagate, since neither decodeKey nor decryptFile catches
     * anything.
     */
    private fun rsaDecrypt(encrypted: ByteArray): ByteArray {
        val key = keyStore.getKey(KEY_ALIAS, null) as? PrivateKey

        val outCipher = Cipher.getInstance(RSA_MODE, RSAProvider).apply {
            init(Cipher.DECRYPT_MODE, key)
        }

        return CipherInputStream(ByteArrayInputStream(encrypted), outCipher).use {
            it.readBytes()
        }
    }

    @SuppressLint("PrivateApi")
    companion object {

        private const val KEY_ALIAS = "secure_key_alias"
        private const val KEY_STORE = "AndroidKeyStore"
        private const val RSA_MODE = "RSA/ECB/PKCS1Padding"

        /**
         * Both RSA helpers use this provider, so encryption and decryption always match on a
         * device.
         */
        val RSAProvider: String
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                "AndroidKeyStoreBCWorkaround"
            } else {
                "AndroidOpenSSL"
            }

        /**
         * Combines two hex digits into one byte, e.g. 'a','f' give 10 shl 4 + 15 = 175, which
         * toByte wraps to -81.
         */
        private fun fromHex(first: Char, second: Char): Byte =
            ((Character.digit(first, 16) shl 4) + Character.digit(second, 16)).toByte()

        /**
         * Reads two characters per byte; an odd length leaves a one-character last chunk, whose
         * it[1] throws.
         */
        fun String.toKeyBytes() = toCharArray().toList().chunked(2).map { fromHex(it[0], it[1]) }.toByteArray()
    }
}
