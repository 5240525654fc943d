/*
 * Holds a function that builds a new Gson-backed G3Api client for a fixed base URL each time it is
 * called.
 */
package activation.tasks

import com.lorvorio.g3player.data.api.G3Api
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object G3ApiProvider {

    @JvmField
    val instance: () -> G3Api = {
        Retrofit.Builder()
            .baseUrl("https://panel.example".trimEnd('/') + "/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(G3Api::class.java)
    }

}
