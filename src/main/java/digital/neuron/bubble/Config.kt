/*
 * Shared constants: keys looked up in Firebase Remote Config, reader defaults, and the user agents
 * and cache size used by network clients.
 */
package digital.neuron.bubble

// Remote Config
const val BASE_ENDPOINT = "base_endpoint"
const val FRONT_ENDPOINT = "front_endpoint"
const val YANDEX_MAPKIT_KEY = "yandex_mapkit_key"
const val YANDEX_SHOP_ID = "yandex_shop_id"
const val YANDEX_CLIENT_APP_KEY = "yandex_client_app_key"
const val FACEBOOK_APP_KEY = "facebook_app_key"
const val VK_APP_KEY = "vk_app_key"
const val VK_REDIRECT_URI = "vk_redirect_uri"
const val INSTA_APP_KEY = "insta_app_key"
const val INSTA_REDIRECT_URL = "insta_redirect_url"
const val APP_METRICA_API_KEY = "app_metrica_api_key"
const val CREDENTIALS = "credentials"

const val READER_DEFAULT_BACKGROUND = 0
const val READER_DEFAULT_ANIM_DURATION = 500
const val READER_MAX_ANIM_DURATION = 1000

const val APP_USER_AGENT = "Bubble android v1.9.2"
const val PICASSO_USER_AGENT = "okhttp"
/**
 * Computed as an Int and then widened: 100 × 1024 × 1024 = 104,857,600 bytes (100 MiB), which is
 * well within Int range.
 */
const val PICASSO_CACHE_SIZE = (100 * 1024 * 1024).toLong()
