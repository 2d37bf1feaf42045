// Stand-in for Firebase Dynamic Links (the service is shut down and needs Play services): a link is resolved
// from its own URI, the "link" parameter of a long dynamic link or else a URI on a *.page.link host itself;
// any other URI is no dynamic link (null data).
package com.google.firebase.dynamiclinks

import android.content.Intent
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class PendingDynamicLinkData(val link: Uri?)

class FirebaseDynamicLinks private constructor() {
    /** The link the intent was opened with; no data gives a null result, as for an app opened normally. */
    fun getDynamicLink(intent: Intent): Task<PendingDynamicLinkData?> =
        intent.data?.let { getDynamicLink(it) } ?: Tasks.forResult(null)

    fun getDynamicLink(dynamicLinkUri: Uri): Task<PendingDynamicLinkData?> {
        val deepLink = if (dynamicLinkUri.isHierarchical) dynamicLinkUri.getQueryParameter("link") else null
        val link = deepLink?.let { Uri.parse(it) } ?: dynamicLinkUri.takeIf { it.host?.endsWith(".page.link") == true }
        return Tasks.forResult(link?.let { PendingDynamicLinkData(it) })
    }

    companion object {
        private val instance = FirebaseDynamicLinks()

        @JvmStatic
        fun getInstance() = instance
    }
}
