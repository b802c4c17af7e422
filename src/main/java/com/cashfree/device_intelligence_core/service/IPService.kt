package com.cashfree.device_intelligence_core.service

import retrofit2.http.GET

/**
 * Retrofit service used for retrieving the device's external IP address.
 *
 * This is a `suspend` function, meaning it should be called from a coroutine.
 */
interface IPService {

    /**
     * Fetches the IP address information from the network service.
     */
    @GET("api/merchant/v1/common/get-ip")
    suspend fun getIpAddresses(): IPResponse
}
