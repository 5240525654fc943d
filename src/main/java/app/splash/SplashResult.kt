package app.splash

import com.lorvorio.g3player.data.model.IptvServer

/** Why no list passed the splash's check. */
enum class SplashError { SERVIDOR_INDISPONIVEL, ACESSO_EXPIRADO }

/** The splash's list check: the working list, or the reason and failure when there is none. */
class SplashResult(val server: IptvServer?, val reason: String?, val failure: SplashError?)
