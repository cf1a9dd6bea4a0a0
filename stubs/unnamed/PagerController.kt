// Stand-in for the pager (outside code, the caller's): its position, size and scroll call.
package unnamed

/** A paged view's position and size, as ScrollPageCoroutine reads them, and its scroll. */
interface PagerController {
    fun currentPage(): Int

    fun pageCount(): Int

    suspend fun scrollToPage(page: Int)
}
