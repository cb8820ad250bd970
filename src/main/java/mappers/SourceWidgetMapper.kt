/*
 * Builds the sources list as Epoxy rows: a title row, then one row per distinct source, keyed by
 * its position.
 */
package mappers

import com.airbnb.epoxy.EpoxyModel
import com.selvenex.domain.model.trick.KnownSource
import com.selvenex.trick.detail.R
import javax.inject.Inject
import resources.ResourceWrapper
import sources.TextRowModel

/**
 * The sources rows: a known author's key becomes its name; a link opens through [urlSelectListener];
 * the selected source is marked.
 */
class SourceWidgetMapper @Inject constructor(private val resourceWrapper: ResourceWrapper) {

    /**
     * Read at tap time, so it can be set after toWidgets.
     */
    var urlSelectListener: (String) -> Unit = {}

    fun toWidgets(sources: List<String>, selectedId: String?): List<EpoxyModel<*>> =
        listOf<EpoxyModel<*>>(TextRowModel(resourceWrapper.getString(R.string.sources_title)).id("title")) +
            sources.distinct().mapIndexed { index, source ->
                val isUrl = source.startsWith("http")
                // Other text shows the name of the first KnownSource whose keys contain it, or
                // itself when none does.
                val name = if (isUrl) source else KnownSource.values().firstOrNull { source in it.keys }?.name ?: source
                // Selection compares the raw source, not the shown name.
                val text = if (source == selectedId) resourceWrapper.getString(R.string.source_selected).format(name) else name
                TextRowModel(text, if (isUrl) ({ urlSelectListener(source) }) else null).id(index.toLong())
            }
}
