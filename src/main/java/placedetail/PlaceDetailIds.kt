/*
 * Names the view ids and the layout of the place detail screen through two objects that wrap the
 * generated R values.
 */
package placedetail

import com.selvenex.yury.rollertutor.R

/**
 * Each property returns an R.id constant, so removing that id from the resources breaks
 * compilation here.
 */
object PlaceDetailIds {
    val toolbar = R.id.toolbar
    val nameView = R.id.place_name
    val addressView = R.id.place_address
    val galleryView = R.id.place_gallery
    val primaryButton = R.id.place_primary_button
    val secondaryButton = R.id.place_secondary_button
    val routeButton = R.id.place_route_button
    val websiteView = R.id.place_website
    val descriptionView = R.id.place_description
    val subtitleView = R.id.place_subtitle
    val bookmarkView = R.id.place_bookmark
    val titleView = R.id.place_title
    val containerView = R.id.place_container
    val adWidget = R.id.ad_widget
    val mapFragment = R.id.map
    val threeWordsView = R.id.place_three_words
    val threeWordsChangeView = R.id.place_three_words_change
}

/**
 * The place detail screen's layout resource.
 */
object PlaceDetailLayout {
    val placeDetail = R.layout.activity_place_detail
}
