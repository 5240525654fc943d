package app.prefs

/** The kind of device BaseApplication detects: phone, other touch device, or TV. */
enum class DeviceType { CELULAR, OUTRO, TV }
