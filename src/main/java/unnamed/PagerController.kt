package unnamed

/** A paged view's position and size, as ScrollPageCoroutine reads them. */
interface PagerController {
    fun currentPage(): Int

    fun pageCount(): Int
}
