package unnamed

/** Pager scroll requests; no pager animation exists here, so each request is kept in [requests]. */
object PagerScrolling {
    @JvmField
    val requests = ArrayList<Pair<PagerController, Int>>()

    suspend fun scrollToPage(pager: PagerController, page: Int) {
        requests.add(pager to page)
    }
}
