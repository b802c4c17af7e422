package com.cashfree.device_intelligence_core.service

/**
 * Data object (DTO) that holds the IP address returned by the IP service.
 *
 * @property ip The IP address as a string.
 */
data class IPResponse(
    val ip: String
)
