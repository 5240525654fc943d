package app.servers

import com.lorvorio.playercore.data.model.ServerChoice
import com.google.gson.reflect.TypeToken

/**
 * TypeToken para desserializar uma lista de [ServerChoice] com o Gson.
 */
class ServerChoiceListType : TypeToken<List<ServerChoice>>()
