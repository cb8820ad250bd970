package com.selvenex.domain.model.article.box

import java.io.Serializable

/**
 * One block of an article's content; [type] tells which kind.
 */
abstract class Box(val type: BoxType) : Serializable
