/*
 * Holds the shared openlog configuration and turns log calls into stored beans for the business
 * and technology queues. init stores the client id, token and region once, then flushes both
 * queues; later calls return without changing anything. getOpenLog returns a TapOpenlogImpl only
 * for project names listed in TapSdkProject. logInner builds each bean on the matching queue's
 * single-thread executor. The bean merges caller properties, lazily loaded general properties, a
 * fresh log id, dynamic properties and the action, and is then added to that queue.
 */
package com.taptap.sdk.openlog.internal

import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.TapTapKit
import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.kit.internal.openlog.TapSdkProject
import com.taptap.sdk.openlog.internal.bean.TapLog
import com.taptap.sdk.openlog.internal.bean.TapLogContent
import com.taptap.sdk.openlog.internal.log.TapLogStoreBean
import com.taptap.sdk.openlog.internal.log.business.TapLogBusinessQueue
import com.taptap.sdk.openlog.internal.log.technology.TapLogTechnologyQueue
import com.taptap.sdk.openlog.internal.service.TapOpenlogImpl
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

internal object TapOpenlogInner {
    private const val TAG = "TapTapOpenlog"

    /**
     * Read by logInner on the caller's thread; stays 0 until init assigns it.
     */
    internal var regionType: Int = 0

    private val initialized = AtomicBoolean(false)

    /**
     * Empty until init runs, and never reassigned afterwards.
     */
    internal var clientId: String = ""
    internal var clientToken: String = ""

    @Synchronized
    fun init(
        clientId: String,
        clientToken: String,
        regionType: Int
    ) {
        // A second call, even with different values, returns here and keeps the first
        // configuration.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        this.clientId = clientId
        this.clientToken = clientToken
        this.regionType = regionType

        // Runs after the fields are assigned, so anything flush reads from this object sees the
        // new values.
        TapLogBusinessQueue.flush()
        TapLogTechnologyQueue.flush()

        TapLogger.logd(
            TAG,
            """
                    initialized
                    clientId = $clientId, regionType = $regionType
            """.trimIndent()
        )
    }

    fun getOpenLog(
        project: String?,
        projectVersion: String?,
    ): ITapOpenlog? {
        // A null or empty project or version yields null instead of an instance.
        if (project.isNullOrEmpty()) {
            return null
        }
        if (projectVersion.isNullOrEmpty()) {
            return null
        }

        // Compares against the value strings of TapSdkProject, so any name not among them, such as
        // a misspelled one, also yields null.
        if (TapSdkProject.values().map { it.value }.contains(project)) {
            return TapOpenlogImpl(project, projectVersion)
        }
        return null
    }

    /**
     * Computed on the first bean build and reused for every later log, so TapTapKit.context must
     * be ready by then.
     */
    private val generalParameter: Map<String, String> by lazy {
        TapOpenlogParameterKit.obtainGeneralProperties(TapTapKit.context)
    }

    internal fun logInner(
        eventType: TapOpenlogType,
        sdkProject: String,
        sdkProjectVersion: String,
        action: String,
        properties: Map<*, *>?,
    ) {
        // Beans are built on the queue's executor, so the caller returns at once and any exception
        // during building is only logged there.
        when (eventType) {
            TapOpenlogType.Business -> {
                TapLogBusinessQueue.singleThreadExecutor.execute {
                    try {
                        val bean = buildBusinessBean(
                            sdkProject = sdkProject,
                            sdkProjectVersion = sdkProjectVersion,
                            action = action,
                            properties = properties
                        )
                        TapLogBusinessQueue.add(bean)
                    } catch (e: Exception) {
                        TapLogger.loge(TAG, e = e)
                    }
                }
            }

            TapOpenlogType.Technology -> {
                // In region 0 only TapPayment may send technology logs
                if (regionType == 0 && sdkProject != TapSdkProject.TapPayment.value) {
                    // The region check runs on the caller's thread before anything is queued,
                    // using the region stored at that moment.
                    TapLogger.logi(
                        TAG,
                        "[$sdkProject] Technology log is not supported"
                    )
                    return
                }
                TapLogTechnologyQueue.singleThreadExecutor.execute {
                    try {
                        val bean = buildTechnologyBean(
                            sdkProject = sdkProject,
                            sdkProjectVersion = sdkProjectVersion,
                            action = action,
                            properties = properties
                        )
                        TapLogTechnologyQueue.add(bean)
                    } catch (e: Exception) {
                        TapLogger.loge(TAG, e = e)
                    }
                }
            }

            else -> {

            }
        }
    }

