// Stand-in for the app's web API (mods list, ads list, add-on files), which can't be had here:
// serves the files of a folder over HTTP on this machine, where the api_* strings point.
package server

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object StubApiServer {
    const val PORT = 8089

    /** Serves [folder]'s files at their paths (a query is ignored); anything else answers 404. */
    fun start(folder: File = File("stubs/api")): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
        createContext("/") { exchange ->
            val file = File(folder, exchange.requestURI.path.trimStart('/'))
            val body = if (file.isFile) file.readBytes() else null
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        start()
    }
}
