/*
 * Callback with no arguments that signals a service has connected.
 */
package com.obvaro.uxarmy.interfaces

interface ServiceConnect {
    fun onServiceConnect()
}
