/*
 * Holds one lazily built Retrofit client for IPService, whose JSON bodies are converted by Gson.
 */
package unnamed

import com.cashfree.device_intelligence_core.service.IPService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the IP service. Its base URL is the setting cfdi.base_url (a JVM system
 * property), so a run points it at its own server.
 */
object RetrofitInstance {
    /**
     * Read once, when the object is first touched, so setting the property afterwards has no
     * effect. Retrofit requires the value to end in a slash.
     */
    private val baseUrl = System.getProperty("cfdi.base_url", "http://localhost:8080/")

    val apiService: IPService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(IPService::class.java)
    }
}
