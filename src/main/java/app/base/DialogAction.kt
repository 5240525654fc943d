package app.base

/** One row of an action sheet: its [label], and the [callback] run once the sheet is closed. */
class DialogAction(val label: String, val callback: () -> Any?)
