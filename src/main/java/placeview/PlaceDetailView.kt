/*
 * Moxy view contract the place detail presenter drives: showing the place and its three-words
 * address, reloading and closing.
 */
package placeview

import moxy.MvpView
import uimodel.PlaceUiModel
import uimodel.ThreeWordsUiModel

interface PlaceDetailView : MvpView {

    fun showPlace(uiModel: PlaceUiModel)

    fun showThreeWords(uiModel: ThreeWordsUiModel)

    fun reloadPlace()

    fun close()
}
