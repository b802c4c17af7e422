/*
 * Summarises the active network as JSON. It always writes isConnected, adds networkType when an
 * active network exists, and on Android M and later adds internet-capability and VPN flags read
 * from NetworkCapabilities.
 */
package com.cashfree.device_intelligence_core.risk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import org.json.JSONObject

class NetworkInformation {
    companion object {
        fun getBasicNetworkInfo(context: Context): JSONObject {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            val networkInfo = JSONObject()
            // A missing active network counts as not connected, while a network that is still
            // connecting counts as connected.
            networkInfo.put("isConnected", activeNetwork?.isConnectedOrConnecting ?: false)
            activeNetwork?.let {
                networkInfo.put("networkType", it.typeName)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // When no capabilities come back, the two capability keys are omitted rather than
                // written as false.
                val network = cm.activeNetwork
                val capabilities = cm.getNetworkCapabilities(network)
                capabilities?.let {
                    // This means the network claims internet access, not that the access has been
                    // validated.
                    networkInfo.put(
                        "hasInternetCapability",
                        it.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    )
                    networkInfo.put(
                        "isConnectedToVpn",
                        it.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    )
                }
            }
            return networkInfo
        }
    }
}
