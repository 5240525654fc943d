package app.dispatch2

import app.base.BaseActivity

/**
 * Base of the screens that host the shared player (HomeActivity with its mini player, and
 * PlayerActivity); the helpers in app/home and app/base take it as the owning activity.
 */
abstract class HostActivity : BaseActivity()
