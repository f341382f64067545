/*
 * The steps of a mod's download dialog, from IDLE through DOWNLOAD, INSTALLING and CHECKING to
 * FINISH.
 */
package dev.orange.seventysix.fragments

enum class ModInstallState { IDLE, DOWNLOAD, INSTALLING, CHECKING, FINISH }
