/*
 * Stands in for the Android keystore through the JCA: install registers two providers by name in
 * the JVM-wide Security list. An RSA KeyPairGenerator from the first provider takes the alias from
 * its spec and records each generated pair in the shared entries map. Any Store instance then
 * serves that pair's private key and certificate. Rsa forwards all cipher work to a SunJCE cipher.
 * install must run before the app asks for these algorithms, and a generator must be initialised
 * with a spec before it generates.
 */
package digital.neuron.bubble.core.secure

import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStoreSpi
import java.security.KeyPairGeneratorSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.Date
import javax.crypto.Cipher
import javax.crypto.CipherSpi

/**
 * The host's part for the device keystore Robolectric lacks: a software "AndroidKeyStore" (an
 * in-memory KeyStore with RSA pair generation from a KeyGenParameterSpec) and the
 * "AndroidKeyStoreBCWorkaround" RSA cipher, so EncryptHelper runs unchanged.
 */
object SoftAndroidKeyStore {
    /**
     * Each alias holds one RSA pair and a certificate that wraps the pair's public key.
     */
    private class Entry(val pair: KeyPair, val cert: Certificate)
    /**
     * Generator writes this map and Store reads it, so a pair generated under an alias is visible
     * to every Store instance. The map is synchronized on each single call.
     */
    private val entries = Collections.synchronizedMap(LinkedHashMap<String, Entry>())

    /**
     * A minimal certificate that carries the public key, so callers can reach that key through the
     * certificate.
     */
    private class Cert(private val key: PublicKey) : Certificate("X.509") {
        override fun getEncoded() = key.encoded
        override fun verify(key: PublicKey) {}
        override fun verify(key: PublicKey, sigProvider: String?) {}
        override fun toString() = "soft certificate"
        override fun getPublicKey() = key
    }

    /**
     * Entries appear only through Generator: setting entries throws, and store and load do
     * nothing, so the contents live only in memory for the life of the JVM.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.pair?.private
        override fun engineGetCertificateChain(alias: String) = entries[alias]?.let { arrayOf(it.cert) }
        override fun engineGetCertificate(alias: String) = entries[alias]?.cert
        /**
         * There is no stored date, so each call returns the current time.
         */
        override fun engineGetCreationDate(alias: String) = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { throw UnsupportedOperationException() }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) { throw UnsupportedOperationException() }
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) { throw UnsupportedOperationException() }
        override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
        /**
         * The keys are copied into a list first, so the enumeration does not iterate the map's
         * live key set.
         */
        override fun engineAliases() = Collections.enumeration(entries.keys.toList())
        override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
        override fun engineSize() = entries.size
        override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        /**
         * Certificate.equals compares encoded forms, so this finds the alias whose public key has
         * the same encoding.
         */
        override fun engineGetCertificateAlias(cert: Certificate) = entries.entries.firstOrNull { it.value.cert == cert }?.key
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    /**
     * Only spec initialisation is supported. The alias from the spec is remembered, so
     * generateKeyPair before initialize fails on alias!!.
     */
    class Generator : KeyPairGeneratorSpi() {
        private var alias: String? = null
        override fun initialize(keysize: Int, random: SecureRandom?) { throw UnsupportedOperationException() }
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // by name: the provider outlives the sandbox whose classes first installed it
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        }
        /**
         * Generates a 2048-bit pair with the JDK's SunRsaSign provider and stores it under the
         * alias, replacing any pair already there.
         */
        override fun generateKeyPair(): KeyPair =
            KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair()
                .also { entries[alias!!] = Entry(it, Cert(it.public)) }
    }

    /**
     * Forwards to a SunJCE RSA/ECB/PKCS1Padding cipher. Mode and padding calls are ignored because
     * this service is registered only for that transformation.
     */
    class Rsa : CipherSpi() {
        private val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE")
        // the Cipher front passes null input on a bare doFinal(), which its own public methods refuse
        private val none = ByteArray(0)
        override fun engineSetMode(mode: String?) {}
        override fun engineSetPadding(padding: String?) {}
        override fun engineGetBlockSize() = cipher.blockSize
        override fun engineGetOutputSize(inputLen: Int) = cipher.getOutputSize(inputLen)
        override fun engineGetIV() = cipher.iv
        override fun engineGetParameters() = cipher.parameters
        override fun engineInit(opmode: Int, key: Key?, random: SecureRandom?) = cipher.init(opmode, key, random)
        override fun engineInit(opmode: Int, key: Key?, params: AlgorithmParameterSpec?, random: SecureRandom?) = cipher.init(opmode, key, params, random)
        override fun engineInit(opmode: Int, key: Key?, params: java.security.AlgorithmParameters?, random: SecureRandom?) = cipher.init(opmode, key, params, random)
        /**
         * A null input becomes the empty array, while offset and length pass through unchanged, so
         * a bare doFinal becomes doFinal on an empty array at 0 and 0.
         */
        override fun engineUpdate(input: ByteArray?, offset: Int, len: Int): ByteArray? = cipher.update(input ?: none, offset, len)
        override fun engineUpdate(input: ByteArray?, offset: Int, len: Int, output: ByteArray?, outOffset: Int) = cipher.update(input ?: none, offset, len, output, outOffset)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int): ByteArray = cipher.doFinal(input ?: none, offset, len)
        override fun engineDoFinal(input: ByteArray?, offset: Int, len: Int, output: ByteArray?, outOffset: Int) = cipher.doFinal(input ?: none, offset, len, output, outOffset)
    }

    /**
     * Registers each (type, algorithm, factory) triple as a Service whose newInstance calls the
     * factory, so every lookup gets a fresh spi. The constructor parameter is ignored.
     */
    private class Soft(name: String, vararg services: Pair<String, Pair<String, () -> Any>>) : Provider(name, "1.0", "software $name for the host") {
        init {
            services.forEach { (type, s) ->
                putService(object : Provider.Service(this@Soft, type, s.first, "soft", null, null) {
                    override fun newInstance(constructorParameter: Any?) = s.second()
                })
            }
        }
    }

    /** Installs both providers once per JVM. */
    fun install() = synchronized(this) {
        // The Security provider list is JVM-wide, so this check by name, not any state in the
        // object, decides whether to install. Both providers are added together, so finding the
        // first is taken to mean both are present.
        if (Security.getProvider("AndroidKeyStore") == null) {
            // The first provider serves both the keystore and RSA pair generation under one name;
            // the second serves only the cipher.
            Security.addProvider(Soft("AndroidKeyStore", "KeyStore" to ("AndroidKeyStore" to { Store() }), "KeyPairGenerator" to ("RSA" to { Generator() })))
            Security.addProvider(Soft("AndroidKeyStoreBCWorkaround", "Cipher" to ("RSA/ECB/PKCS1Padding" to { Rsa() })))
        }
    }
}
