/*
 * The thanks screen's view, whose only input is a ScreenState to render.
 */
package gratitude

import compose.BaseComposeView

interface GratitudeView : BaseComposeView<ScreenState>
