package unnamed

/**
 * Scrolls [pager] one page back when [direction] is 0, otherwise one page forward,
 * staying within the page range.
 */
public class ScrollPageCoroutine(
    public val pager: PagerController,
    public val direction: Int
) {
    public suspend fun scroll() {
        when (this.direction) {
            0 -> {
                val scrollIndex = this.pager.currentPage() - 1
                // On the first page nothing happens. The page is read again for the scroll call.
                if (scrollIndex >= 0) {
                    PagerScrolling.scrollToPage(this.pager, this.pager.currentPage() - 1)
                }
            }

            else -> {
                val scrollIndex = this.pager.currentPage() + 1
                // pageCount() bounds the forward scroll, so the last page stays put.
                if (scrollIndex < this.pager.pageCount()) {
                    PagerScrolling.scrollToPage(this.pager, this.pager.currentPage() + 1)
                }
            }
        }
    }
}
