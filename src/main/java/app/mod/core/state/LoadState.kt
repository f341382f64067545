/*
 * Starts at LOADING in ModsViewModel, and the Volley listeners set ERROR or SUCCESS.
 */
package app.mod.core.state

enum class LoadState { LOADING, ERROR, SUCCESS }
