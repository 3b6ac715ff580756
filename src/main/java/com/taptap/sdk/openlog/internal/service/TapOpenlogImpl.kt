/*
 * Reports for one project and version fixed at creation, forwarding each call to
 * TapOpenlogInner.logInner with the Business or Technology type.
 */
package com.taptap.sdk.openlog.internal.service

import com.taptap.sdk.kit.internal.openlog.ITapOpenlog
import com.taptap.sdk.openlog.internal.TapOpenlogInner
import com.taptap.sdk.openlog.internal.TapOpenlogType

internal class TapOpenlogImpl(
    private val project: String,
    private val projectVersion: String,
) : ITapOpenlog {

    override fun reportBusinessLog(action: String, properties: Map<String, String>) {
        TapOpenlogInner.logInner(TapOpenlogType.Business, project, projectVersion, action, properties)
    }

    override fun reportTechnicalLog(action: String, properties: Map<String, String>) {
        TapOpenlogInner.logInner(TapOpenlogType.Technology, project, projectVersion, action, properties)
    }
}
