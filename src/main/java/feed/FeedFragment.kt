package feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import destination.Destination
import navigation.ScreenFactory

/** Host of the main screen's FEED tab. */
class FeedFragment : Fragment() {

    companion object : ScreenFactory {
        override fun newInstance(destination: Destination?): Fragment = FeedFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)
}
