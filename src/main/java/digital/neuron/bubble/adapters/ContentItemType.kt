/*
 * Maps each kind of list row to a layout resource id and a factory that wraps an inflated View in
 * the matching RecyclerView.ViewHolder subclass. The two properties are meant to be used in order:
 * a caller inflates `layout` into a View, then hands that View to `createHolder`, which only calls
 * the holder's constructor and does no inflation or binding of its own. Entries hold no mutable
 * state, and each constant is a single instance, so the factories can be called any number of
 * times and each call returns a new holder. The entries cover profile, order, home, catalog,
 * search, basket, favorites, product detail, horizontal carousel, gallery, settings and bookmark
 * rows. The `@Suppress("unused")` annotation silences the IDE warning for constants that nothing
 * in this module refers to by name.
 */
package digital.neuron.bubble.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import digital.neuron.bubble.R
import digital.neuron.bubble.adapters.holders.*

@Suppress("unused")
enum class ContentItemType(
    val layout: Int,
    val createHolder: (view: View) -> RecyclerView.ViewHolder
) {
    // Each entry pairs a layout with a holder by hand, and nothing checks that they fit together.
    // The holder constructor receives whatever View the caller built from `layout`. If an entry's
    // layout is changed without changing its holder, or the reverse, the mismatch still compiles
    // and only shows up at runtime. Every entry here has its own layout id, so a layout id leads
    // back to exactly one constant; adding an entry that reuses an existing layout would break
    // that one-to-one mapping. Kotlin gives each constant an `ordinal` in declaration order, so
    // inserting or reordering entries shifts the ordinal of every constant after the change.
    PROFILE_HEADER_ITEM(R.layout.item_user_header, { v -> UserHeaderHolder(v) }),
    PROFILE_ORDER(R.layout.item_profile_order, { v -> ProfileOrderHolder(v) }),
    PROFILE_MENU_AUTH(R.layout.item_profile_menu_auth, { v -> ProfileMenuAuthHolder(v) }),
    PROFILE_MENU_HEADER(R.layout.item_profile_menu_header, { v -> ProfileMenuHeaderHolder(v) }),
    PROFILE_MENU_ITEM(R.layout.item_profile_menu_item, { v -> ProfileMenuHolder(v) }),
    PROFILE_MENU2_ITEM(R.layout.item_profile_menu2_item, { v -> ProfileMenu2Holder(v) }),
    PROFILE_MENU_FOOTER(R.layout.item_profile_menu_footer, { v -> ProfileMenuFooterHolder(v) }),
    PROFILE_ORDER_HEADER(R.layout.item_profile_order_header, { v -> ProfileOrderHeaderHolder(v) }),
    PROFILE_ORDER_BODY(R.layout.item_profile_order_body, { v -> ProfileOrderBodyHolder(v) }),
    PROFILE_ORDER_FOOTER(R.layout.item_profile_order_footer, { v -> ProfileOrderFooterHolder(v) }),
    PLACEHOLDER_ITEM(R.layout.item_placeholder, { v -> PlaceholderHolder(v) }),
    TITLE(R.layout.item_title_home, { v -> TitleHolder(v) }),
    SUB_TITLE(R.layout.item_subtitle_home, { v -> SubTitleHolder(v) }),
    DUAL_ITEM(R.layout.item_dual_home, { v -> DualProductsHolder(v) }),
    DUAL_ARCH(R.layout.item_dual_arch, { v -> DualArchsHolder(v) }),
    HOME_HEADER(R.layout.item_header_home, { v -> HomeHeaderHolder(v) }),
    HOME_SINGLE_SPEC(R.layout.item_home_single_spec, { v -> HomeSingleSpecHolder(v) }),
    SERIES(R.layout.item_series_home, { v -> SeriesHolder(v) }),
    CATALOG_NODE(R.layout.item_catalog_node, { v -> CatalogNodeHolder(v) }),
    HOW_TO(R.layout.item_howto_home, { v -> HowToHolder(v) }),
    VIDEO(R.layout.item_video_home, { v -> VideoHolder(v) }),
    MORE(R.layout.item_more_home, { v -> MoreHolder(v) }),
    FAB_SPACE(R.layout.item_fab_space, { v -> FabSpaceHolder(v) }),
    SERIES_COVER(R.layout.item_series_cover, { v -> SeriesCoverHolder(v) }),
    PRODUCT_LIST_HOR(R.layout.item_products_hor, { v -> ProductsHorHolder(v) }),
    ARCH_LIST_HOR(R.layout.item_archs_hor, { v -> ArchsHorHolder(v) }),
    SORT(R.layout.item_sort_content, { v -> SortHolder(v) }),
    DIVIDER(R.layout.item_divider, { v -> DividerHolder(v) }),
    SEARCH_TITLE(R.layout.item_search_title, { v -> SearchTitleHolder(v) }),
    SEARCH_RECENT(R.layout.item_search_recent, { v -> SearchRecentHolder(v) }),
    HANDLE_SINGLE(R.layout.item_handle_single_home, { v -> HandleSingleHolder(v) }),
    EMPTY_PRODUCT_LIST(R.layout.item_empty_basket, { v -> EmptyProductListHolder(v) }),
    BASKET_PRODUCT(R.layout.item_basket_product, { v -> BasketProductHolder(v) }),
    BASKET_SUMMARY(R.layout.item_summary_basket, { v -> SummaryBasketHolder(v) }),
    EMPTY_FAVORITES_LIST(R.layout.item_empty_favorites, { v -> EmptyFavoritesListHolder(v) }),
    EMPTY_LOCAL_LIST(R.layout.item_empty_local, { v -> EmptyLocalListHolder(v) }),
    MINI_PRODUCT(R.layout.item_mini_product, { v -> MiniProductHolder(v) }),
    NODE_COVER(R.layout.item_node_cover, { v -> NodeCoverHolder(v) }),
    NODE_DESC(R.layout.item_node_desc, { v -> NodeDescriptionHolder(v) }),
    NODE_FILTER(R.layout.item_node_filter, { v -> NodeFilterHolder(v) }),
    FILTER_ITEM(R.layout.preference_filter, { v -> FilterHolder(v) }),
    PERSON_FILTER_ITEM(R.layout.preference_selectable_filter, { v -> PersonFilterHolder(v) }),
    HEADER(R.layout.item_product_header, { v -> HeaderHolder(v) }),
    PERSON(R.layout.item_person_product, { v -> PersonHolder(v) }),
    COMMENT(R.layout.item_comment_product, { v -> CommentHolder(v) }),
    TEXT(R.layout.item_text_content, { v -> TextHolder(v) }),
    DUAL_PARAM(R.layout.item_product_params, { v -> DualParamsHolder(v) }),
    VARIANTS(R.layout.item_product_variants, { v -> VariantsHolder(v) }),
    PLACE(R.layout.item_place, { v -> PlaceHolder(v) }),
    HORIZONTAL_DETAILS_IMAGE(R.layout.item_hor_details_image, { v -> HorizontalImageDetailsHolder(v) }),
    HORIZONTAL_DETAILS_IMAGE_PREVIEW(R.layout.item_hor_details_image_preview, { v -> HorizontalImagePreviewHolder(v) }),
    HORIZONTAL_PROMO(R.layout.item_hor_promo_home, { v -> HorizontalPromoHolder(v) }),
    HORIZONTAL_SERIES(R.layout.item_hor_series_home, { v -> HorizontalSeriesHolder(v) }),
    HORIZONTAL_VIDEO(R.layout.item_hor_video_home, { v -> HorizontalVideoHolder(v) }),
    HORIZONTAL_PRODUCT(R.layout.item_hor_prod, { v -> HorizontalProductHolder(v) }),
    HORIZONTAL_ARCH(R.layout.item_hor_arch, { v -> HorizontalArchHolder(v) }),
    HORIZONTAL_COVER(R.layout.item_hor_cover, { v -> HorizontalCoverHolder(v) }),
    HORIZONTAL_VARIANT(R.layout.item_hor_variant, { v -> HorizontalVariantHolder(v) }),
    HORIZONTAL_PAGE_PREVIEW(R.layout.item_comics_preview, { v -> HorizontalPagePreviewHolder(v) }),
    GALLERY_ITEM(R.layout.item_gallery_card, { v -> GalleryHolder(v) }),
    SETTING_TOGGLE_ITEM(R.layout.item_setting_toggle, { v -> SettingToggleHolder(v) }),
    SETTING_SEEK_ITEM(R.layout.item_setting_seek, { v -> SettingSeekHolder(v) }),
    BOOKMARK_ITEM(R.layout.item_comics_bookmark, { v -> BookmarkHolder(v) }),
    TEXT_SUBTITLE_STYLED(R.layout.item_text_content_styled, { v -> TextSubtitleHolder(v) }),
    STATIC_IMG(R.layout.item_static_image, { v -> StaticImageHolder(v) }),
    TEXT_STYLED(R.layout.item_text_content2, { v -> TextStyledHolder(v) }),
    SPACE_DIVIDER(R.layout.item_space_divider, { v -> SpaceDividerHolder(v) });
}
