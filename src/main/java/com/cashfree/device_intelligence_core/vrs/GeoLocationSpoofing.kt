/*
 * Flags possible location spoofing when any of four checks holds, tried in order with an early
 * return: a mock location setting or mock-flagged fix, an installed app from a fixed package list,
 * a speed between two supplied fixes above 50 meters per second, or an active VPN. The speed check
 * needs both fixes and otherwise passes. The VPN check uses network capabilities on M and above
 * and interface names before that.
 */
package com.cashfree.device_intelligence_core.vrs

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import java.net.NetworkInterface

class GeoLocationSpoofing {
    companion object {
        fun detectGeoLocationSpoofing(
            context: Context,
            previousLocation: Location?,
            currentLocation: Location?
        ): Boolean {
            // Check if mock location is enabled
            if (isMockLocationEnabled(context)) {
                return true
            }

            // Additional checks for apps that might spoof location
            if (isSuspiciousAppInstalled(context)) {
                return true
            }

            // Check if the location change is unusually fast (potential location spoofing)
            if (isLocationChangeSuspicious(previousLocation, currentLocation)) {
                return true
            }

            // Check if the user is connected to a VPN
            if (isVpnActive(context)) {
                return true
            }

            return false
        }

        @SuppressLint("MissingPermission")
        private fun isMockLocationEnabled(context: Context): Boolean {
            // On M and above a set mock_location secure setting is enough. Otherwise, the last
            // known fix of each enabled provider is checked for the mock flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                Settings.Secure.getInt(context.contentResolver, "mock_location", 0) != 0
            ) {
                return true
            } else {
                // This branch also runs on M and above when the setting is 0, so last known fixes
                // are checked there too.
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val providers = locationManager.getProviders(true)
                for (provider in providers) {
                    if (locationManager.isProviderEnabled(provider)) {
                        // A provider with no cached fix gives null, which does not count as mock.
                        val location: Location? = locationManager.getLastKnownLocation(provider)
                        if (location?.isFromMockProvider == true) {
                            return true
                        }
                    }
                }
                return false
            }
        }

        private fun isSuspiciousAppInstalled(context: Context): Boolean {
            val suspiciousApps = listOf(
                "com.fakegps",
                "com.gpsfaker",
                "com.gpsspoofing"
            )
            val packageManager: PackageManager = context.packageManager
            // A package counts only if it has a launch intent, so an installed app with no
            // launcher activity is not detected.
            return suspiciousApps.any { packageManager.getLaunchIntentForPackage(it) != null }
        }

        private fun isVpnActive(context: Context): Boolean {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                // With no active network the capabilities are null and the result is false.
                return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
            } else {
                try {
                    val networkInterfaces = NetworkInterface.getNetworkInterfaces()
                    networkInterfaces?.let {
                        for (networkInterface in networkInterfaces) {
                            // Any interface that is up and has "tun" anywhere in its name, in any
                            // case, counts as a VPN; an error while listing is printed and yields
                            // false.
                            if (networkInterface.isUp && networkInterface.name.contains(
                                    "tun",
                                    ignoreCase = true
                                )
                            ) {
                                return true
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }
        }

        private fun isLocationChangeSuspicious(
            previousLocation: Location?,
            currentLocation: Location?
        ): Boolean {
            if (previousLocation == null || currentLocation == null) return false

            val distance = previousLocation.distanceTo(currentLocation)
            // Location times are in milliseconds, so dividing by 1000.0 gives seconds; distanceTo
            // gives meters.
            val timeDifference = (currentLocation.time - previousLocation.time) / 1000.0
            val speed = distance / timeDifference

            // Threshold for suspicious speed (e.g., above 50 meters per second)
            val suspiciousSpeedThreshold = 50.0

            // Example: 6000 m in 60 s is 100 m/s and returns true, while 1000 m in 60 s is about
            // 16.7 m/s and returns false. Equal timestamps give infinity for any nonzero distance
            // (true) and NaN for zero distance (false). A current fix older than the previous one
            // gives a negative speed (false).
            return speed > suspiciousSpeedThreshold
        }
    }
}
