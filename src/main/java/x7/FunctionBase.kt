package x7

/**
 * A common supertype for function objects, exposing their arity.
 */
interface FunctionBase<out R> {
    /**
     * Number of parameters the function object takes.
     */
    val arity: Int
}
