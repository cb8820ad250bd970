/*
 * Shows video items as numbered text rows, draws the row whose id equals the selected id in bold,
 * and hands a tapped row's item to the registered listener; setItems and setSelectedVideo each
 * redraw every row.
 */
package videos

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvenex.trick.detail.R
import trickmodel.VideoItem

/** The trick's videos, one row each; the selected one in bold. */
class VideoAdapter : RecyclerView.Adapter<VideoAdapter.Holder>() {

    private var items: List<VideoItem> = emptyList()
    /**
     * Null, or an id that matches no item, leaves every row in normal weight.
     */
    private var selectedId: String? = null
    private var onVideoClick: (VideoItem) -> Unit = {}

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setItems(videos: List<VideoItem>) {
        items = videos
        notifyDataSetChanged()
    }

    fun setSelectedVideo(id: String) {
        selectedId = id
        notifyDataSetChanged()
    }

    fun setOnVideoClick(listener: (VideoItem) -> Unit) {
        onVideoClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = items[position]
        // Numbering is one-based: the item at position 0 is shown with number 1.
        holder.text.text = holder.text.context.getString(R.string.trick_video_item, position + 1, video.title)
        holder.text.setTypeface(null, if (video.id == selectedId) Typeface.BOLD else Typeface.NORMAL)
        // The field is read when the row is tapped, so a listener set later still applies.
        holder.text.setOnClickListener { onVideoClick(video) }
    }

    override fun getItemCount() = items.size
}
