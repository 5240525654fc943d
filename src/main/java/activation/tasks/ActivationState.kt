package activation.tasks

/** Telas do fluxo de ativação. */
enum class ActivationState {
    WELCOME,
    CODE_INPUT,
    WAITING,
    TERMS
}
