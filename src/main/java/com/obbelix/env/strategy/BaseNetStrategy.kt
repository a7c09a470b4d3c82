/*
 * The base for strategies; resolveUrl returns its input unless a subclass overrides it.
 */
package com.obbelix.env.strategy

/** How a business and role see a base URL; the base strategy keeps it as it is. */
abstract class BaseNetStrategy {
    open fun resolveUrl(url: String): String = url
}
