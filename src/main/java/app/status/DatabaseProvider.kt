package app.status

import android.content.Context
import com.lorvorio.playercore.data.db.AppDatabase

/** The app's database, opened once by BaseApplication. */
object DatabaseProvider {
    @JvmStatic fun get(context: Context): AppDatabase = AppDatabase.getInstance(context)
    @JvmStatic fun getInstance(context: Context): AppDatabase = get(context)
}
