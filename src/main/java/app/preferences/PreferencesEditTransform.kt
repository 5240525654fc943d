package app.preferences

class PreferencesEditTransform(private val item: PlayerDetailsView, private val transform: suspend (PlayerDetailsView) -> PlayerDetailsView) {
    suspend operator fun invoke(): PlayerDetailsView {
        val copy: PlayerDetailsView = transform.invoke(item);
        (copy as ChannelDetailsFetch).loaded.set(true);
        return copy;
    }
}
