/*
 * Resource ids and layout of the prediction list screen, wrapping the generated R values.
 */
package predictionsres

import com.selvenex.yury.rollertutor.R

object Ids {
    val titleWidget = R.id.titleWidget
    val recyclerView = R.id.recyclerView
}

object Layouts {
    val predictionList = R.layout.prediction_list
}
