/*
 * Lists named images, each pairing a drawable bundled with the app with a string resource id, so
 * callers can refer to either form through one enum constant.
 */
package digital.neuron.bubble

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * local must be a drawable resource id and remote a string resource id, and the annotations let
 * lint check each argument. Nothing in the enum reads either value or chooses between them.
 */
enum class StaticImgs(@DrawableRes val local: Int, @StringRes val remote: Int) {
    EMPTY_PRODUCT_LIST(R.drawable.bes, R.string.static_img_bes),
    ORDER_FINISH(R.drawable.boy, R.string.static_img_boy),
    MERGE_PROFILE_FAIL(R.drawable.fail, R.string.static_img_fail),
    MERGE_PROFILE_THANKS(R.drawable.thanks_3_x, R.string.static_img_thanks_3_x),
    ZIGGY(R.drawable.ziggy, R.string.static_img_ziggy),
    EMPTY_LIB(R.drawable.girl, R.string.static_img_girl),
    LOGIN_BG(R.drawable.login_background, R.string.static_img_login_background),
    HOW_TO_BACKGROUND(R.drawable.how_to_back, R.string.static_img_how_to_back),
    HOW_TO_BALLON(R.drawable.how_to_baloon, R.string.static_img_how_to_baloon),
    HOW_TO_GIRL(R.drawable.how_to_girl, R.string.static_img_how_to_girl),
    HOME_SPEC_BG_1(R.drawable.home_spec_bg_1, R.string.static_img_home_spec_bg_1),
    HOME_SPEC_BG_2(R.drawable.home_spec_bg_2, R.string.static_img_home_spec_bg_2),
    TUTOR_0(R.drawable.tutor_0, R.string.static_img_tutor_0),
    TUTOR_1(R.drawable.tutor_1, R.string.static_img_tutor_1),
    TUTOR_2(R.drawable.tutor_2, R.string.static_img_tutor_2),
    TUTOR_3(R.drawable.tutor_3, R.string.static_img_tutor_3),
    PROFILE_PAYMENTS(R.drawable.one_ruble, R.string.static_img_payments),
    PROFILE_DELIVERY(R.drawable.customer, R.string.static_img_delivery),
    PROFILE_POST(R.drawable.pochta_mtd, R.string.static_img_post),
    PROFILE_CDEK(R.drawable.cdek, R.string.static_img_cdek),
}