    fun isInitialized(): Boolean {
        return initialized.get()
    }

    private fun buildBusinessBean(
        sdkProject: String,
        sdkProjectVersion: String,
        action: String,
        properties: Map<*, *>?,
    ): TapLogStoreBean {
        // The bean keeps milliseconds while the log gets whole seconds, e.g. 1700000000123 ms
        // becomes 1700000000.
        val t = System.currentTimeMillis()
        val log = TapLog((t / 1000).toInt())

        // Insertion-ordered, so content follows the order properties, general, t_log_id, dynamic,
        // action; overwriting an existing key replaces its value but keeps its first position.
        val arguments = LinkedHashMap<String, String?>()

        properties?.apply {
            forEach { entry ->
                val key = entry.key
                // Only non-empty String keys with String or null values are kept; an entry with
                // key 5 or value 42 is dropped without notice.
                if (key !is String || key.isEmpty()) return@forEach
                val value = entry.value
                if (value != null && value !is String) return@forEach

                arguments[key] = value
            }
        }

        // Later writes win: general parameters override caller keys, dynamic ones override both,
        // and action is written last.
        generalParameter.keys.forEach {
            arguments.put(it, generalParameter[it])
        }
        // The same UUID goes into the content as t_log_id and into the bean as uuid.
        val logId = UUID.randomUUID().toString()
        arguments["t_log_id"] = logId

        TapOpenlogParameterKit.obtainDynamicProperties(
            context = TapTapKit.context,
            sdkProject = sdkProject,
            sdkProjectVersion = sdkProjectVersion
        ).let { dynamicProperties ->
            dynamicProperties.keys.forEach {
                arguments[it] = dynamicProperties[it]
            }
        }

        arguments["action"] = action

        arguments.keys.forEach {
            log.content.add(TapLogContent(it, arguments[it]))
        }

        return TapLogStoreBean(
            action = action,
            timeMillis = t,
            uuid = logId,
            log = log
        )
    }

    private fun buildTechnologyBean(
        sdkProject: String,
        sdkProjectVersion: String,
        action: String,
        properties: Map<*, *>?,
    ): TapLogStoreBean {
        val t = System.currentTimeMillis()
        val log = TapLog((t / 1000).toInt())

        val arguments = LinkedHashMap<String, String?>()

        // Caller properties go into a separate JSON object here, so they cannot clash with general
        // or dynamic keys.
        val customArguments = JSONObject()
        properties?.apply {
            forEach { entry ->
                val key = entry.key
                if (key !is String || key.isEmpty()) return@forEach
                val value = entry.value
                if (value != null && value !is String) return@forEach

                // JSONObject.put with a null value removes the key, so null-valued properties do
                // not appear in args.
                customArguments.put(key, value)
            }
        }

        generalParameter.keys.forEach {
            arguments.put(it, generalParameter[it])
        }

        val logId = UUID.randomUUID().toString()
        arguments["t_log_id"] = logId

        TapOpenlogParameterKit.obtainDynamicProperties(
            context = TapTapKit.context,
            sdkProject = sdkProject,
            sdkProjectVersion = sdkProjectVersion
        ).let { dynamicProperties ->
            dynamicProperties.keys.forEach {
                arguments[it] = dynamicProperties[it]
            }
        }

        arguments["action"] = action

        arguments.keys.forEach {
            log.content.add(TapLogContent(it, arguments[it]))
        }
        // Added after all other entries, so args is the last content item, holding the filtered
        // properties as a JSON string such as {"k":"v"}.
        log.content.add(TapLogContent("args", customArguments.toString()))

        return TapLogStoreBean(
            action = action,
            timeMillis = t,
            uuid = logId,
            log = log
        )
    }
}
