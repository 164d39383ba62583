package util

/**
 * Builds a request path from a base path and an id, e.g. "app/topics/" and 7 give "app/topics/7".
 */
object PathBuilder {
    @JvmStatic
    fun build(path: String, id: Int): String = path + id
}
