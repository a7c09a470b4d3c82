/*
 * Four singleton strategies, none overriding resolveUrl, so each returns URLs unchanged.
 */
package com.obbelix.env.strategy.impl

import com.obbelix.env.strategy.BaseNetStrategy

object DefaultNetStrategy : BaseNetStrategy()

object BusinessNetStrategy : BaseNetStrategy()

object ParentNetStrategy : BaseNetStrategy()

object StudentNetStrategy : BaseNetStrategy()
