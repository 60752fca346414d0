// Stand-in for SwipeRevealLayout's ViewBinderHelper: remembers, by item id, which rows are open,
// so a recycled SwipeRevealLayout shows its item's state; with setOpenOnlyOne(true), opening a
// row closes the others.
package com.chauthai.swipereveallayout

class ViewBinderHelper {

    private val openIds = mutableSetOf<String>()
    private val layouts = mutableMapOf<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.values.remove(layout)
        layouts[id] = layout
        layout.onOpenChanged = null
        if (id in openIds) layout.open(false) else layout.close(false)
        layout.onOpenChanged = { opened, isOpen ->
            if (isOpen) {
                if (openOnlyOne) {
                    openIds.clear()
                    layouts.values.filter { it !== opened }.forEach { it.close(true) }
                }
                openIds.add(id)
            } else {
                openIds.remove(id)
            }
        }
    }
}
