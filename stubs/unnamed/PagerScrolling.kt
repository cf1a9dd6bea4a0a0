// Stand-in for the pager library's scroll call (scrollToPage on the pager's state): the page goes to
// the pager it is given, which scrolls itself.
package unnamed

object PagerScrolling {
    suspend fun scrollToPage(pager: PagerController, page: Int) {
        pager.scrollToPage(page)
    }
}
