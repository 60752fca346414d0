/*
 * Sign-in methods, each carrying the type string sent with the auth event.
 */
package digital.neuron.bubble

enum class AuthType(val typeString: String) {
    VK("vk"),
    FB("fb"),
    INST("inst"),
    PHONE("phone"),
    EMAIL("email"),
    SKIP("skip")
}
