/*
 * Volley parses the body with Gson on its worker thread, then delivers the object on the main
 * thread to the listener, or a ParseError to the error listener.
 */
package app.mod.core.common

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonParseException

/** A GET request whose JSON answer Gson turns into [clazz]. */
class GsonRequest<T>(
    url: String,
    private val clazz: Class<T>,
    private val headers: Map<String, String>?,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(Method.GET, url, errorListener) {

    /**
     * A null header map falls back to Volley's default headers.
     */
    override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

    override fun parseNetworkResponse(response: NetworkResponse): Response<T> = try {
        // Decodes with the charset the response declares, or UTF-8 when it declares none.
        val json = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "UTF-8")))
        // Gson gives null for an empty body, and the throw turns that into the same ParseError
        // that malformed JSON gives.
        Response.success(Gson().fromJson(json, clazz) ?: throw JsonParseException("empty answer"),
            HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: JsonParseException) {
        Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) = listener.onResponse(response)
}
