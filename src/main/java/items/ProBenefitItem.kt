/*
 * An Epoxy model that shows one benefit title. withId and withModel are chained when building it,
 * and bind reads the lateinit model.
 */
package items

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.selvenex.yury.rollertutor.R
import uimodel.ProBenefitUiModel

/** Epoxy model of one benefit row. */
class ProBenefitItem : EpoxyModel<View>() {

    /**
     * Set only through withModel; bind throws if it was never set.
     */
    private lateinit var model: ProBenefitUiModel

    override fun getDefaultLayout() = R.layout.item_pro_benefit

    fun withId(id: Long): ProBenefitItem {
        id(id)
        return this
    }

    fun withModel(model: ProBenefitUiModel): ProBenefitItem {
        this.model = model
        return this
    }

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.proBenefitTitle).text = model.title
    }
}
