package x7

/**
 * Creates the default implementation of [Iterator] interface for arrays.
 */
class ArrayIterator<T>(val array: Array<out T>): Iterator<T> {
    /**
     * Position of the next element to return; equals array.size once exhausted.
     */
    var index = 0
    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the increment so a failed next() leaves index at array.size.
            index--
            // normalize exception type
            throw NoSuchElementException(e.message)
        }
    }
}
