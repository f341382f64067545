// Stand-in for the shrunk names of Volley's request queue and dispatchers that SplashFragment
// calls; all work is handed on to com.android.volley.
package o.a.b

import android.os.Handler
import android.os.Looper
import com.android.volley.Cache
import com.android.volley.CacheDispatcher
import com.android.volley.ExecutorDelivery
import com.android.volley.Network
import com.android.volley.NetworkDispatcher
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.ResponseDelivery
import java.util.concurrent.PriorityBlockingQueue

/** A request queue whose queues, dispatchers and delivery the caller starts itself. */
class p_2(@JvmField val e: Cache, @JvmField val f: Network) : RequestQueue(e, f) {
    @JvmField val c = PriorityBlockingQueue<Request<*>>()
    @JvmField val d = PriorityBlockingQueue<Request<*>>()
    @JvmField val g: ResponseDelivery = ExecutorDelivery(Handler(Looper.getMainLooper()))
    @JvmField val h = arrayOfNulls<j_2>(4)
    @JvmField var i: o.a.b.d? = null

    /** Adds a request: through the cache dispatcher when it may be cached, else straight to the network. */
    fun a(request: Request<*>) {
        request.setRequestQueue(this)
        request.setSequence(sequenceNumber)
        request.addMarker("add-to-queue")
        (if (request.shouldCache()) c else d).add(request)
    }
}

/** Cache dispatcher; setting [e] quits it. */
class d(cacheQueue: PriorityBlockingQueue<Request<*>>, networkQueue: PriorityBlockingQueue<Request<*>>, cache: Cache, delivery: ResponseDelivery) :
    CacheDispatcher(cacheQueue, networkQueue, cache, delivery) {
    var e = false
        set(value) { field = value; if (value) quit() }
}

/** Network dispatcher; setting [e] quits it. */
class j_2(queue: PriorityBlockingQueue<Request<*>>, network: Network, cache: Cache, delivery: ResponseDelivery) :
    NetworkDispatcher(queue, network, cache, delivery) {
    var e = false
        set(value) { field = value; if (value) quit() }
}
