/*
 * Base for an openlog queue: each subclass supplies the tag, which also names its store file, and
 * the host and path to post to. Logs go into the store; while TapOpenlogInner is initialized,
 * every add or flush reads all kept logs, wraps them in one TapLogGroup and posts them as protobuf
 * with the client id and token headers.
 */
package com.taptap.sdk.openlog.internal.log

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.http.TapHttp
import com.taptap.sdk.kit.internal.store.TapDataStore
import com.taptap.sdk.openlog.internal.TapOpenlogInner
import com.taptap.sdk.openlog.internal.bean.TapLogGroup
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * Keeps a queue's logs in a file named by its tag and uploads them as one protobuf TapLogGroup.
 * Logs stay kept until an upload of them is answered with 2xx.
 */
internal abstract class BaseTapLogQueue {

    abstract fun getTag(): String

    abstract fun getUrlPath(): String

    abstract fun getHost(): String

    /**
     * Each queue has its own thread, so its store writes and uploads run in order.
     */
    val singleThreadExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * lazy defers the abstract getTag call until the subclass is fully constructed.
     */
    internal val store by lazy { TapDataStore<TapLogStoreBean>(getTag()) }

    /**
     * Runs on singleThreadExecutor. Before init the log is only kept; init's flush sends it.
     */
    fun add(bean: TapLogStoreBean) {
        store.add(bean)
        if (TapOpenlogInner.isInitialized()) {
            upload()
        }
    }

    fun flush() {
        singleThreadExecutor.execute {
            try {
                upload()
            } catch (e: Exception) {
                TapLogger.loge(getTag(), e = e)
            }
        }
    }

    @OptIn(ExperimentalSerializationApi::class)
    private fun upload() {
        val beans = store.read()
        if (beans.isEmpty()) return
        val body = ProtoBuf.encodeToByteArray(TapLogGroup.serializer(), TapLogGroup(beans.map { it.log }))
        val headers = mapOf(
            "X-Client-Id" to TapOpenlogInner.clientId,
            "X-Client-Token" to TapOpenlogInner.clientToken
        )
        if (TapHttp.post(getHost(), getUrlPath(), body, "application/x-protobuf", headers)) {
            // Drops only the sent logs: e.g. three kept logs answered with 500 all stay and go out
            // with the next add or flush.
            store.remove(beans)
        }
    }
}
