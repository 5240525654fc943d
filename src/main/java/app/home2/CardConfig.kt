package app.home2

/** Per home card: the background it shows while focused. */
class CardConfig(@JvmField val focusedBackground: Int)
