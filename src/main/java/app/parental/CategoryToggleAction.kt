package app.parental

/** The category lock switch callback: (category id, hidden). */
class CategoryToggleAction(private val onToggle: (String, Boolean) -> Unit) : (String, Boolean) -> Unit {
    override fun invoke(categoryId: String, hidden: Boolean) = onToggle(categoryId, hidden)
}
