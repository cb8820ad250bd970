package imaging

import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

/** Rounds a picture's corners by [radius] px. */
class RoundedTransformation(radius: Float) : Transformation by RoundedCornersTransformation(radius)
