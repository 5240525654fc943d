package app.portal.sync

import com.lorvorio.g3player.G3App

/** The running application, as the portal helpers read it. */
fun g3AppInstance(): G3App = G3App.instance2
