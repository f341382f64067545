package dev.orange.seventysix.fragments

/** DownloadClickHandler and DownloadStateObserver branch on these ordinals: keep the order. */
enum class ModInstallState { IDLE, DOWNLOAD, INSTALLING, CHECKING, FINISH }
