/*
 * Builds a Gson-backed Retrofit G3Api client from the app's configured base URL each time it is
 * invoked.
 */
package app.nav

import com.lorvorio.g3player.G3App
import com.lorvorio.g3player.data.api.G3Api
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClientFactory : () -> G3Api {
    override operator fun invoke(): G3Api {
        // Retrofit needs a trailing slash; trimming first keeps it from being doubled.
        val baseUrl = "${G3App.instance().config.baseUrl.trimEnd('/')}/"
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(G3Api::class.java)
    }
}
