package trickmodel

/** One video of a trick: its YouTube id, its page and its preview picture. */
data class VideoItem(val id: String, val url: String, val title: String, val previewUri: String)
