// Stand-in for the download library that DownloadClickHandler calls (not served on Maven Central):
// an HTTP download into the task's folder and name, emitting its progress.
package zlc.season.rxdownload4

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import zlc.season.rxdownload4.task.Task
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class Progress(val downloadSize: Long, val totalSize: Long) {
    fun percent() = if (totalSize > 0) downloadSize * 100 / totalSize else 0
}

fun Task.download(): Flowable<Progress> = Flowable.create<Progress>({ emitter ->
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        // Fetches the whole file in one request, overwriting any earlier copy; RxDownload4 itself
        // can resume and download in ranges where the server allows.
        if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode} for $url")
        val total = connection.contentLengthLong
        val file = File(savePath, saveName).apply { parentFile?.mkdirs() }
        var done = 0L
        connection.inputStream.use { input ->
            file.outputStream().use { output ->
                val buffer = ByteArray(8192)
                while (!emitter.isCancelled) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    output.write(buffer, 0, n)
                    done += n
                    emitter.onNext(Progress(done, total))
                }
            }
        }
        emitter.onComplete()
    } catch (e: IOException) {
        emitter.tryOnError(e)
    } finally {
        connection.disconnect()
    }
}, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
