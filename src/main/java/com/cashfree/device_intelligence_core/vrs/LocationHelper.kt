/*
 * Fetches the fused provider's last known location and passes it to the callback as a JSON string
 * with latitude and longitude. The callback gets null when no location permission is granted, no
 * cached fix exists, or the request fails.
 */
package com.cashfree.device_intelligence_core.vrs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationServices
import org.json.JSONObject

class LocationHelper {
    companion object {
        @SuppressLint("MissingPermission")
        fun fetchLocation(context: Context, onLocationFetched: (String?) -> Unit) {
            val fusedLocationClient =
                LocationServices.getFusedLocationProviderClient(context)
            // Either fine or coarse permission is enough; when one is granted, the callback runs
            // later from the task listeners rather than before this method returns.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // With neither permission the callback runs at once, before returning.
                onLocationFetched(null)
                return
            }

            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    val jsonObject = JSONObject()
                    jsonObject.put("latitude", location.latitude)
                    jsonObject.put("longitude", location.longitude)
                    // Example: a fix at 12.5, 77.25 gives {"latitude":12.5,"longitude":77.25}.
                    onLocationFetched(jsonObject.toString())
                } else {
                    onLocationFetched(null)
                }
            }.addOnFailureListener { e ->
                e.printStackTrace()
                onLocationFetched(null)
            }
        }
    }
}
