// Stand-in for the download library's task (see Download.kt).
package zlc.season.rxdownload4.task

class Task(val url: String, val taskName: String, val saveName: String, val savePath: String)
