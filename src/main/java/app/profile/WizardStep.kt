package app.profile

/** The three pages of the profile wizard, in the order the user goes through them. */
enum class WizardStep { NAME, OPTIONS, AVATAR }
