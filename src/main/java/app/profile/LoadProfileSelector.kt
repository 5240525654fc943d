/*
 * Fills the profile selector's list from the database, then installs its adapter and sets focus.
 * When called with id -1, it first runs the profile publisher; if the database then holds no
 * profiles, it tries to restore them from a JSON file in the app's external files directory.
 * Database work runs on Dispatchers.IO, while list, adapter and focus changes stay on the calling
 * context.
 */
package app.profile

import app.portal.sync.ProfilePublisher
import app.status.AppHolder
import com.lorvorio.playercore.data.model.Profile
import com.lorvorio.playercore.ui.profile.ProfileSelectorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.io.File

internal suspend fun loadProfileSelector(newProfileId: Int, activity: ProfileSelectorActivity) {
    val db = AppHolder.get().database
    // The publisher runs only for -1, and always before the count below is taken.
    if (newProfileId == -1) withContext(Dispatchers.IO) {
        ProfilePublisher(activity)()
    }

    val count = withContext(Dispatchers.IO) { countProfiles(db) }
    if (count == 0) {
        // Empty database: restore profiles from the JSON file in external storage, if present
        val loaded = try {
            val profilesDir = File(activity.getExternalFilesDir(null), "g3player_profiles")
            val fallbackFile = File(profilesDir, "config_profiles.json")
            if (fallbackFile.exists()) {
                val jsonString = fallbackFile.reader(Charsets.UTF_8).use { it.readText() }
                val jsonArray = JSONArray(jsonString)
                val list = mutableListOf<Profile>()
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    // An absent or empty pinHash becomes null instead of an empty string.
                    val pc = obj.optString("pinHash", "").takeIf { it.isNotEmpty() }
                    // Each restored entry gets id 0 and falls back to defaults for absent keys;
                    // createdAt falls back to the current time.
                    list.add(
                        Profile(
                            id = 0,
                            name = obj.optString("name", "Perfil"),
                            avatarUrl = obj.optString("avatarUrl", ""),
                            isKids = obj.optBoolean("isKids", false),
                            pinHash = pc,
                            themeColor = obj.optString("themeColor", "#10b981"),
                            createdAt = obj.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
                list
            } else null
        } catch (_: Exception) {
            // Any read or parse error yields null, so nothing is restored.
            null
        }
        // A missing file, a failed parse or an empty array all skip insertion.
        if (!loaded.isNullOrEmpty()) withContext(Dispatchers.IO) { insertProfilesJob(loaded, db) }
    }

    val dbProfiles = withContext(Dispatchers.IO) { getAllProfiles(db) }
    activity.profiles.clear()
    activity.profiles.addAll(dbProfiles)
    activity.recyclerView.adapter = ProfileAdapter(activity, activity.profiles, newProfileId)
    // Focus goes to the new profile's position; -1 or an id not in the list falls back to 0. For
    // example, id 7 found at index 2 focuses row 2.
    val focusPos = if (newProfileId != -1) {
        val idx = activity.profiles.indexOfFirst { it.id == newProfileId }
        if (idx >= 0) idx else 0
    } else 0
    // The lookup is posted so it runs after the new adapter has had a chance to bind rows; if no
    // holder exists yet, the list itself takes focus.
    activity.recyclerView.post {
        val viewHolder = activity.recyclerView.findViewHolderForAdapterPosition(focusPos)
        if (viewHolder != null) viewHolder.itemView.requestFocus()
        else activity.recyclerView.requestFocus()
    }
}
